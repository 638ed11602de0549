/*
 * Sends the SDK's log lines to Logcat under one tag and keeps at most one blocking progress dialog
 * at a time, held in a static field.
 */
package com.dornebex.log;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

public final class SdkLogger
{
  private static final String TAG = "DornebexSdk";
  private static ProgressDialog progressDialog;

  public static void i(String msg)
  {
    Log.i(TAG, msg);
  }

  public static void show(Activity activity, String text)
  {
    // Closes any earlier dialog first, so the field never loses track of one still on screen.
    dismiss();
    progressDialog = ProgressDialog.show(activity, null, text);
  }

  public static void dismiss()
  {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }
}
