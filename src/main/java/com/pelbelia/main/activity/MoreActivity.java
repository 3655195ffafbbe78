/*
 * Settings-style screen: main builds a fixed list of SettingBean rows, each with a numeric id and
 * a label, and gives it to a SettingAdapter with the app version name and the current image cache
 * size. Row taps come back through onItemClick, which picks an action by the row's id: log out,
 * open pages, check for updates, clear the cache, open support chat or request permissions before
 * opening the invitation screen. The activity registers with EventBus in main and unregisters in
 * onDestroy, and any LoginInvalidEvent closes it. onDestroy also cancels the pending
 * cache-clearing callback and dismisses its dialog.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xuexiang.xupdate.XUpdate;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.update.CustomUpdateParser;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.GlideCatchUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VersionUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SettingAdapter;
import com.pelbelia.main.bean.SettingBean;
import com.pelbelia.main.utils.Encript;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreActivity extends AbsActivity implements OnItemClickListener<SettingBean> {

    /**
     * Created lazily by clearCache and set back to null in onDestroy after its callbacks are
     * removed.
     */
    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;
    private Handler mHandler;
    /**
     * Built in main; checkPromession depends on it, so rows must not be clickable before main has
     * run.
     */
    protected ProcessResultUtil mProcessResultUtil;
    /**
     * Built once on first use and reused on later permission requests.
     */
    private Runnable mStartRunnable;
    /**
     * The most recent cache-clearing dialog, kept so onDestroy can dismiss it if the screen closes
     * during the 2000 ms delay.
     */
    private Dialog mCacheDialog;


    /**
     * A plain explicit intent with no extras; the caller's context must be able to start
     * activities.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    /**
     * Picks among three buttons by view id; ids that match none of them are ignored.
     */
    public void moreClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_profit) {
            RouteUtil.forwardCash();
        } else if (id == R.id.btn_invite) {
            WebViewActivity.forward(mContext, HtmlConfig.MAKE_MONEY);
        } else if (id == R.id.btn_setting) {
            AboutUsActivity.forward(mContext);
        }
    }

    @Override
    protected void main() {
        // Must be balanced by the unregister in onDestroy, or EventBus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Rows appear in this order, and the adapter reports positions within this list;
        // onItemClick chooses its action by the bean id, so reordering rows does not change what a
        // row does.
        List<SettingBean> list = Arrays.asList(
                new SettingBean(48, WordUtil.getString(R.string.setting_record)),
                new SettingBean(57, WordUtil.getString(R.string.setting_lxkf)),
                new SettingBean(20, WordUtil.getString(R.string.setting_auth)),
                new SettingBean(56, WordUtil.getString(R.string.my_hot_video)),
                new SettingBean(21, WordUtil.getString(R.string.setting_about_us)),
                new SettingBean(23, WordUtil.getString(R.string.setting_yinsi)),
                new SettingBean(24, WordUtil.getString(R.string.setting_xieyi)),
                new SettingBean(16, WordUtil.getString(R.string.setting_check_update)),
                new SettingBean(18, WordUtil.getString(R.string.setting_clear_cache_2)),
                new SettingBean(19, WordUtil.getString(R.string.setting_black)),
                new SettingBean(22, WordUtil.getString(R.string.setting_exit))
        );
        mProcessResultUtil = new ProcessResultUtil(this);
        // Version name and cache size are read only once here; the cache label changes only when
        // clearCache later calls setCacheString.
        mAdapter = new SettingAdapter(mContext, list, VersionUtil.getVersionName(), getCacheSize());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * MAIN thread mode makes finish run on the UI thread whichever thread posted the event,
     * including the post made by logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        finish();
    }

    private void checkVersion() {
        // XUpdate requests this config endpoint, and CustomUpdateParser turns the response into
        // update information for XUpdate to act on.
        String url = CommonAppConfig.HOST + "/api/public/?service=Home.getConfig";
        XUpdate.newBuild(mContext).updateUrl(url).updateParser(new CustomUpdateParser()).update();
    }


    private void logout() {
        // The event is posted before local login data is cleared, so other subscribers react while
        // the stored values still exist.
        EventBus.getDefault().post(new LoginInvalidEvent());
        SpUtil.getInstance().removeValue("login_user");
        // 退出登录时候，重置拼团和商户
        AppTypeConfig.writeTuanYouLogin(0);
        AppTypeConfig.writeMerchantInfo("");
        AppTypeConfig.writeUserIdentity(0);

        finish();
    }

    private String getCacheSize() {
        return GlideCatchUtil.getInstance().getCacheSize();
    }

    /**
     * Clearing is shown as taking a fixed 2000 ms: the dialog, label refresh and toast come after
     * that delay and do not wait for the clearing to finish.
     */
    private void clearCache(final int position) {
        final Dialog dialog = DialogUitl.loadingDialog(mContext, getString(R.string.setting_clear_cache_ing));
        dialog.show();
        mCacheDialog = dialog;
        GlideCatchUtil.getInstance().clearImageAllCache();
        File tempFile = new File(CommonAppConfig.GIF_PATH);
        // A missing or zero-length file is left alone; only a file with content is deleted.
        if (tempFile.exists() && tempFile.length() > 0) {
            tempFile.delete();
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The runnable captures the dialog and row position; onDestroy removes it, so it cannot
        // touch the adapter after the screen is gone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mAdapter != null) {
                    // Re-reads the size after clearing and redraws only the row that was tapped.
                    mAdapter.setCacheString(getCacheSize());
                    mAdapter.notifyItemChanged(position);
                }
                ToastUtil.show(R.string.setting_clear_cache);
            }
        }, 2000);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mCacheDialog != null) {
            mCacheDialog.dismiss();
        }
        // Cancels HTTP requests tagged "getConfig" through CommonHttpUtil.
        CommonHttpUtil.cancel("getConfig");
        super.onDestroy();
    }

    /**
     * API level M is required because the permission branch calls checkPromession.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onItemClick(SettingBean bean, int position) {
        if (bean.getId() == 22) {
            logout();
        } else if (bean.getId() == 20) {
            AuthRealActivity.forward(mContext);
        } else if (bean.getId() == 21) {
            AboutUsActivity.forward(mContext);
        } else if (bean.getId() == 24) {//用户协议和隐私
            forwardHtml2("http://app.example/index.php?g=portal&m=page&a=news&id=69");
        } else if (bean.getId() == 23) {//用户协议和隐私
            forwardHtml2("http://app.example/index.php?g=portal&m=page&a=news&id=51");
        } else if (bean.getId() == 16) {
            checkVersion();
        } else if (bean.getId() == 18) {
            clearCache(position);
        } else if (bean.getId() == 57) {
            // The nickname and avatar are URL-encoded so spaces or reserved characters cannot
            // break the query. The uid comes from CommonAppConfig, while getSign hashes the uid
            // stored in SpUtil.
            String  url = "https://im.example/?uid="+CommonAppConfig.getInstance().getUid()+"&name="+ Uri.encode(CommonAppConfig.getInstance().getUserBean().getUserNiceName())+"&sign="+getSign()+"&avatar="+ Uri.encode(CommonAppConfig.getInstance().getUserBean().getAvatar());
            WebViewActivity.forward(mContext,url);
        } else if (bean.getId() == 52) {
            checkPromession();
        } else if (bean.getId() == 54) {
            // The uid and login token are sent in the query string of the page.
            forwardHtml2("https://app.example/index.php?g=Appapi&m=Advertiser&a=demo&uid="+CommonAppConfig.getInstance().getUid()+"&token="+ CommonAppConfig.getInstance().getToken());
        }
    }

    @Override
    public void onItemLongClick(SettingBean bean, int position) {

    }

    private void forwardHtml(String url) {
        WebViewActivity.forward(mContext, url);
    }

    private void forwardHtml2(String url) {
        WebViewActivity.forward2(mContext, url);
    }

    /**
     * Returns the MD5 of the uid held in SpUtil joined with a fixed suffix.
     */
    public String getSign() {
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPromession() {
        if (mStartRunnable == null) {
            mStartRunnable = new Runnable() {
                @Override
                public void run() {
                 Intent intent =new Intent(MoreActivity.this, InvitationActivity.class);
                    startActivity(intent);
                }
            };
        }
        // Both external-storage permissions are requested together. ProcessResultUtil receives the
        // runnable that opens InvitationActivity.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, mStartRunnable);

    }
}
