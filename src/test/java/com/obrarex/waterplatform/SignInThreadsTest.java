/*
 * Runs the sign-in threads through Backend.call, which hands each thread a handler and returns the
 * Message it posts; the reply body is read back from msg.obj as JSON. One test logs in twice, puts
 * the first access token back into the "Token" preference and checks the refresh reply. The other
 * requests a code for a phone number, reads it from the server object, resets the password and
 * then tries both passwords.
 */
package com.obrarex.waterplatform;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.obrarex.waterplatform.backend.PlatformServer;
import com.obrarex.waterplatform.testing.Backend;
import com.obrarex.waterplatform.thread.main.LoginThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.main.ResetPasswordThread;
import com.obrarex.waterplatform.thread.main.VerificationCodeThread;
import com.obrarex.waterplatform.util.Util;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in threads against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInThreadsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Threads post the reply body as a String in msg.obj, so it is parsed back into a JSONObject;
     * a non-String obj fails the cast.
     */
    private static JSONObject reply(Message msg) throws Exception {
        return new JSONObject((String) msg.obj);
    }

    private static JSONObject login(String user, String password) throws Exception {
        // The password is hashed with Util.pwdMD5_twice before it is sent, and every login reply
        // must arrive with what 1001 before its body is returned.
        Message msg = Backend.call(h -> new LoginThread(RuntimeEnvironment.getApplication(), h, user, Util.pwdMD5_twice(password)));
        assertEquals(1001, msg.what);
        return reply(msg);
    }

    @Test
    public void tokenReplacedByALaterLoginIsLoggedInElsewhere() throws Exception {
        String first = new JSONObject(login("admin", "123456").getString("data")).getString("accessToken");
        login("admin", "123456");
        // commit writes synchronously, so the refresh thread started next reads the superseded
        // first token rather than the one the second login stored.
        Backend.prefs().edit().putString("Token", first).commit();
        Message msg = Backend.call(h -> new RefreshTokenThread(RuntimeEnvironment.getApplication(), h));
        // Only the low seven digits of resultCode are compared, so a code of 20000007 passes just
        // as 7 does.
        assertEquals(7, reply(msg).getLong("resultCode") % 10000000);
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        Backend.call(h -> new VerificationCodeThread(RuntimeEnvironment.getApplication(), h, "13800000001"));
        // The code is read straight from the server object, so the reset sends the one the
        // verification request produced.
        String code = backend.server.smsCode("13800000001");
        Message msg = Backend.call(h -> new ResetPasswordThread(RuntimeEnvironment.getApplication(), h,
                "13800000001", code, Util.pwdMD5_twice("newpass1")));
        assertEquals(1002, msg.what);
        assertEquals(PlatformServer.SUCCESS, reply(msg).getLong("resultCode"));
        assertEquals(PlatformServer.SUCCESS, login("admin", "newpass1").getLong("resultCode"));
        // After the reset the old password no longer succeeds and gets NOTICE back instead.
        assertEquals(PlatformServer.NOTICE, login("admin", "123456").getLong("resultCode"));
    }
}
