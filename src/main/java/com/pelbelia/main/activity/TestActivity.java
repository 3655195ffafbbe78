/*
 * Animates a collapsing header as the nested scroll view moves: the search bar rises and narrows
 * between fixed pixel limits while another layout fades out. main computes the limits from dp
 * values and the screen width, then the scroll listener maps each scroll value t to a margin,
 * width and alpha and reapplies the search bar's layout params.
 */
package com.pelbelia.main.activity;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.AnimationNestedScrollView;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;

public class TestActivity extends AbsActivity {
    private RelativeLayout rl_top;
    private RelativeLayout rl_search;
    private LinearLayout ll_sl;

    private AnimationNestedScrollView sv_view;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_test;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void main() {
        sv_view = findViewById(R.id.search_sv_view);
        rl_top = findViewById(R.id.rl_top);
        rl_search = findViewById(R.id.rl_search);
        ll_sl = findViewById(R.id.ll_sl);

        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        rl_top.setPadding(0,ScreenDimenUtil.getInstance().getStatusBarHeight(),0,0);
        // The same params object is edited and reassigned on every scroll, so its other fields are
        // kept.
        searchLayoutParams = (ViewGroup.MarginLayoutParams) rl_search.getLayoutParams();

        LL_SEARCH_MIN_TOP_MARGIN = DpUtil.dp2px(8);
        LL_SEARCH_MAX_TOP_MARGIN = DpUtil.dp2px(50);
        // The width range runs from screen width minus 30dp down to screen width minus 120dp, 90dp
        // in total.
        LL_SEARCH_MAX_WIDTH = ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(30);
        LL_SEARCH_MIN_WIDTH = ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(120);
        TV_TITLE_MAX_TOP_MARGIN = DpUtil.dp2px(10);

        sv_view.setOnAnimationScrollListener(new AnimationNestedScrollView.OnAnimationScrollChangeListener() {
            @Override
            public void onScrollChanged(float t) {
                // Margin and width fall linearly with t, the width twice as fast, and each is
                // clamped at its minimum below.
                float searchTopMargin = LL_SEARCH_MAX_TOP_MARGIN-t;
                float searchWidth = LL_SEARCH_MAX_WIDTH-t*2;


                float titleTopMargin = (float) (TV_TITLE_MAX_TOP_MARGIN-t*0.5);

                if (searchWidth<LL_SEARCH_MIN_WIDTH){
                    searchWidth = LL_SEARCH_MIN_WIDTH;
                }
                if (searchTopMargin<LL_SEARCH_MIN_TOP_MARGIN){
                    searchTopMargin = LL_SEARCH_MIN_TOP_MARGIN;
                }
                if (searchWidth<LL_SEARCH_MIN_WIDTH){
                    searchWidth = LL_SEARCH_MIN_WIDTH;
                }
                // Alpha follows the title margin scaled to 0..255 and is floored at 0: if
                // dp2px(10) gives 30 and t is 20, titleTopMargin is 20 and alpha is 20*255/30 =
                // 170, about 0.67 opacity; from t = 60 on it is 0.
                float alpha = titleTopMargin*255/TV_TITLE_MAX_TOP_MARGIN;
                if (alpha<0){
                    alpha = 0;
                }
                ll_sl.setAlpha(alpha / 255f);
                searchLayoutParams.topMargin = (int) (searchTopMargin);
                searchLayoutParams.width = (int) searchWidth;
                rl_search.setLayoutParams(searchLayoutParams);
            }
        });
    }

    /**
     * Layout params of the search bar, captured in main and reused by every scroll callback.
     */
    private ViewGroup.MarginLayoutParams searchLayoutParams;

    /**
     * Pixel limits filled in main before the scroll listener is registered.
     */
    private float LL_SEARCH_MIN_WIDTH;
    private float LL_SEARCH_MAX_WIDTH;
    private float LL_SEARCH_MAX_TOP_MARGIN;
    private float LL_SEARCH_MIN_TOP_MARGIN;
    private float TV_TITLE_MAX_TOP_MARGIN;
}
