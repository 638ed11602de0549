package com.dornebex.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.dornebex.log.SdkLogger;

import java.io.InputStream;

public final class SplashDialog extends Dialog
{
  private static Bitmap bit = null;
  private Context context;
  private static ImageView iv_bg;

  public SplashDialog(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
  }

  public SplashDialog(Context paramContext, int paramInt) {
    super(paramContext, paramInt);
    this.context = paramContext;
  }

  @Override
  protected final void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(ResourceUtil.getLayoutId(this.context, "sh_show_flash_activity"));
    getWindow().setFlags(1024, 1024);
    iv_bg = (ImageView)findViewById(ResourceUtil.getId(this.context, "iv_show_bg"));


    try
    {
      InputStream in = this.context.getAssets().open("sh_start_image.jpg");
      bit = BitmapFactory.decodeStream(in);
      in.close();
      iv_bg.setImageBitmap(bit);
    } catch (Exception localException) {
    }
    if (bit != null)
      new Handler().postDelayed(new SplashDismissRunnable(this), 2500L);
    else {
      SdkLogger.i("No adding welcomeImage");
      dismiss();
    }
  }
}
