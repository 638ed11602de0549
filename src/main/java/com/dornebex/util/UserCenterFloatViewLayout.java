/*
 * show adds the layout as a full-screen window using FloatingWindowService.overlayParams, so it
 * has the same overlay type and needs the same permission. onClick removes it again.
 */
package com.dornebex.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The user center: a panel with the account over a dimmed backdrop; a click on the backdrop closes it. */
public final class UserCenterFloatViewLayout extends FrameLayout
  implements View.OnClickListener
{
  private WindowManager windowManager;

  public UserCenterFloatViewLayout(Context context, String userName)
  {
    super(context);
    this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    // Alpha 0x99 is about 60% opaque black.
    setBackgroundColor(0x99000000);
    setOnClickListener(this);
    TextView panel = new TextView(context);
    panel.setText("用户中心\n账号：" + userName);
    panel.setTextColor(Color.BLACK);
    panel.setBackgroundColor(Color.WHITE);
    panel.setPadding(48, 48, 48, 48);
    // Giving the panel its own listener makes it clickable, so taps on it are handled there and
    // not by the backdrop that closes.
    panel.setOnClickListener(new EmptyClickListener(this));
    addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  public final void show()
  {
    // Call this once per instance, because the window manager rejects a view that is already
    // added.
    this.windowManager.addView(this, FloatingWindowService.overlayParams(ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public final void onClick(View v)
  {
    // Only the backdrop is wired to this listener, and it removes the whole overlay.
    this.windowManager.removeView(this);
  }
}
