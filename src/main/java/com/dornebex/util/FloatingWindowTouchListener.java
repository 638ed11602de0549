/*
 * Moves the floating button with the finger and, on release, docks it against the left or right
 * edge and clamps it vertically. It reads and writes layout params held statically on
 * FloatingWindowService: params for the button and params2 for the companion list view. It also
 * uses instance state on the service, such as isShowUserInfo, isOnRight and the screen size sW/sH,
 * so the positions of both views stay in step. Positions are treated as offsets from the screen
 * centre, with edges at ±sW/2 and ±sH/2. After release, the service handler is sent message 202.
 */
package com.dornebex.util;

import android.view.MotionEvent;
import android.view.View;

final class FloatingWindowTouchListener
  implements View.OnTouchListener
{
  /**
   * Button position in params at touch-down; each move adds the total delta to it rather than
   * accumulating steps, so small errors do not build up.
   */
  private int startParamX;
  private int startParamY;
  private FloatingWindowService service;
  /**
   * Raw screen coordinates at touch-down, the origin for every move delta.
   */
  private int touchDownX;
  private int touchDownY;

  FloatingWindowTouchListener(FloatingWindowService service)
  {
    this.service = service;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // DOWN records the start point and falls into MOVE, so the first event also applies a
    // zero-length move.
    switch (event.getAction()) {
    default:
      break;
    case MotionEvent.ACTION_DOWN:
      this.service.iv_float.setBackgroundResource(this.service.floatIcon);
      this.touchDownX = (int)event.getRawX();
      this.touchDownY = (int)event.getRawY();
      this.startParamX = FloatingWindowService.params.x;
      this.startParamY = FloatingWindowService.params.y;
      // falls through to the move handling
    case MotionEvent.ACTION_MOVE:
      int deltaX = (int)event.getRawX() - this.touchDownX;
      int deltaY = (int)event.getRawY() - this.touchDownY;
      // The threshold is one twentieth of the icon height: with a 100 px icon, a move of more than
      // 5 px on either axis counts as a drag, sets isShowUserInfo and hides the list.
      if ((Math.abs(deltaX) > this.service.iv_float.getHeight() / 20) || 
        (Math.abs(deltaY) > this.service.iv_float.getHeight() / 20)) {
        this.service.isShowUserInfo = true;
        this.service.btn_floatViewlist.setVisibility(View.GONE);
      }

      // The new position is the start plus the total delta, e.g. start x 200 with a finger move of
      // -30 gives 170.
      FloatingWindowService.params.x = this.startParamX + deltaX;
      FloatingWindowService.params.y = deltaY + this.startParamY;
      FloatingWindowService.wm.updateViewLayout(this.service.btn_floatView, FloatingWindowService.params);

      break;
    case MotionEvent.ACTION_UP:
      // snap the floating button to the nearest side edge
      if ((this.service.isShowUserInfo) || (this.service.btn_floatViewlist.getVisibility() == View.VISIBLE)) {
        if (FloatingWindowService.params.x < 0) {
          this.service.isOnRight = false;
          // Docking insets by half the icon height: with sW 1080 and an icon 100 high, x becomes
          // -540 + 50 = -490.
          FloatingWindowService.params.x = (-(this.service.sW / 2) + this.service.iv_float.getHeight() / 2);
          this.service.btn_floatViewlist.setVisibility(View.GONE);
        } else if (FloatingWindowService.params.x > 0)
        {
          FloatingWindowService.params.x = (this.service.sW / 2 - this.service.iv_float.getHeight() / 2);
          this.service.btn_floatViewlist.setVisibility(View.GONE);
          this.service.isOnRight = true;
        }
      }
      else {
        // A tap with the list hidden shows the list, unless x sits exactly on an edge value of
        // ±sW/2.
        if ((FloatingWindowService.params.x == -(this.service.sW / 2)) || (FloatingWindowService.params.x == this.service.sW / 2)) {
          this.service.btn_floatViewlist.setVisibility(View.GONE);
        } else {
          this.service.btn_floatViewlist.setVisibility(View.VISIBLE);
        }
        // The button re-docks on the remembered side, and the list is placed one icon height
        // inward, level with it: on the right with x 490 and icon 100, params2.x is 390.
        if (!this.service.isOnRight) {
          FloatingWindowService.params.x = (-(this.service.sW / 2) + this.service.iv_float.getHeight() / 2);
          FloatingWindowService.params2.x = (FloatingWindowService.params.x + this.service.iv_float.getHeight());
          FloatingWindowService.params2.y = FloatingWindowService.params.y;
        } else {
          FloatingWindowService.params.x = (this.service.sW / 2 - this.service.iv_float.getHeight() / 2);
          FloatingWindowService.params2.x = (FloatingWindowService.params.x - this.service.iv_float.getHeight());
          FloatingWindowService.params2.y = FloatingWindowService.params.y;
        }

      }

      // y is clamped one icon height inside the top or bottom limit for both views, e.g. sH 1920,
      // icon 100 and y 1000 give 960 - 100 = 860.
      if (FloatingWindowService.params.y > this.service.sH / 2) {
        FloatingWindowService.params.y = (this.service.sH / 2 - this.service.iv_float.getHeight());
        FloatingWindowService.params2.y = (this.service.sH / 2 - this.service.iv_float.getHeight());
      }
      if (FloatingWindowService.params.y < -(this.service.sH / 2)) {
        FloatingWindowService.params.y = (-(this.service.sH / 2) + this.service.iv_float.getHeight());
        FloatingWindowService.params2.y = (-(this.service.sH / 2) + this.service.iv_float.getHeight());
      }

      this.service.floatX = FloatingWindowService.params.x;

      // Clearing the drag flag is needed because DOWN never resets it, so the next gesture starts
      // out as a tap.
      this.service.isShowUserInfo = false;
      GlobalConfig.touchMoved = true;
      // Both views are relaid out with the params just computed, the list before the button.
      FloatingWindowService.wm.updateViewLayout(this.service.btn_floatViewlist, FloatingWindowService.params2);
      FloatingWindowService.wm.updateViewLayout(this.service.btn_floatView, FloatingWindowService.params);
      // The release time is stored statically before the handler is sent message 202.
      FloatingWindowService.lastTouchTime = System.currentTimeMillis();
      this.service.mHandler.sendEmptyMessage(202);
    }
    // Returns true for every action, so the view's own touch handling, including any click
    // listener on it, never sees these events.
    return true;
  }
}
