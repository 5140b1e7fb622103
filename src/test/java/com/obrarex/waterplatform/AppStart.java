/*
 * Starts a PlatformServer from its settings, points Util.URL at it and builds the manifest's
 * launcher activity under Robolectric, printing the text on screen. When app.user is set, it fills
 * the login fields, clicks login and waits until the login page is finishing or another activity
 * has been started. It then builds and prints that next activity. The server is stopped in
 * finally, so it does not outlive a failed run.
 */
package com.obrarex.waterplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.obrarex.waterplatform.backend.PlatformServer;
import com.obrarex.waterplatform.testing.Backend;
import com.obrarex.waterplatform.testing.Screen;
import com.obrarex.waterplatform.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the backend stand-in and the launcher activity of the manifest under Robolectric (the app's
 * host here) and prints what the screen shows. With -Dapp.user and -Dapp.password it then logs in and prints
 * the main menu. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.fromSettings();
        server.start();
        try {
            // Set before any activity is built, so requests made during setup go to this server.
            Util.URL = server.url();
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity login = show(launcher);
            String user = System.getProperty("app.user");
            if (user != null) {
                ((EditText) login.findViewById(R.id.et_user)).setText(user);
                ((EditText) login.findViewById(R.id.et_pass)).setText(System.getProperty("app.password", ""));
                login.findViewById(R.id.btn_login).performClick();
                Backend.waitFor(() -> login.isFinishing() || shadowOf(app).peekNextStartedActivity() != null);
                // This is null when no activity was started, and then nothing further is shown.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    show(next);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The Intent's component names the class, which is loaded by name and checked to be an
        // Activity before it is built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.waitFor(() -> true);
        System.out.println("=== " + type.getSimpleName() + " ===");
        System.out.println(Screen.text(activity.getWindow().getDecorView()));
        return activity;
    }
}
