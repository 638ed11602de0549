/*
 * Drives the SDKEntry singleton into three refusals and checks the exact order of callbacks as one
 * string. Recorder implements all four callback interfaces and adds a short label to calls for
 * each callback, with the message for failures. setUp calls TestSupport.reset and builds a fresh
 * Activity before each test. The last test needs initSdk before login; it then submits the login
 * dialog through TestSupport and polls until two callbacks have arrived.
 */
package com.dornebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dornebex.TestSupport;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** What SDKEntry refuses: a missing setting, a call out of order, a server that does not answer. */
@RunWith(RobolectricTestRunner.class)
public class SDKEntryTest {
    private final List<String> calls = new ArrayList<String>();
    /**
     * The same instance serves every test, so setUp calls TestSupport.reset before each one.
     */
    private final SDKEntry sdk = SDKEntry.getSdkInstance();
    private Activity activity;

    /**
     * Error callbacks record no message, so the assertions show only that the error path was
     * taken, not why it was taken.
     */
    private class Recorder implements InitCallback, LoginCallback, LogoutCallback, PayCallback {
        public void onInitSuccess(int code, String msg) { calls.add("initSuccess"); }
        public void onInitFailed(int code, String msg) { calls.add("initFailed " + msg); }
        public void onInitError(String msg) { calls.add("initError"); }
        public void onLoginSuccess(int code, LoginResult result) { calls.add("loginSuccess"); }
        public void onLoginFailed(int code, String msg) { calls.add("loginFailed " + msg); }
        public void onLoginError(String msg) { calls.add("loginError"); }
        public void onLogoutSuccess() { calls.add("logoutSuccess"); }
        public void onLogoutFailed() { calls.add("logoutFailed"); }
        public void onPaySuccess(int code, String msg) { calls.add("paySuccess"); }
        public void onPayFailed(int code, String msg) { calls.add("payFailed " + msg); }
        public void onPayError(String msg) { calls.add("payError"); }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initFailsWithoutGameIdAndLoginNeedsInit() {
        Recorder recorder = new Recorder();
        // Removing game_id from the package meta-data before initSdk makes init fail. The login
        // that follows then fails because init never succeeded, which gives exactly two entries.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("game_id");
        sdk.initSdk(activity, false, recorder, false);
        sdk.login(activity, recorder);
        assertEquals("[initFailed 缺少game_id或channel_id配置, loginFailed SDK未初始化]", calls.toString());
    }

    @Test
    public void payAndLogoutBeforeALoginFail() {
        Recorder recorder = new Recorder();
        // An empty order map is enough here because the expected failure is the one for a caller
        // who has not logged in.
        sdk.pay(new HashMap<String, Object>(), recorder, activity);
        sdk.logOut(activity, recorder);
        assertEquals("[payFailed 请先登录, logoutFailed]", calls.toString());
    }

    @Test
    public void loginWithoutAServerIsAnError() throws Exception {
        Recorder recorder = new Recorder();
        sdk.initSdk(activity, false, recorder, false);
        sdk.login(activity, recorder);
        TestSupport.submitLogin("nobody", "secret");
        // Login completes asynchronously, so the test polls until both the init and the login
        // callbacks are recorded. With no server answering, login ends in onLoginError rather than
        // onLoginFailed.
        TestSupport.await(() -> calls.size() == 2);
        assertEquals("[initSuccess, loginError]", calls.toString());
    }
}
