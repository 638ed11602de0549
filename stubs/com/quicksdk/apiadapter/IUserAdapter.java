/* Stand-in for QuickSDK, the host program that loads the channel adapter: only the members the adapter calls. */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
    UserInfo getUserInfo(Activity act);
    void login(Activity act);
    void logout(Activity act);
    void setGameRoleInfo(Activity act, GameRoleInfo roleInfo, boolean enterGame);
}
