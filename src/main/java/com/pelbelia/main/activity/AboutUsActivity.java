/*
 * Shows the app's about page with the version text and the cached-image size, and routes taps on
 * its rows to web pages, an update check, cache clearing or logout. main() fills the views once,
 * and onClick dispatches by view id after the base class's canClick() allows it. clearCache shows
 * a loading dialog and deletes the cached images and the GIF file. After a fixed 2000 ms delay on
 * a lazily created Handler, it closes the dialog and refreshes the size text. onDestroy cancels
 * that pending callback and closes the saved dialog, so the delayed work never touches a destroyed
 * screen.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xuexiang.xupdate.XUpdate;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.update.CustomUpdateParser;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.GlideCatchUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AboutUsActivity extends AbsActivity implements View.OnClickListener {
    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_version;
    private TextView tv_hc;
    private Handler mHandler;
    private Dialog mCacheDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void main() {
        // Sets a white status bar with dark icons before any view is looked up.
        setWindowStatusBarColor(this, R.color.white);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("那么牛");
        tv_version = findViewById(R.id.tv_version);
        // Prefixes the configured version, so a version of "1.2.0" is shown as " V 1.2.0".
        tv_version.setText(" V ".concat(CommonAppConfig.getInstance().getVersion()));
        tv_hc = findViewById(R.id.tv_hc);
        // The cache size is read only here and again after a clear, so it is not live.
        tv_hc.setText(getCacheSize());
    }


    @Override
    public void onClick(View view) {
        // A tap refused by canClick() is dropped entirely, which guards against rapid repeated
        // taps.
        if (!canClick()) {
            return;
        }
        int id = view.getId();
        // Ids matching none of these branches fall through with no action; rl_5 opens its page
        // through forward while the other pages use forward2.
        if (id == R.id.rl_4) {
            //联系客服
            WebViewActivity.forward2(mContext, HtmlConfig.CONTACT_SERVIDE);
        } else if (id == R.id.rl_5) {
            //意见反馈
            WebViewActivity.forward(mContext, HtmlConfig.FEEDBACK);
        } else if (id == R.id.rl_6) {
            //隐私协议
            WebViewActivity.forward2(mContext, HtmlConfig.PRIVACY_AGREEMENT);
        } else if (id == R.id.rl_7) {
            //服务协议
            WebViewActivity.forward2(mContext, HtmlConfig.SERVICE_AGREEMENT);
        } else if (id == R.id.rl_1) {
            //版本更新
            checkVersion();
        } else if (id == R.id.rl_2) {
            //清除缓存
            clearCache();
        } else if (id == R.id.tv_loginOut) {
            //退出登录
            logout();
        }
    }

    public static void forward(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 改变状态栏的颜色，适用于 API 21 以上
     */
    private static void setWindowStatusBarColor(Activity activity, int colorId) {
        try {
            // The status bar color calls need API 21, so older devices keep their default bar;
            // setSystemUiVisibility replaces the whole flag set rather than adding one flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorId));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed so the screen still opens with the default
            // status bar.
            e.printStackTrace();
        }
    }

    //自定义更新器
    private void checkVersion() {
        // The update config comes from the host's Home.getConfig service, and CustomUpdateParser
        // turns that response into update information for XUpdate.
        String updateUrl = CommonAppConfig.HOST + "/api/public/?service=Home.getConfig";
        XUpdate.newBuild(mContext).updateUrl(updateUrl).updateParser(new CustomUpdateParser()).update();
    }

    private String getCacheSize() {
        return GlideCatchUtil.getInstance().getCacheSize();
    }

    //清除缓存
    private void clearCache() {
        final Dialog dialog = DialogUitl.loadingDialog(mContext, getString(R.string.setting_clear_cache_ing));
        dialog.show();
        // Kept in a field so onDestroy can close it if the screen closes before the delayed
        // callback runs.
        mCacheDialog = dialog;
        //清除图片缓存
        GlideCatchUtil.getInstance().clearImageAllCache();

        //清除Gif
        File gifFile = new File(CommonAppConfig.GIF_PATH);
        // Only a non-empty existing file is deleted; a zero-length file is left in place.
        if (gifFile.exists() && gifFile.length() > 0) {
            gifFile.delete();
        }

        /**
         * 模拟清除缓存等待
         */
        if (mHandler == null) {
            // Created on the thread running onClick, so the posted runnable runs there too and may
            // update views.
            mHandler = new Handler();
        }
        // The wait is a fixed 2000 ms and does not track when clearing finishes, so the new size
        // reflects whatever state the cache is in at that moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                tv_hc.setText(getCacheSize());
                ToastUtil.show(R.string.setting_clear_cache);

            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending callback, including the clear-cache runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCacheDialog != null) {
            mCacheDialog.dismiss();
        }
        super.onDestroy();
    }

    private void logout() {
        // Listeners receive the event before the stored session keys are removed.
        EventBus.getDefault().post(new LoginInvalidEvent());
        SpUtil.getInstance().removeValue("login_user");
        SpUtil.getInstance().removeValue("uid");
        SpUtil.getInstance().removeValue("userInfo");
        SpUtil.getInstance().removeValue("token");
        AppTypeConfig.writeTuanYouLogin(0);
        AppTypeConfig.writeMerchantInfo("");
        AppTypeConfig.writeUserIdentity(0);
        // Only this screen is closed; other screens are left to react to the posted event.
        finish();
    }
}
