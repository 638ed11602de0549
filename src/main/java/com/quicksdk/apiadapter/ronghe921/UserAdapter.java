/*
 * Bridges the IUserAdapter account calls onto the SDKEntry singleton: login, logout and role
 * upload are forwarded to it, and its asynchronous callbacks are routed into the loginSuccessed,
 * loginFailed, logoutSuccessed and logoutFailed helpers, which report to whichever QuickSDK
 * notifier is registered. A successful login builds a UserInfo from the returned uid and token and
 * hands it to Connect, together with the login notifier. The singleton keeps two pieces of shared
 * state: userInfo, which getUserInfo returns until logoutSuccessed clears it, and loginInProgress,
 * which login raises and the next non-enter-game setGameRoleInfo call consumes. Every notifier is
 * null-checked, so with no listener registered a result is only logged.
 */
package com.quicksdk.apiadapter.ronghe921;

import android.app.Activity;
import android.util.Log;

import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

/**
 * 针对账号系统开发者需要处理的接口有：
 * 1，登陆登出实现 ;
 * 2，账号切换实现 ;
 * 3，检查角色信息 ;
 * 4，上传角色信息
 */
public class UserAdapter implements IUserAdapter {

	/**
	 * Upload type codes passed as the first argument of uploadUserInfo; setGameRoleInfo picks
	 * exactly one per call.
	 */
	private static final int UPLOAD_ENTER_GAME = 101;// 进入游戏
	private static final int UPLOAD_LOGIN = 102;// 登录
	private static final int UPLOAD_OTHER = 103;// 其他

	// 单例实现
	private static class AdapterHolder {
		/**
		 * Holder idiom: JVM class initialization creates the single instance on the first
		 * getInstance call, once and thread-safely.
		 */
		static UserAdapter instance = new UserAdapter();
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	private String logTag = ActivityAdapter.tag;
	/**
	 * Null until a login or account switch succeeds, and reset to null on logout success;
	 * getUserInfo returns it as is.
	 */
	private UserInfo userInfo = null;
	/**
	 * Cleared only by setGameRoleInfo, so a failed or cancelled login leaves it true and the next
	 * non-enter-game upload is still tagged as a login upload.
	 */
	private boolean loginInProgress = false;

	/**
	 * 获取用户信息
	 * 
	 * @param activity
	 * @return UserInfo
	 */
	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	/**
	 * 开始登陆
	 * 
	 * @param activity
	 */
	@Override
	public void login(final Activity activity) {
		Log.d(logTag, "login");
		
		// Raised before the SDK call, so even a login that throws synchronously leaves the flag
		// set.
		loginInProgress = true;

		try {
			SDKEntry.getSdkInstance().login(activity, new LoginCallback() {
				@Override
				public void onLoginError(String msg) {
					loginFailed("msg:" + msg);
				}

				@Override
				public void onLoginFailed(int code, String msg) {
					loginFailed("code:" + code + "msg:" + msg);
				}

				@Override
				public void onLoginSuccess(int code, LoginResult loginResult) {
					// Only code 0 counts as success even inside onLoginSuccess; any other code is
					// reported as a failure carrying the result's toString.
					if (code == 0) {
						// 玩家的唯一标识
						String uid = loginResult.getUid();
						// The username is always empty, since only uid and token are read from
						// LoginResult.
						String username = "";
						String token = loginResult.getToken();
						
						loginSuccessed(activity, uid, username, token);

					} else {
						loginFailed("code!=0" + loginResult.toString());
					}
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown synchronously by the SDK call reach ExCollector under the
			// LOGIN node; failures delivered through the callback are just logged and notified.
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	/**
	 * 登陆取消
	 */
	public void loginCanceled() {
		Log.d(logTag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	/**
	 * 登陆失败
	 * 
	 * @param msg
	 */
	public void loginFailed(String msg) {
		Log.e(logTag, "login failed content：" + msg);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * 登陆失败
	 * 
	 * @param throwable
	 */
	public void loginFailed(Throwable throwable) {
		Log.e(logTag, "login failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(throwable.getMessage(), "");
		}
	}

	/**
	 * 登陆成功
	 * 
	 * @param activity
	 * @param userID
	 * @param userName
	 * @param session
	 */
	public void loginSuccessed(Activity activity, String userID, String userName, String  session) {
		Log.d(logTag, "login successed");

		userInfo = new UserInfo();
        userInfo.setUID(userID);
        userInfo.setUserName(userName);
        userInfo.setToken(session);

		// Connect receives the login notifier, so the final success or failure seen by the game
		// comes from Connect rather than from this method.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());
	}

	/**
	 * 登出
	 * 
	 * @param activity
	 */
	@Override
	public void logout(final Activity activity) {
		Log.d(logTag, "logout");

		try {
			SDKEntry.getSdkInstance().logOut(activity, new LogoutCallback() {
				@Override
				public void onLogoutFailed() {
					logoutFailed("注销失败");
				}
				@Override
				public void onLogoutSuccess() {
					logoutSuccessed(); 
				}
			});
		} catch (Exception e) {
			// Same pattern as login: synchronous exceptions go to ExCollector under LOGOUT, then
			// to the logout failure notifier.
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	/**
	 * 登出失败
	 * 
	 * @param msg
	 */
	public void logoutFailed(String msg) {
		Log.e(logTag, "logout failed content：" + msg);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * 登出失败
	 * 
	 * @param throwable
	 */
	public void logoutFailed(Throwable throwable) {
		Log.e(logTag, "logout failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(throwable.getMessage(), "");
		}
	}

	/**
	 * 登出成功
	 */
	public void logoutSuccessed() {
		Log.d(logTag, "logout successed");

		// Cleared before notifying, so getUserInfo already returns null inside the listener's
		// onSuccess.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}
	
	/**
	 * 角色信息上传
	 * 
	 * @param activity
	 * @param gameRoleInfo
	 * @param enterGame
	 */
	@Override
	public void setGameRoleInfo(Activity activity, final GameRoleInfo gameRoleInfo, boolean enterGame) {

		//用于校验角色信息
		Log.d(logTag, "setGameRoleInfo");
		// The upload below reads every field back from CheckGameRoleInfo, not from gameRoleInfo,
		// so this store must happen first.
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
		// enterGame wins with 101; otherwise the first call after login gets 102 and clears the
		// flag, and later calls get 103. Example: login, then setGameRoleInfo(false) sends 102,
		// and a second setGameRoleInfo(false) sends 103.
		int uploadType = UPLOAD_OTHER;
		if (enterGame) {
			uploadType = UPLOAD_ENTER_GAME;
		} else {
			if (loginInProgress) {
				loginInProgress = false;
				uploadType = UPLOAD_LOGIN;
			} else {
				uploadType = UPLOAD_OTHER;
			}
		}

		// Arguments after activity are role id, role name, level, server id, server name, a fixed
		// "0", VIP level and the current time in milliseconds as text; unlike login and logout
		// this call is not wrapped in try, so an SDK exception reaches the caller.
		SDKEntry.getSdkInstance().uploadUserInfo(uploadType, activity,CheckGameRoleInfo.getGameRoleID(), 
				CheckGameRoleInfo.getGameRoleName(), CheckGameRoleInfo.getGameRoleLevel(), CheckGameRoleInfo.getServerID(),
				CheckGameRoleInfo.getServerName(), "0", CheckGameRoleInfo.getVipLevel(), System.currentTimeMillis() + "");
	}

	/**
	 * 账号切换取消
	 */
	public void switchAccountCanceled() {
		Log.d(logTag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	/**
	 * 账号切换失败
	 * 
	 * @param msg
	 */
	public void switchAccountFailed(String msg) {
		Log.e(logTag, "switchAccount failed content："+msg);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier()
					.onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * 账号切换成功
	 * 
	 * @param activity
	 * @param userID
	 * @param userName
	 * @param session
	 */
	public void switchAccountSuccessed(Activity activity, String userID, String userName, String session) {
		Log.d(logTag, "switchAccount successed");

		userInfo = new UserInfo();
        userInfo.setUID(userID);
        userInfo.setUserName(userName);
        userInfo.setToken(session);

		// Mirrors loginSuccessed but hands Connect the switch-account notifier, so the outcome
		// goes to the switch listener instead of the login one.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}
}
