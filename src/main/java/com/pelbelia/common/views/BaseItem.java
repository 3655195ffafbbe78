package com.pelbelia.common.views;

import android.content.Context;
import android.view.View;

/**
 * A piece of screen built from a layout in code (not a View itself): subclasses inflate their
 * layout in the constructor and hand out its root through getRootView().
 */
public abstract class BaseItem {

    public BaseItem(Context context) {
    }

    public abstract View getRootView();
}
