/*
 * Full-screen dialog that shows the asset image sh_start_image.jpg for 2.5 seconds and then
 * dismisses itself through SplashDismissRunnable; if the image cannot be opened or decoded, it
 * closes at once. Its layout and view ids are looked up by name at runtime through ResourceUtil.
 */
package com.dornebex.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dornebex.log.SdkLogger;

import java.io.InputStream;

public final class SplashDialog extends Dialog
{
  /**
   * bit and iv_bg are static, so they are shared by every instance and kept after a dialog is
   * dismissed.
   */
  private static Bitmap bit = null;
  private Context context;
  private static ImageView iv_bg;

  public SplashDialog(Context context)
  {
    super(context);
    this.context = context;
  }

  public SplashDialog(Context context, int themeResId) {
    super(context, themeResId);
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(this.context, "sh_show_flash_activity"));
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    iv_bg = findViewById(ResourceUtil.getId(this.context, "iv_show_bg"));


    try
    {
      InputStream in = this.context.getAssets().open("sh_start_image.jpg");
      // decodeStream returns null for data it cannot decode, which leads to the immediate dismiss
      // below.
      bit = BitmapFactory.decodeStream(in);
      in.close();
      iv_bg.setImageBitmap(bit);
    } catch (Exception ignored) {
    }
    // new Handler() binds to the calling thread's looper, so onCreate must run on a looper thread
    // such as the UI thread.
    if (bit != null)
      new Handler().postDelayed(new SplashDismissRunnable(this), 2500L);
    else {
      SdkLogger.i("No adding welcomeImage");
      dismiss();
    }
  }
}
