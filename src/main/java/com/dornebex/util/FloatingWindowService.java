/*
 * A started service that adds two overlay windows, a draggable icon button and a menu with one
 * user-center entry, and removes them when it is destroyed. Static fields hold the window manager,
 * both layout params and the last touch time, so other classes in the package can reach them.
 * instance is set in onCreate and cleared in onDestroy, so updateScreenSize and showFloatView do
 * nothing while the service is not running. requestUserInfo posts the token to the userinfo path
 * and, on ret 0, opens UserCenterFloatViewLayout.
 */
package com.dornebex.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The floating button that a logged-in player drags along the screen's edges, with its menu. Both
 * windows are placed from the screen's centre (gravity CENTER), as FloatingWindowTouchListener measures.
 */
public final class FloatingWindowService extends Service
{
  static WindowManager wm;
  static WindowManager.LayoutParams params;
  static WindowManager.LayoutParams params2;
  /**
   * A 203 message acts only if this still equals the value it captured, so any change in between
   * cancels that message.
   */
  static long lastTouchTime;
  private static FloatingWindowService instance;

  FrameLayout btn_floatView;
  ImageView iv_float;
  LinearLayout btn_floatViewlist;
  /**
   * Drawable ids are found by name; an unknown name gives 0.
   */
  int floatIcon;
  private int floatIconDimmed;
  boolean isShowUserInfo = false;
  boolean isOnRight = false;
  int sW;
  int sH;
  int floatX;

  /** 202 comes at each release; three seconds later, with no release since, the menu hides and the icon dims. */
  Handler mHandler = new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message msg)
    {
      // Each 202 queues its own 203, stamped with lastTouchTime at that moment. For example, with
      // releases stamped 100 and then 150, the 203 carrying 100 fails the check and only the one
      // carrying 150 hides the menu.
      if (msg.what == 202) {
        sendMessageDelayed(obtainMessage(203, Long.valueOf(lastTouchTime)), 3000L);
      } else if ((msg.what == 203) && msg.obj.equals(Long.valueOf(lastTouchTime))) {
        btn_floatViewlist.setVisibility(View.GONE);
        iv_float.setBackgroundResource(floatIconDimmed);
      }
    }
  };

  @Override
  public IBinder onBind(Intent intent)
  {
    // Not bindable; the service is only started and stopped.
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Set before updateScreenSize, which does nothing while instance is null.
    instance = this;
    wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    updateScreenSize();
    this.floatIcon = ResourceUtil.getDrawableId(this, "sh_float_icon");
    this.floatIconDimmed = ResourceUtil.getDrawableId(this, "sh_float_icon_dim");
    // 48 dp in pixels; for example, density 3.0 gives 144.
    int size = (int)(48 * getResources().getDisplayMetrics().density);

    this.iv_float = new ImageView(this);
    this.iv_float.setBackgroundResource(this.floatIcon);
    this.btn_floatView = new FrameLayout(this);
    this.btn_floatView.addView(this.iv_float, new FrameLayout.LayoutParams(size, size));
    this.btn_floatView.setOnTouchListener(new FloatingWindowTouchListener(this));

    TextView userCenter = new TextView(this);
    userCenter.setText("用户中心");
    userCenter.setTextColor(Color.WHITE);
    userCenter.setBackgroundColor(0xCC333333);
    userCenter.setPadding(24, 24, 24, 24);
    userCenter.setOnClickListener(new FloatingWindowClickListener(this));
    this.btn_floatViewlist = new LinearLayout(this);
    this.btn_floatViewlist.addView(userCenter);
    // The menu starts hidden.
    this.btn_floatViewlist.setVisibility(View.GONE);

    // With gravity CENTER, x is an offset from the screen's centre, so -(sW/2)+size/2 puts the
    // button flush with the left edge. For example, sW 1080 and size 144 give x -468.
    params = overlayParams(ViewGroup.LayoutParams.WRAP_CONTENT);
    params.x = (-(this.sW / 2) + size / 2);
    params2 = overlayParams(ViewGroup.LayoutParams.WRAP_CONTENT);
    // The menu sits one button width to the right; in that example its x is -324.
    params2.x = (params.x + size);
    // The menu is added first so that the button, added after it, stacks above it.
    wm.addView(this.btn_floatViewlist, params2);
    wm.addView(this.btn_floatView, params);
    GlobalConfig.isFloatViewShown = true;
  }

  @Override
  public void onDestroy()
  {
    // Drops pending 202 and 203 messages so none of them touches the removed views.
    this.mHandler.removeCallbacksAndMessages(null);
    wm.removeView(this.btn_floatViewlist);
    wm.removeView(this.btn_floatView);
    GlobalConfig.isFloatViewShown = false;
    instance = null;
    super.onDestroy();
  }

  static WindowManager.LayoutParams overlayParams(int size)
  {
    // size is used for both width and height. TYPE_APPLICATION_OVERLAY needs API 26 and the
    // draw-over-apps permission, and FLAG_NOT_FOCUSABLE lets key input still reach the game.
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
      WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    lp.gravity = Gravity.CENTER;
    return lp;
  }

  /** Reads the screen's size again, after a rotation. */
  public static void updateScreenSize()
  {
    if (instance != null) {
      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      instance.sW = dm.widthPixels;
      instance.sH = dm.heightPixels;
    }
  }

  /** Hides the floating views while the game is paused and shows the button again on resume. */
  public static void showFloatView(boolean shown)
  {
    if (instance != null) {
      instance.btn_floatView.setVisibility(shown ? View.VISIBLE : View.GONE);
      // Hiding also closes the menu, while showing brings back only the button, so the menu stays
      // closed.
      if (!shown) {
        instance.btn_floatViewlist.setVisibility(View.GONE);
      }
      GlobalConfig.isFloatViewShown = shown;
    }
  }

  void requestUserInfo(String token)
  {
    // With the service as context no Activity exists, so the handler receives null for it.
    requestUserInfo(this, token);
  }

  /** Asks the server for the token's account and opens the user center with it. */
  public static void requestUserInfo(final Context context, String token)
  {
    // A null token is sent as an empty token= value.
    RequestHelper.post(context, "userinfo", "token=" + Utils.toURLEncoded(token),
      new HttpResponseHandler(context instanceof Activity ? (Activity)context : null, "正在加载...")
      {
        @Override
        public void onSuccess(int ret, String msg)
        {
          if (ret == 0) {
            // The server's msg is what the panel shows as the account name.
            new UserCenterFloatViewLayout(context, msg).show();
          } else {
            ToastUtils.show(context, msg);
          }
        }

        @Override
        public void onError(int code, String msg)
        {
          ToastUtils.show(context, "网络错误：" + msg);
        }
      });
  }
}
