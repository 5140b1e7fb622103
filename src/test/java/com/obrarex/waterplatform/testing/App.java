package com.obrarex.waterplatform.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.EditText;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.LoginActivity;
import com.obrarex.waterplatform.activity.login.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a user does: from the launcher screen into the main menu and its tabs. */
public final class App {
    private App() {}

    /** Logs in on LoginActivity and opens the main menu it starts */
    public static MainMenuActivity signIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(login::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
    }

    /** Switches the main menu to the tab and returns the page it shows (a group tab's current page) */
    @SuppressWarnings("deprecation")
    public static Activity tab(MainMenuActivity menu, int index) {
        menu.getTabHost().setCurrentTab(index);
        Activity page = menu.getCurrentActivity();
        return page instanceof ActivityGroup ? ((ActivityGroup) page).getCurrentActivity() : page;
    }

    /** The page a group tab shows now */
    @SuppressWarnings("deprecation")
    public static Activity current(MainMenuActivity menu) {
        Activity page = menu.getCurrentActivity();
        return page instanceof ActivityGroup ? ((ActivityGroup) page).getCurrentActivity() : page;
    }
}
