/*
 * Wraps each server call of the main module in one static method. Each method takes the shared
 * HttpClient instance, starts a GET with service name "Main.<name>" and a tag, adds every argument
 * under its parameter key and executes with the caller's callback. Methods that take HttpCallback
 * receive the payload in onSuccess as a String array; those that take HttpCallback2 receive it as
 * one String. cancel() matches the tag, so a screen can drop its pending requests by passing the
 * same tag. No state is kept here, and getBaseInfo is the only method that acts on the response
 * itself.
 */
package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;

/**
 * 主模块的网络请求：服务名 "Main.方法名"，参数名即请求的键
 */
public class MainHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        // Cancellation goes by tag, not by service name. For most methods the tag equals the
        // service name without "Main.", but getLiveSearch registers "liveSearch".
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 获取短信验证码 type 1注册 2找回密码
     */
    public static void getCode(String phone, int type, HttpCallback callback) {
        // getFindPwd and getRegister send back the code this call delivers: type 2 is for the
        // password flow and type 1 for registration.
        HttpClient.getInstance().get("Main.getCode", "getCode")
                .params("phone", phone)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 找回密码
     */
    public static void getFindPwd(String phone, String pwd, String code, HttpCallback callback) {
        // phone, the new pwd and the SMS code are sent as three separate keys; the server receives
        // no other data for this reset.
        HttpClient.getInstance().get("Main.getFindPwd", "getFindPwd")
                .params("phone", phone)
                .params("pwd", pwd)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 注册 recommend 邀请码
     */
    public static void getRegister(String phone, String code, String recommend, HttpCallback callback) {
        // No password is sent here, only phone, the SMS code and the invitation code under the key
        // "recommend".
        HttpClient.getInstance().get("Main.getRegister", "getRegister")
                .params("phone", phone)
                .params("code", code)
                .params("recommend", recommend)
                .execute(callback);
    }

    /**
     * 获取用户信息，保存后回调
     */
    public static void getBaseInfo(final CommonCallback<UserBean> commonCallback) {
        // The caller gets a CommonCallback instead of an HttpCallback, so it never sees code or
        // msg; this method handles the raw reply itself.
        HttpClient.getInstance().get("Main.getBaseInfo", "getBaseInfo")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // This acts only when code is 0 and at least one element came back. The
                        // first element is saved as the user record before parsing, so the stored
                        // copy updates even when commonCallback is null. On any other result
                        // nothing is saved and commonCallback is not called.
                        if (code == 0 && info.length > 0) {
                            CommonAppConfig.getInstance().setUserInfo(info[0]);
                            if (commonCallback != null) {
                                commonCallback.callback(JSON.parseObject(info[0], UserBean.class));
                            }
                        }
                    }
                });
    }

    /**
     * 福利中心（个人中心数据）
     */
    public static void getWelfareCenter(HttpCallback2 callback) {
        // HttpCallback2 hands the caller the payload as one string to parse itself, as
        // OrderDetailsActivity does with Gson for its own HttpCallback2 call.
        HttpClient.getInstance().get("Main.getWelfareCenter", "getWelfareCenter")
                .execute(callback);
    }

    /**
     * 资讯列表 type 资讯分类
     */
    public static void getNewsList(int p, int type, HttpCallback callback) {
        // Pages are requested under the key "p", as in most list calls here; incomeDetails is the
        // exception and uses "page".
        HttpClient.getInstance().get("Main.getNewsList", "getNewsList")
                .params("p", p)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 资讯轮播图
     */
    public static void getNewsBanner(int type, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getNewsBanner", "getNewsBanner")
                .params("type", type)
                .execute(callback);
    }

    /**
     * 资讯详情
     */
    public static void getNewsInfo(String id, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getNewsInfo", "getNewsInfo")
                .params("id", id)
                .execute(callback);
    }

    /**
     * 商城首页顶部数据
     */
    public static void getShoppingMallTop(HttpCallback2 callback) {
        HttpClient.getInstance().get("Main.getShoppingMallTop", "getShoppingMallTop")
                .execute(callback);
    }

    /**
     * 商城首页商品列表 type 分类id，0为推荐
     */
    public static void getShoppingMallIndexGoods(int p, int type, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getShoppingMallIndexGoods", "getShoppingMallIndexGoods")
                .params("p", p)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 商城分类顶部数据
     */
    public static void getShopType(int typeId, HttpCallback2 callback) {
        HttpClient.getInstance().get("Main.getShopType", "getShopType")
                .params("typeId", typeId)
                .execute(callback);
    }

    /**
     * 商品详情 productCode 规格编号
     */
    public static void goodsInfo(String productId, String productCode, String roomId, String actId, HttpCallback2 callback) {
        HttpClient.getInstance().get("Main.goodsInfo", "goodsInfo")
                .params("productId", productId)
                .params("productCode", productCode)
                .params("roomId", roomId)
                .params("actId", actId)
                .execute(callback);
    }

    /**
     * 商品规格列表
     */
    public static void getLiveGoodsInfo(String productId, String actId, HttpCallback callback) {
        // Unlike goodsInfo, this takes HttpCallback, so the spec list arrives as a String array
        // rather than one string.
        HttpClient.getInstance().get("Main.getLiveGoodsInfo", "getLiveGoodsInfo")
                .params("productId", productId)
                .params("actId", actId)
                .execute(callback);
    }

    /**
     * 加入购物车 sid 规格编号 pNum 数量
     */
    public static void getAddCar(String sid, int pNum, String roomId, HttpCallback callback) {
        // pNum is an int here, while goodsPayInfo and addGoodsOrder take their quantity productNum
        // as a String.
        HttpClient.getInstance().get("Main.getAddCar", "getAddCar")
                .params("sid", sid)
                .params("pNum", pNum)
                .params("roomId", roomId)
                .execute(callback);
    }

    /**
     * 热门搜索词 type 0直播 1商品
     */
    public static void getLiveSearch(int type, HttpCallback callback) {
        // The tag is "liveSearch", not the method name, so cancel("getLiveSearch") would not match
        // this request.
        HttpClient.getInstance().get("Main.getLiveSearch", "liveSearch")
                .params("type", type)
                .execute(callback);
    }

    /**
     * 店铺商品列表 goodsType 0全部，否则为店铺分类id
     */
    public static void userGetLiveGoods(int p, String roomId, int goodsType, HttpCallback callback) {
        HttpClient.getInstance().get("Main.userGetLiveGoods", "userGetLiveGoods")
                .params("p", p)
                .params("roomId", roomId)
                .params("goodsType", goodsType)
                .execute(callback);
    }

    /**
     * 店铺信息
     */
    public static void otherStoreShopInfo(String roomId, HttpCallback2 callback) {
        HttpClient.getInstance().get("Main.otherStoreShopInfo", "otherStoreShopInfo")
                .params("roomId", roomId)
                .execute(callback);
    }

    /**
     * 店铺商品分类
     */
    public static void getGoodsClassification(HttpCallback2 callback) {
        HttpClient.getInstance().get("Main.getGoodsClassification", "getGoodsClassification")
                .execute(callback);
    }

    /**
     * 商城详情（店铺资料和商品）
     */
    public static void getShopDetail(String toUid, int p, HttpCallback callback) {
        // The key is "toUid" with a capital U, while getRecommendList sends "touid"; keys go out
        // exactly as written.
        HttpClient.getInstance().get("Main.getShopDetail", "getShopDetail")
                .params("toUid", toUid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 我的订单 userType 1卖家 2买家，orderType -1全部 0待付款 1待发货 2待收货 3已完成
     */
    public static void myLiveOrder(int userType, int p, int orderType, HttpCallback callback) {
        // This filter numbering differs from the status codes LiveOrderAdapter reads: pending
        // payment is orderType 0 here but type 1 on each order row.
        HttpClient.getInstance().get("Main.myLiveOrder", "myLiveOrder")
                .params("userType", userType)
                .params("p", p)
                .params("orderType", orderType)
                .execute(callback);
    }

    /**
     * 取消订单
     */
    public static void userCancelOrder(String orderId, HttpCallback callback) {
        // Cancel, confirm receipt and extend receipt each send only orderId; they differ only in
        // service name and tag.
        HttpClient.getInstance().get("Main.userCancelOrder", "userCancelOrder")
                .params("orderId", orderId)
                .execute(callback);
    }

    /**
     * 确认收货
     */
    public static void userConfirmReceipt(String orderId, HttpCallback callback) {
        HttpClient.getInstance().get("Main.userConfirmReceipt", "userConfirmReceipt")
                .params("orderId", orderId)
                .execute(callback);
    }

    /**
     * 延长收货
     */
    public static void delayedReceipt(String orderId, HttpCallback callback) {
        HttpClient.getInstance().get("Main.delayedReceipt", "delayedReceipt")
                .params("orderId", orderId)
                .execute(callback);
    }

    /**
     * 待支付订单信息 order 订单号
     */
    public static void updateOrderInfo(String order, HttpCallback2 callback) {
        // The key is "order", carrying the order number, not the "orderId" used by the other order
        // calls.
        HttpClient.getInstance().get("Main.updateOrderInfo", "updateOrderInfo")
                .params("order", order)
                .execute(callback);
    }

    /**
     * 支付订单 payType 1支付宝 2微信 4余额，pwd 支付密码（余额支付），grabbing 1抢购订单
     */
    public static void confirmOrder(String order, int payType, String pwd, int grabbing, HttpCallback2 callback) {
        // pwd and grabbing are sent with every payType. grabbing is an int flag, while
        // goodsPayInfo and addGoodsOrder name a group by the string grabbingId.
        HttpClient.getInstance().get("Main.confirmOrder", "confirmOrder")
                .params("order", order)
                .params("payType", payType)
                .params("pwd", pwd)
                .params("grabbing", grabbing)
                .execute(callback);
    }

    /**
     * 开通直播间
     */
    public static void openLiveRoomS(int payType, int stream, String payPwd, HttpCallback2 callback) {
        // The password goes under "payPwd" here, whereas confirmOrder, buyGroup, transactionMoney
        // and cashWithdrawal use "pwd".
        HttpClient.getInstance().get("Main.openLiveRoomS", "openLiveRoomS")
                .params("payType", payType)
                .params("stream", stream)
                .params("payPwd", payPwd)
                .execute(callback);
    }

    /**
     * 购买拼团资格 buyNum 次数 buyId 团id
     */
    public static void buyGroup(String buyNum, String buyId, int payType, String pwd, HttpCallback callback) {
        // buyNum is a String sent as given, and payType and pwd go under the same keys as in
        // confirmOrder.
        HttpClient.getInstance().get("Main.buyGroup", "buyGroup")
                .params("buyNum", buyNum)
                .params("buyId", buyId)
                .params("payType", payType)
                .params("pwd", pwd)
                .execute(callback);
    }

    /**
     * 添加银行卡 type 银行类型
     */
    public static void addBankCard(String cardNum, String type, HttpCallback callback) {
        HttpClient.getInstance().get("Main.addBankCard", "addBankCard")
                .params("cardNum", cardNum)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 收益明细 income_type 2返佣 3余额 4红包，category 0全部 1消费 2社群 3推广 4提现 5成本 6其他
     */
    public static void incomeDetails(int page, int income_type, int category, HttpCallback callback) {
        // Both incomeDetails overloads hit the same service and tag but send different keys: this
        // one sends income_type and category, the other sends type.
        HttpClient.getInstance().get("Main.incomeDetails", "incomeDetails")
                .params("page", page)
                .params("income_type", income_type)
                .params("category", category)
                .execute(callback);
    }

    /**
     * 收入详情 type 1红包 2返佣
     */
    public static void incomeDetails(int page, int type, HttpCallback callback) {
        // Java picks this overload by its two int arguments. Because the tag is shared,
        // cancel("incomeDetails") drops a pending request from either overload.
        HttpClient.getInstance().get("Main.incomeDetails", "incomeDetails")
                .params("page", page)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 充值 payType 2微信
     */
    public static void rechargeMoney(String money, int payType, HttpCallback2 callback) {
        // money is a String passed as is, so its format, e.g. "10" or "10.00", is whatever the
        // caller supplies.
        HttpClient.getInstance().get("Main.rechargeMoney", "rechargeMoney")
                .params("money", money)
                .params("payType", payType)
                .execute(callback);
    }

    /**
     * 转账 phone 对方手机号 pwd 支付密码
     */
    public static void transactionMoney(String phone, String money, String pwd, HttpCallback callback) {
        // The recipient is identified by phone, and the payment password goes under "pwd" next to
        // the amount.
        HttpClient.getInstance().get("Main.transactionMoney", "transactionMoney")
                .params("phone", phone)
                .params("money", money)
                .params("pwd", pwd)
                .execute(callback);
    }

    // ---- account ----

    /**
     * 手机号密码登录
     */
    public static void login(String phone, String pwd, HttpCallback callback) {
        // Unlike getBaseInfo, nothing from the reply is stored here; the callback receives the
        // result untouched.
        HttpClient.getInstance().get("Main.login", "login")
                .params("phone", phone)
                .params("pwd", pwd)
                .execute(callback);
    }

    /**
     * 修改昵称
     */
    public static void updateUserInfo(String nickname, HttpCallback callback) {
        HttpClient.getInstance().get("Main.updateUserInfo", "updateUserInfo")
                .params("nickname", nickname)
                .execute(callback);
    }

    /**
     * 实名认证
     */
    public static void authReal(String realName, String idCard, HttpCallback callback) {
        HttpClient.getInstance().get("Main.authReal", "authReal")
                .params("realName", realName)
                .params("idCard", idCard)
                .execute(callback);
    }

    /**
     * 推荐列表 level 1我的推荐 2、3为 touid 的推荐
     */
    public static void getRecommendList(String touid, int level, int p, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getRecommendList", "getRecommendList")
                .params("touid", touid)
                .params("level", level)
                .params("p", p)
                .execute(callback);
    }

    // ---- mall ----

    /**
     * 活动商品列表 actType 0限时购 1现金购
     */
    public static void getShopActGoods(int actType, int p, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getShopActGoods", "getShopActGoods")
                .params("actType", actType)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 红包专区商品列表
     */
    public static void getPointsMallGoods(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getPointsMallGoods", "getPointsMallGoods")
                .params("p", p)
                .execute(callback);
    }

    // ---- goods ----

    /**
     * 确认订单信息 productId 规格编号 productNum 数量 grabbingId 参加的团id
     */
    public static void goodsPayInfo(String productId, String productNum, String actId, String grabbingId, HttpCallback2 callback) {
        // This shares productId, productNum, actId and grabbingId with addGoodsOrder under the
        // same keys, so the summary and the submitted order can be built from one set of values.
        HttpClient.getInstance().get("Main.goodsPayInfo", "goodsPayInfo")
                .params("productId", productId)
                .params("productNum", productNum)
                .params("actId", actId)
                .params("grabbingId", grabbingId)
                .execute(callback);
    }

    /**
     * 提交订单 group 1拼团订单 grabbingId 参加的团id
     */
    public static void addGoodsOrder(String productId, String productNum, String addressId, String liveId, String actId, String grabbingId, int group, HttpCallback2 callback) {
        // Arguments map one to one onto the params calls in order. Since actId and grabbingId are
        // adjacent String ids, swapping them at the call site would still compile.
        HttpClient.getInstance().get("Main.addGoodsOrder", "addGoodsOrder")
                .params("productId", productId)
                .params("productNum", productNum)
                .params("addressId", addressId)
                .params("liveId", liveId)
                .params("actId", actId)
                .params("grabbingId", grabbingId)
                .params("group", group)
                .execute(callback);
    }

    /**
     * 收货地址列表
     */
    public static void getAddressList(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getAddressList", "getAddressList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 设置订单的收货地址 orderId 订单id
     */
    public static void setOrderAddress(String orderId, String addressId, HttpCallback callback) {
        // orderId goes under the same key as the cancel and receipt calls; addressId is the only
        // extra value.
        HttpClient.getInstance().get("Main.setOrderAddress", "setOrderAddress")
                .params("orderId", orderId)
                .params("addressId", addressId)
                .execute(callback);
    }

    // ---- orders ----

    /**
     * 订单详情 userType 2买家 1卖家
     */
    public static void getOrderDetails(String orderId, int userType, HttpCallback2 callback) {
        // The tag "getOrderDetails" is the one OrderDetailsActivity passes to cancel in
        // onDestroy(), so both must stay equal.
        HttpClient.getInstance().get("Main.getOrderDetails", "getOrderDetails")
                .params("orderId", orderId)
                .params("userType", userType)
                .execute(callback);
    }

    /**
     * 评价订单 star 1-5星
     */
    public static void setEvaluate(String orderId, int star, String content, HttpCallback callback) {
        // star is sent as given; nothing here enforces the 1 to 5 range.
        HttpClient.getInstance().get("Main.setEvaluate", "setEvaluate")
                .params("orderId", orderId)
                .params("star", star)
                .params("content", content)
                .execute(callback);
    }

    /**
     * 商品评价列表
     */
    public static void getGoodsEvaluateList(String productId, int p, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getGoodsEvaluateList", "getGoodsEvaluateList")
                .params("productId", productId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 售后列表（商家待处理的退款）
     */
    public static void getAfterSaleList(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getAfterSaleList", "getAfterSaleList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 我的店铺商品 type 0库存 1店铺 2审核中
     */
    public static void getMyShopGoods(int type, int p, HttpCallback callback) {
        // type comes before the page number here, the reverse of getNewsList and
        // getShoppingMallIndexGoods.
        HttpClient.getInstance().get("Main.getMyShopGoods", "getMyShopGoods")
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 店铺商品操作 type 1下架 2上架 3移除
     */
    public static void updateShopGoods(String productId, int type, HttpCallback callback) {
        // This type is an action code sent with one productId, not the list filter that
        // getMyShopGoods takes under the same key.
        HttpClient.getInstance().get("Main.updateShopGoods", "updateShopGoods")
                .params("productId", productId)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 抢单商品
     */
    public static void getGrabbingGoods(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getGrabbingGoods", "getGrabbingGoods")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 我的抢单
     */
    public static void getMyGrabbing(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Main.getMyGrabbing", "getMyGrabbing")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 抢单详情
     */
    public static void getGrabbingDetails(String grabbingId, HttpCallback2 callback) {
        // The detail call uses HttpCallback2 while both grabbing lists use HttpCallback, so the
        // detail arrives as one string and the lists as arrays.
        HttpClient.getInstance().get("Main.getGrabbingDetails", "getGrabbingDetails")
                .params("grabbingId", grabbingId)
                .execute(callback);
    }

    // ---- wallet ----

    /**
     * 可提现金额 mode 0红包 1钱包余额
     */
    public static void getBalance(int mode, HttpCallback callback) {
        // mode uses the same codes as cashWithdrawal, so the amount shown and a later withdrawal
        // refer to the same source when both receive the same mode.
        HttpClient.getInstance().get("Main.getBalance", "getBalance")
                .params("mode", mode)
                .execute(callback);
    }

    /**
     * 可选银行列表
     */
    public static void getBankList(HttpCallback2 callback) {
        HttpClient.getInstance().get("Main.getBankList", "getBankList")
                .execute(callback);
    }

    /**
     * 我的银行卡
     */
    public static void getBankCards(HttpCallback callback) {
        HttpClient.getInstance().get("Main.getBankCards", "getBankCards")
                .execute(callback);
    }

    /**
     * 提现 mode 0红包 1钱包余额 pwd 支付密码
     */
    public static void cashWithdrawal(String money, String cardId, int mode, String pwd, HttpCallback callback) {
        // money and cardId go out as Strings, mode picks the source as in getBalance, and the
        // password goes under "pwd".
        HttpClient.getInstance().get("Main.cashWithdrawal", "cashWithdrawal")
                .params("money", money)
                .params("cardId", cardId)
                .params("mode", mode)
                .params("pwd", pwd)
                .execute(callback);
    }

}
