package com.obrarex.waterplatform.testing;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obrarex.waterplatform.backend.PlatformServer;
import com.obrarex.waterplatform.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A fresh backend stand-in for each test, with Util.URL pointed at it, the app's preferences cleared and its
 * permissions granted.
 */
public class Backend extends ExternalResource {
    public PlatformServer server;

    @Override
    protected void before() throws Exception {
        server = new PlatformServer(0, new File("stubs/server/data"), 60 * 60 * 1000L);
        server.start();
        Util.URL = server.url();
        prefs().edit().clear().commit();
        Util.hideOperaProgress();
        // the user has granted what the app asks for at start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    /** Runs a thread the way the screens do and returns what it posted: {what, reply} */
    public static Message call(Function<Handler, Thread> thread) throws InterruptedException {
        List<Message> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted.add(Message.obtain(msg));
            }
        };
        Thread t = thread.apply(handler);
        t.start();
        t.join(10_000);
        assertFalse(t.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        return posted.get(0);
    }

    /** Idles the main looper until the condition holds (the replies of the screens' threads arrive there) */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the app's request threads have ended and the main looper has handled their replies */
    public static void settle() throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> t.isAlive() && t.getClass().getName().startsWith("com.obrarex.waterplatform.thread.")));
        ShadowLooper.idleMainLooper();
    }
}
