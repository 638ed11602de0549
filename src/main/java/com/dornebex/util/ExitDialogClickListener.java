/*
 * Dialog button handler that reports an exit to the SDK callback given at construction, always
 * passing true and an empty message, whatever button was pressed.
 */
package com.dornebex.util;

import android.content.DialogInterface;

import com.third.base.SdkCallback;

final class ExitDialogClickListener
  implements DialogInterface.OnClickListener
{
  private SdkCallback callback;

  ExitDialogClickListener(SdkCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton)
  {
    this.callback.onExiGameCallback(true, "");
  }
}
