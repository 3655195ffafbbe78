/*
 * Single shared client that hands each HttpRequest to a cached pool of daemon threads and groups
 * running requests by tag. start registers a request under its tag before running it, and finish
 * removes it. cancel(tag) takes the whole group out of the map and cancels each member, so a tag
 * can be cancelled without holding references to its requests.
 */
package com.pelbelia.common.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求客户端：GET HOST/api/public/?service=...，按 tag 取消
 */
public class HttpClient {

    private static HttpClient sInstance;

    private final ExecutorService mExecutor;
    private final Map<String, List<HttpRequest>> mRequests = new HashMap<>();

    private HttpClient() {
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "HttpClient");
                // Daemon threads don't keep the JVM alive on their own.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public HttpRequest get(String service, String tag) {
        return new HttpRequest(this, service, tag);
    }

    public void cancel(String tag) {
        List<HttpRequest> list;
        synchronized (mRequests) {
            // The group is removed inside the lock but cancelled outside it, so each request's
            // disconnect runs without holding the map.
            list = mRequests.remove(tag);
        }
        if (list != null) {
            for (HttpRequest request : list) {
                request.cancel();
            }
        }
    }

    void start(HttpRequest request) {
        synchronized (mRequests) {
            List<HttpRequest> list = mRequests.get(request.getTag());
            if (list == null) {
                list = new ArrayList<>();
                mRequests.put(request.getTag(), list);
            }
            // Added before execution so a cancel issued right after start already finds the
            // request.
            list.add(request);
        }
        mExecutor.execute(request);
    }

    void finish(HttpRequest request) {
        synchronized (mRequests) {
            List<HttpRequest> list = mRequests.get(request.getTag());
            if (list != null) {
                list.remove(request);
                // Empty groups are removed, so the map holds only tags that still have running
                // requests.
                if (list.isEmpty()) {
                    mRequests.remove(request.getTag());
                }
            }
        }
    }
}
