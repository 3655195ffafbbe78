/*
 * Lets the user rate and review one order, whose id arrives as the order_id extra. The rating bar
 * starts at level 5. submit checks the trimmed text, shows a progress dialog and sends the order
 * id, level and content through MainHttpUtil.setEvaluate. Code 0 shows a toast and closes the
 * screen. Other codes and network errors dismiss the dialog and leave the form for another try.
 */
package com.pelbelia.main.evaluate;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.view.MyRatingBar;

/**
 * 评价订单
 */
public class EvaluateActivity extends AbsActivity implements View.OnClickListener {

    private String mOrderId;
    private MyRatingBar ratingBar;
    private EditText et_content;
    private TextView tv_submit;
    private ProgressDiglogUtils progressDiglogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mOrderId = getIntent().getStringExtra("order_id");
        progressDiglogUtils = new ProgressDiglogUtils(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        ratingBar = findViewById(R.id.ratingBar);
        et_content = findViewById(R.id.et_content);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // The rating starts at level 5 until the user changes it.
        ratingBar.setLevel(5);
    }

    @Override
    public void onClick(View v) {
        // canClick guards both the back button and submit; when it is false, the tap does nothing.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    private void submit() {
        String content = et_content.getText().toString().trim();
        // Text that is only whitespace is empty after trim and stops the request before any dialog
        // opens.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入评价内容");
            return;
        }
        // Both onSuccess and onError dismiss this dialog, so every outcome clears it.
        progressDiglogUtils.showLoadDialog("提交中...", false);
        MainHttpUtil.setEvaluate(mOrderId, ratingBar.getLevel(), content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    ToastUtil.show("评价成功");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                // On a network failure the screen stays open with the typed review, so the user
                // can submit again.
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败，请稍后再试！");
            }
        });
    }
}
