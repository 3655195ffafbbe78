/*
 * Starts the scanning screen for a result with request code 10; the base capture activity does the
 * scanning itself.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Intent;

import com.yzq.zxinglibrary.android.CaptureActivity;

/**
 * 扫一扫：扫码结果以 RESULT_OK 和 extra "codedContent" 返回给发起页（请求码 10）
 */
public class CaptureActivity2 extends CaptureActivity {

    public static final int REQUEST_CODE_SCAN = 10;

    /**
     * @param config 扫码设置，null 为默认（相机扫码由扫码库完成）
     */
    public static void forward2(Activity activity, String config) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity2.class), REQUEST_CODE_SCAN);
    }
}
