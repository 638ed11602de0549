/*
 * Runs each ronghe921 adapter job the way QuickSDK would. AdapterFactory hands out the activity,
 * SDK, user, pay and extend adapters, and their results come back through the notifiers set on
 * QuickSDK. setUp works in a fixed order: reset, name the channel in AppConfig, run
 * onApplicationInit, clear any login in UserAdapter, install one Recorder as every notifier, then
 * create the activity and call init. Because of that order, the init success is always the first
 * event. events is a CopyOnWriteArrayList because callbacks write to it while await polls it, and
 * server, inherited from TestSupport, collects uploaded roles.
 */
package com.quicksdk.apiadapter.ronghe921;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dornebex.TestSupport;
import com.dornebex.util.GlobalConfig;
import com.jlsjwxx.guopan.R;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Each adapter job as QuickSDK runs it: the adapter loaded through AdapterFactory, the notifiers set. */
@RunWith(RobolectricTestRunner.class)
public class AdapterFactoryTest extends TestSupport {
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final IAdapterFactory factory = new AdapterFactory();
    private Activity activity;

    /** One notifier of each kind, writing down what QuickSDK hears. */
    private class Recorder implements InitNotifier, LoginNotifier, LogoutNotifier, PayNotifier, ExitNotifier {
        public void onSuccess() { events.add("onSuccess"); }
        public void onFailed(String message, String trace) { events.add("onFailed " + message); }
        /**
         * Login events carry the uid and token so tests can compare them with getUserInfo and
         * GlobalConfig.token.
         */
        public void onSuccess(UserInfo user) { events.add("login " + user.getUID() + " " + user.getToken()); }
        public void onCancel() { events.add("onCancel"); }
        /**
         * Pay events record only the cp order id, and failures add the message, so pay assertions
         * compare the whole text.
         */
        public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { events.add("paid " + cpOrderID); }
        public void onCancel(String cpOrderID) { events.add("payCanceled " + cpOrderID); }
        public void onFailed(String cpOrderID, String message, String trace) {
            events.add("payFailed " + cpOrderID + " " + message);
        }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        AppConfig.getInstance().setConfigValue("quicksdk_channel_name", "ronghe921");
        factory.adtActivity().onApplicationInit(RuntimeEnvironment.getApplication());
        // Runs before this test's Recorder is installed, so nothing it reports reaches events.
        UserAdapter.getInstance().logoutSuccessed();
        Recorder recorder = new Recorder();
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(recorder);
        sdk.setLoginNotifier(recorder);
        sdk.setLogoutNotifier(recorder);
        sdk.setPayNotifier(recorder);
        sdk.setExitNotifier(recorder);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory.adtActivity().onCreate(activity);
        factory.adtSdk().init(activity);
    }

    private void login() throws Exception {
        factory.adtUser().login(activity);
        TestSupport.submitLogin("quick", "secret");
        // Login completes asynchronously after the dialog is submitted, and the wait ends at the
        // first login event.
        TestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("login ")));
    }

    /**
     * amount is in whole units, which pay converts to cents: 6.5 becomes 650.
     */
    private static OrderInfo order(double amount) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp001");
        order.setGoodsID("gem");
        order.setGoodsName("钻石");
        order.setAmount(amount);
        return order;
    }

    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("一服");
        role.setGameRoleID("r9");
        role.setGameRoleName("solo");
        role.setGameUserLevel("12");
        role.setVipLevel("3");
        return role;
    }

    /**
     * The server's unpaid answer arrives as a payFailed event; this waits for the first one and
     * returns its text.
     */
    private String payAnswer() throws Exception {
        TestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("payFailed")));
        return events.stream().filter(e -> e.startsWith("payFailed")).findFirst().get();
    }

    @Test
    public void applicationInitSetsTheTagAndInitReachesInitNotifier() {
        // onApplicationInit built the tag from the channel name set in setUp, and getResId
        // resolves names against the app's R class.
        assertEquals("channel.ronghe921", ActivityAdapter.tag);
        assertEquals(R.id.login_btn, ActivityAdapter.getResId("login_btn", "id"));
        assertTrue(GlobalConfig.isInitialized);
        assertEquals("[onSuccess]", events.toString());
    }

    @Test
    public void loginGoesThroughConnectToLoginNotifier() throws Exception {
        login();
        UserInfo user = factory.adtUser().getUserInfo(activity);
        assertEquals("[onSuccess, login " + user.getUID() + " " + GlobalConfig.token + "]", events.toString());
        assertFalse(user.getUID().isEmpty());
    }

    @Test
    public void logoutReachesLogoutNotifierAndFailsWithoutALogin() throws Exception {
        factory.adtUser().logout(activity);
        assertTrue(events.contains("onFailed 注销失败"));
        login();
        factory.adtUser().logout(activity);
        assertEquals("onSuccess", events.get(events.size() - 1));
        assertNull(factory.adtUser().getUserInfo(activity));
    }

    @Test
    public void setGameRoleInfoUploadsLoginThenEnterGameThenOther() throws Exception {
        login();
        // Roles are counted from before, so the server's list need not start empty.
        int before = server.roles.size();
        // Each upload is awaited before the next starts, so the server stores them in call order.
        // The first call is reported as type 102, the enterGame call as 101 and the third as 103.
        for (boolean enterGame : new boolean[] {false, true, false}) {
            int count = server.roles.size() + 1;
            factory.adtUser().setGameRoleInfo(activity, role(), enterGame);
            TestSupport.await(() -> server.roles.size() == count);
        }
        assertEquals("102", server.roles.get(before).get("type"));
        assertEquals("101", server.roles.get(before + 1).get("type"));
        assertEquals("103", server.roles.get(before + 2).get("type"));
        assertEquals("r9", server.roles.get(before).get("role_id"));
        assertEquals("3", server.roles.get(before).get("vip_level"));
    }

    @Test
    public void payReportsTheUnpaidAnswerWithTheAmountInCents() throws Exception {
        login();
        factory.adtPay().pay(activity, "sdk001", "钻石", order(6.5), role());
        assertEquals("payFailed cp001 code:1 msg:订单sdk001金额650未支付", payAnswer());
    }

    @Test
    public void payRoundsTheAmountToCents() throws Exception {
        login();
        // In double arithmetic, 0.29 times 100 is 28.999999999999996, so truncating would give 28;
        // the expected 29 shows that the amount is rounded.
        factory.adtPay().pay(activity, "sdk002", "钻石", order(0.29), role());
        assertTrue(payAnswer().endsWith("金额29未支付"));
    }

    @Test
    public void payBeforeALoginFailsThroughTheCatch() {
        // Without a login, pay must still report payFailed for cp001, with whatever message the
        // failure carried.
        factory.adtPay().pay(activity, "sdk003", "钻石", order(6), role());
        assertTrue(events.get(events.size() - 1).startsWith("payFailed cp001 "));
    }

    @Test
    public void payWithoutAnOrderReportsNoPreviousOrder() {
        factory.adtPay().pay(activity, "sdk004", "钻石", order(6), role());
        // The first pay, with an order, runs before the null one. The null order then yields an
        // empty cp order id, hence the two spaces in the expected text.
        factory.adtPay().pay(activity, "sdk005", "钻石", null, role());
        assertEquals("payFailed  没有订单信息", events.get(events.size() - 1));
    }

    @Test
    public void exitReachesExitNotifierAfterTheDialogsConfirm() {
        // exit shows a confirm dialog. Only its positive button, once the looper runs, reaches the
        // exit notifier's onSuccess.
        factory.adtSdk().exit(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onSuccess", events.get(events.size() - 1));
    }

    @Test
    public void activityCallsReachTheSdkAndGetResIdOutlivesOnDestroy() {
        factory.adtActivity().onStart(activity);
        factory.adtActivity().onNewIntent(new Intent("quick"));
        factory.adtActivity().onActivityResult(activity, 1, 0, null);
        factory.adtActivity().onStop(activity);
        factory.adtActivity().onDestroy(activity);
        // Each activity call is checked by its log line under the DornebexSdk tag, not by its
        // effect, and getResId must still resolve after onDestroy.
        for (String call : new String[] {"sdkOnStart", "sdkOnNewIntent", "handleResult", "sdkOnStop", "sdkOnDestroy"}) {
            assertTrue(call, ShadowLog.getLogsForTag("DornebexSdk").stream().anyMatch(l -> l.msg.startsWith(call)));
        }
        assertEquals(R.layout.activity_main, ActivityAdapter.getResId("activity_main", "layout"));
    }

    @Test
    public void extendAdapterCallbackUrlAndChannelVersions() {
        // The callback URL is built from the channel type and product code set here.
        AppConfig.getInstance().setChannelType(921);
        AppConfig.getInstance().setProductCode("p100");
        assertFalse(factory.adtExtend().isFunctionSupported(1));
        assertEquals("", factory.adtExtend().callFunction(activity, 1));
        assertEquals("http://callback.sdk.quicksdk.net/callback/921/p100", PayAdapter.getInstance().getCallbackURL());
        assertEquals("1.2.3", factory.adtSdk().getChannelSdkVersion());
        assertEquals("2", factory.adtSdk().getSdkSubVersion());
        assertTrue(factory.adtSdk().isShowExitDialog());
    }
}
