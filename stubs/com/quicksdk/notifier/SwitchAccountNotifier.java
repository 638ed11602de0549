/* Stand-in for QuickSDK, the host program that loads the channel adapter: only the members the adapter calls. */
package com.quicksdk.notifier;

/** A switch of account ends like a login, so Connect serves both. */
public interface SwitchAccountNotifier extends LoginNotifier {
}
