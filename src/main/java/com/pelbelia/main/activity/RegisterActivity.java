/*
 * Drives one screen in two modes chosen by the launching intent's Type extra: phone registration
 * with an optional invite code, or password recovery with a new password. Text watchers enable the
 * submit button only when the fields reach the required lengths. The code button sends an SMS code
 * request guarded by a shared 60-second cooldown and a countdown label. Registration saves the
 * returned id and token as login info, fetches base user info, posts login and registration events
 * and then closes; recovery closes once the server reports success. Scanning a QR code fills the
 * invite field through onActivityResult.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.event.RegisterSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_pwd,rl_recommend;
    private EditText et_phone, et_code, et_recommend,et_pwd;
    private TextView tv_code, tv_name, tv_submit,tv_hint;
    private ImageView img_eye,imgv_scan;
    /**
     * Set by the text watchers in initEdit; submit clicks are ignored while it is false, so it
     * mirrors whether the visible fields currently have valid lengths.
     */
    private boolean isOk = false;
    private int mType;// 1 注册，2 找回密码
    /**
     * Passed as the sign-in provider to the analytics profile sign-in after a successful
     * registration.
     */
    private String mLoginType = "phone";
    private ProgressDiglogUtils progressDialog;
    /**
     * The three HTTP callbacks are built on first use and reused by every later request from this
     * screen.
     */
    private HttpCallback mCodeCallback;
    private HttpCallback mRegisterCallback;
    private HttpCallback mFindCallback;
    /**
     * Static, so the time of the last successful code send is shared by every instance in the
     * process and the 60-second cooldown still applies after the screen is reopened; it is zero
     * until the first success.
     */
    private static long mGetVerifyCodeTime;
    TimerTask mTimerTask;
    /**
     * Wraps the runtime permission request made by the scan button.
     */
    protected ProcessResultUtil mProcessResultUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regsiter;
    }

    @Override
    protected void main() {
        // Status bar color and the light status bar flag need API 23; below that the default
        // status bar is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.background_main));
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Any Type value other than reg selects password recovery.
        mType = getIntent().getStringExtra("Type").equals("reg")?1:2;
        progressDialog = new ProgressDiglogUtils(this);
        mProcessResultUtil = new ProcessResultUtil(this);
        rl_pwd = findViewById(R.id.rl_pwd);
        rl_recommend = findViewById(R.id.rl_recommend);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_recommend = findViewById(R.id.et_recommend);
        tv_code = findViewById(R.id.tv_code);
        tv_name = findViewById(R.id.tv_name);
        tv_submit = findViewById(R.id.tv_submit);
        et_pwd = findViewById(R.id.et_pwd);
        img_eye = findViewById(R.id.img_eye);
        tv_hint = findViewById(R.id.tv_hint);
        imgv_scan = findViewById(R.id.imgv_scan);
        if (mType == 1) {
            //注册
            tv_name.setText("会员注册");
            tv_submit.setText("立即注册");
            // Registration sends only phone, code and invite code, so the password row is hidden
            // and the invite row with its scan button is shown.
            rl_pwd.setVisibility(View.GONE);
            rl_recommend.setVisibility(View.VISIBLE);
            imgv_scan.setOnClickListener(this);
        } else {
            //找回密码
            tv_name.setText("找回密码");
            tv_submit.setText("立即找回");
            // Recovery needs a new password; the eye starts unselected, which this screen treats
            // as a masked password.
            rl_pwd.setVisibility(View.VISIBLE);
            rl_recommend.setVisibility(View.GONE);
            tv_hint.setVisibility(View.GONE);
            img_eye.setSelected(false);
            img_eye.setOnClickListener(this);
        }
        tv_submit.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        initEdit();
    }

    private void initEdit() {
        // One watcher is shared by several fields and cannot tell which one changed, so it
        // rechecks every relevant field on any edit.
        if (mType == 1) {
            TextWatcher textWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: 11 phone characters and 6 code characters turn the button on;
                    // deleting one code digit leaves 5 and turns it off again.
                    if (et_phone.getText().toString().length() == 11 && et_code.getText().toString().length() == 6) {
                        tv_submit.setBackgroundResource(R.drawable.bg_register_y);
                        isOk = true;
                    } else {
                        tv_submit.setBackgroundResource(R.drawable.bg_register_n);
                        isOk = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_phone.addTextChangedListener(textWatcher1);
            et_code.addTextChangedListener(textWatcher1);
        } else {
            TextWatcher textWatcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recovery additionally requires a password of at least 6 characters.
                    if (et_phone.getText().toString().length() == 11 && et_code.getText().toString().length() == 6 && et_pwd.getText().toString().length() >= 6) {
                        tv_submit.setBackgroundResource(R.drawable.bg_register_y);
                        isOk = true;
                    } else {
                        tv_submit.setBackgroundResource(R.drawable.bg_register_n);
                        isOk = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_phone.addTextChangedListener(textWatcher2);
            et_code.addTextChangedListener(textWatcher2);
            et_pwd.addTextChangedListener(textWatcher2);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with the stored fields; the eye branch can only
        // fire in recovery mode and the scan branch only in registration mode, because main
        // attaches each of those listeners for its own mode.
        if (v == img_eye) {
            //密码可见
            if (img_eye.isSelected()){
                img_eye.setSelected(false);
                img_eye.setImageResource(R.mipmap.ic_eye_b);
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }else{
                img_eye.setSelected(true);
                img_eye.setImageResource(R.mipmap.ic_eye_k);
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }
        } else if (v == tv_submit) {
           //注册，找回密码
            if (isOk == false) {
                return;
            }
            // Recovery sends phone, new password and code; registration sends phone, code and
            // invite code.
            hideKeyBoard();
            if (mType == 2){
                findPwd();
            }else{
                register();
            }

        } else if (v == tv_code) {
            //获取验证码
            String phone = et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                et_phone.setError(WordUtil.getString(R.string.login_input_phone));
                et_phone.requestFocus();
                return;
            }
            if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
                et_phone.setError(WordUtil.getString(R.string.login_phone_error));
                et_phone.requestFocus();
                return;
            }
            // Focus moves to the code field before the cooldown check, so it moves even when the
            // request is refused.
            et_code.requestFocus();
            // Example: a code sent 45000 ms ago gives 45000 <= 60000, so the toast is shown and
            // nothing is sent; once more than 60000 ms have passed the request goes out.
            if (System.currentTimeMillis() - mGetVerifyCodeTime <= 60000) {
                ToastUtil.show("短时间内不可重复发送，请稍后再试");
                return;
            }
            getCode(phone,mType);
        }else if (v == imgv_scan){
            //扫码
            mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    new Runnable() {
                        @Override
                        public void run() {
                            // Action handed to the permission request for storage and camera; it
                            // opens the scanner, whose text comes back in onActivityResult under
                            // CaptureActivity2.REQUEST_CODE_SCAN.
                            CaptureActivity2.forward2((Activity) mContext,null);
                        }
                    });
        }
    }

    /**
     * Sends the screen mode as the code type; only a response with code 0 records the send time
     * and starts the countdown, so a refused send does not start the cooldown.
     */
    private void getCode(String phone,int type) {
        if (mCodeCallback == null) {
            mCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        mGetVerifyCodeTime = System.currentTimeMillis();
                        startTime();
                        ToastUtil.show("验证码已发送");
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            };
        }
        MainHttpUtil.getCode(phone, type, mCodeCallback);
    }

    /**
     * Starts a countdown on the code button unless one is still running or the cooldown has
     * already ended, so repeated calls never stack timers.
     */
    private void startTime() {
        if ((mTimerTask != null && !mTimerTask.ifDone()) || (System.currentTimeMillis() - mGetVerifyCodeTime >= 60000)) {
            return;
        }
        mTimerTask = TimerTask.create().setOnTime(new TimerTask.OnTimeListener() {
            @Override
            public void onTime(Object data) {
                // Remaining seconds are recomputed from the stored send time on each tick with
                // integer division: 15400 ms elapsed gives 60 - 15 = 45 on the label; at 60000 ms
                // the timer stops and the original label returns.
                long t = System.currentTimeMillis();
                if (t - mGetVerifyCodeTime >= 60000) {
                    mTimerTask.stop();
                    tv_code.setText("获取验证码");
                } else {
                    tv_code.setText("重新获取" + String.valueOf(60 - (t - mGetVerifyCodeTime) / 1000));
                }
            }
        });
        mTimerTask.start(100, -1);
    }

    /**
     * The server message is shown in every case and the screen closes only when code is 0; unlike
     * registration, no progress dialog is shown.
     */
    private void findPwd() {
        if (mFindCallback == null) {
            mFindCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtil.show(msg);
                    if (code==0){
                        finish();
                    }
                }
            };
        }
        MainHttpUtil.getFindPwd(et_phone.getText().toString().trim(),et_pwd.getText().toString().trim(),et_code.getText().toString().trim(),mFindCallback);
    }

    private void register() {
        String phone = et_phone.getText().toString().trim();
        String recommend = et_recommend.getText().toString().trim();
        // The dialog stays up until getBaseUserInfo finishes, or until a failed response or
        // onError dismisses it.
        progressDialog.showLoadDialog("请稍后...", false);
        if (mRegisterCallback == null) {
            mRegisterCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Success needs both code 0 and at least one info entry; info[0] is a JSON
                    // object read for id, token, user_login and votes.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String uid = obj.getString("id");
                        String token = obj.getString("token");
                        // Login info is saved before LoginSuccessEvent is posted, so it is already
                        // in place when the event goes out.
                        CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
                        SpUtil.getInstance().setStringValue("login_user",obj.getString("user_login"));
                        SpUtil.getInstance().setStringValue("votes",obj.getString("votes"));
                        MobclickAgent.onProfileSignIn(mLoginType, uid);
                        EventBus.getDefault().post(new LoginSuccessEvent(uid));
                        // The screen is not closed here; it finishes only after base info arrives
                        // in getBaseUserInfo.
                        getBaseUserInfo();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onError() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };
        }
        MainHttpUtil.getRegister(phone, et_code.getText().toString().trim(), recommend, mRegisterCallback);
    }

    private void getBaseUserInfo() {
        // When the base info callback fires it dismisses the dialog, posts RegisterSuccessEvent
        // and closes the screen; the returned bean is not used here.
        MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                EventBus.getDefault().post(new RegisterSuccessEvent());
                finish();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CaptureActivity2.REQUEST_CODE_SCAN:
                //扫码
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String  result = data.getStringExtra("codedContent");
                        //格式：tuijiancode=邀请码
                        if (result.contains("tuijiancode")){
                            // The offset 12 is the length of tuijiancode= itself, so scanned text
                            // tuijiancode=AB12 puts AB12 into the invite field.
                            String inviteCode = result.substring(result.indexOf("tuijiancode=")+12,result.length());
                            et_recommend.setText(inviteCode);
                        }else{
                            // Any other scanned text leaves the invite field unchanged.
                            ToastUtil.show("请扫描那么牛邀请码");
                        }

                    }
                }
                break;
        }
    }




}
