/*
 * Requests runtime permissions for a FragmentActivity and runs a task once all of them are
 * granted. It checks each permission first and runs the task at once if none is missing. Otherwise
 * it attaches, or reuses by tag, a headless ProcessFragment that asks only for the missing
 * permissions and receives the result. Any denial shows a toast and drops the task.
 */
package com.pelbelia.common.utils;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限：全部授予后执行给定的操作
 */
public class ProcessResultUtil {

    private static final String TAG = "ProcessResultFragment";
    private final FragmentActivity mActivity;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    public void requestPermissions(String[] permissions, Runnable runnable) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When everything is already granted, the task runs synchronously and no fragment is
        // involved.
        if (denied.isEmpty()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        ProcessFragment fragment = (ProcessFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ProcessFragment();
            // Committed immediately so the fragment is attached before request() calls
            // requestPermissions on it; allowing state loss lets this run even after the activity
            // has saved its state.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.request(denied.toArray(new String[0]), runnable);
    }

    /**
     * 接收权限申请结果的无界面 Fragment
     */
    public static class ProcessFragment extends Fragment {

        private static final int REQUEST_CODE = 1001;
        /**
         * Holds the pending task between the request and its result; a new request on the same
         * fragment replaces it.
         */
        private Runnable mRunnable;

        void request(String[] permissions, Runnable runnable) {
            mRunnable = runnable;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // A single denial cancels the whole task.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show("请在设置中打开所需权限");
                    mRunnable = null;
                    return;
                }
            }
            // Cleared before running, so a repeated result cannot run the task twice.
            Runnable runnable = mRunnable;
            mRunnable = null;
            // An empty grantResults, as after an interrupted request, runs nothing, and the task
            // has already been discarded.
            if (runnable != null && grantResults.length > 0) {
                runnable.run();
            }
        }
    }
}
