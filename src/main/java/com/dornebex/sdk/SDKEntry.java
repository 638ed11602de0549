/*
 * Singleton facade that the game calls. initSdk must succeed first, because login checks
 * GlobalConfig.isInitialized. A successful login sets GlobalConfig.token and isLoggedIn, and pay,
 * showUserCenter and logOut depend on those. Each network call goes through RequestHelper.post
 * with an HttpResponseHandler subclass; RequestHelper delivers the answer on the main thread, and
 * the subclass forwards it to the game's callback. Login starts FloatingWindowService and logout
 * stops it, while the lifecycle hooks show, hide or resize its button. Request bodies are
 * form-encoded by withToken, with the token first.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.widget.EditText;
import android.view.View;

import com.dornebex.log.SdkLogger;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.FloatingWindowService;
import com.dornebex.util.GlobalConfig;
import com.dornebex.util.HttpResponseHandler;
import com.dornebex.util.RequestHelper;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.RsaUtils;
import com.dornebex.util.SplashDialog;
import com.dornebex.util.ToastUtils;
import com.dornebex.util.Utils;
import com.third.base.SdkCallback;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SDKEntry
{
  private static final SDKEntry instance = new SDKEntry();

  public static SDKEntry getSdkInstance()
  {
    return instance;
  }

  public void initSdk(Activity activity, boolean isLandscape, InitCallback callback, boolean isDebug)
  {
    try {
      GlobalConfig.isDebug = isDebug;
      GlobalConfig.initSetting(activity);
      // A missing game or channel id ends init with code -1 and leaves isInitialized false, so a
      // later login is refused.
      if ((GlobalConfig.gameId == null) || (GlobalConfig.channelId == null)) {
        callback.onInitFailed(-1, "缺少game_id或channel_id配置");
        return;
      }
      activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      // The static flag allows only one splash per process, even if initSdk runs again;
      // TestSupport.reset clears it.
      if (!GlobalConfig.isSplashShown) {
        GlobalConfig.isSplashShown = true;
        new SplashDialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen).show();
      }
      GlobalConfig.isInitialized = true;
      callback.onInitSuccess(0, "初始化成功");
    } catch (Exception e) {
      callback.onInitError(e.getMessage());
    }
  }

  /** The login dialog: account and password go to the server's login. */
  public void login(final Activity activity, final LoginCallback callback)
  {
    // Refused with -1 until initSdk has succeeded.
    if (!GlobalConfig.isInitialized) {
      callback.onLoginFailed(-1, "SDK未初始化");
      return;
    }
    final Dialog dialog = new Dialog(activity);
    // The layout and view ids are looked up by name at runtime, so the host app must contain
    // sh_login_dialog, sh_account, sh_password and sh_login_btn; an unknown name yields id 0.
    dialog.setContentView(ResourceUtil.getLayoutId(activity, "sh_login_dialog"));
    final EditText account = dialog.findViewById(ResourceUtil.getId(activity, "sh_account"));
    final EditText password = dialog.findViewById(ResourceUtil.getId(activity, "sh_password"));
    dialog.findViewById(ResourceUtil.getId(activity, "sh_login_btn")).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The account is trimmed but the password is used exactly as typed, so its spaces count.
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString();
        if (name.isEmpty() || pwd.isEmpty()) {
          ToastUtils.show(activity, "账号和密码不能为空");
          return;
        }
        String body = RsaUtils.getRegisterAndLoginParams(new String[] { pwd }, new String[] { name }, true);
        RequestHelper.post(activity, "login", body, new HttpResponseHandler(activity, "正在登录...")
        {
          // respond is overridden only to keep the raw body: onSuccess receives just the code and
          // message, but the token and uid must be read from the JSON.
          private String json;

          @Override
          public void respond(String json, int code, String message)
          {
            // Stored before delegating, so it is already set for whatever the superclass calls
            // next.
            this.json = json;
            super.respond(json, code, message);
          }

          @Override
          public void onSuccess(int ret, String msg)
          {
            // A nonzero ret is the server's rejection; the dialog stays open for another try.
            if (ret != 0) {
              callback.onLoginFailed(ret, msg);
              return;
            }
            try {
              // A body without token throws before any state changes and ends in onLoginError.
              JSONObject answer = new JSONObject(this.json);
              GlobalConfig.token = answer.getString("token");
              GlobalConfig.isLoggedIn = true;
              // Starting the service creates the floating button;
              // TestSupport.startedFloatingService expects this intent.
              activity.startService(new Intent(activity, FloatingWindowService.class));
              dialog.dismiss();
              callback.onLoginSuccess(0, new LoginResult(answer.getString("uid"), GlobalConfig.token));
            } catch (Exception e) {
              callback.onLoginError(e.getMessage());
            }
          }

          @Override
          public void onError(int code, String msg)
          {
            // Transport failures also leave the dialog open.
            callback.onLoginError(msg);
          }
        });
      }
    });
    dialog.show();
  }

  public void logOut(Activity activity, LogoutCallback callback)
  {
    // Logging out while not logged in reports failure and changes nothing.
    if (!GlobalConfig.isLoggedIn) {
      callback.onLogoutFailed();
      return;
    }
    GlobalConfig.token = null;
    GlobalConfig.isLoggedIn = false;
    // Stopping the service removes both floating windows in its onDestroy.
    activity.stopService(new Intent(activity, FloatingWindowService.class));
    callback.onLogoutSuccess();
  }

  public void pay(Map<String, Object> params, final PayCallback callback, Activity activity)
  {
    if (!GlobalConfig.isLoggedIn) {
      callback.onPayFailed(-1, "请先登录");
      return;
    }
    // The body is the token followed by the game's params, in the map's iteration order.
    RequestHelper.post(activity, "pay", withToken(params), new HttpResponseHandler(activity, "正在支付...")
    {
      @Override
      public void onSuccess(int ret, String msg)
      {
        // Only ret 0 is success; any other value is passed on as the failure code, together with
        // the server's message.
        if (ret == 0) {
          callback.onPaySuccess(ret, msg);
        } else {
          callback.onPayFailed(ret, msg);
        }
      }

      @Override
      public void onError(int code, String msg)
      {
        callback.onPayError(msg);
      }
    });
  }

  /**
   * Reports a role event to the role path. There is no login check, so before login the token
   * field is sent empty.
   */
  public void uploadUserInfo(int type, Activity activity, String roleId, String roleName, String roleLevel,
    String serverId, String serverName, String balance, String vipLevel, String time)
  {
    // The LinkedHashMap keeps the fields in this order in the body, for example
    // token=t&type=1&role_id=….
    Map<String, Object> role = new LinkedHashMap<String, Object>();
    role.put("type", type);
    role.put("role_id", roleId);
    role.put("role_name", roleName);
    role.put("role_level", roleLevel);
    role.put("server_id", serverId);
    role.put("server_name", serverName);
    role.put("balance", balance);
    role.put("vip_level", vipLevel);
    role.put("time", time);
    // No activity and no text are given to the handler, and the outcome only reaches the log.
    RequestHelper.post(activity, "role", withToken(role), new HttpResponseHandler(null, null)
    {
      @Override
      public void onSuccess(int ret, String msg)
      {
        SdkLogger.i("uploadUserInfo type=" + type + " ret=" + ret + " msg=" + msg);
      }

      @Override
      public void onError(int code, String msg)
      {
        SdkLogger.i("uploadUserInfo type=" + type + " error " + code + ": " + msg);
      }
    });
  }

  /**
   * Builds form-encoded text: the token first, then each key and value URL-encoded, with a null
   * value sent as empty. For example, token t with {amount=6, note=a b} gives
   * token=t&amount=6&note=a+b.
   */
  private static String withToken(Map<String, Object> params)
  {
    StringBuilder body = new StringBuilder("token=").append(Utils.toURLEncoded(GlobalConfig.token));
    for (Map.Entry<String, Object> entry : params.entrySet()) {
      Object value = entry.getValue();
      body.append('&').append(Utils.toURLEncoded(entry.getKey())).append('=')
        .append(Utils.toURLEncoded(value == null ? null : value.toString()));
    }
    return body.toString();
  }

  public void exitGame(Activity activity, final ExitCallback callback)
  {
    Utils.showExitDialog(activity, new SdkCallback()
    {
      @Override
      public void onExiGameCallback(boolean exit, String msg)
      {
        // Only the player's choice reaches the game; msg is dropped.
        callback.onExit(exit);
      }
    });
  }

  public void showUserCenter(Activity activity)
  {
    if (!GlobalConfig.isLoggedIn) {
      ToastUtils.show(activity, "请先登录");
      return;
    }
    // Uses the static overload with the game's Activity as context, so it works whether or not the
    // service is running.
    FloatingWindowService.requestUserInfo(activity, GlobalConfig.token);
  }

  public void sdkOnResume(Activity activity)
  {
    SdkLogger.i("sdkOnResume");
    FloatingWindowService.showFloatView(true);
  }

  public void sdkOnPause(Activity activity)
  {
    SdkLogger.i("sdkOnPause");
    FloatingWindowService.showFloatView(false);
  }

  public void sdkOnDestroy(Activity activity)
  {
    SdkLogger.i("sdkOnDestroy");
    activity.stopService(new Intent(activity, FloatingWindowService.class));
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    SdkLogger.i("onConfigurationChanged " + newConfig.orientation);
    // Refreshes the service's cached screen size; it does nothing while the service isn't running.
    FloatingWindowService.updateScreenSize();
  }

  /**
   * This and the remaining hooks only log.
   */
  public void sdkOnStart(Activity activity)
  {
    SdkLogger.i("sdkOnStart");
  }

  public void sdkOnStop(Activity activity)
  {
    SdkLogger.i("sdkOnStop");
  }

  public void sdkOnRestart(Activity activity)
  {
    SdkLogger.i("sdkOnRestart");
  }

  public void sdkOnNewIntent(Activity activity, Intent intent)
  {
    SdkLogger.i("sdkOnNewIntent " + intent);
  }

  public void handleResult(int requestCode, int resultCode, Intent data)
  {
    SdkLogger.i("handleResult requestCode=" + requestCode + " resultCode=" + resultCode);
  }
}
