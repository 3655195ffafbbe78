/*
 * Shows a centered loading dialog built from display_load_view, with an optional message, no
 * dimming behind it and a transparent window background; closeLoadDialog dismisses it.
 */
package com.pelbelia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.R;

public class ProgressDiglogUtils extends Dialog {

    public ProgressDiglogUtils(@NonNull Context context) {
        super(context);
    }

    public void showLoadDialog(String title, boolean isTouchClose) {
        setTitle("");
        setContentView(R.layout.display_load_view);
        // A null or empty title hides the message view instead of leaving a blank line of text.
        if (title != null && title.length() != 0) {
            TextView message = findViewById(R.id.message);
            message.setText(title);
        }else{
            findViewById(R.id.message).setVisibility(View.GONE);
        }

        // setCancelable also governs the back key, so false blocks both back-key and outside-touch
        // dismissal.
        setCancelable(isTouchClose);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // This is the same attributes object whose gravity was just set, so setAttributes below
        // applies both the gravity and the dim change.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0 means the screen behind the dialog is not darkened.
        lp.dimAmount = 0.0f;
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setAttributes(lp);
        show();
    }

    public void closeLoadDialog() {
        dismiss();
    }


}
