package com.dornebex.util;

final class SplashDismissRunnable
  implements Runnable
{
  private SplashDialog dialog;

  SplashDismissRunnable(SplashDialog paramSplashDialog)
  {
    this.dialog = paramSplashDialog;
  }

  @Override
  public final void run()
  {
    this.dialog.dismiss();
  }
}
