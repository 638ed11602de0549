/*
 * Click handler for the floating button that asks the owning service to request user info with the
 * token held in the shared static configuration.
 */
package com.dornebex.util;

import android.view.View;

final class FloatingWindowClickListener
  implements View.OnClickListener
{
  private FloatingWindowService service;

  FloatingWindowClickListener(FloatingWindowService service)
  {
    this.service = service;
  }

  @Override
  public final void onClick(View view)
  {
    // The token is read at click time, so this uses whatever GlobalConfig.token holds then, which
    // is null if it was never assigned.
    this.service.requestUserInfo(GlobalConfig.token);
  }
}
