package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's vertical scroll container; its scroll changes reach a
 * ScrollView.OnScrollChangeListener (View's) given to setOnScrollChangeListener.
 */
public class ScrollView extends android.widget.ScrollView {

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
