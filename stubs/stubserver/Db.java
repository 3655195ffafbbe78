package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's state: in-memory collections of JSONObject rows, each with a String "id", loaded from the seed files. */
public class Db {
    private final Map<String, List<JSONObject>> colls = new LinkedHashMap<>();

    /** Loads every *.json of the folder named by the property "stub.seed" (default stubs/seed). */
    public Db() {
        this(new File(System.getProperty("stub.seed", "stubs/seed")));
    }

    public Db(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            System.err.println("stub server: no seed folder " + dir.getAbsolutePath());
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                JSONObject o = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (String coll : o.keySet()) {
                    JSONArray rows = o.getJSONArray(coll);
                    for (int i = 0; i < rows.size(); i++) {
                        insert(coll, rows.getJSONObject(i));
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad seed file " + f + ": " + e, e);
            }
        }
    }

    private List<JSONObject> list(String coll) {
        return colls.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    public synchronized List<JSONObject> all(String coll) {
        return new ArrayList<>(list(coll));
    }

    public synchronized JSONObject find(String coll, String id) {
        if (id == null) {
            return null;
        }
        for (JSONObject row : list(coll)) {
            if (id.equals(row.getString("id"))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> where(String coll, String key, Object value) {
        String v = value == null ? null : String.valueOf(value);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : list(coll)) {
            Object x = row.get(key);
            String s = x == null ? null : String.valueOf(x);
            if (v == null ? s == null : v.equals(s)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JSONObject insert(String coll, JSONObject row) {
        List<JSONObject> rows = list(coll);
        Object id = row.get("id");
        if (id == null || String.valueOf(id).isEmpty()) {
            long max = 0;
            for (JSONObject r : rows) {
                try {
                    max = Math.max(max, Long.parseLong(r.getString("id")));
                } catch (NumberFormatException e) {
                    // a non-numeric id takes no part in the numbering
                }
            }
            row.put("id", String.valueOf(max + 1));
        } else {
            row.put("id", String.valueOf(id));
        }
        rows.add(row);
        return row;
    }

    public synchronized boolean remove(String coll, String id) {
        return list(coll).remove(find(coll, id));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static long time() {
        return System.currentTimeMillis() / 1000;
    }
}
