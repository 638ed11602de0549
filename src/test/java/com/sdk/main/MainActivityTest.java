/*
 * Drives the demo MainActivity through its five buttons, the back press and its lifecycle, with
 * the SDK talking to TestSupport's server. setUp builds a fully set-up activity for each test and
 * keeps its controller so lifecycleReachesTheSdk can step the same activity through pause, stop,
 * restart and destroy. login clicks the login button, submits the dialog and waits for
 * GlobalConfig.isLoggedIn. awaitToast polls until the latest toast starts with a given prefix,
 * because the results of server calls arrive asynchronously.
 */
package com.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.dornebex.TestSupport;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.util.GlobalConfig;
import com.dornebex.util.SplashDialog;
import com.jlsjwxx.guopan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void login() throws Exception {
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.submitLogin("player1", "secret");
        TestSupport.await(() -> GlobalConfig.isLoggedIn);
    }

    private void awaitToast(String prefix) throws Exception {
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(prefix));
    }

    @Test
    public void startShowsFiveButtonsInitialisesAndShowsTheSplash() {
        for (int id : new int[] {R.id.login_btn, R.id.upload_btn, R.id.pay_btn, R.id.user_btn, R.id.logout_btn}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(GlobalConfig.isInitialized);
        // setup requests sensor landscape, and the splash dialog must be dismissed within 2.5
        // seconds of idle main looper.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(splash.isShowing());
    }

    @Test
    public void loginToastsTheUidAndStartsTheFloatingButton() throws Exception {
        login();
        // The toast carries the uid from the server's answer. The login dialog must be closed, and
        // the floating service started on login is destroyed so it does not outlive the test.
        awaitToast("LoginSuccessed:uid=1000");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.startedFloatingService().destroy();
    }

    @Test
    public void loginWithAnEmptyPasswordIsRefusedInTheDialog() throws Exception {
        activity.findViewById(R.id.login_btn).performClick();
        // An empty password is refused inside the dialog with a toast.
        TestSupport.submitLogin("player1", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        // The short sleep and the idle give any login request time to complete. isLoggedIn staying
        // false and the dialog still showing then prove that none was made.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GlobalConfig.isLoggedIn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payBringsTheServersAnswerToThePayCallback() throws Exception {
        login();
        // setPaid(true) makes the server answer the demo order as paid. The finally block restores
        // it so later tests see unpaid orders.
        server.setPaid(true);
        try {
            activity.findViewById(R.id.pay_btn).performClick();
            awaitToast("code=0,msg=订单");
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("金额200已支付"));
        } finally {
            server.setPaid(false);
        }
    }

    @Test
    public void uploadBringsTheDemoRoleToTheServer() throws Exception {
        login();
        // Roles are indexed from the count before the click, so the server's list need not start
        // empty. The demo role arrives as type 101 under account player1.
        int before = server.roles.size();
        activity.findViewById(R.id.upload_btn).performClick();
        TestSupport.await(() -> server.roles.size() > before);
        Map<String, String> role = server.roles.get(before);
        assertEquals("player1", role.get("account"));
        assertEquals("101", role.get("type"));
        assertEquals("11", role.get("role_id"));
        assertEquals("solo", role.get("role_name"));
    }

    @Test
    public void userCenterShowsTheServersAccount() throws Exception {
        login();
        activity.findViewById(R.id.user_btn).performClick();
        TestSupport.await(() -> TestSupport.userCenter(activity.getWindowManager()) != null);
        assertTrue(TestSupport.userCenterText(activity.getWindowManager()).contains("账号：player1"));
    }

    @Test
    public void logoutStopsTheFloatingButtonAndToasts() throws Exception {
        login();
        // Logout takes effect at once: the toast and the cleared login are visible straight after
        // the click, and it stops FloatingWindowService.
        activity.findViewById(R.id.logout_btn).performClick();
        assertEquals("切换账号成功", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalConfig.isLoggedIn);
        Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
        assertTrue(stopped.getComponent().getClassName().endsWith("FloatingWindowService"));
    }

    @Test
    public void backShowsTheExitDialogWhoseCancelClosesItAndConfirmExits() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only dismisses the dialog. exitGame is then called directly with a
        // callback, and its positive button passes true to it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        boolean[] exited = {false};
        SDKEntry.getSdkInstance().exitGame(activity, flag -> exited[0] = flag);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0]);
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        login();
        TestSupport.startedFloatingService();
        // Pausing hides the floating button and resuming shows it again, as
        // GlobalConfig.isFloatViewShown records.
        controller.pause();
        assertFalse(GlobalConfig.isFloatViewShown);
        controller.resume();
        assertTrue(GlobalConfig.isFloatViewShown);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        controller.newIntent(new Intent("demo")).pause().stop().restart().start().resume();
        activity.onActivityResult(1, 0, null);
        controller.pause().stop().destroy();
        // Each forwarded call is checked by its DornebexSdk log line, and destroying the activity
        // must also stop the floating service.
        for (String call : new String[] {"onConfigurationChanged", "sdkOnNewIntent", "sdkOnStop", "sdkOnRestart",
                "sdkOnStart", "handleResult", "sdkOnDestroy"}) {
            assertTrue(call, ShadowLog.getLogsForTag("DornebexSdk").stream().anyMatch(l -> l.msg.startsWith(call)));
        }
        Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
        assertTrue(stopped.getComponent().getClassName().endsWith("FloatingWindowService"));
    }
}
