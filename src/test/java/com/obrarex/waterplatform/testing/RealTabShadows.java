package com.obrarex.waterplatform.testing;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric ships fake shadows for TabActivity, ActivityGroup, TabHost and TabHost.TabSpec
 * (ShadowTabActivity.getTabHost() returns a detached TabHost, ShadowTabHost.addTab() never starts
 * the tab's Intent, ShadowActivityGroup.getCurrentActivity() returns a field nobody sets).
 * These empty shadows replace them, so the real framework code runs (LocalActivityManager etc.).
 * ShadowActivity also answers getParent() with null; RealParent answers with the real parent, so the
 * pages embedded by the group tabs show their dialogs on it as on a device.
 * Registered for all tests in robolectric.properties ("shadows=").
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealParent {}

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends RealParent {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /**
     * ActivityThread.performLaunchActivity (used by LocalActivityManager.startActivity) asks
     * SdkSandboxActivityAuthority about the intent, with ActivityThread.mSystemContext (null under
     * Robolectric), and IPackageManager.getSdkSandboxPackageName is not implemented by Robolectric.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
