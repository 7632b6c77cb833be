/*
 * Acts as a splash screen. onCreate records the screen width in Helper, starts JPush and registers
 * a broadcast receiver, then fills in default settings for any key not yet stored. It starts a
 * background request for server settings that may overwrite three of those keys, and schedules
 * MainActivity to open after 2000 ms. If the user is marked as logged in, it also posts the stored
 * credentials and device token to the server. onDestroy cancels the timer and unregisters the
 * receiver, so it relies on onCreate having set both.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchActivity extends Activity {

	/**
	 * Static so other classes can read it; onResume sets it and onPause clears it, so it only
	 * tracks whether this activity is showing.
	 */
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.quadavel.daojiaapp.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Created by registerMessageReceiver during onCreate; onDestroy unregisters it.
	 */
	private MessageReceiver mMessageReceiver;

	SharedPreferences sharedPreferences;
	/**
	 * If the activity is destroyed before the 2000 ms delay ends, onDestroy cancels this timer,
	 * and MainActivity is then not started by it.
	 */
	Timer t;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);

		// 获取手机屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Helper.viewWidth is static and shared with other screens; it holds the pixel width for
		// the orientation in use at launch.
		Helper.viewWidth = dm.widthPixels;

		JPushInterface.init(getApplicationContext());
		registerMessageReceiver();

		sharedPreferences = getSharedPreferences(Helper.getRunSettingFileName(),
				MODE_PRIVATE);
		// The same editor is used for the default values and, later, inside the network callback.
		final SharedPreferences.Editor editor = sharedPreferences.edit();

		// Each default is written only when its key is absent, so values already saved survive
		// relaunches; for example, once the server has stored mainshowtype, the "1" default is not
		// written again.
		if (!sharedPreferences.contains("usercode")) {
			editor.putString("usercode", "");
		}

		if (!sharedPreferences.contains("password")) {
			editor.putString("password", "");
		}

		if (!sharedPreferences.contains("username")) {
			editor.putString("username", "");
		}

		if (!sharedPreferences.contains("clientname")) {
			editor.putString("clientname", "android");
		}

		if (!sharedPreferences.contains("addr")) {
			editor.putString("addr", "");
		}

		if (!sharedPreferences.contains("addr1")) {
			editor.putString("addr1", "");
		}

		if (!sharedPreferences.contains("islogin")) {
			editor.putBoolean("islogin", false);
		}

		// 设置公司电话
		if (!sharedPreferences.contains("companytel")) {
			editor.putString("companytel", "000-00000000");
		}
		if (!sharedPreferences.contains("userbilltype")) {
			editor.putString("userbilltype", "");
		}
		// 设置设备号
		if (!sharedPreferences.contains("devicetoken")) {
			editor.putString("devicetoken", "");
		}
		// Unlike the other keys, devicetoken is overwritten on every launch with the current JPush
		// registration ID, so saveClientName sends the latest value.
		editor.putString("devicetoken", JPushInterface.getRegistrationID(this));

		// 首页类型
		if (!sharedPreferences.contains("mainshowtype")) {
			editor.putString("mainshowtype", "1");
		}
		// 发现网址
		if (!sharedPreferences.contains("faxianurl")) {
			editor.putString("faxianurl",
					"http://www.appserver.example");
		}

		if (!sharedPreferences.contains("fenxiangcontent")) {
			editor.putString("fenxiangcontent", "专为苏州地区爱美的女性提供美容护理上门服务和到店预约服务。");
		}

		if (!sharedPreferences.contains("fenxiangimageurl")) {
			editor.putString("fenxiangimageurl",
					"http://www.appserver.example/images/global/fenxiangtupian.png");
		}

		if (!sharedPreferences.contains("fenxiangtitle")) {
			editor.putString("fenxiangtitle", "示例品牌");
		}
		if (!sharedPreferences.contains("fenxiangurl")) {
			editor.putString("fenxiangurl", "http://www.appserver.example");
		}

		// apply updates the in-memory values at once and writes to disk later, so saveClientName's
		// reads below already see these defaults.
		editor.apply();
		// 获取服务器配置
		String serviceaddr = Helper.getServiceAddrBySecurityBaseInfo() + "/GetAppClientInitInfo/appid=com.quadavel.daojiaapp";
		AsyncHttpClient client = new AsyncHttpClient();
		// The request is asynchronous, so the reply can arrive after MainActivity has opened, and
		// that screen may read the defaults on this launch.
		client.get(serviceaddr, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// If any of the three keys is missing, getString throws, the catch discards the
				// error, and this apply is skipped.
				try {
					editor.putString("companytel", response.getString("CompanyTel"));
					editor.putString("mainshowtype", response.getString("MainShowType"));
					editor.putString("faxianurl",
							response.getString("FaXianUrl"));
					editor.apply();
				} catch (Exception ex) {

				}
			}

			// Failures are ignored; the stored settings stay as they were.
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
		});

		final Intent intent = new Intent(this, MainActivity.class);
		t = new Timer();
		// The task runs on the Timer's own thread after 2000 ms, starts MainActivity and finishes
		// this activity so Back does not return to it.
		t.schedule(new TimerTask() {
			public void run() {
				startActivity(intent);
				finish();
			}
		}, 2000);
		// Runs immediately, not after the delay.
		saveClientName();
	}
	// 保存设备信息
	private void saveClientName() {
		// All values are read first, with empty or false defaults, but nothing is sent unless
		// islogin is true.
		String usercode = sharedPreferences.getString("usercode", "");
		String password = sharedPreferences.getString("password", "");
		Boolean islogin = sharedPreferences.getBoolean("islogin", false);
		String clientname = sharedPreferences.getString("clientname", "");
		String devicetoken = sharedPreferences.getString("devicetoken", "");
		if (!islogin) return;
		String url = Helper.getServiceAddrBySecurityBaseInfo()
				+ "/UpdateUserKeHuByAppJSON";
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("Code", usercode);
			jsonParams.put("Password", password);
			jsonParams.put("ClientName", clientname);
			jsonParams.put("ClientNameKey", devicetoken);
			// The body is a UTF-8 JSON object with Code, Password, ClientName and ClientNameKey;
			// both response handlers only call super, so the server reply is not used.
			StringEntity entity = new StringEntity(jsonParams.toString(), "utf-8");
			client.post(this, url, entity, "application/json",
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONArray response) {
							super.onSuccess(statusCode, headers, response);
						}
					});
		} catch (Exception ex) {
		}

	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * t and mMessageReceiver are both assigned in onCreate.
	 */
	@Override
	protected void onDestroy() {
		t.cancel();
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registered at runtime for the app's own action only, so it receives broadcasts only
		// while this activity is alive.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("action", intent.getAction());
			// Only logs: for message "hi" and null extras it builds "message : hi\n", and it adds
			// an extras line only when ExampleUtil.isEmpty reports extras as non-empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				Log.i("showMsg", showMsg.toString());
			}
		}
	}

}
