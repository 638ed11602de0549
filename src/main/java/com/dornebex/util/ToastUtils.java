/*
 * Shows a message as a long-duration toast; it must be called from a thread with a looper, such as
 * the UI thread.
 */
package com.dornebex.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils
{
  public static void show(Context ctx, String msg)
  {
    Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
  }
}
