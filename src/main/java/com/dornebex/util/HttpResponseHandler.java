/*
 * Base class for HTTP callbacks. It can show a progress indicator while a request runs, then turns
 * the raw response into either onSuccess or onError. A 200 response must be a JSON object with an
 * integer ret and a string msg; any other code, and any parse failure, goes to onError.
 */
package com.dornebex.util;

import android.app.Activity;
import android.util.Log;

import com.dornebex.log.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpResponseHandler
  implements RequestHelper.ResponseCallback
{
  private static String TAG = "ShHttpResponse";
  private Activity activity;

  /**
   * With a null activity no indicator is shown, and respond does not try to dismiss one.
   */
  public HttpResponseHandler(Activity activity, String str) {
    if (activity != null)
    {
      this.activity = activity;
      SdkLogger.show(activity, str);
    }
  }

  @Override
  public void respond(String json, int code, String message)
  {
    SdkLogger.i("code=" + code + ";json=" + json + ";message=" + message);
    if (this.activity != null) {
      SdkLogger.dismiss();
    }
    if (code == 200)
      try {
        JSONObject jsonObj = new JSONObject(json);
        // ret is the server's own result code and is passed on unchecked, so a 200 response can
        // still carry a failure in ret.
        onSuccess(jsonObj.getInt("ret"), jsonObj.getString("msg"));
      } catch (JSONException e) {
        Log.e(TAG, e.getLocalizedMessage());
        // Parse failures, such as a missing ret key, are reported with the HTTP code 200 and the
        // exception text.
        onError(code, e.getLocalizedMessage());
      }
    else
      onError(code, message);
  }

  public abstract void onError(int code, String message);

  public abstract void onSuccess(int ret, String msg);
}
