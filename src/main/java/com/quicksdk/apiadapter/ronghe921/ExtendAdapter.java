/*
 * Extension adapter that reports every function code as unsupported and answers every call with an
 * empty string, logging each request.
 */
package com.quicksdk.apiadapter.ronghe921;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter {

    /**
     * Copied from ActivityAdapter.tag when the single instance is built.
     */
    private String tag = ActivityAdapter.tag;

    public static ExtendAdapter getInstance() {
        return AdapterHolder.instance;
    }

    static class AdapterHolder {
        static ExtendAdapter instance = new ExtendAdapter();

        private AdapterHolder() {

        }
    }

    @Override
    public boolean isFunctionSupported(int funcCode) {
        Log.d(tag, "isSupportedFunc");
        return false;
    }

    @Override
    public String callFunction(Activity act, int funcCode) {
        Log.d(tag, "callFunction");
        return "";
    }

}
