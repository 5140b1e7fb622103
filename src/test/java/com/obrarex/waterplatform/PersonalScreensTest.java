/*
 * Robolectric tests of the personal tab's password change, phone change, about page and profile
 * photo, together with SMS login, the update check and the token refresh and login-elsewhere
 * rules. Helpers read expected values from the server's JSON data, fill fields, tap buttons, and
 * find dialogs by the owning activity or by button text. sendCode gets each SMS code from the
 * server only after the countdown on the button has started. Several tests expire the stored token
 * or log the account in again through LoginThread, then check which dialog or screen follows.
 */
package com.obrarex.waterplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obrarex.waterplatform.testing.Backend.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrarex.waterplatform.SweetAlert.SweetAlertDialog;
import com.obrarex.waterplatform.activity.login.CodeLoginActivity;
import com.obrarex.waterplatform.activity.login.LoginActivity;
import com.obrarex.waterplatform.activity.login.MainMenuActivity;
import com.obrarex.waterplatform.activity.personal.BigPhotoActivity;
import com.obrarex.waterplatform.activity.personal.ModifyTlephoneActivity;
import com.obrarex.waterplatform.activity.personal.ModifyTlephoneActivity2;
import com.obrarex.waterplatform.activity.personal.PersonalActivity;
import com.obrarex.waterplatform.testing.App;
import com.obrarex.waterplatform.testing.Backend;
import com.obrarex.waterplatform.thread.main.LoginThread;
import com.obrarex.waterplatform.util.Util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The personal tab (password, phone, about, photo) and the sign-in edges: SMS login, update check, token rules. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private static Path data(String name) {
        // Resolved against the working directory, next to the files the server serves.
        return Path.of("stubs/server/data", name);
    }

    private static JSONObject user(String name) throws Exception {
        JSONArray users = new JSONArray(Files.readString(data("users.json")));
        // The loop has no bound. An unknown name runs past the end of the array, and getJSONObject
        // then throws a JSONException.
        for (int i = 0; ; i++) {
            if (users.getJSONObject(i).getString("userName").equals(name)) {
                return users.getJSONObject(i);
            }
        }
    }

    private static JSONObject latestVersion() throws Exception {
        // The first entry of version.json is taken as the newest version.
        return new JSONArray(Files.readString(data("version.json"))).getJSONObject(0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search for a TextView whose text matches exactly. Returns the first one found in
     * child order, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button of the dialog shown last */
    private static void press(String button) {
        // Throws a NullPointerException if the last dialog has no view with that text.
        find(getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /** Confirms the question, then acknowledges the server's answer (both SweetAlertDialogs) */
    private static void confirmThenAcknowledge() throws InterruptedException {
        // The question dialog is kept so that the wait below needs a different SweetAlertDialog,
        // the answer, before pressing again.
        Dialog ask = getLatestDialog();
        press("确定");
        waitFor(() -> getLatestDialog() instanceof SweetAlertDialog && getLatestDialog() != ask);
        press("确定");
    }

    /** The alert (not progress) dialog shown on the screen, or null */
    private static AlertDialog alert(Activity owner) {
        // Dialog contexts can be wrappers around the activity, so the chain of base contexts is
        // walked to its owner. ProgressDialog extends AlertDialog and is excluded explicitly. The
        // first matching dialog in shown order is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c != owner && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == owner && d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private Intent next() {
        // Takes the intent off the queue, so each call returns the next one still unseen.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The personal tab's entry, opened */
    private static Activity open(MainMenuActivity menu, int entry) {
        // Tab 4 is the personal tab. The page the entry opens becomes the menu's current activity.
        click(App.tab(menu, 4), entry);
        return App.current(menu);
    }

    /** Asks for an SMS code on the screen; returns the code once the countdown runs */
    private String sendCode(Activity screen, String phone) throws InterruptedException {
        TextView button = screen.findViewById(R.id.btn_code);
        button.performClick();
        // The code is read from the server only once the button's label ends with 秒, which shows
        // the countdown has started.
        waitFor(() -> button.getText().toString().endsWith("秒"));
        return backend.server.smsCode(phone);
    }

    /** CodeLoginActivity, as the launcher screen opens it */
    private CodeLoginActivity codeLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switching to SMS login finishes the launcher screen. Its start intent is then used to
        // build CodeLoginActivity.
        click(login, R.id.img_loginChange);
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(CodeLoginActivity.class, next()).setup().get();
    }

    private void smsLogin(String phone) throws Exception {
        CodeLoginActivity screen = codeLogin();
        type(screen, R.id.et_telphone, phone);
        type(screen, R.id.et_code, sendCode(screen, phone));
        click(screen, R.id.btn_login);
        // A successful SMS login finishes the screen, starts the main menu and stores the phone.
        waitFor(screen::isFinishing);
        assertEquals(MainMenuActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(phone, Backend.prefs().getString("phone", ""));
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsIn() throws Exception {
        String phone = user("donghe").getString("phone");
        CodeLoginActivity screen = codeLogin();
        TextView button = screen.findViewById(R.id.btn_code);
        // The label before any countdown, which must come back when the countdown ends.
        String label = button.getText().toString();
        type(screen, R.id.et_telphone, phone);
        sendCode(screen, phone);
        assertFalse(button.isClickable());
        // Sixty seconds of main-looper time lets the countdown run out. The button must then read
        // as before and accept taps again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(label, button.getText().toString());
        assertTrue(button.isClickable());
        // A fresh code screen logs in with a new code; the first code's countdown has already run
        // out.
        smsLogin(phone);
        assertEquals(user("donghe").getString("regionCode"), Backend.prefs().getString("regionCode", ""));
    }

    @Test
    public void smsLoginChecksThePhoneAndTheCode() {
        CodeLoginActivity screen = codeLogin();
        // The checks run in this order: code without a phone, login without a phone, a seven-digit
        // phone rejected by the format check, then login without a code.
        click(screen, R.id.btn_code);
        assertEquals("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", toast());
        click(screen, R.id.btn_login);
        assertEquals("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", toast());
        type(screen, R.id.et_telphone, "1380000");
        click(screen, R.id.btn_code);
        assertEquals("\u624b\u673a\u53f7\u7801\u4e0d\u7b26\u5408\u89c4\u8303", toast());
        click(screen, R.id.btn_login);
        assertEquals("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        MainMenuActivity menu = App.signIn("admin", "123456");
        Activity page = open(menu, R.id.ll_modifyPassword);
        String phone = user("admin").getString("phone");
        assertEquals(phone, text(page, R.id.et_telphone));
        type(page, R.id.et_code, sendCode(page, phone));
        type(page, R.id.et_newpass1, "abc12345");
        type(page, R.id.et_newpass2, "abc12345");
        click(page, R.id.btn_finish);
        // The confirmation and the server's answer both have to be pressed before the tab returns
        // to the personal page.
        confirmThenAcknowledge();
        assertTrue(App.current(menu) instanceof PersonalActivity);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, "admin");
        type(login, R.id.et_pass, "123456");
        click(login, R.id.btn_login);
        // The old password must now be refused with the server's notice.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // Passes only if the new password signs in.
        App.signIn("admin", "abc12345");
    }

    @Test
    public void changePasswordChecksItsFieldsBeforeAsking() throws Exception {
        Activity page = open(App.signIn("admin", "123456"), R.id.ll_modifyPassword);
        // Each row is code, new password, repeated password, expected toast. The rows check one
        // rule after another; row four uses "123456", the account's current password, as the new
        // one.
        String[][] cases = {{"", "", "", "验证码不能为空"}, {"123456", "", "", "新密码不能为空"},
                {"123456", "abc12345", "", "请重复新密码"}, {"123456", "123456", "123456", "新旧密码不能相同"},
                {"123456", "abc12345", "abc54321", "两次新密码不一致"}};
        for (String[] c : cases) {
            type(page, R.id.et_code, c[0]);
            type(page, R.id.et_newpass1, c[1]);
            type(page, R.id.et_newpass2, c[2]);
            click(page, R.id.btn_finish);
            assertEquals(c[3], toast());
            // A field error must stop the flow before the confirmation dialog.
            assertFalse(getLatestDialog() instanceof SweetAlertDialog);
        }
    }

    @Test
    public void changePhoneChecksTheOldThenTheNewNumberWhichThenLogsIn() throws Exception {
        MainMenuActivity menu = App.signIn("admin", "123456");
        String old = user("admin").getString("phone");
        String fresh = "13912345678";
        Activity step1 = open(menu, R.id.ll_modifyPhone);
        // Step one shows the current phone at the end of its explanation and sends the code to
        // that number.
        assertTrue(text(step1, R.id.tv_explain).endsWith(old));
        type(step1, R.id.et_code, sendCode(step1, old));
        click(step1, R.id.btn_finish);
        waitFor(() -> App.current(menu) instanceof ModifyTlephoneActivity2);
        Activity step2 = App.current(menu);
        type(step2, R.id.et_newTelphone, fresh);
        type(step2, R.id.et_code, sendCode(step2, fresh));
        click(step2, R.id.btn_finish);
        confirmThenAcknowledge();
        assertTrue(App.current(menu) instanceof PersonalActivity);
        // The new number must then log in by SMS to the same account, with admin's region code.
        smsLogin(fresh);
        assertEquals(user("admin").getString("regionCode"), Backend.prefs().getString("regionCode", ""));
    }

    /**
     * Runs the request with the token expired, and the same account logs in elsewhere before the app asks for
     * a new token: the server refuses the refresh, and the tab shows its message
     */
    private void refreshRefusedAfterALaterLogin(Activity page, Runnable request) throws Exception {
        backend.server.expire(Backend.prefs().getString("Token", ""));
        request.run();
        // Busy-waits until no live thread's class lies in the app's thread package. Only then is
        // the second login sent.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(
                t -> t.isAlive() && t.getClass().getName().startsWith("com.obrarex.waterplatform.thread."))) {
            Thread.sleep(10);
        }
        Backend.call(h -> new LoginThread(app, h, "admin", Util.pwdMD5_twice("123456")));
        // The dialog belongs to the page's parent activity, not to the page.
        waitFor(() -> alert(page.getParent()) != null);
        assertEquals("本帐号已在其他设备登录", shadowOf(alert(page.getParent())).getMessage().toString());
    }

    @Test
    public void refusedRefreshOnTheOldPhoneCheckShowsItsDialogOnTheTab() throws Exception {
        Activity step1 = open(App.signIn("admin", "123456"), R.id.ll_modifyPhone);
        // The request is expected to end in the refused refresh, so any six digits will do here.
        type(step1, R.id.et_code, "000000");
        refreshRefusedAfterALaterLogin(step1, () -> click(step1, R.id.btn_finish));
    }

    @Test
    public void refusedRefreshOnThePhoneChangeShowsItsDialogOnTheTab() throws Exception {
        MainMenuActivity menu = App.signIn("admin", "123456");
        Activity step1 = open(menu, R.id.ll_modifyPhone);
        type(step1, R.id.et_code, sendCode(step1, user("admin").getString("phone")));
        click(step1, R.id.btn_finish);
        waitFor(() -> App.current(menu) instanceof ModifyTlephoneActivity2);
        Activity step2 = App.current(menu);
        type(step2, R.id.et_newTelphone, "13912345678");
        type(step2, R.id.et_code, "000000");
        refreshRefusedAfterALaterLogin(step2, () -> {
            click(step2, R.id.btn_finish);
            // Step two asks for confirmation before sending, so the press is part of the request.
            press("确定");
        });
    }

    @Test
    public void changePhoneNeedsTheOldPhonesRightCode() throws Exception {
        MainMenuActivity menu = App.signIn("admin", "123456");
        Activity step1 = open(menu, R.id.ll_modifyPhone);
        click(step1, R.id.btn_finish);
        assertEquals("请填写短信验证码", toast());
        String code = sendCode(step1, user("admin").getString("phone"));
        // The next number, modulo one million and padded to six digits, always differs from the
        // code. "999999" becomes "000000" and "012345" becomes "012346".
        type(step1, R.id.et_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(step1, R.id.btn_finish);
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code keeps the user on step one.
        assertTrue(App.current(menu) instanceof ModifyTlephoneActivity);
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerOneWhoseFileIsServed() throws Exception {
        JSONObject latest = latestVersion();
        Activity about = open(App.signIn("admin", "123456"), R.id.ll_about);
        // The installed versionName as the package manager reports it.
        String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("当前版本 " + name, text(about, R.id.tv_version));
        click(about, R.id.btn_update);
        waitFor(() -> alert(about.getParent()) != null);
        AlertDialog offer = alert(about.getParent());
        assertEquals("发现新版本 " + latest.getString("versionName"), shadowOf(offer).getTitle().toString());
        // Accepting the offer downloads the file and starts an install intent with the package
        // archive MIME type.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = next();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded bytes must equal the file that version.json names on the server.
        assertArrayEquals(Files.readAllBytes(data(latest.getString("file"))),
                Files.readAllBytes(Path.of(install.getData().getPath())));
    }

    @Test
    public void aboutAtTheLatestVersionSaysSo() throws Exception {
        // Sets the installed versionCode to the newest versionNo, so the check finds nothing
        // newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode =
                latestVersion().getInt("versionNo");
        Activity about = open(App.signIn("admin", "123456"), R.id.ll_about);
        click(about, R.id.btn_update);
        waitFor(() -> "当前已是最新版本".equals(toast()));
        // Only a toast appears; no offer dialog.
        assertNull(alert(about.getParent()));
    }

    @Test
    public void loginScreenChecksForAnUpdateWhenItOpens() throws Exception {
        JSONObject latest = latestVersion();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The check runs as soon as the launcher screen opens, without any tap.
        waitFor(() -> alert(login) != null);
        assertEquals("发现新版本 " + latest.getString("versionName"), shadowOf(alert(login)).getTitle().toString());
        assertEquals(latest.getString("content"), shadowOf(alert(login)).getMessage().toString());
    }

    @Test
    public void bigPhotoShowsTheServedProfilePhoto() throws Exception {
        Activity personal = App.tab(App.signIn("admin", "123456"), 4);
        // The personal tab shows the admin name from users.json.
        assertEquals(user("admin").getString("adminName"), text(personal, R.id.tv_adminName));
        click(personal, R.id.img_photo);
        BigPhotoActivity big = Robolectric.buildActivity(BigPhotoActivity.class, next()).setup().get();
        ImageView photo = big.findViewById(R.id.img_photo);
        waitFor(() -> photo.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        BufferedImage served = ImageIO.read(data(user("admin").getString("profilePhoto")).toFile());
        // Only the width and height are compared, not the pixels.
        assertEquals(served.getWidth(), shown.getWidth());
        assertEquals(served.getHeight(), shown.getHeight());
        click(big, R.id.img_back);
        // Leaving the big photo must leave the image saved in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WaterPlatform/photo.jpg").exists());
        click(personal, R.id.img_photo);
        BigPhotoActivity again = Robolectric.buildActivity(BigPhotoActivity.class, next()).setup().get();
        ImageView saved = again.findViewById(R.id.img_photo);
        waitFor(() -> saved.getDrawable() != null);
        // A second opening must again show an image of the served width.
        assertEquals(served.getWidth(), ((BitmapDrawable) saved.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void expiredTokenIsRefreshedStoredAndTheRequestRepeated() throws Exception {
        MainMenuActivity menu = App.signIn("admin", "123456");
        String token = Backend.prefs().getString("Token", "");
        Activity step1 = open(menu, R.id.ll_modifyPhone);
        type(step1, R.id.et_code, sendCode(step1, user("admin").getString("phone")));
        // The token is expired after the code was sent, so only the step-one check meets it.
        backend.server.expire(token);
        click(step1, R.id.btn_finish);
        // The check must still succeed and move on to step two, with a different token stored.
        waitFor(() -> App.current(menu) instanceof ModifyTlephoneActivity2);
        assertNotEquals(token, Backend.prefs().getString("Token", ""));
    }

    @Test
    public void loggedInElsewhereDialogReturnsToTheLoginScreen() throws Exception {
        MainMenuActivity menu = App.signIn("admin", "123456");
        Activity page = open(menu, R.id.ll_modifyPassword);
        // The same account logs in again before the request, so the token the app holds belongs to
        // the earlier login.
        Backend.call(h -> new LoginThread(app, h, "admin", Util.pwdMD5_twice("123456")));
        type(page, R.id.et_code, "000000");
        type(page, R.id.et_newpass1, "abc12345");
        type(page, R.id.et_newpass2, "abc12345");
        click(page, R.id.btn_finish);
        // Confirms the password change, which sends the request that meets the login elsewhere.
        press("确定");
        waitFor(() -> alert(page.getParent()) != null);
        alert(page.getParent()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the dialog button run, so the login intent is queued and the
        // menu finishes.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
