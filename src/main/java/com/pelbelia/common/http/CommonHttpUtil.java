/*
 * Static request builders for the common module. Each names a server service and a cancel tag,
 * adds its parameters and passes the callback on to HttpClient.
 */
package com.pelbelia.common.http;

/**
 * 公共模块的网络请求
 */
public class CommonHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 直播间商品列表
     */
    public static void userGetLiveGoods(int p, String roomId, int type, String liveId, HttpCallback callback) {
        // Uses the tag liveGoodsShowList, so calling cancel with that tag drops every goods-list
        // request that is still running.
        HttpClient.getInstance().get("Common.userGetLiveGoods", "liveGoodsShowList")
                .params("p", p)
                .params("roomId", roomId)
                .params("type", type)
                .params("liveId", liveId)
                .execute(callback);
    }

    /**
     * 商品规格列表
     */
    public static void getLiveGoodsInfo(String sid, HttpCallback callback) {
        HttpClient.getInstance().get("Common.getLiveGoodsInfo", "liveGoodsInfo")
                .params("sid", sid)
                .execute(callback);
    }
}
