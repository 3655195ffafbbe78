package com.pelbelia.account;

import android.app.Activity;
import android.widget.EditText;

import com.pelbelia.AppTestCase;

/** Small helpers of the account tests. */
abstract class AccountTestCase extends AppTestCase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** AbsActivity.canClick() drops a second click within 500 ms. */
    static void pauseBetweenClicks() {
        sleep(550);
    }
}
