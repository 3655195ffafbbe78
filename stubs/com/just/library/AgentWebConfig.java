/*
 * Stand-in for AgentWeb's static settings (com.just.library, a WebView wrapper that no registry
 * here serves), written from the app's caller WebViewHolder: clearing the WebView's disk cache and
 * its cookies.
 */
package com.just.library;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.File;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** Deletes the WebView's cache folders under the app's cache directory. */
    public static void clearDiskCache(Context context) {
        File cache = context.getCacheDir();
        if (cache == null) {
            return;
        }
        File[] files = cache.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (name.contains("webview") || name.contains("chromium")) {
                delete(f);
            }
        }
    }

    public static void removeSessionCookies() {
        CookieManager.getInstance().removeSessionCookies(null);
    }

    @SuppressWarnings("deprecation")
    public static void removeExpiredCookies() {
        CookieManager.getInstance().removeExpiredCookie();
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
