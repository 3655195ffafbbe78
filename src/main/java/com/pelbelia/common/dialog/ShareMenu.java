/*
 * Builds, entirely in code, a share panel that slides no views but fades: a dimmed full-screen
 * RelativeLayout with a white menu at the bottom holding a three-column grid of share buttons
 * (WeChat friend and WeChat Moments) and a cancel button. The constructor registers a ShareUtil
 * callback that toasts failures and cancellations, stores the show flags, and builds the views;
 * LayoutUtil attaches and detaches the root, and show() and hide() wrap that with 300 ms alpha
 * fades. The button views are public fields, and this class attaches no click handlers to them.
 * mHideAnimate is the shared state that keeps a fade-out and a later show() from interfering.
 */
package com.pelbelia.common.dialog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.FocusedUtil;
import com.pelbelia.common.utils.LayoutUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ShareUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ViewUtil;

public class ShareMenu {
    public LinearLayout ll_menu;
    public TextView textv_cancel;

    /**
     * The trailing numbers are the indexes into mShow that decide whether each button is added.
     */
    public LinearLayout ll_wechat;// 0
    public LinearLayout ll_wechat_moments;//1

    private static final String Code_Share_Wechat = "1";
    private static final String Code_Share_WechatMoments = "3";


    private RelativeLayout rl_root;
    private Context mContext;
    private LayoutUtil mLayoutUtil;

    /**
     * Replaced by the constructor's argument; an entry of 1 adds the matching button to the grid,
     * any other value leaves it out.
     */
    private int[] mShow = {1, 1};

    public ArrayMap<String, String> mMapInfo;

    /**
     * resShow needs at least two entries, since initView reads indexes 0 and 1; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public ShareMenu(Context context, int[] resShow) {
        mContext = context;
        mLayoutUtil = new LayoutUtil();
        shareUtil = new ShareUtil(context);
        // Registered through a static method on every construction. A failure toasts the message
        // followed by the code, for example "fail" and 2 give "fail错误码：2".
        ShareUtil.addCallBack(new ShareUtil.ShareCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailture(int code, String msg) {
                ToastUtil.show(msg + "错误码：" + code);
            }

            @Override
            public void onCancel(String msg) {
                ToastUtil.show(msg);
            }
        });

        // Must be assigned before initView, which reads it to decide which buttons join the grid.
        this.mShow = resShow;

        rl_root = new RelativeLayout(context);
        // 0x60000000 is black at alpha 0x60, that is 96 of 255 or about 38% opacity.
        rl_root.setBackgroundColor(0x60000000);
        // Any touch that starts on the dimmed area hides the panel, and returning true consumes
        // every touch so views underneath never receive it.
        rl_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hide();
                }
                return true;
            }
        });
        mLayoutUtil.init(context, rl_root);

        initView(rl_root);
    }

    public ShareUtil shareUtil;

    private void initView(RelativeLayout rl_root) {

        Context context = rl_root.getContext();
        {//Menu
            // 底部弹出创建
            ll_menu = new LinearLayout(context);
            ll_menu.setBackgroundColor(Color.WHITE);
            ll_menu.setOrientation(LinearLayout.VERTICAL);
            ll_menu.setPadding(0, DpUtil.dp2px(10), 0, DpUtil.dp2px(10));
            // Consuming touches here keeps a tap on the menu from reaching the root's listener,
            // which would hide the panel.
            ll_menu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            ViewUtil.setLayoutParamsRelative(ll_menu, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Pins the wrap-content menu to the bottom of the full-screen root.
            ViewUtil.getRelativeLayoutParams(ll_menu).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            rl_root.addView(ll_menu);
        }

        GridLayout grid = new GridLayout(context);
        {
            grid.setColumnCount(3);
            ll_menu.addView(grid);
        }
        //width
        final int button_width = ScreenDimenUtil.getInstance().getScreenWdith() / 3;
        final int button_height = DpUtil.dp2px(100);

        {
            // 微信好友
            ll_wechat = new LinearLayout(context);
            ll_wechat.setOrientation(LinearLayout.VERTICAL);
            ll_wechat.setGravity(Gravity.CENTER);
            // A hidden button is still built and sized but never added, so with flags {0, 1}
            // Moments takes the first cell.
            if (mShow[0] == 1) {
                grid.addView(ll_wechat);
            }
            ViewUtil.setSize(ll_wechat, button_width, button_height);
            {
                View item = new View(context);
                item.setBackgroundResource(R.mipmap.icon_login_wx);
                ViewUtil.setLayoutParamsLinear(item, DpUtil.dp2px(50), DpUtil.dp2px(50));
                ll_wechat.addView(item);
            }
            {
                TextView item = new TextView(context);
                item.setTextSize(12);
                item.setTextColor(0xff333333);
                item.setText("微信");
                ViewUtil.setLayoutParamsLinear(item, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_wechat.addView(item);
            }
            // 朋友圈
            ll_wechat_moments = new LinearLayout(context);
            ll_wechat_moments.setOrientation(LinearLayout.VERTICAL);
            ll_wechat_moments.setGravity(Gravity.CENTER);
            if (mShow[1] == 1) {
                grid.addView(ll_wechat_moments);
            }
            ViewUtil.setSize(ll_wechat_moments, button_width, button_height);
            {
                View item = new View(context);
                item.setBackgroundResource(R.mipmap.icon_share_pyq_3);
                ViewUtil.setLayoutParamsLinear(item, DpUtil.dp2px(50), DpUtil.dp2px(50));
                ll_wechat_moments.addView(item);
            }
            {
                TextView item = new TextView(context);
                item.setTextSize(12);
                item.setTextColor(0xff333333);
                item.setText("朋友圈");
                ViewUtil.setLayoutParamsLinear(item, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_wechat_moments.addView(item);
            }
        }


        {
            textv_cancel = new TextView(context);
            textv_cancel.setTextSize(16);
            textv_cancel.setTextColor(ViewUtil.getColor(context, R.color.color_33));
            textv_cancel.setText("取消");
            textv_cancel.setGravity(Gravity.CENTER);
            // The stroke is half of 1 dp in pixels, with 6 dp corners, in the line color.
            ViewUtil.setStrokeDrawable(textv_cancel, DpUtil.dp2px(1) / 2, DpUtil.dp2px(6), ViewUtil.getColor(context, R.color.line));
            ViewUtil.setLayoutParamsLinear(textv_cancel, LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(40));
            ViewUtil.setMargins(textv_cancel, DpUtil.dp2px(10), 0, DpUtil.dp2px(10), DpUtil.dp2px(10));
            ll_menu.addView(textv_cancel);
        }

        FocusedUtil.buttonFill(ll_wechat);
        FocusedUtil.buttonFill(ll_wechat_moments);

        FocusedUtil.buttonStroke(textv_cancel, DpUtil.dp2px(6));
    }


    /**
     * Returns false when mLayoutUtil is null; otherwise LayoutUtil answers.
     */
    public boolean ifShow() {
        if (mLayoutUtil == null)
            return false;
        return mLayoutUtil.ifShow();
    }

    public void show() {
        mLayoutUtil.show();

        // The panel always fades in from fully transparent over 300ms, even if it was partly
        // visible. A running fade-out is dropped with its listener, so it no longer removes the panel.
        mHideAnimate = false;
        rl_root.animate().setListener(null);
        rl_root.setAlpha(0f);
        rl_root.animate().alpha(1f).setDuration(300).start();

    }

    /**
     * True only while a fade-out is pending; show() and the end of that fade reset it.
     */
    private boolean mHideAnimate = false;

    public void hide() {
        // A second hide() during the fade is ignored, so only one fade-out and one detach happen.
        if (mHideAnimate)
            return;
        mHideAnimate = true;

        // Clearing the listener before cancel stops an earlier fade's listener from receiving
        // onAnimationCancel and detaching the panel at once.
        rl_root.animate().setListener(null).cancel();
        rl_root.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // End and cancel both route to the inner hide, which detaches only if the flag is
            // still set; a show() during the fade clears it, so the panel stays.
            @Override
            public void onAnimationEnd(Animator animation) {
                hide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Clears the flag before detaching, so when both end and cancel fire,
            // mLayoutUtil.hide() runs once.
            private void hide() {
                if (!mHideAnimate)
                    return;
                mHideAnimate = false;
                mLayoutUtil.hide();
            }
        }).start();
    }
}
