/* Stand-in for the third-party base that the SDK builds on: the exit callback it hands on. */
package com.third.base;

public interface SdkCallback {
    void onExiGameCallback(boolean exit, String msg);
}
