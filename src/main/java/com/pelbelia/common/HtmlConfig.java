/*
 * Web page addresses opened in the app. Most of them are APPAPI plus module (m) and action (a)
 * query parameters; the Alipay notify address uses a separate API path on the same host.
 */
package com.pelbelia.common;

/**
 * 网页地址（在 HOST 上）
 */
public class HtmlConfig {

    /**
     * HOST is not a compile-time constant, so these strings are built once when this class
     * initializes, and later changes to HOST do not reach them.
     */
    private static final String APPAPI = CommonAppConfig.HOST + "/index.php?g=Appapi";

    //修改支付密码
    public static final String UPDATE_PWD_URL = APPAPI + "&m=Pay&a=updatePwd";
    //联系客服
    public static final String CONTACT_SERVIDE = APPAPI + "&m=Page&a=contact";
    //意见反馈
    public static final String FEEDBACK = APPAPI + "&m=Feedback&a=index";
    //隐私政策
    public static final String PRIVACY_AGREEMENT = APPAPI + "&m=Page&a=privacy";
    //服务协议
    public static final String SERVICE_AGREEMENT = APPAPI + "&m=Page&a=service";
    //赚钱攻略
    public static final String MAKE_MONEY = APPAPI + "&m=Page&a=makeMoney";
    //购物车
    public static final String SHOPPING_CAR = APPAPI + "&m=Shop&a=shoppingCar";
    //商城搜索
    public static final String SHOPPING_MALL_SEARCH = APPAPI + "&m=Shop&a=search";
    //商家升级企业
    public static final String MERCHANT_UP_ENTERPRISE = APPAPI + "&m=Merchant&a=upEnterprise";
    //拼团
    public static final String GROUP_WEB = APPAPI + "&m=PreferredShop&a=index";
    //支付宝回调地址
    public static final String ALI_PAY_NOTIFY_URL = CommonAppConfig.HOST + "/api/public/?service=Pay.notifyAli";
}
