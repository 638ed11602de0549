/*
 * Hands the framework this channel's five adapters, each call returning that adapter's single
 * shared instance from its getInstance, so repeated calls give the same objects and any state they
 * hold.
 */
package com.quicksdk.apiadapter.ronghe921;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {
    public IActivityAdapter adtActivity() {
        return ActivityAdapter.getInstance();
    }

    public IExtendAdapter adtExtend() {
        return ExtendAdapter.getInstance();
    }

    public IPayAdapter adtPay() {
        return PayAdapter.getInstance();
    }

    public ISdkAdapter adtSdk() {
        return SdkAdapter.getInstance();
    }

    public IUserAdapter adtUser() {
        return UserAdapter.getInstance();
    }
}
