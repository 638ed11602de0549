/*
 * Task that calls onSplashStop on the given GameSplashActivity, to be posted and run later.
 */
package com.dornebex.util;

final class SplashStopRunnable
  implements Runnable
{
  private GameSplashActivity activity;

  SplashStopRunnable(GameSplashActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.onSplashStop();
  }
}
