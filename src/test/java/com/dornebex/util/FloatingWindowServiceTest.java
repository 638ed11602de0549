/*
 * Tests the floating button service after a real login through MainActivity: where its window is
 * placed, how it handles taps and drags, its idle timeout and its user-centre menu entry. login
 * clicks the login button, submits the credentials and waits for GlobalConfig.isLoggedIn; only
 * then does it start the service through TestSupport, keeping the controller so tearDown can
 * destroy it. touch builds MotionEvents at the current uptime and delivers them straight to the
 * button view. The assertions read the service's fields, its static window params and the shadow
 * window manager.
 */
package com.dornebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dornebex.TestSupport;
import com.dornebex.sdk.SDKEntry;
import com.jlsjwxx.guopan.R;
import com.sdk.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowServiceTest extends TestSupport {
    private MainActivity activity;
    private ServiceController<FloatingWindowService> controller;
    private FloatingWindowService service;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // controller stays null in the test that never logs in, so destroy runs only when a
        // service was started.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void login() throws Exception {
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.submitLogin("floater", "secret");
        TestSupport.await(() -> GlobalConfig.isLoggedIn);
        controller = TestSupport.startedFloatingService();
        service = controller.get();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The event goes directly to btn_floatView, not through the window, with down time and
        // event time both set to now and meta state 0.
        service.btn_floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void tapShowsTheMenuDragSnapsToTheNearestEdgeAndIdleHidesTheMenu() throws Exception {
        login();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(FloatingWindowService.wm)).getViews()
                .contains(service.btn_floatView));
        assertTrue(GlobalConfig.isFloatViewShown);
        // The button starts docked at the left edge. params.x is measured from the screen centre,
        // so the icon sits at -(sW/2) plus half its height: with sW 480 and a 40-pixel icon, -240
        // + 20 = -220.
        int half = service.iv_float.getHeight() / 2;
        assertEquals(-(service.sW / 2) + half, FloatingWindowService.params.x);

        // A down and an up at the same point with no move in between count as a tap, which opens
        // the menu.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertEquals(View.VISIBLE, service.btn_floatViewlist.getVisibility());
        // Three seconds of idle main looper hide the menu again and switch the icon to the dim
        // drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, service.btn_floatViewlist.getVisibility());
        assertEquals(ResourceUtil.getDrawableId(service, "sh_float_icon_dim"),
                shadowOf(service.iv_float.getBackground()).getCreatedFromResId());

        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // Moving right by two thirds of sW carries the icon past the centre. On release it snaps
        // to the right edge at sW/2 - half, sets isOnRight and leaves the menu closed.
        touch(MotionEvent.ACTION_MOVE, 50 + service.sW * 2 / 3, 60);
        touch(MotionEvent.ACTION_UP, 50 + service.sW * 2 / 3, 60);
        assertEquals(service.sW / 2 - half, FloatingWindowService.params.x);
        assertTrue(service.isOnRight);
        assertEquals(View.GONE, service.btn_floatViewlist.getVisibility());
    }

    @Test
    public void theMenuEntryOpensTheUserCenterWithTheServersAccount() throws Exception {
        login();
        // The first menu child opens the user centre, which fills in the account asynchronously;
        // that is why the test waits until the panel is attached to the service's window manager.
        service.btn_floatViewlist.getChildAt(0).performClick();
        TestSupport.await(() -> TestSupport.userCenter(FloatingWindowService.wm) != null);
        assertTrue(TestSupport.userCenterText(FloatingWindowService.wm).contains("账号：floater"));
        UserCenterFloatViewLayout userCenter = TestSupport.userCenter(FloatingWindowService.wm);
        // A click on the panel's first child must leave the panel in place, while a click on the
        // panel itself removes it.
        userCenter.getChildAt(0).performClick();
        assertEquals(userCenter, TestSupport.userCenter(FloatingWindowService.wm));
        userCenter.performClick();
        assertNull(TestSupport.userCenter(FloatingWindowService.wm));
    }

    @Test
    public void showUserCenterBeforeALoginOnlyToasts() {
        // Without a login, showUserCenter only toasts and attaches no user centre to the
        // activity's window.
        SDKEntry.getSdkInstance().showUserCenter(activity);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.userCenter(activity.getWindowManager()));
    }
}
