/*
 * Application class for the channel, whose behavior comes entirely from the inherited
 * QiSuApplication.
 */
package com.quicksdk.apiadapter.ronghe921;

import third.sdk.QiSuApplication;

public class ChannelApplication extends QiSuApplication {

}
