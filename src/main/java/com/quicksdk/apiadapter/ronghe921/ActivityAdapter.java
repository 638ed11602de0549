/*
 * Forwards the host activity's lifecycle events and activity results to the channel SDK entry,
 * logging each one under a shared tag. onApplicationInit must run first, because it stores the
 * application context that getResId reads and builds the tag that the other adapters copy.
 * onCreate keeps the activity that onNewIntent later passes on, while the other lifecycle methods
 * forward the activity they receive.
 */
package com.quicksdk.apiadapter.ronghe921;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dornebex.sdk.SDKEntry;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * Empty until onApplicationInit builds it as "channel." plus the configured channel name.
     * ExtendAdapter, PayAdapter and SdkAdapter copy its value when they are created, so each sees
     * whatever it held at that moment.
     */
    public static String tag = "";

    /**
     * Set by onCreate and used by onNewIntent, which gets no activity of its own; it is null until
     * onCreate has run.
     */
    private Activity activity;

    private static Context context;

    /**
     * Valid once onApplicationInit has set the application context, which lives as long as the process.
     */
    public static int getResId(String name, String classname){
        return context.getResources().getIdentifier(name, classname, context.getPackageName());
    }

    /**
     * Holder idiom: the single instance is created when AdapterHolder is first loaded, which
     * happens on the first call here.
     */
    public static ActivityAdapter getInstance() {
        return AdapterHolder.instance;
    }

    static class AdapterHolder {
        static ActivityAdapter instance = new ActivityAdapter();

        private AdapterHolder() {

        }
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");

        // The request code, result code and intent go to the SDK unchanged.
        SDKEntry.getSdkInstance().handleResult(requestCode, resultCode, data);
    }

 /**
     * Application 初始化
     * @param app
     */
  public void onApplicationInit(Context app) {
        context=app;

        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");
    }
    /**
     * activity创建
     * @param act
     */
    public void onCreate(Activity act) {
        Log.i(tag, "onCreate");
        this.activity = act;
    }
    /**
     * 销毁
     *
     * @param act
     */
    @Override
    public void onDestroy(Activity act) {
        Log.i(tag, "onDestroy");
        SDKEntry.getSdkInstance().sdkOnDestroy(act);
    }
    /**
     * 新的 Intent
     *
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
        // Uses the activity stored by onCreate, so onCreate must have run before a new intent
        // arrives.
        SDKEntry.getSdkInstance().sdkOnNewIntent(activity, intent);
    }
    /**
     * 暂停
     *
     * @param act
     */
    @Override
    public void onPause(Activity act) {
        Log.i(tag, "onPause");
        SDKEntry.getSdkInstance().sdkOnPause(act);
    }

    /**
     * 重启
     *
     * @param act
     */
    @Override
    public void onRestart(Activity act) {
        Log.i(tag, "onRestart");
        SDKEntry.getSdkInstance().sdkOnRestart(act);

    }

    /**
     * 恢复
     *
     * @param act
     */
    @Override
    public void onResume(Activity act) {
        Log.i(tag, "onResume");
        SDKEntry.getSdkInstance().sdkOnResume(act);
    }

    /**
     * 开始
     * @param act
     */
    @Override
    public void onStart(Activity act) {
        Log.i(tag, "onStart");
        SDKEntry.getSdkInstance().sdkOnStart(act);
    }
    /**
     * stop
     * @param activity
     */
    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
        SDKEntry.getSdkInstance().sdkOnStop(activity);
    }
}
