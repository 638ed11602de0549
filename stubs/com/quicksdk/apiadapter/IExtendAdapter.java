/* Stand-in for QuickSDK, the host program that loads the channel adapter: only the members the adapter calls. */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter {
    boolean isFunctionSupported(int funcCode);
    String callFunction(Activity act, int funcCode);
}
