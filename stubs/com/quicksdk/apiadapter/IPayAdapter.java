/* Stand-in for QuickSDK, the host program that loads the channel adapter: only the members the adapter calls. */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void charge(Activity act, OrderInfo order, GameRoleInfo roleInfo);
    void pay(Activity act, String orderId, String subject, OrderInfo order, GameRoleInfo roleInfo);
    String getPayParams();
}
