/*
 * Builds one GET request from a service name and chained parameters, runs it on the client's
 * thread pool and reports the result on the main thread. execute stores the callback and, when the
 * user is logged in, adds uid and token unless the caller already set them. run fetches and parses
 * the body, then posts a step that unregisters the request and, unless cancel was called, hands
 * the parsed object to deliver. deliver turns a missing or malformed response into onError;
 * otherwise it passes the info field as text to whichever callback type was used.
 */
package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.pelbelia.common.CommonAppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次网络请求：参数链式添加，结果在主线程回调
 */
public class HttpRequest implements Runnable {

    private final HttpClient mClient;
    private final String mService;
    private final String mTag;
    /**
     * Keeps insertion order, so the query string lists parameters in the order they were added.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private HttpCallback mCallback;
    private HttpCallback2 mCallback2;
    /**
     * Volatile because these fields are written and read on different threads: cancel, the pool
     * thread and the main-thread delivery step.
     */
    private volatile boolean mCanceled;
    private volatile HttpURLConnection mConnection;

    HttpRequest(HttpClient client, String service, String tag) {
        mClient = client;
        mService = service;
        mTag = tag;
    }

    String getTag() {
        return mTag;
    }

    public HttpRequest params(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public void execute(HttpCallback callback) {
        mCallback = callback;
        start();
    }

    public void execute(HttpCallback2 callback) {
        mCallback2 = callback;
        start();
    }

    private void start() {
        CommonAppConfig config = CommonAppConfig.getInstance();
        if (config.isLogin()) {
            // A uid or token the caller supplied takes precedence over the logged-in values.
            if (!mParams.containsKey("uid")) {
                mParams.put("uid", config.getUid());
            }
            if (!mParams.containsKey("token")) {
                mParams.put("token", config.getToken());
            }
        }
        mClient.start(this);
    }

    void cancel() {
        mCanceled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private String buildUrl() throws Exception {
        StringBuilder sb = new StringBuilder(CommonAppConfig.HOST);
        sb.append("/api/public/?service=").append(URLEncoder.encode(mService, "UTF-8"));
        for (Map.Entry<String, Object> e : mParams.entrySet()) {
            // Parameters with a null value are left out of the URL entirely.
            if (e.getValue() == null) {
                continue;
            }
            // Keys and values are URL-encoded as UTF-8, so an int 3 becomes p=3 and a space
            // becomes a plus sign.
            sb.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    @Override
    public void run() {
        JSONObject obj = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
            // Kept so that cancel can disconnect while the read is blocked; the read then throws
            // and ends in the catch.
            mConnection = connection;
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            connection.disconnect();
            // OrderedField keeps the server's key order in parsed objects, and that order carries
            // through when info is turned back into text.
            Object parsed = JSON.parse(new String(out.toByteArray(), "UTF-8"), Feature.OrderedField);
            if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("code")) {
                obj = (JSONObject) parsed;
                // If code can't be read as an int this call throws, and the catch turns the
                // request into an error result.
                obj.getIntValue("code");
            }
        } catch (Throwable e) {
            obj = null;
        }
        final JSONObject result = obj;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The request is unregistered first on the main thread, so cancelling the tag
                // afterwards no longer reaches it.
                mClient.finish(HttpRequest.this);
                // A cancelled request is still unregistered, but it calls neither onSuccess nor
                // onError.
                if (!mCanceled) {
                    deliver(result);
                }
            }
        });
    }

    private void deliver(JSONObject obj) {
        if (obj == null) {
            // The HttpCallback form is checked before HttpCallback2.
            if (mCallback != null) {
                mCallback.onError();
            } else if (mCallback2 != null) {
                mCallback2.onError();
            }
            return;
        }
        int code = obj.getIntValue("code");
        String msg = obj.getString("msg");
        if (msg == null) {
            msg = "";
        }
        Object info = obj.get("info");
        if (mCallback != null) {
            String[] arr;
            // info becomes an array of texts. A missing info gives an empty array, a JSON array
            // gives one text per element, and any other value is wrapped alone. For example,
            // [{"a":1},"x"] yields {"a":1} and x.
            if (info == null) {
                arr = new String[0];
            } else if (info instanceof JSONArray) {
                JSONArray array = (JSONArray) info;
                arr = new String[array.size()];
                for (int i = 0; i < arr.length; i++) {
                    arr[i] = toText(array.get(i));
                }
            } else {
                arr = new String[]{toText(info)};
            }
            mCallback.onSuccess(code, msg, arr);
        } else if (mCallback2 != null) {
            // HttpCallback2 receives info as a single text, or an empty string when the key is
            // missing.
            mCallback2.onSuccess(code, msg, info == null ? "" : toText(info));
        }
    }

    private static String toText(Object o) {
        if (o == null) {
            // A null element inside info becomes the text null.
            return "null";
        }
        if (o instanceof String) {
            return (String) o;
        }
        // Objects, arrays, numbers and booleans are serialised to their JSON text, while strings
        // pass through without quotes.
        return JSON.toJSONString(o);
    }
}
