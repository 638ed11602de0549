/* Stand-in for QuickSDK, the host program that loads the channel adapter: only the members the adapter calls. */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity act);
    void exit(Activity act);
    boolean isShowExitDialog();
    void checkUpdate(Activity act);
    String getChannelSdkVersion();
    String getSdkSubVersion();
}
