/*
 * Delayed task that dismisses the splash dialog it was given when it runs.
 */
package com.dornebex.util;

final class SplashDismissRunnable
  implements Runnable
{
  private SplashDialog dialog;

  SplashDismissRunnable(SplashDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void run()
  {
    this.dialog.dismiss();
  }
}
