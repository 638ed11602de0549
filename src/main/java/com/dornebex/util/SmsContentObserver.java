/*
 * Content observer that, on every change notification, asks Utils for a dynamic password from the
 * phone's SMS and passes any non-empty result to the registered handler as a message with what
 * 10000 and the text as obj.
 */
package com.dornebex.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

public final class SmsContentObserver extends ContentObserver
{
  /**
   * The context and handler are static, so constructing a second observer replaces them for every
   * instance.
   */
  private static Context context;
  private static Handler mHandler;

  public SmsContentObserver(Context ctx, Handler handler)
  {
    super(handler);

    context = ctx;
    mHandler = handler;
  }

  @Override
  public final void onChange(boolean selfChange)
  {
    super.onChange(selfChange);

    String dynamicPwd = Utils.getSmsFromPhone(context);
    if (!dynamicPwd.equals("")) {
      Message m = new Message();
      m.what = 10000;
      m.obj = dynamicPwd;
      mHandler.sendMessage(m);
    }
  }
}
