/* Stand-in for QuickSDK, the host program that loads the channel adapter: only the members the adapter calls. */
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
    IActivityAdapter adtActivity();
    IExtendAdapter adtExtend();
    IPayAdapter adtPay();
    ISdkAdapter adtSdk();
    IUserAdapter adtUser();
}
