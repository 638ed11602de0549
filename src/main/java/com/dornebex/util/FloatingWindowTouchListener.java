package com.dornebex.util;

import android.view.MotionEvent;
import android.view.View;

final class FloatingWindowTouchListener
  implements View.OnTouchListener
{
  private int startParamX;
  private int startParamY;
  private FloatingWindowService service;
  private int touchDownX;
  private int touchDownY;

  FloatingWindowTouchListener(FloatingWindowService paramFloatingWindowService)
  {
    this.service = paramFloatingWindowService;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction()) {
    default:
      break;
    case 0:
      this.service.iv_float.setBackgroundResource(this.service.floatVew);
      this.touchDownX = (int)event.getRawX();
      this.touchDownY = (int)event.getRawY();
      this.startParamX = FloatingWindowService.params.x;
      this.startParamY = FloatingWindowService.params.y;
      // falls through to the move handling
    case 2:
      int k = (int)event.getRawX() - this.touchDownX;
      int m = (int)event.getRawY() - this.touchDownY;
      if ((Math.abs(k) > this.service.iv_float.getHeight() / 20) || 
        (Math.abs(m) > this.service.iv_float.getHeight() / 20)) {
        this.service.isShowUserInfo = true;
        this.service.btn_floatViewlist.setVisibility(8);
      }

      FloatingWindowService.params.x = (this.startParamX + k);
      FloatingWindowService.params.y = (m + this.startParamY);
      FloatingWindowService.wm.updateViewLayout(this.service.btn_floatView, FloatingWindowService.params);

      break;
    case 1:
      // snap the floating button to the nearest side edge
      if ((this.service.isShowUserInfo) || (this.service.btn_floatViewlist.getVisibility() == 0)) {
        if (FloatingWindowService.params.x < 0) {
          this.service.isOnRight = false;
          FloatingWindowService.params.x = (-(this.service.sW / 2) + this.service.iv_float.getHeight() / 2);
          this.service.btn_floatViewlist.setVisibility(8);
        } else if (FloatingWindowService.params.x > 0)
        {
          FloatingWindowService.params.x = (this.service.sW / 2 - this.service.iv_float.getHeight() / 2);
          this.service.btn_floatViewlist.setVisibility(8);
          this.service.isOnRight = true;
        }
      }
      else {
        if ((FloatingWindowService.params.x == -(this.service.sW / 2)) || (FloatingWindowService.params.x == this.service.sW / 2)) {
          this.service.btn_floatViewlist.setVisibility(8);
        } else {
          this.service.btn_floatViewlist.setVisibility(0);
        }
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

      if (FloatingWindowService.params.y > this.service.sH / 2) {
        FloatingWindowService.params.y = (this.service.sH / 2 - this.service.iv_float.getHeight());
        FloatingWindowService.params2.y = (this.service.sH / 2 - this.service.iv_float.getHeight());
      }
      if (FloatingWindowService.params.y < -(this.service.sH / 2)) {
        FloatingWindowService.params.y = (-(this.service.sH / 2) + this.service.iv_float.getHeight());
        FloatingWindowService.params2.y = (-(this.service.sH / 2) + this.service.iv_float.getHeight());
      }

      this.service.floatX = FloatingWindowService.params.x;

      this.service.isShowUserInfo = false;
      GlobalConfig.touchMoved = true;
      FloatingWindowService.wm.updateViewLayout(this.service.btn_floatViewlist, FloatingWindowService.params2);
      FloatingWindowService.wm.updateViewLayout(this.service.btn_floatView, FloatingWindowService.params);
      FloatingWindowService.lastTouchTime = System.currentTimeMillis();
      this.service.mHandler.sendEmptyMessage(202);
    }
    return true;
  }
}
