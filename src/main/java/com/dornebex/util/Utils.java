/*
 * Static helpers: reading app meta-data and KEY=VALUE asset config, reading device identifiers,
 * URL-encoding form values, taking a code from the newest inbox SMS, and showing the exit
 * confirmation dialog. The readers catch their own exceptions and return null or "", so callers
 * never see a throw.
 */
package com.dornebex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.third.base.SdkCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils
{
  /** aapt keeps a numeric meta-data value as a number, so it is read with get, not getString. */
  public static String GetApplicationMetaData(Context context, String key)
  {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // A missing meta-data block and a missing key both give null.
      Object value = info.metaData == null ? null : info.metaData.get(key);
      return value == null ? null : String.valueOf(value);
    } catch (Exception e) {
      return null;
    }
  }

  /** Reads KEY=VALUE lines from an asset file; "" when the key is not there. */
  public static String getParamCnfValuebyKey(Context context, String fileName, String key)
  {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
      try {
        String line;
        while ((line = reader.readLine()) != null) {
          int eq = line.indexOf('=');
          // eq > 0 skips lines with no '=' or an empty key, and the first matching line wins; for
          // example, "A = b " gives "b".
          if ((eq > 0) && line.substring(0, eq).trim().equals(key)) {
            return line.substring(eq + 1).trim();
          }
        }
      } finally {
        reader.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Also reached when the file can't be opened.
    return "";
  }

  private static TelephonyManager telephony(Context context)
  {
    return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  private static String orEmpty(String value)
  {
    return value == null ? "" : value;
  }

  /** A device value, "" when the device won't tell. */
  private static String ask(Callable<String> query)
  {
    // Any exception, such as a SecurityException without the permission, and a null answer both
    // give "".
    try {
      return orEmpty(query.call());
    } catch (Exception e) {
      return "";
    }
  }

  public static String getImei(Context context)
  {
    return ask(() -> telephony(context).getDeviceId());
  }

  public static String getImsi(Context context)
  {
    return ask(() -> telephony(context).getSubscriberId());
  }

  public static String getIccid(Context context)
  {
    return ask(() -> telephony(context).getSimSerialNumber());
  }

  public static String getLocalMacAddress(Context context)
  {
    return ask(() -> ((WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
      .getConnectionInfo().getMacAddress());
  }

  public static String getDeviceVersion()
  {
    return orEmpty(Build.VERSION.RELEASE);
  }

  public static String getDeviceModel()
  {
    return orEmpty(Build.MODEL);
  }

  public static String toURLEncoded(String text)
  {
    if (text == null) {
      return "";
    }
    try {
      // Form encoding turns a space into +; for example, "a b&c" gives "a+b%26c".
      return URLEncoder.encode(text, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  /** The verification code, the first run of digits, in the newest SMS of the inbox. */
  public static String getSmsFromPhone(Context context)
  {
    Cursor cursor = null;
    try {
      // Only the body column is read, newest first by date; reading the inbox needs READ_SMS, and
      // a failure returns "". For example, "Code 4821, valid 5 min" gives "4821".
      cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
        new String[] { "body" }, null, null, "date desc");
      if ((cursor != null) && cursor.moveToFirst()) {
        Matcher matcher = Pattern.compile("\\d+").matcher(orEmpty(cursor.getString(0)));
        if (matcher.find()) {
          return matcher.group();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return "";
  }

  public static void showExitDialog(Activity activity, SdkCallback callback)
  {
    new AlertDialog.Builder(activity)
      .setTitle("退出游戏")
      .setMessage("确定要退出游戏吗？")
      .setPositiveButton("确定", new ExitDialogClickListener(callback))
      .setNegativeButton("取消", new DismissDialogClickListener())
      .show();
  }
}
