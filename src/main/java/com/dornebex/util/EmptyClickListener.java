/*
 * Click handler whose click does nothing; its constructor takes a layout but never stores it.
 */
package com.dornebex.util;

import android.view.View;

final class EmptyClickListener
  implements View.OnClickListener
{
  EmptyClickListener(UserCenterFloatViewLayout layout)
  {
  }

  @Override
  public final void onClick(View v)
  {
  }
}
