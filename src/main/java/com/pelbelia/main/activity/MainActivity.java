/*
 * Hosts four tab pages in separate FrameLayouts and switches between them with a RadioGroup. Each
 * page's view holder is built the first time its tab is shown; it is then attached, tied to the
 * activity lifecycle and loaded. Later switches only change container visibility and tell each
 * existing holder whether it is shown.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.main.views.MainIndexViewHolder;
import com.pelbelia.main.views.NewsViewHolder;
import com.pelbelia.main.views.UserCenterMerchantViewHolder;
import com.pelbelia.main.views.WebViewHolder;

/**
 * 主界面：首页、资讯、拼团、我的
 */
public class MainActivity extends AbsActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Tab button ids in the same order as the containers in main() and the cases in showPage().
     * One index therefore maps a tab, its container and its holder together.
     */
    private static final int[] TAB_IDS = {R.id.btn_home, R.id.btn_news, R.id.btn_web, R.id.btn_me};
    private FrameLayout[] mContainers;
    private AbsMainViewHolder[] mViewHolders;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mContainers = new FrameLayout[]{findViewById(R.id.fl_home), findViewById(R.id.fl_news),
                findViewById(R.id.fl_web), findViewById(R.id.fl_me)};
        mViewHolders = new AbsMainViewHolder[TAB_IDS.length];
        RadioGroup group = findViewById(R.id.rg_tab);
        group.setOnCheckedChangeListener(this);
        // Page 0 is shown at start without waiting for a tab event.
        showPage(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Ids not in TAB_IDS change nothing.
            if (TAB_IDS[i] == checkedId) {
                showPage(i);
            }
        }
    }

    /**
     * 显示页面，第一次显示时创建并加载
     */
    private void showPage(int position) {
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            FrameLayout fl = mContainers[position];
            switch (position) {
                case 0:
                    vh = new MainIndexViewHolder(mContext, fl);
                    break;
                case 1:
                    vh = new NewsViewHolder(mContext, fl);
                    break;
                case 2:
                    vh = new WebViewHolder(mContext, fl);
                    break;
                // Any position past 2 gets the user-centre page; with four tabs that is only
                // position 3.
                default:
                    vh = new UserCenterMerchantViewHolder(mContext, fl);
                    break;
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
            vh.loadData();
        }
        // Hidden pages keep their holders and views, so returning to a tab does not load it again.
        for (int i = 0; i < mViewHolders.length; i++) {
            mContainers[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
            if (mViewHolders[i] != null) {
                mViewHolders[i].setShowed(i == position);
            }
        }
    }
}
