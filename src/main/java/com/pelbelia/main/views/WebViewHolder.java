/*
 * Embeds a web page in an AgentWeb view inside ll_web, with the URL built from the base address,
 * the stored uid and an MD5 sign. init registers for EventBus, offsets the layout for the status
 * bar, clears the disk cache and loads the page. Later loadData calls clear history and reload, a
 * LoginSuccessEvent reloads with the new uid, and a LoginInvalidEvent steps back one page. A
 * custom WebViewClient intercepts turntable-buy URLs and opens the native payment screen with a
 * computed total. Because agentWeb is created only in init, every other method depends on init
 * having run first.
 */
package com.pelbelia.main.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.just.library.AgentWeb;
import com.just.library.AgentWebConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.utils.AndroidBug5497Workaround2;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.OrderPayActivity;
import com.pelbelia.main.utils.Encript;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewHolder extends AbsMainViewHolder {


    private String url;
    private LinearLayout ll_web;
    /**
     * Null until initWeb runs inside init.
     */
    public AgentWeb agentWeb;
    public WebViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_web;
    }

    @Override
    public void init() {
        AndroidBug5497Workaround2.assistActivity((Activity) mContext);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        ll_web = findViewById(R.id.ll_web);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_web.getLayoutParams();
        // Top margin equal to the status bar height, so the web content starts below the status
        // bar.
        params.setMargins(0, ScreenDimenUtil.getInstance().getStatusBarHeight(), 0, 0);
        // 清除缓存
        AgentWebConfig.clearDiskCache(mContext);
        // The uid is read from SpUtil at this moment; later reloads rebuild the URL so a changed
        // uid is picked up.
        url = HtmlConfig.GROUP_WEB + "&uid="+SpUtil.getInstance().getStringValue("uid")+"&sign=" + getSign();
        initWeb();
    }

    /**
     * 清除webview 缓存
     */
    public void clearWebViewCache() {
        AgentWebConfig.removeSessionCookies();
        AgentWebConfig.removeExpiredCookies();
        agentWeb.clearWebCache();
    }
    @Override
    public void loadData() {
        // The first call does nothing because init already loaded the page through go(url). Later
        // calls clear back history and load a freshly built URL.
        if (isFirstLoadData()){

        }else {
            // 清除历史后重新加载页面
            WebView currentWebView = agentWeb.getWebCreator().get();
            currentWebView.clearHistory();
            url = HtmlConfig.GROUP_WEB + "&uid="+SpUtil.getInstance().getStringValue("uid")+"&sign=" + getSign();
            currentWebView.loadUrl(url);
        }

    }

    /**
     * Same signing scheme as UserCenterMerchantViewHolder.getSign.
     */
    private String getSign() {
       return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }
    @Override
    public void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    private void initWeb() {
        agentWeb = AgentWeb.with((Activity) mContext)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()//显示进度条
                .defaultProgressBarColor()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String shouUrl = request.getUrl().toString();

                        // Turntable purchase links are handled natively instead of being loaded in
                        // the page.
                        if (shouUrl.contains("m=PreferredShop&a=turntableBuy")){
                            // Keeps the text after "Buy&". For example,
                            // "…turntableBuy&id=5&num=2&price=9.9" becomes "id=5&num=2&price=9.9".
                            String s = shouUrl.substring(shouUrl.indexOf("Buy&") + 4, shouUrl.length());
                            String[] split = s.split("&");
                            String stringNum = null,stringPrice = null,buyId =null;
                            for (int i = 0; i < split.length; i++) {
                                // The values are taken by position, as id, num and price from
                                // parts 0, 1 and 2, with the key names not checked. Fewer than
                                // three parts throws ArrayIndexOutOfBoundsException.
                                buyId = split[0].substring(split[0].indexOf("=") + 1);
                                stringNum = split[1].substring(split[1].indexOf("=") + 1);
                                stringPrice = split[2].substring(split[2].indexOf("=") + 1);
                            }

                            Intent intent = new Intent(mContext, OrderPayActivity.class);
                            intent.putExtra("PayName",1);
                            intent.putExtra("AccountMoney","0");
                            intent.putExtra("IsGame",true);
                            // Non-numeric values throw NumberFormatException. For example, num 2
                            // and price 9.9 give 19.8, formatted as "19.80".
                            double num = Double.parseDouble(stringNum);
                            double price = Double.parseDouble(stringPrice);
                            double total = num * price;
                            // "0.00" always shows two decimals; DecimalFormat rounds half-even by
                            // default.
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            String payMoney = decimalFormat.format(total);
                            intent.putExtra("PayMoney", payMoney);
                            intent.putExtra("BuyNum", stringNum);
                            intent.putExtra("BuyId", buyId);
                            mContext.startActivity(intent);
                            // Returning true stops the WebView from loading this URL itself.
                            return true;
                        }
                        // All other URLs get the default handling.
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                })
                .additionalHttpHeader("Referer",CommonAppConfig.HOST)
                .createAgentWeb()
                .ready()
                .go(url);


        // Lets page media start playing without a user tap.
        agentWeb.getAgentWebSettings().getWebSettings().setMediaPlaybackRequiresUserGesture(false);
    }


    /**
     * 登录过期
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent event) {
        // On login expiry, steps back one page only if there is history.
        if (agentWeb.getWebCreator().get().canGoBack()){
            agentWeb.back();
        }
    }

    /**
     * 登录
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        // Rebuilds the URL and sign from the newly stored uid and reloads the page.
        url = HtmlConfig.GROUP_WEB + "&uid="+SpUtil.getInstance().getStringValue("uid")+"&sign=" + getSign();
        agentWeb.getLoader().loadUrl(url);
    }
    @Override
    public void onDestroy() {
        // The web view is torn down before the base cleanup, and the EventBus unregister comes
        // last.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
