/*
 * Base activity for a game's launcher splash. It sets the SDK's splash layout and fills it from an
 * asset image; the image is optional, and a missing or unreadable asset is only logged, leaving
 * the layout as it is. A delayed post then hands off to the subclass's onSplashStop.
 */
package com.dornebex.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.dornebex.log.SdkLogger;

/** A game's own splash screen: shows sh_start_image.jpg, then calls onSplashStop after 2.5 s. */
public abstract class GameSplashActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(this, "sh_show_flash_activity"));
    ImageView iv_bg = (ImageView)findViewById(ResourceUtil.getId(this, "iv_show_bg"));
    try {
      iv_bg.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("sh_start_image.jpg")));
    } catch (Exception e) {
      SdkLogger.i("No adding welcomeImage");
    }
    // Handler() binds to this thread's looper, the main one in onCreate; SplashStopRunnable
    // receives this activity.
    new Handler().postDelayed(new SplashStopRunnable(this), 2500L);
  }

  public abstract void onSplashStop();
}
