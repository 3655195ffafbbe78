package com.pelbelia.common.interfaces;

/**
 * Activity 生命周期，由 AbsActivity 分发给订阅的 ViewHolder
 */
public interface LifeCycleListener {

    void onReStart();

    void onResume();

    void onPause();

    void onDestroy();
}
