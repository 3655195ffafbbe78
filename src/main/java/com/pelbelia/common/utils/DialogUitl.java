/*
 * Builds three kinds of dialog on the dialog style. The first is a content dialog with an optional
 * cancel button and a confirm button. The second is a bottom-anchored list built from a
 * SparseArray. The third is a non-cancelable loading dialog that is returned unshown. The first
 * two show themselves and route clicks to callback interfaces. SimpleCallback2 extends
 * SimpleCallback, so the confirm dialog also reports cancel clicks when the caller passes the
 * richer type.
 */
package com.pelbelia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * 常用对话框：确认框、字符串列表、加载中
 */
public class DialogUitl {

    /**
     * 确认框，cancelText 为 null 时只有确定按钮；点确定时由回调自行关闭对话框
     */
    public static void showSimpleDialog(Context context, String content, String cancelText, String confirmText,
                                        boolean cancelable, boolean canceledOnTouchOutside, final SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.setCancelable(cancelable);
        // Tapping outside closes the dialog only when back-button cancel is also allowed, so
        // cancelable false overrides the outside-touch flag.
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        final TextView tvContent = dialog.findViewById(R.id.content);
        tvContent.setText(content);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        View line = dialog.findViewById(R.id.btn_line);
        // A null or "" cancel text hides both the cancel button and its divider line, leaving the
        // confirm button alone.
        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
        }
        // An empty confirm text keeps whatever label the layout defines.
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always dismisses first; only a SimpleCallback2 is told about the click.
                dialog.dismiss();
                if (callback instanceof SimpleCallback2) {
                    ((SimpleCallback2) callback).onCancelClick();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback, dismissal is left to it. It receives the dialog and the shown
                // text, so it can keep the dialog open, for example after a failed check.
                if (callback != null) {
                    callback.onConfirmClick(dialog, tvContent.getText().toString());
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 底部字符串列表，点选后关闭并回调（position 为列表中的 key）
     */
    public static void showStringArrayDialog(Context context, SparseArray<String> array, final StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Anchors the dialog at the bottom edge and stretches it to full screen width; this step
        // is skipped if the dialog has no window.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        LinearLayout container = dialog.findViewById(R.id.container);
        // Items are added in SparseArray index order, which is ascending key order.
        if (array != null) {
            for (int i = 0, size = array.size(); i < size; i++) {
                final String text = array.valueAt(i);
                // Captured per item so each click reports its own key rather than its index; keys
                // 5 and 9 report 5 and 9.
                final int key = array.keyAt(i);
                TextView item = new TextView(context);
                item.setText(text);
                item.setGravity(Gravity.CENTER);
                item.setTextSize(15);
                item.setTextColor(ViewUtil.getColor(context, R.color.color_33));
                item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(50)));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onItemClick(text, key);
                        }
                    }
                });
                container.addView(item);
            }
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 加载中对话框，由调用者 show() 和 dismiss()
     */
    public static Dialog loadingDialog(Context context, String text) {
        // Back and outside touch are both disabled, so only the caller's dismiss() closes this
        // dialog.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvText = dialog.findViewById(R.id.text);
        // An empty text leaves the layout's default message.
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
        return dialog;
    }

    /**
     * Receives confirm clicks together with the dialog, so the implementer decides whether to
     * dismiss.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * position carries the SparseArray key of the clicked item, not its row index.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int position);
    }
}
