package com.pelbelia.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelbelia.AppTestCase;

import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/** Helpers of the mall tests; a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w400dp-h4000dp")
abstract class MallTestCase extends AppTestCase {

    /** The first visible view of the class in the tree, or null. */
    static <T extends View> T first(View v, Class<T> cls) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text, after the double-tap guard's interval. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("\"" + text + "\" is not shown in: " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** Taps the cell of a grid (GridView) that shows the text. */
    static void tapCell(View root, String text) {
        View v = find(root, text);
        assertNotNull("\"" + text + "\" is not shown in: " + texts(root), v);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) v.getParent();
        sleep(550);
        grid.performItemClick(v, grid.getFirstVisiblePosition() + grid.indexOfChild(v), 0);
    }

    static void click(View v) {
        sleep(550);
        v.performClick();
    }

}
