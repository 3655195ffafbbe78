/*
 * Base for the app's activities. onCreate sets the subclass's layout and then calls main(), so
 * views looked up in main() already exist. It forwards restart, resume, pause and destroy to
 * registered LifeCycleListeners, and offers helpers for the status bar colour, double-tap
 * filtering and hiding the keyboard.
 */
package com.pelbelia.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelbelia.common.interfaces.LifeCycleListener;
import com.pelbelia.common.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类：setContentView(getLayoutId()) 后调用 main()
 */
public abstract class AbsActivity extends AppCompatActivity {

    private static final int CLICK_INTERVAL = 500;

    protected Context mContext;
    /**
     * Time of the last accepted click; because it starts at 0, the first click always passes.
     */
    private long mLastClickTime;
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * 设置状态栏颜色，浅色背景时状态栏文字为深色
     */
    protected void setWindowStatusBar(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Status bar text turns dark when the colour's luminance exceeds 0.5, e.g. white (1.0)
            // gives dark text; below Android M nothing changes.
            StatusBarUtil.setStatusColor(activity, colorRes, Color.luminance(ContextCompat.getColor(activity, colorRes)) > 0.5f);
        }
    }

    /**
     * 防止重复点击：两次点击间隔不足 500ms 时返回 false
     */
    protected boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        // Only accepted clicks reset the timer, so a burst of rejected taps does not stretch the
        // blocked window.
        mLastClickTime = now;
        return true;
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; with nothing focused the keyboard is left
        // as it is.
        View view = getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // Null and already-added listeners are ignored, so each listener is called once per event.
        if (listener != null && !mLifeCycleListeners.contains(listener)) {
            mLifeCycleListeners.add(listener);
        }
    }

    /**
     * Dispatch walks a copy, so a listener may register another listener during a callback without
     * disturbing the loop.
     */
    private List<LifeCycleListener> listeners() {
        return new ArrayList<>(mLifeCycleListeners);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (LifeCycleListener listener : listeners()) {
            listener.onReStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifeCycleListener listener : listeners()) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener listener : listeners()) {
            listener.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners hear onDestroy before the activity's own teardown, and the list is then
        // emptied so none is held past destruction.
        for (LifeCycleListener listener : listeners()) {
            listener.onDestroy();
        }
        mLifeCycleListeners.clear();
        super.onDestroy();
    }
}
