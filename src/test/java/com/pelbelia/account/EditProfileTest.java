/*
 * Tests nickname editing. Saving an empty nickname leaves the server's value unchanged, and saving
 * a new one updates the server and closes the editor. The me tab shows the new name once the main
 * screen returns to the foreground.
 */
package com.pelbelia.account;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.EditProfileActivity;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class EditProfileTest extends AccountTestCase {

    @Test
    public void newNicknameIsKeptAndShownWhenTheUserCentreReturns() {
        login("1");
        // The controller is kept so the main screen can later be taken through pause, stop,
        // restart and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        click(m, R.id.btn_me);
        waitForText(m, "那么牛店长");
        click(m, R.id.rl_user_data);
        EditProfileActivity a = start(EditProfileActivity.class, started(m, EditProfileActivity.class));

        type(a, R.id.et_nickname, "");
        click(a, R.id.tv_save);
        // Checked without waiting: an empty save changes nothing on the server.
        assertEquals("那么牛店长", server.db.find("users", "1").getString("nickname"));
        pauseBetweenClicks();
        type(a, R.id.et_nickname, "牛牛");
        click(a, R.id.tv_save);
        waitFor(a::isFinishing);
        assertEquals("牛牛", server.db.find("users", "1").getString("nickname"));

        main.pause().stop().restart().start().resume();
        waitForText(m, "牛牛");
    }
}
