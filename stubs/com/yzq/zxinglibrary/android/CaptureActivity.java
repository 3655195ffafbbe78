/*
 * Stand-in for the yzq zxing library's camera scanner (com.yzq.zxinglibrary, a library that no
 * registry here serves). A camera is a device this build can't drive, so this plain screen lets
 * the code run: the user types (or pastes) the code's text, and "确定" finishes with RESULT_OK and
 * the text in the extra "codedContent", as a scan would.
 */
package com.yzq.zxinglibrary.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad * 3, pad, pad);

        TextView title = new TextView(this);
        title.setText("扫一扫");
        title.setTextSize(18);
        TextView hint = new TextView(this);
        hint.setText("此设备无法使用相机扫码，请输入二维码内容");
        final EditText input = new EditText(this);
        input.setHint("二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                input.setError("请输入二维码内容");
                return;
            }
            Intent data = new Intent();
            data.putExtra("codedContent", text);
            setResult(RESULT_OK, data);
            finish();
        });

        root.addView(title);
        root.addView(hint);
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }
}
