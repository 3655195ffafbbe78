/*
 * Starts WeChat and Alipay payments for an activity and reports results to every registered
 * PayCallBack. Callbacks sit in one static list shared by all PayUtil instances. Each report
 * builds a fresh list of live callbacks and prunes finishing activities. payAlipay builds and
 * RSA-signs an order string, runs the blocking Alipay call on a new thread, and posts the result
 * back to the main thread. payWechat reports only failures itself.
 */
package com.pelbelia.main.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.pelbelia.common.pay.wx.WxApiWrapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付：微信支付、支付宝支付，结果回调给 addCallBack 登记的界面
 */
public class PayUtil {

    /**
     * 支付结果 type 1支付宝 2微信
     */
    public interface PayCallBack {
        void paySucceed(int type);

        void payWaiting();

        void payFailture(String failure);
    }

    /**
     * Static, so a callback added once is notified by every PayUtil instance until it is pruned.
     */
    private static final List<PayCallBack> sCallBacks = new ArrayList<>();
    private final Activity mActivity;
    /**
     * Main-thread handler, so Alipay results reach callbacks on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PayUtil(Activity activity) {
        mActivity = activity;
    }

    public static void addCallBack(PayCallBack callBack) {
        // Ignores null and anything already registered, so one screen is never notified twice.
        if (callBack != null && !sCallBacks.contains(callBack)) {
            sCallBacks.add(callBack);
        }
    }

    /**
     * 还在的界面（已关闭的界面不再回调，并移出登记）
     */
    private static List<PayCallBack> callBacks() {
        List<PayCallBack> list = new ArrayList<>();
        // Iterates over a copy so removals do not disturb the loop. Only Activity callbacks that
        // are finishing are dropped. Any other callback stays registered.
        for (PayCallBack callBack : new ArrayList<>(sCallBacks)) {
            if (callBack instanceof Activity && ((Activity) callBack).isFinishing()) {
                sCallBacks.remove(callBack);
            } else {
                list.add(callBack);
            }
        }
        return list;
    }

    private static void paySucceed(int type) {
        for (PayCallBack callBack : callBacks()) {
            callBack.paySucceed(type);
        }
    }

    private static void payWaiting() {
        for (PayCallBack callBack : callBacks()) {
            callBack.payWaiting();
        }
    }

    private static void payFailture(String failure) {
        for (PayCallBack callBack : callBacks()) {
            callBack.payFailture(failure);
        }
    }

    /**
     * 微信支付：把预支付单交给微信客户端，没有微信客户端时支付失败
     */
    public void payWechat(String appid, String partnerid, String prepayid, String noncestr,
                          String timestamp, String packageValue, String sign) {
        IWXAPI api = WxApiWrapper.getInstance().getWxApi(mActivity);
        // Fails at once when no API object is available or the WeChat app is not installed.
        if (api == null || !api.isWXAppInstalled()) {
            payFailture("未安装微信，支付失败");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        // Only a false return from sendReq is reported here. A successful send triggers no
        // callback in this method.
        if (!api.sendReq(req)) {
            payFailture("微信支付失败");
        }
    }

    /**
     * 支付宝支付：签名订单信息后交给支付宝，9000 成功，8000 处理中，其余失败
     */
    public void payAlipay(String partner, String sellerId, String key, String subject, String body,
                          String serialNumber, String notifyUrl, String price) {
        // Builds key="value" pairs joined with &. The values are inserted as given, with no
        // escaping.
        String orderInfo = "partner=\"" + partner + "\""
                + "&seller_id=\"" + sellerId + "\""
                + "&out_trade_no=\"" + serialNumber + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        final String payInfo;
        try {
            // The key is Base64 text of a PKCS#8 RSA private key. A failure to decode, build or
            // sign reports failure and returns before any thread starts.
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(orderInfo.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line. URL-encoding it protects the +, / and =
            // characters of Base64 inside the order string.
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            payFailture("支付宝支付失败");
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = null;
                try {
                    Map<String, String> result = new PayTask(mActivity).payV2(payInfo, true);
                    status = result == null ? null : result.get("resultStatus");
                } catch (Throwable e) {
                    status = null;
                }
                final String resultStatus = status;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // "9000" reports success with type 1, "8000" reports waiting, and any
                        // other value, or null, reports failure.
                        if ("9000".equals(resultStatus)) {
                            paySucceed(1);
                        } else if ("8000".equals(resultStatus)) {
                            payWaiting();
                        } else {
                            payFailture("支付宝支付失败");
                        }
                    }
                });
            }
        }).start();
    }
}
