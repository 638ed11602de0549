package com.dornebex.util;

final class SplashStopRunnable
  implements Runnable
{
  private GameSplashActivity activity;

  SplashStopRunnable(GameSplashActivity paramGameSplashActivity)
  {
    this.activity = paramGameSplashActivity;
  }

  @Override
  public final void run() {
    this.activity.onSplashStop();
  }
}
