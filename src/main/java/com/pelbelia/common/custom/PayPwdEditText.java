/*
 * Draws a six-box numeric password field over an EditText whose own text is painted transparent,
 * so only the frame, the dividers and one dot per typed character show. init sets the input type,
 * a six-character length filter and the paints. It also attaches a watcher that passes the text to
 * the listener from setOnTextFullListener once the text reaches six characters. onMeasure makes
 * the height one box wide unless the height is fixed, and onDraw redraws the boxes and the dots
 * from length() on every pass.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位支付密码输入框：six boxes, a dot in each one filled; when the sixth digit is typed the
 * OnTextFull listener gets the password.
 */
public class PayPwdEditText extends EditText {

    public interface OnTextFull {
        void onTextFull(String text);
    }

    /**
     * Sets the length filter, the full-text check, the number of boxes and the box width, so
     * changing it changes all four together.
     */
    private static final int LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextFull mOnTextFull;

    public PayPwdEditText(Context context) {
        super(context);
        init();
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so every way of creating the view gets the same input rules
     * and paints.
     */
    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        // The typed characters stay in the Editable but are invisible, and onDraw shows dots in
        // their place.
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one density unit wide, so the border is about one dp thick on any screen.
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(0xFFCCCCCC);
        mDotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly six characters: once when the sixth
                // digit is typed, and again if a digit is deleted and retyped. The length filter
                // stops the text from going past six.
                if (s.length() == LENGTH && mOnTextFull != null) {
                    mOnTextFull.onTextFull(s.toString());
                }
            }
        });
    }

    public void setOnTextFullListener(OnTextFull onTextFull) {
        mOnTextFull = onTextFull;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A fixed height from the parent is kept. Otherwise a 600 px wide field becomes 100 px
        // tall, which makes each box square.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / LENGTH);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = (float) getWidth() / LENGTH;
        float height = getHeight();
        // The outer frame is inset by half the stroke width so the whole line lies inside the view
        // and isn't clipped.
        float half = mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, height - half, mBorderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(box * i, 0, box * i, height, mBorderPaint);
        }
        // The dot size follows the smaller of the box width and the height, so a 100 by 100 box
        // gives a radius of 12.5.
        float radius = Math.min(box, height) / 8;
        for (int i = 0, n = length(); i < n; i++) {
            canvas.drawCircle(box * i + box / 2, height / 2, radius, mDotPaint);
        }
    }
}
