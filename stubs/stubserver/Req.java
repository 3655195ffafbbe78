package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The stand-in server's request: its query parameters, with the caller's user. */
public class Req {
    /** The server's own address, "http://127.0.0.1:PORT", for links and pictures that it hands out. */
    public final String base;
    private final Map<String, String> params;
    private final Db db;

    public Req(Map<String, String> params, Db db, String base) {
        this.params = params;
        this.db = db;
        this.base = base;
    }

    /** s with the seed's {HOST} put as this server's own address ("" for null). */
    public String host(String s) {
        return s == null ? "" : s.replace("{HOST}", base);
    }

    public Map<String, String> params() {
        return params;
    }

    public String get(String key) {
        return params.get(key);
    }

    public String get(String key, String def) {
        String v = params.get(key);
        return v == null ? def : v;
    }

    public int getInt(String key, int def) {
        String v = params.get(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** The users row of the params uid + token, or null. */
    public JSONObject user() {
        String uid = get("uid");
        String token = get("token");
        if (uid == null || token == null || token.isEmpty()) {
            return null;
        }
        JSONObject u = db.find("users", uid);
        if (u != null && token.equals(u.getString("token"))) {
            return u;
        }
        return null;
    }

    public JSONObject needUser() {
        JSONObject u = user();
        if (u == null) {
            throw new Reply.Fail(700, "登录已失效，请重新登录");
        }
        return u;
    }
}
