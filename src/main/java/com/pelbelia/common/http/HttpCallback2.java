package com.pelbelia.common.http;

/**
 * 网络请求回调：info 为服务器 info 的 JSON 文本
 */
public abstract class HttpCallback2 {

    public abstract void onSuccess(int code, String msg, String info);

    /**
     * 服务器无法连接，或返回的不是约定的 JSON
     */
    public void onError() {
    }
}
