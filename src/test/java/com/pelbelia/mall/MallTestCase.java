package com.pelbelia.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelbelia.AppTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the mall tests; a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w400dp-h4000dp")
abstract class MallTestCase extends AppTestCase {

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The visible TextView showing exactly text, or null. */
    static TextView find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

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

    static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join(" | ", out);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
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

    static Intent started(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
