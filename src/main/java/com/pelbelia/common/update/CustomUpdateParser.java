/*
 * Turns a config response into an update decision for the update library. It rejects any nonzero
 * code, takes the first info entry, and flags an update only when that entry's apk_ver is
 * numerically newer than the installed version from CommonAppConfig. The version comparison splits
 * on dots, strips non-digits from each segment, and pads the shorter version with zeros.
 */
package com.pelbelia.common.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * 解析 Home.getConfig 的返回：info[0] 的 apk_ver 高于本机版本时有更新，apk_url 下载地址，apk_des 更新说明
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        JSONObject obj = JSON.parseObject(json);
        // A nonzero code throws with the server message, so the update library reports a failure
        // instead of receiving an entity.
        if (obj.getIntValue("code") != 0) {
            throw new IllegalStateException(obj.getString("msg"));
        }
        JSONArray info = obj.getJSONArray("info");
        // An empty or missing info array makes this throw rather than return an entity.
        JSONObject config = info.getJSONObject(0);
        String newVersion = config.getString("apk_ver");
        // The test is strictly greater, so an equal or older server version reports no update.
        boolean hasUpdate = compareVersion(newVersion, CommonAppConfig.getInstance().getVersion()) > 0;
        return new UpdateEntity()
                .setHasUpdate(hasUpdate)
                .setForce(config.getIntValue("force") == 1)
                .setVersionName(newVersion)
                .setUpdateContent(config.getString("apk_des"))
                .setDownloadUrl(config.getString("apk_url"));
    }

    /**
     * 按数字逐段比较版本号，"1.0" 与 "1.0.0" 相同
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = (v1 == null ? "" : v1.trim()).split("\\.");
        String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing segments count as 0; for example, "1.2" against "1.2.1" compares 0 with 1 in
            // the third round and returns -1.
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        // Non-digits are dropped, so "3beta" becomes 3 and a segment like "rc" becomes 0.
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
