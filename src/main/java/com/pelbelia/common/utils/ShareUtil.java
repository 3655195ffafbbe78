/*
 * Sends an image, a web page or a video link to WeChat through the Tencent open SDK, targeting
 * either a chat or the timeline. share picks one payload in priority order: a bitmap beats urlMap,
 * which beats videoMap, and when all three are null nothing is sent. share never reads callBack;
 * the constructor clears that static slot, so addCallBack must be called after construction.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.R;

public class ShareUtil {
    private Context context;
    /**
     * Being static, it is shared by all instances and reachable without one; the last registration
     * wins.
     */
    public static ShareCallBack callBack = null;

    public ShareUtil(Context context) {
        // Drops any callback left over from an earlier share.
        callBack = null;
        this.context = context;
    }

    public static void addCallBack(ShareCallBack callBack) {
        ShareUtil.callBack = callBack;
    }

    /**
     * 分享到微信
     *
     * @param bitmap    分享的图片
     * @param type      1-分享到聊天界面，其他-分享到朋友圈
     */
    public void share(String wxAppID, Bitmap bitmap, int type, ArrayMap urlMap, ArrayMap videoMap) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxAppID);
        // Returns after a toast when WeChat is missing, so nothing is registered or sent.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信应用");
            return;
        }
        msgApi.registerApp(wxAppID);
        if (bitmap != null) {
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // Only the thumbnail is scaled to 150x150; the full bitmap is sent unchanged in
            // imgObj.
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            msg.thumbData = BitmapUtil.bmpToByteArray(bmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Only type 1 goes to a chat session; every other value, including 0, goes to the
            // timeline.
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            req.transaction = "IMG";
            req.message = msg;
            msgApi.sendReq(req);
        } else if (urlMap != null){
            WXWebpageObject webpage = new WXWebpageObject();
            // Each missing key falls back to an empty string through the getString default.
            webpage.webpageUrl = urlMap.getString("url", "");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = urlMap.getString("title", "");
            msg.description = urlMap.getString("desc", "");
            //添加缩略图
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

            }
            msgApi.sendReq(req);
        }else if (videoMap != null) {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = videoMap.getString("videoUrl", "");
            WXMediaMessage msg = new WXMediaMessage(video);
            msg.title = videoMap.getString("videoTitle", "");
            msg.description = videoMap.getString("videoDesc", "");
            //添加缩略图
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

            }
            msgApi.sendReq(req);
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, so requests get distinct transaction
        // labels such as "video" followed by a timestamp; a null type yields the timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享回调
     */
    public interface ShareCallBack {
        /**
         * 取消
         */
        void onCancel(String message);

        /**
         * 分享成功
         */
        void onSuccess();

        /**
         * 分享失败
         */
        void onFailture(int code, String message);
    }
}
