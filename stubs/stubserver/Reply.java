package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The envelope {"code":..,"msg":..,"info":..} of the stand-in server. */
public class Reply {
    public final int code;
    public final String msg;
    public final Object info;

    public Reply(int code, String msg, Object info) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
        this.info = info;
    }

    public static Reply ok(Object info) {
        return new Reply(0, "", info);
    }

    public static Reply ok(String msg, Object info) {
        return new Reply(0, msg, info);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, new JSONArray());
    }

    /** ok with the p-th (1-based) slice of rows, size rows a page. */
    public static Reply page(List<?> rows, int p, int size) {
        if (p < 1) {
            p = 1;
        }
        int from = Math.min((p - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        return ok(new ArrayList<Object>(rows.subList(from, to)));
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("info", info);
        return o;
    }

    /** Thrown anywhere in a handler, it becomes the reply fail(code, msg). */
    public static class Fail extends RuntimeException {
        public final int code;
        public final String msg;

        public Fail(int code, String msg) {
            super(code + " " + msg);
            this.code = code;
            this.msg = msg;
        }

        public Reply reply() {
            return Reply.fail(code, msg);
        }
    }
}
