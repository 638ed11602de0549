/*
 * One-shot HTTP POST helper. Each call reads the URL from param.cnf, runs the exchange on a new
 * thread, and hands back the body, status and reason on the main thread through ResponseCallback.
 * Calls share no state.
 */
package com.dornebex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RequestHelper
{
  public interface ResponseCallback
  {
    void respond(String json, int code, String message);
  }

  /**
   * Posts body to SERVER_URL from param.cnf plus path on a background thread; the callback runs on
   * the main thread with the HTTP status, or -1 and the exception's message when there is no answer.
   */
  public static void post(Context context, String path, final String body, final ResponseCallback callback)
  {
    // A missing key gives "", so the URL is just the path, for example "login". URL parsing then
    // fails on the worker and reaches the callback as -1.
    final String url = Utils.getParamCnfValuebyKey(context, "param.cnf", "SERVER_URL") + path;
    final Handler handler = new Handler(Looper.getMainLooper());
    new Thread()
    {
      @Override
      public void run()
      {
        // Starts empty, so an exchange with no readable body reports "".
        String json = "";
        int code;
        String message;
        try {
          HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
          connection.setConnectTimeout(10000);
          connection.setReadTimeout(10000);
          connection.setRequestMethod("POST");
          connection.setDoOutput(true);
          connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
          OutputStream out = connection.getOutputStream();
          out.write(body.getBytes("UTF-8"));
          out.close();
          code = connection.getResponseCode();
          message = connection.getResponseMessage();
          // Statuses of 400 and above carry their body on the error stream, which can be null;
          // json then stays empty.
          InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
          if (in != null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int n;
            while ((n = in.read(bytes)) > 0) {
              buffer.write(bytes, 0, n);
            }
            in.close();
            json = buffer.toString("UTF-8");
          }
        } catch (Exception e) {
          // Any failure, including a connect or read timeout after 10 s, becomes status -1 with
          // the exception's message, which may be null. json stays "" because it is assigned only
          // after a full read.
          code = -1;
          message = e.getMessage();
        }
        // Copied into finals for the inner Runnable.
        final String answer = json;
        final int status = code;
        final String reason = message;
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            callback.respond(answer, status, reason);
          }
        });
      }
    }.start();
  }
}
