/*
 * Stand-in for XUpdate (com.xuexiang.xupdate, an update-check library that no registry here
 * serves), written from the app's callers:
 *     XUpdate.newBuild(context).updateUrl(url).updateParser(parser).update();
 * update() fetches the URL on a background thread, hands the text to the parser, then, back on
 * the main thread, offers the update in a dialog or says that there is none.
 */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class XUpdate {

    private XUpdate() {
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mUrl;
        private IUpdateParser mParser;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            mParser = parser;
            return this;
        }

        public void update() {
            final Handler main = new Handler(Looper.getMainLooper());
            // Unlike XUpdate, which fetches through the IUpdateHttpService set on it at start-up,
            // this stub makes its own HttpURLConnection GET (see fetch) and reads the reply as
            // UTF-8 text before calling the parser.
            new Thread(() -> {
                UpdateEntity entity = null;
                try {
                    entity = mParser.parseJson(fetch(mUrl));
                } catch (Exception e) {
                    entity = null;
                }
                final UpdateEntity result = entity;
                main.post(() -> offer(result));
            }, "xupdate-check").start();
        }

        private void offer(UpdateEntity entity) {
            if (entity == null) {
                Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!entity.isHasUpdate()) {
                Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            String title = "发现新版本";
            if (!TextUtils.isEmpty(entity.getVersionName())) {
                title = title + " V" + entity.getVersionName();
            }
            final String url = entity.getDownloadUrl();
            AlertDialog.Builder b = new AlertDialog.Builder(mContext)
                    .setTitle(title)
                    .setMessage(TextUtils.isEmpty(entity.getUpdateContent()) ? "是否更新到新版本？" : entity.getUpdateContent())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("立即更新", (dialog, which) -> {
                        if (!TextUtils.isEmpty(url)) {
                            // The library downloads and installs the package itself; this stub
                            // only hands the download URL to whatever app handles ACTION_VIEW,
                            // such as a browser.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(mContext, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            if (!entity.isForce()) {
                b.setNegativeButton("以后再说", null);
            }
            b.show();
        }

        private static String fetch(String url) throws Exception {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                conn.disconnect();
            }
        }
    }
}
