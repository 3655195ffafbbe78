/*
 * Personal-center page for a merchant account. initView binds the header and entry views, sizes
 * the header background to sit behind the status bar, and registers this holder as the single
 * click listener for every entry. loadData runs on each show and each restart. It requests the
 * welfare-center data and fills in the avatar, name, ID, three amounts and invite code. A response
 * code of 700 clears the local login state through logout. onClick first requires a login and
 * canClick, then dispatches on the view id to an activity or to a signed web URL.
 */
package com.pelbelia.main.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AboutUsActivity;
import com.pelbelia.main.activity.AuthRealActivity;
import com.pelbelia.main.activity.EditProfileActivity;
import com.pelbelia.main.activity.InvitationActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.activity.MyRecommendActivity;
import com.pelbelia.main.activity.RechargeActivity;
import com.pelbelia.main.activity.TransactionActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.aftersale.After_sale_Activity;
import com.pelbelia.main.bean.WelfareCenterBean;
import com.pelbelia.main.discount.GrabbingListInfoActivity;
import com.pelbelia.main.goods.AddressListActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心
 */

public class UserCenterMerchantViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    /**
     * Entry rows; initView registers this holder as the click listener for each of them.
     */
    private RelativeLayout rl_user_data, rl_address, rk_user_order, rl_sh, rl_bg, rl_rz, rl_qd, rl_hy, rl_yq;
    private ImageView img_setting;
    /**
     * tv_wallet, tv_redPacket and tv_jf receive amounts formatted by moneyText; tv_transaction and
     * tv_recharge are also click targets.
     */
    private TextView tv_user_name, tv_user_id, tv_wallet, tv_redPacket, tv_jf, tv_tjCode, tv_transaction,tv_recharge;
    private RoundedImageView img_user_head;
    private LinearLayout ll_wallet, ll_redPacket, ll_profit;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Built from mContext cast to FragmentActivity, so this holder must be created with a
     * FragmentActivity context or init throws ClassCastException.
     */
    protected ProcessResultUtil mProcessResultUtil;

    public UserCenterMerchantViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_uset_center_merchant;
    }

    @Override
    public void init() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        mProcessResultUtil = new ProcessResultUtil((FragmentActivity) (mContext));
        initView();



    }

    private void initView() {
        // Status bar height in pixels, used both for the header height and for its top padding.
        int pxStatuBar = ScreenDimenUtil.getInstance().getStatusBarHeight();
        rl_bg = findViewById(R.id.rl_bg);
        // The header height is 180dp plus the status bar. At density 3 with a 72px status bar that
        // is 540 + 72 = 612px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(180) + pxStatuBar);
        rl_bg.setLayoutParams(layoutParams);
        // Top padding equal to the status bar height keeps the header content below the status bar
        // while the background extends behind it.
        rl_bg.setPadding(0, pxStatuBar, 0, 0);
        img_setting = findViewById(R.id.img_setting);
        img_setting.setOnClickListener(this);

        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_id = findViewById(R.id.tv_user_id);
        tv_redPacket = findViewById(R.id.tv_redPacket);
        tv_wallet = findViewById(R.id.tv_wallet);
        tv_jf = findViewById(R.id.tv_jf);
        tv_tjCode = findViewById(R.id.tv_tjCode);
        tv_transaction = findViewById(R.id.tv_transaction);
        tv_recharge = findViewById(R.id.tv_recharge);
        ll_wallet = findViewById(R.id.ll_wallet);
        ll_redPacket = findViewById(R.id.ll_redPacket);
        ll_profit = findViewById(R.id.ll_profit);
        img_user_head = findViewById(R.id.img_user_head);
        rl_user_data = findViewById(R.id.rl_user_data);
        rl_sh = findViewById(R.id.rl_sh);
        rl_address = findViewById(R.id.rl_address);
        rk_user_order = findViewById(R.id.rk_user_order);
        rl_rz = findViewById(R.id.rl_rz);
        rl_yq = findViewById(R.id.rl_yq);
        rl_hy = findViewById(R.id.rl_hy);
        rl_qd = findViewById(R.id.rl_qd);
        rl_qd.setOnClickListener(this);


        rl_sh.setOnClickListener(this);
        rl_user_data.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rk_user_order.setOnClickListener(this);
        ll_redPacket.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_profit.setOnClickListener(this);
        rl_rz.setOnClickListener(this);
        rl_yq.setOnClickListener(this);
        rl_hy.setOnClickListener(this);
        tv_transaction.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        // tv_up is not kept as a field; only its click listener is set.
        findViewById(R.id.tv_up).setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        MainHttpUtil.getWelfareCenter(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only code 0 fills the views. Any other code except 700 leaves the previous
                // values on screen.
                if (code == 0) {
                    WelfareCenterBean bean = new Gson().fromJson(info, WelfareCenterBean.class);
                    ImgLoader.displayAvatar(mContext, bean.avatar, img_user_head);
                    tv_user_name.setText(bean.user_nicename);
                    // The ID and invite-code labels prefix fixed Chinese text with a full-width
                    // colon.
                    tv_user_id.setText("ID：".concat(bean.uid));
                    // Each of the three amounts goes through moneyText, so its integer part is
                    // enlarged.
                    tv_wallet.setText(moneyText(bean.account_money));
                    tv_redPacket.setText(moneyText(bean.valid_drill));
                    tv_jf.setText(moneyText(bean.powder_drill));
                    tv_tjCode.setText("邀请码：".concat(bean.user_login));
                } else if (code == 700) {
                    logout();
                }
            }

            @Override
            public void onError() {
                // Nothing beyond the default error handling; the views keep their last values.
                super.onError();
            }
        });
    }

    /**
     * 填充顶部数据
     */
    @Override
    public void loadData() {
        // Unlike holders that check isFirstLoadData, this one requests again on every call.
        getData();
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The login check comes before canClick, so a guest tapping any entry, settings included,
        // goes to login.
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        // Each entry is matched by view id. An id with no branch does nothing.
        if (id == R.id.img_setting) {
            // 设置
            mContext.startActivity(new Intent(mContext, AboutUsActivity.class));
        } else if (id == R.id.rl_sh) {
            //售后
            mContext.startActivity(new Intent(mContext, After_sale_Activity.class));
        } else if (id == R.id.rl_address) {
            //收货地址
            mContext.startActivity(new Intent(mContext, AddressListActivity.class));
        } else if (id == R.id.ll_wallet) {
            // 余额
            mContext.startActivity(new Intent(mContext, WalletDetailsActivity.class));
        } else if (id == R.id.ll_redPacket) {
            // 积分
            Intent intent = new Intent(mContext, WalletDetailsActivity.class);
            // Points 1 marks the red-packet entry, Points 2 the profit entry, and the plain wallet
            // entry sends no extra; all three open WalletDetailsActivity.
            intent.putExtra("Points", 1);
            mContext.startActivity(intent);
        } else if (id == R.id.rl_user_data) {
            // 编辑个人资料
            mContext.startActivity(new Intent(mContext, EditProfileActivity.class));
        } else if (id == R.id.tv_up) {
            // 升级企业会员
            String url = HtmlConfig.MERCHANT_UP_ENTERPRISE + "&uid=" + CommonAppConfig.getInstance().getUid()
                    + "&sign=" + getSign();
            // The uid in the URL comes from CommonAppConfig, while getSign hashes the uid stored
            // in SpUtil.
            WebViewActivity.forward2(mContext, url);
        } else if (id == R.id.rk_user_order) {
            Intent intentOrder = new Intent(mContext, MyOrderActivity.class);
            // userType 2 is passed to the order list opened from this merchant page.
            intentOrder.putExtra("userType", 2);
            mContext.startActivity(intentOrder);
        } else if (id == R.id.rl_rz) {
            // 认证
            mContext.startActivity(new Intent(mContext, AuthRealActivity.class));
        } else if (id == R.id.rl_yq) {
            mContext.startActivity(new Intent(mContext, InvitationActivity.class));
        } else if (id == R.id.rl_hy) {
            mContext.startActivity(new Intent(mContext, MyRecommendActivity.class));
        } else if (id == R.id.ll_profit) {
            Intent profitIntent = new Intent(mContext, WalletDetailsActivity.class);
            profitIntent.putExtra("Points", 2);
            mContext.startActivity(profitIntent);
        } else if (id == R.id.rl_qd) {
            mContext.startActivity(new Intent(mContext, GrabbingListInfoActivity.class));
        } else if (id == R.id.tv_transaction) {
            //	账户明细
            mContext.startActivity(new Intent(mContext, TransactionActivity.class));
        } else if (id == R.id.tv_recharge) {
            //	充值
            mContext.startActivity(new Intent(mContext, RechargeActivity.class));
        }


    }

    private String getSign() {
        // MD5 of the stored uid string followed by a fixed suffix; WebViewHolder builds its sign
        // the same way.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    /**
     * 金额输出样式
     **/
    private CharSequence moneyText(String gold) {
        // Applies an 18dp absolute size (dip flag true) to the integer part only, and the rest
        // keeps the TextView's own size. "12.50": dotIndex is 2, so "12" is enlarged and ".50" is
        // not. "300" has no dot, so the whole string is enlarged. The text is split at the first
        // dot only.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(gold);
        if (gold.contains(".")) {
            int dotIndex = gold.indexOf(".");
            // INCLUSIVE_EXCLUSIVE covers characters 0 up to, but not including, the dot.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, dotIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, gold.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    /**
     * 显示时刷新数据
     */
    @Override
    public void onReStart() {
        // Reloads the page data each time the page comes back into view.
        super.onReStart();
        loadData();
    }

    /**
     * 登录过期清楚数据
     */
    private void logout() {
        // The event is posted before the stored login data and the AppTypeConfig flags are reset.
        // WebViewHolder subscribes to it and steps its page back.
        EventBus.getDefault().post(new LoginInvalidEvent());
        SpUtil.getInstance().removeValue("login_user");
        AppTypeConfig.writeTuanYouLogin(0);
        AppTypeConfig.writeMerchantInfo("");
        AppTypeConfig.writeUserIdentity(0);
    }
}
