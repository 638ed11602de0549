/* Stand-in for QuickSDK, the host program that loads the channel adapter: only the members the adapter calls. */
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IActivityAdapter {
    void onApplicationInit(Context app);
    void onCreate(Activity act);
    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);
    void onDestroy(Activity act);
    void onNewIntent(Intent intent);
    void onPause(Activity act);
    void onRestart(Activity act);
    void onResume(Activity act);
    void onStart(Activity act);
    void onStop(Activity act);
}
