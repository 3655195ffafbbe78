package com.pelbelia;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: runs the app in Robolectric against the stand-in server and prints what the screen
 * shows. Properties: app.activity (a class name, MainActivity by default), app.extras ("Key=value,Key2=value2",
 * string extras), app.login (a user id to log in first).
 */
public class StartApp extends AppTestCase {

    @Test
    public void run() throws Exception {
        String login = System.getProperty("app.login", "");
        if (!login.isEmpty()) {
            login(login);
        }
        String name = System.getProperty("app.activity", "com.pelbelia.main.activity.MainActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        for (String pair : System.getProperty("app.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = start((Class<? extends Activity>) Class.forName(name), intent);
        idle();
        System.out.println("=== " + name + " shows:");
        for (String text : texts(activity).split(" \\| ")) {
            System.out.println(text);
        }
    }
}
