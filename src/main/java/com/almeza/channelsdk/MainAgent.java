/*
 * Bridges the game's channel-agent hooks to a YqwSdk instance that onCreate builds on the UI
 * thread, so calls that touch Yqwsdk need that task to have run. The SdkCallBack field registered
 * there drives shared state: initback sets isinit, and the outInitLaunch listener sets hasExitBox;
 * login, logout, exit and back consult both. submitExtraData turns role reports into the SDK's
 * role JSON. A successful loginback hands a token/uid JSON to triggerLoginEvent after a timer
 * delay. Lifecycle events are forwarded one-to-one.
 */
package com.almeza.channelsdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belrania.agent.aidl.CallBackListener;
import com.belrania.agent.aidl.SdkCallBack;
import com.belrania.agent.aidl.YqwSdk;
import com.belrania.agent.othersdk.ExitCallBack;
import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ConfigHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards channel agent calls to YqwSdk. Login, logout and back act only after initback has
 * reported "0"; before that, exit ends the game at once.
 */
public class MainAgent extends ChannelAgent {
	private static final String TAG = "YswSDK";

	/**
	 * Static, so once initialize turns it on it stays on for every instance; nothing here clears
	 * it.
	 */
	public static Boolean is_debug = false;

	public String getChannelID() {
		return ConfigHelper.getChannelID();
	}

	@Override
	public String getInitUrl() {
		return ConfigHelper.getChannelInitUrl();
	}

	/**
	 * Writes at error level under tag "Ysw" when is_debug is set, and is silent otherwise.
	 */
	public void logs(String str) {
		if(is_debug) {
			Log.e("Ysw", str);
		}
	}

	@Override
	public void initialize() {
		// Only the exact string "true" turns debugging on; any other value leaves the flag as it
		// was.
		if(ConfigHelper.getConfig("channel_sdk_debug").equals("true")) {
			is_debug = true;
		}
		// Needs Yqwsdk, which only onCreate's UI-thread task assigns.
		Yqwsdk.init(cpid, gameid, gkid,gamename);
	}

	@Override
	public void commonUToS(String url, String key, String value) {

	}

	@Override
	public void extrascallback(String ext, String note) {

	}

	/************************************ 以下方法已融入代码 ************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(TAG, "onCreate: 开始初始化SDK");
					// runOnUiThread runs this at once on the UI thread and posts it otherwise, so
					// this assignment may land after onCreate returns.
					Yqwsdk = YqwSdk.getInstance(ActivityManager.getActivity());
					Yqwsdk.setDebug(true);
					Yqwsdk.outInitLaunch(ActivityManager.getActivity(), false, new CallBackListener(){
						@Override
						public void callback(int code, boolean flag) {
							// It stays false until this listener fires, and while false, onExit
							// and onBackPressed skip the SDK's quit dialog.
							hasExitBox = flag;
						}
					});
					// Registers the callback object whose initback and loginback set isinit and
					// fire the login and logout events.
					Yqwsdk.callBack(callback, gkid);
					Yqwsdk.outOnCreate(ActivityManager.getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle hook calls the base class first, then forwards to the SDK with the
		// current Activity.
		Yqwsdk.outOnResume(ActivityManager.getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		Yqwsdk.outOnPause(ActivityManager.getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Yqwsdk.outOnStop(ActivityManager.getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		Yqwsdk.outOnStart(ActivityManager.getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Yqwsdk.outDestroy(ActivityManager.getActivity());
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Yqwsdk.outNewIntent(ActivityManager.getActivity(), intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Yqwsdk.outActivityResult(ActivityManager.getActivity(), requestCode, resultCode, data);
	}

	/************************************ 以下方法已融入代码--end ********************************/

	/**
	 * 游戏数据上报：进入区服
	 * 
	 * @param roleInfo 角色信息 JSON
	 */
	@Override
	public void reportEnterZone(String roleInfo) {
		// Enter-zone and logout-role reports are only logged and send nothing to the SDK; a null
		// roleInfo throws NullPointerException through toString().
		logs("reportEnterZone : " + roleInfo.toString());
	}
	/**
	 * Null until onCreate's UI task assigns it.
	 */
	private YqwSdk Yqwsdk;
	@Override
	public void reportCreateRole(String roleInfo) {
		logs("reportCreateRole : " + roleInfo.toString());
		// 1 marks role creation, while login sends 0 and level-up 2; submitExtraData forwards the
		// number as sceneValue.
		submitExtraData(1 , roleInfo);
	}

	@Override
	public void reportLoginRole(String roleInfo) {
		logs("reportLoginRole : " + roleInfo.toString());
		submitExtraData(0 , roleInfo);
	}

	@Override
	public void reportLogoutRole(String roleInfo) {
		logs("reportLogoutRole : " + roleInfo.toString());
	}

	@Override
	public void reportLevelUp(String roleInfo) {
		logs("reportLevelUp : " + roleInfo.toString());
		submitExtraData(2 , roleInfo);
	}
	
	
	/**
	 * Delay in milliseconds before a successful login reaches triggerLoginEvent, so 500 is half a
	 * second.
	 */
	private int time=500;
	/**
	 * All four values go to init; gkid is also passed to callBack, login and pay.
	 */
	private String cpid = "YOUR_CP_ID";//渠道协调提供
	private String gameid = "YOUR_GAME_ID";//渠道协调提供
	private String gkid = "YOUR_GK_ID";//渠道协调提供
	private String gamename = "一剑仙侠";
	private boolean hasExitBox;//是否有退出盒子
	/**
	 * 登录
	 * @param LoginParams 扩展字段
	 */
	@Override
	public void login(String LoginParams) {
		// Does nothing before initback reported "0"; the login result arrives later through
		// loginback, not from this call.
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isinit) {
					Yqwsdk.login(ActivityManager.getActivity(),"", gkid);
				}
			}
		});
	}
	@Override
	public void logout(String LoginParams) {
		// Unlike login, this calls the SDK on the caller's thread.
		if (isinit) {
			Yqwsdk.outLogout(ActivityManager.getActivity());
		}
	}
	/**
	 * 支付
	 * 
	 * @param userInfo  支付信息 JSON
	 * @param orderID   订单号
	 * @param charType  计费类型
	 * @param Amount    金额
	 */
	@Override
	public void pay(final String userInfo,  final String orderID,
			String charType, final double Amount) {
		logs("YswPay: " + userInfo);
		final String pay_notify_url = "http://pay.example/pay_callback.php";
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject UI = new JSONObject(userInfo);
					String ProductName = UI.getString("ProductName");
					// 以下字段必须存在，缺失时放弃支付
					UI.getString("ProductDesc");
					UI.getString("RoleID");
					UI.getString("RoleName");

					// Ratio must be an integer string; otherwise the NumberFormatException lands
					// in the catch below and no payment starts.
					Integer.parseInt(UI.getString("Ratio"));
					// The amount goes out via Double.toString, so 6 becomes "6.0"; the notify URL
					// is the fixed value above.
					Yqwsdk.pay(ActivityManager.getActivity(), orderID, pay_notify_url,Double.toString(Amount), ProductName, "",
							gkid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public String getAgentID() {
		return "";
	}
	private boolean isinit;
	/**
	 * Its methods do not assume the UI thread: payback posts to it and loginback defers through a
	 * Timer.
	 */
	public SdkCallBack callback = new SdkCallBack() {
		
		@Override
		public void queryback(String data, String resultNote, String resultCode,
				String uid) {
			Log.d(TAG, "queryback ----> " + data+" = "+resultNote+"="+resultCode+" = "+uid);
		}
		
		@Override
		public void payback(String uid,
				String resultCode, String orderNum, String amount, String resultNote,
				String sid) {
			Log.d(TAG, "payback ----> " + uid+" = "+resultCode+" = "+orderNum+"="+amount+" = "+resultNote+" = "+sid);
			// Only result code "0" counts as success, and success is just logged; no game event is
			// fired here.
			if ("0".equals(resultCode)) {
				ActivityManager.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "payback: 支付成功");
					}
				});
			}
		}
		
		@Override
		public void loginback(final String token, final String uid, String code,
				String sid) {
			Log.d(TAG, "loginback: ----> " + uid + " = " + code + " = " + sid);
			// "0" is success, "2" is a logout, and any other code is only logged as a failure.
			if("0".equals(code)){
				try {
					// Example: token "t" and uid "u" give {"token":"t","uid":"u"}, which
					// triggerLoginEvent receives as a string.
					final JSONObject loginData = new JSONObject();
					loginData.put("token", token);
					loginData.put("uid", uid);
					// Each successful login starts a new Timer, so triggerLoginEvent runs on that
					// timer's thread, not the UI thread. The timer is cancelled after its one task.
					final Timer timer = new Timer(); 
					// Fires once after time milliseconds, 500 as declared.
					timer.schedule(new TimerTask() { 
					public void run() {   
					   
					logs(loginData.toString()+"y延迟3秒");
					triggerLoginEvent(loginData.toString());
					timer.cancel();

					}
					}, time); 
					
					// Logged right after scheduling, so it appears before triggerLoginEvent runs.
					Log.d(TAG, "onLoginSucc: 发送token给服务器完毕");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if("2".equals(code)) {
				// Fired on the calling thread at once, without the delay used for login.
				triggerLogoutEvent();
				Log.d(TAG, "loginback: 登录注销");
			} else {
				Log.w(TAG, "loginback: 登录失败");
			}
		}
	
		@Override
		public void initback(String status) {
			System.out.println("initback ----> "+status);
			if("0".equals(status)){
				// Any other status leaves isinit unchanged, so login, logout and back stay inert.
				isinit = true;
				Log.d(TAG, "initback: SDK初始化成功");
				
			} else {
				Log.w(TAG, "initback: SDK初始化失败");
			}
		}
	};

	@Override
	public void onExit() {
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isinit) {
					// With no exit box, or before init, the game finishes and exits at once. A flag
					// of true finishes the Activity and ends the process.
					if (hasExitBox) {
						Yqwsdk.outQuitCallBack(ActivityManager.getActivity(), new ExitCallBack(){
							@Override
							public void callback(boolean flag) {
								if (flag) {
									ActivityManager.getActivity().finish();
									System.exit(0);
								}
							}
						});
						// If the dialog's flag is false, the game keeps running instead of falling
						// through to the exit below.
						return;
					}
				}
				ActivityManager.getActivity().finish();
				System.exit(0);
			}
		});

	}

	/**
	 * Example: reportLevelUp passes 2, which is sent as sceneValue "2".
	 */
	private void submitExtraData(final int roleType, final String userInfo) {
		logs("type : " + roleType + " userInfo : " + userInfo);
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					JSONObject UI = new JSONObject(userInfo);

					// All ten keys are required; a missing one throws JSONException, caught below,
					// and nothing is sent.
					String RoleID = UI.getString("RoleID");
					String RoleLevel = UI.getString("RoleLevel");
					String RoleName = UI.getString("RoleName");
					// ZoneID and ZoneName become serverId and serverName in the SDK JSON.
					String ServerID = UI.getString("ZoneID");
					String ServerName = UI.getString("ZoneName");
					String VIP = UI.getString("VIP");
					String GuildName = UI.getString("GuildName");
					String CreateTime = UI.getString("CreateTime");
					String Diamond = UI.getString("Diamond");
					String Currency = UI.getString("Currency");


					JSONObject roleData = new JSONObject();
					roleData.put("playerId", RoleID);
					roleData.put("playerLevel", RoleLevel);
					roleData.put("playerName", RoleName);
					roleData.put("serverId", ServerID);
					roleData.put("serverName", ServerName);

					roleData.put("factionName", GuildName);

					roleData.put("vipLevel", VIP);
					// Sex, career and experience are not read from the game JSON and are always
					// sent as "0".
					roleData.put("roleSex", "0");
					roleData.put("careerId", "0");
					roleData.put("experience", "0");
					// Currency maps to coin and Diamond to ingot.
					roleData.put("coin", Currency);
					roleData.put("ingot", Diamond);
					roleData.put("roleCTime", CreateTime);
					roleData.put("sceneValue", Integer.toString(roleType));


					Yqwsdk.outInGame(roleData.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Without init and an exit box, back does nothing; a confirmed dialog finishes the
				// Activity and ends the process, as onExit does.
				if (isinit) {
					if (hasExitBox) {
						Yqwsdk.outQuitCallBack(ActivityManager.getActivity(), new ExitCallBack(){
							@Override
							public void callback(boolean flag) {
								if (flag) {
									ActivityManager.getActivity().finish();
									System.exit(0);
								}
							}
						});
					}
				}
			}
		});
	}

}
