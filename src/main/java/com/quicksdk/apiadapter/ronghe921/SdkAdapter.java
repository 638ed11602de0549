/*
 * Bridges game startup and exit between QuickSDK and the channel SDK. init and exit call the SDK
 * with callbacks that route into the success and failure methods below, which log and then notify
 * QuickSDK's init or exit notifier if one is registered. Exceptions thrown by the SDK calls
 * themselves are reported to ExCollector and routed to the Throwable failure overloads, which log
 * the full stack trace through printThrowableInfo.
 */
package com.quicksdk.apiadapter.ronghe921;

import android.app.Activity;
import android.util.Log;

import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    /**
     * Static, so it takes ActivityAdapter.tag's value when this class is initialized and does not
     * follow later changes.
     */
    private static String tag = ActivityAdapter.tag;

    /**
     * Starts true and nothing in this class changes it, so isShowExitDialog returns true.
     */
    private boolean showExitDialog = true;

    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    static class AdapterHolder {
        static SdkAdapter instance = new SdkAdapter();

        private AdapterHolder() {

        }
    }

    /**
     * 退出游戏，调用渠道退出接口
     */

    public void exit(final Activity act) {
        Log.d(tag, "exit");

        try{

            // The callback reports exit success whatever boolean the SDK passes.
            SDKEntry.getSdkInstance().exitGame(act, new ExitCallback(){

                @Override
                public void onExit(boolean b) {
                    exitSuccessed();
                }
            });

        }catch (Exception e){
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }

    }

    /**
     * 渠道是否显示退出对话框。
     *
     * @return
     */
    @Override
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    /**
     * 初始化
     *
     * @param act
     */
    @Override
    public void init(Activity act) {
        Log.d(tag, "init");

        //调用渠道初始化方法
        try{

            // Screen orientation comes from AppConfig's landscape setting, and the trailing false
            // is passed through as given.
            SDKEntry.getSdkInstance().initSdk(act, AppConfig.getInstance().isLandScape(), new InitCallback() {

                @Override
                public void onInitError(String s) {
                    initFailed(s);
                }

                @Override
                public void onInitFailed(int i, String s) {
                    // The failure code and message are merged, so code 5 and "x" give "code: 5
                    // msg: x", with two spaces before msg.
                    initFailed("code: " + i + "  msg: " + s);
                }

                @Override
                public void onInitSuccess(int i, String s) {
                    // The SDK's code and message are dropped on success, and only the notifier's
                    // onSuccess fires.
                    initSuccessed();
                }
            }, false);

        }catch (Exception e){
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }


    }

    @Override
    public void checkUpdate(Activity activity){
    }

    /**
     *  获取渠道SDK版本号
     * @return
     */
    @Override
    public String getChannelSdkVersion(){
        // A constant; nothing here reads the version from the SDK.
        return "1.2.3";
    }


    /**
     *  获取SDK子版本号
     * @return
     */
    @Override
    public String getSdkSubVersion(){
        return "2";
    }

    /**
     * Writes the throwable's stack trace into a string and logs it as one error entry between
     * begin and end marker lines, so the trace stays under this class's tag.
     */
    public static void printThrowableInfo(Throwable e){
        Log.e(tag, "====printThrowableInfo begin====");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Log.e(tag, sw.toString());
        Log.e(tag, "====printThrowableInfo end====");
    }

    /************************ 回调方法 **************************/

    /**
     * 通知QuickSDK 初始化完成
     */
    public void initSuccessed() {
        Log.d(tag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null)
            QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    /**
     * 通知QuickSDK 初始化失败
     *
     * @param error
     */
    public void initFailed(String error) {
        Log.e(tag, "init failed:" + error);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // A null error becomes an empty string; the second argument to every notifier onFailed
            // call in this class is empty.
            String errStr = error == null ? "" : error;
            QuickSDK.getInstance().getInitNotifier().onFailed(errStr, "");
        }
    }

    /**
     * 通知QuickSDK 初始化失败
     *
     * @param error
     */
    public void initFailed(Throwable error) {
        Log.e(tag, "init failed");
        printThrowableInfo(error);
        // Unlike the String overload, this passes the throwable's message on without replacing a
        // null.
        if (QuickSDK.getInstance().getInitNotifier() != null)
            QuickSDK.getInstance().getInitNotifier().onFailed(error.getMessage(), "");
    }

    /**
     * 通知QuickSDK 退出成功
     */
    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null)
            QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    /**
     * 通知QuickSDK 退出失败
     *
     * @param error
     */
    public void exitFailed(String error) {
        Log.e(tag, "exit failed :" + error);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            String errStr = error == null ? "" : error;
            QuickSDK.getInstance().getExitNotifier().onFailed(errStr, "");
        }
    }

    /**
     * 通知QuickSDK 退出失败
     *
     * @param error
     */
    public void exitFailed(Throwable error) {
        Log.e(tag, "exit failed");
        printThrowableInfo(error);
        // Same handling as initFailed(Throwable), but sent to the exit notifier.
        if (QuickSDK.getInstance().getExitNotifier() != null)
            QuickSDK.getInstance().getExitNotifier().onFailed(error.getMessage(), "");
    }
}
