/*
 * Looks up resource ids by name in the host app's package at runtime, so the SDK can find layouts,
 * views and drawables without its own R class. An unknown name returns 0.
 */
package com.dornebex.util;

import android.content.Context;

public final class ResourceUtil
{
  public static int getLayoutId(Context context, String name)
  {
    return context.getResources().getIdentifier(name, "layout", context.getPackageName());
  }

  public static int getId(Context context, String name)
  {
    return context.getResources().getIdentifier(name, "id", context.getPackageName());
  }

  public static int getDrawableId(Context context, String name)
  {
    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
  }
}
