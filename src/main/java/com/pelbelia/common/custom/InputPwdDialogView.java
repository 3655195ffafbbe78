/*
 * Builds a dialog that asks for a payment password for a given amount. Builder.create inflates the
 * layout, labels the amount by the type code, shows the amount after a "¥" sign, and hands the
 * password field the OnTextFull listener given to the constructor. When the field gains focus the
 * dialog's window asks for the soft keyboard to stay visible.
 */
package com.pelbelia.common.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.R;

public class InputPwdDialogView extends Dialog {

    public InputPwdDialogView(Context context) {
        super(context);
    }

    public InputPwdDialogView(Context context, int theme) {
        super(context, theme);
    }

    @SuppressLint("InlinedApi")
    public static class Builder {
        private Context context;
        private PayPwdEditText.OnTextFull mTextFull;
        /**
         * Public so callers can reach the password field, but it is assigned only inside create(),
         * so it stays null until create() runs.
         */
        public PayPwdEditText editText;
        private String mMoney;
        /**
         * Read by create(): 1 pay, 2 withdraw, 3 transfer.
         */
        private int type; //1支付 2提现 3转账

        public Builder(Context context, PayPwdEditText.OnTextFull mTextFull, String money, int type) {
            this.context = context;
            this.mTextFull = mTextFull;
            this.mMoney = money;
            this.type = type;
        }

        public InputPwdDialogView create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final InputPwdDialogView dialog = new InputPwdDialogView(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dialog_input_pwd, null);

            TextView textview = layout.findViewById(R.id.textv);
            // Any type other than 1, 2 or 3 matches no case and leaves the label text from the
            // layout unchanged.
            switch (type) {
                case 1:
                    textview.setText("支付金额");
                    break;
                case 2:
                    textview.setText("提现金额");
                    break;
                case 3:
                    textview.setText("转账金额");
                    break;
            }

            TextView textv_money = layout.findViewById(R.id.textv_money);
            editText = layout.findViewById(R.id.passwordInputView);
            editText.setOnTextFullListener(mTextFull);
            // The soft-input mode is set on focus, not at creation, so the keyboard is requested
            // once the password field is actually focused.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        dialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });

            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


            // String.concat needs a non-null money string; for example "10.00" shows "¥10.00",
            // while null throws NullPointerException.
            textv_money.setText("¥".concat(mMoney));

            dialog.setContentView(layout);

            return dialog;
        }


    }
}
