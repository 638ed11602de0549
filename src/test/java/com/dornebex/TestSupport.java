/*
 * JUnit base for Robolectric tests. Each subclass gets one SdkServer for the whole class. reset
 * clears the static GlobalConfig flags that SDKEntry reads, since those survive between tests in
 * one JVM. await pumps the main looper so that RequestHelper's posted answer gets delivered, and
 * the remaining helpers find the login dialog, the floating service and the user-center overlay.
 */
package com.dornebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dornebex.server.SdkServer;
import com.dornebex.util.FloatingWindowService;
import com.dornebex.util.GlobalConfig;
import com.dornebex.util.UserCenterFloatViewLayout;
import com.jlsjwxx.guopan.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the server stand-in, started for each test class that extends this on the port
 * that param.cnf names; a clean SDK state; waiting for the server's answer; the login dialog.
 */
public abstract class TestSupport {
    protected static SdkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SdkServer(SdkServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static void reset() {
        // Clears what initSdk and login set, so a test starts uninitialized and the splash can
        // show again; isFloatViewShown is left as it is.
        GlobalConfig.isInitialized = false;
        GlobalConfig.isLoggedIn = false;
        GlobalConfig.isSplashShown = false;
        GlobalConfig.token = null;
    }

    /** Runs the main looper until done holds: an HTTP answer arrives there from another thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, about 5 s in total. The sleep gives the
        // worker thread time, and idle runs whatever that thread has posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Fills the SDK's login dialog, the newest dialog, and presses its login button. */
    public static void submitLogin(String account, String password) {
        // Relies on the login dialog being the latest one shown; these R ids are the ones that
        // ResourceUtil finds by name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sh_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.sh_password)).setText(password);
        // performClick runs the listener at once, which sends the login request.
        dialog.findViewById(R.id.sh_login_btn).performClick();
    }

    /** Creates the floating button's service that the login started, as the system would. */
    public static ServiceController<FloatingWindowService> startedFloatingService() {
        // Robolectric records started services but doesn't create them, so this takes the recorded
        // intent and runs onCreate, which adds the overlay views.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(intent.getComponent().getClassName().endsWith("FloatingWindowService"));
        return Robolectric.buildService(FloatingWindowService.class, intent).create();
    }

    /** The user center when it is up in the window manager, else null. */
    public static UserCenterFloatViewLayout userCenter(WindowManager wm) {
        // Lists the views added through this window manager and returns the first user center.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof UserCenterFloatViewLayout) {
                return (UserCenterFloatViewLayout) view;
            }
        }
        return null;
    }

    public static String userCenterText(WindowManager wm) {
        // The panel TextView is the layout's only child; this throws when no user center is up.
        return ((TextView) userCenter(wm).getChildAt(0)).getText().toString();
    }
}
