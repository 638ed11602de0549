/*
 * Demo activity that drives SDKEntry directly from five buttons (login, role upload, payment, user
 * center, logout), each onClick case calling one SDK method and showing outcomes as Toasts. The
 * SDK is initialised in onCreate and every lifecycle and result callback is then forwarded to it,
 * so sdk must be set before any of those run. A successful login stores uid, which the pay button
 * later puts into its order map; until then uid stays null and is sent as such.
 */
package com.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.jlsjwxx.guopan.R;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button login_btn;
	private Button upload_btn;
	private Button pay_btn;
	private Button logOut;
	private Button userCenter;
	/**
	 * Fetched once in onCreate; every lifecycle forwarder below dereferences it.
	 */
	private SDKEntry sdk;
	private String uid;
	private String uname="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		login_btn = findViewById(R.id.login_btn);
		upload_btn = findViewById(R.id.upload_btn);
		pay_btn = findViewById(R.id.pay_btn);
		logOut = findViewById(R.id.logout_btn);
		userCenter = findViewById(R.id.user_btn);
		login_btn.setOnClickListener(this);
		upload_btn.setOnClickListener(this); 
		pay_btn.setOnClickListener(this);
		logOut.setOnClickListener(this); 
		userCenter.setOnClickListener(this);
		sdk = SDKEntry.getSdkInstance();
		// Init results are ignored: the buttons are wired up before this call and nothing waits
		// for onInitSuccess.
		sdk.initSdk(this, true, new InitCallback() {

			@Override
			public void onInitSuccess(int code, String msg) {
				// 系统初始化完成
			}
			
			@Override
			public void onInitFailed(int code, String msg) {
				// 系统初始化失败
			}
			
			@Override
			public void onInitError(String errorMsg) {
			}
		}, true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_btn:
			sdk.login(this, new LoginCallback() {
				
				@Override
				public void onLoginSuccess(int code, LoginResult loginResult) {
					// A nonzero code in onLoginSuccess shows nothing and leaves uid unchanged.
					if (code == 0) {
						uid = loginResult.getUid();
						Toast.makeText(MainActivity.this,
								"LoginSuccessed:uid=" + uid, Toast.LENGTH_LONG)
								.show();
					}
				}
				
				@Override
				public void onLoginFailed(int code, String msg) {
					Toast.makeText(MainActivity.this,
							"LoginFailed:msg=" + msg, Toast.LENGTH_LONG)
							.show();
				}
				
				@Override
				public void onLoginError(String msg) {
					Toast.makeText(MainActivity.this,
							"LoginError:msg=" + msg, Toast.LENGTH_LONG)
							.show();
				}
			});
			break;

		case R.id.pay_btn:
			Map<String, Object> paramesMap = new HashMap<String, Object>();

			String productId = "gtest_pay_01";

			paramesMap.put("uid", uid);
			paramesMap.put("uname", uname);
			paramesMap.put("role_id", "11");
			paramesMap.put("role_name", "solo");
			paramesMap.put("role_level", "1");
			paramesMap.put("server_id", "1");
			paramesMap.put("server_name", "1");
			// Current milliseconds as game_no give each tap a distinct order number.
			paramesMap.put("game_no", System.currentTimeMillis() + "");
			paramesMap.put("pay_money", "200");
			paramesMap.put("order_desc", "111");
			paramesMap.put("order_name", "111");
			paramesMap.put("product_name", "钻石");
			paramesMap.put("productId", productId);
			paramesMap.put("ext", "111");

			sdk.pay(paramesMap, new PayCallback() {

				@Override
				public void onPaySuccess(int code, String msg) {
					Toast.makeText(MainActivity.this, "code="+code+","+"msg="+msg, Toast.LENGTH_LONG)
					.show();
				}

				// Failure and error callbacks are empty, so only a successful payment produces a
				// Toast.
				@Override
				public void onPayFailed(int code, String errorMsg) {
				}

				@Override
				public void onPayError(String errorMsg) {
				}

			},this);
			break;
		case R.id.upload_btn:
			// Type 101 is the same code UserAdapter sends on entering the game; the role fields
			// are fixed test values.
			sdk.uploadUserInfo(101, this, "11", "solo", "1", "1", "1", "0", "0",
					System.currentTimeMillis() + "");
			break;
		case R.id.user_btn:
			sdk.showUserCenter(this);
			break;
		case R.id.logout_btn:
			sdk.logOut(this, new LogoutCallback() {
				
				@Override
				public void onLogoutSuccess() {
					Toast.makeText(MainActivity.this, "切换账号成功", Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void onLogoutFailed() {
				}
			});
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The SDK decides: the process exits only when onExit reports true, and
		// super.onBackPressed is never called, so Back alone never finishes the activity.
		sdk.exitGame(this, new ExitCallback() {
			
			@Override
			public void onExit(boolean flag) {
				if (flag) {
					System.exit(0);
				}
			}
		});  
	}
	
	@Override
	protected void onStart() {
		// start, stop and destroy are forwarded to the SDK before calling super, while restart,
		// resume, pause, new intent and results are forwarded after it.
		sdk.sdkOnStart(this);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		sdk.sdkOnStop(this);
		super.onStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.sdkOnNewIntent(this,intent);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.sdkOnRestart(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sdk.sdkOnResume(this);
	}
	
	@Override
	protected void onDestroy() {
		sdk.sdkOnDestroy(this);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		sdk.sdkOnPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is forwarded unfiltered, so the SDK sees results of all activities
		// started from here.
		sdk.handleResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Called only if the manifest declares the configuration changes this activity handles
		// itself; otherwise the activity is recreated and onCreate runs initSdk again.
		sdk.onConfigurationChanged(newConfig);
	}
}
