/*
 * Robolectric tests of LoginActivity's input check and its replies to the server, and of the main
 * menu's bottom bar after a successful sign-in. Each test talks to the Backend rule's server;
 * noReplyGivesItsToast stops it first so that the login request gets no answer.
 */
package com.obrarex.waterplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.obrarex.waterplatform.activity.evaluate.EvaluateActivity;
import com.obrarex.waterplatform.activity.home.Home2Activity;
import com.obrarex.waterplatform.activity.login.LoginActivity;
import com.obrarex.waterplatform.activity.login.MainMenuActivity;
import com.obrarex.waterplatform.activity.personal.PersonalActivity;
import com.obrarex.waterplatform.activity.useWater.UseWaterActivity;
import com.obrarex.waterplatform.activity.waterRight.WaterRightActivity;
import com.obrarex.waterplatform.testing.App;
import com.obrarex.waterplatform.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher screen and the main menu it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void emptyUserNameGivesItsToast() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields are left empty. The check must fire with a toast before any request is sent,
        // and the screen must stay open.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordGivesTheServersNotice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText("admin");
        ((EditText) login.findViewById(R.id.et_pass)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The toast comes after the server's reply, so the test waits for it to exist before
        // reading its text.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A rejected login must not start any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noReplyGivesItsToast() throws Exception {
        // Stopped before the screen is built, so the login request cannot get a reply.
        backend.server.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText("admin");
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> "\u670d\u52a1\u5668\u65e0\u54cd\u5e94".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button is clickable again, so the user can retry.
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
    }

    @Test
    public void rightPasswordOpensTheMainMenuWithThePrefsStored() throws Exception {
        MainMenuActivity menu = App.signIn("admin", "123456");
        assertFalse(Backend.prefs().getString("Token", "").isEmpty());
        assertEquals("620700000000", Backend.prefs().getString("regionCode", ""));
        assertEquals("13800000001", Backend.prefs().getString("phone", ""));
        assertEquals("admin", Backend.prefs().getString("loginName", ""));
        // No stored preference value may equal the plain password.
        assertFalse(Backend.prefs().getAll().containsValue("123456"));
        // After sign-in the menu shows the water rights tab first.
        assertTrue(App.current(menu) instanceof WaterRightActivity);
    }

    @Test
    public void eachBarItemShowsItsTabAndRestylesTheBar() throws Exception {
        MainMenuActivity menu = App.signIn("admin", "123456");
        int[] items = {R.id.ll_a, R.id.ll_b, R.id.ll_c, R.id.ll_d, R.id.ll_e};
        int[] texts = {R.id.tv_a, R.id.tv_b, R.id.tv_c, R.id.tv_d, R.id.tv_e};
        // items, texts and pages are parallel: index i is the bar item, its label and the tab it
        // must show.
        Class<?>[] pages = {WaterRightActivity.class, UseWaterActivity.class, Home2Activity.class,
                EvaluateActivity.class, PersonalActivity.class};
        // Runs from the last item down. The first tab is already selected after sign-in, so this
        // order makes every click switch tabs, including the final one.
        for (int i = items.length - 1; i >= 0; i--) {
            menu.findViewById(items[i]).performClick();
            Backend.waitFor(() -> true);
            assertTrue(App.current(menu).getClass().getSimpleName(), pages[i].isInstance(App.current(menu)));
            for (int j = 0; j < texts.length; j++) {
                int color = ((TextView) menu.findViewById(texts[j])).getCurrentTextColor();
                // Only the clicked item's label is blue; the other four are grey.
                assertEquals(Color.parseColor(i == j ? "#2396F3" : "#D5DFE4"), color);
            }
        }
    }
}
