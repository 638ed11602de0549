/*
 * Process-wide mutable state shared through public static fields: device identifiers, app and
 * channel metadata, the session token, and flags for the floating view, splash and SMS listening.
 * initSetting fills part of this from manifest metadata, a param.cnf entry and device queries, so
 * it has to run before code that reads those fields.
 */
package com.dornebex.util;

import android.content.Context;

public final class GlobalConfig
{
  public static String packageCode;
  public static String imei;
  public static String imsi;
  public static String iccid;
  public static String macAddress;
  public static String version;
  public static String appName;
  public static String token;
  public static boolean isInitialized = false;
  public static boolean isLoggedIn = false;
  public static String gameId;
  public static String channelId;
  public static String platform = "Android";
  public static String sdkVersion = "1.2.3";
  public static boolean isFloatViewShown = false;

  public static boolean isFloatViewDragged = false;
  public static boolean touchMoved = false;
  public static boolean isSplashShown = false;
  public static boolean isDebug = false;
  public static boolean isSmsListening = false;

  /**
   * Reads the metadata keys game_id and channel_id and the PACKAGE_CODE key of param.cnf through
   * Utils; fields not assigned here keep their current values.
   */
  public static void initSetting(Context context) {
    gameId = Utils.GetApplicationMetaData(context, "game_id");
    channelId = Utils.GetApplicationMetaData(context, "channel_id");
    packageCode = Utils.getParamCnfValuebyKey(context, "param.cnf", "PACKAGE_CODE");
    imei = Utils.getImei(context);
    Utils.getLocalMacAddress(context);
    version = Utils.getDeviceVersion();
    Utils.getDeviceModel();
    Utils.getImsi(context);
    Utils.getIccid(context);
  }
}
