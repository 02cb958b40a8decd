/*
 * Base activity that connects a Unity game to a login and payment SDK. Subclasses supply
 * initSDKInfo, login and pay, and report results to the Unity object InitPanel through
 * UnitySendMessage, which stays silent in local test mode. onCreate fills static fields with the
 * channel from assets, the package metadata and the MAC address, and sends statistics step 0.
 * Order creation and statistics reporting both sign their query with an MD5 of comma-joined values
 * plus key. The HTTP call runs on a worker thread, and the result is handled by a Handler created
 * on the main thread.
 */
package com.velderen.jbsg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velderen.jbsg.util.APNUtil;
import com.velderen.jbsg.util.PhoneInfoUtil;
import com.velderen.jbsg.util.Util;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class AbstractUnityActivity extends UnityPlayerActivity implements View.OnClickListener, CreateOrderSuccessCallBack{
	Button btnLogin = null;
	Button btnPay = null;
	Button btnTestPermission = null;
	Button btnLogout = null;
	Button btnEnterGameCenter = null;
	private final static String TAG = "kom";
	/**
	 * Sent as the channel parameter of order requests. It is separate from clientChannel, which is
	 * read from channel.txt and used for statistics.
	 */
	public static int channel = 0;//充值平台
	/**
	 * Appended last to the comma-joined values that are hashed for the sign parameter of both
	 * order and statistics requests.
	 */
	public final static String key = "YOUR_SIGN_KEY";
	public final static String LOGINURL = "http://login.game.example:8080/kom_login_new/KomLogin";
	public final static String LOGINURL_DEBUG = "http://203.0.113.10:8090/kom_login_new/KomLogin";
	public final static String STATISTICSURL="http://login.game.example:8080/kom_login_new/UpdateStatisticsInfo";
	public final static String STATISTICSURL_DEBUG="http://203.0.113.10:8090/kom_login_new/UpdateStatisticsInfo";
	public final static String createOrderUrl="http://login.game.example:8080/kom_payResponse_new/CreatePayOrder";
	public final static String createOrderUrlDebug="http://203.0.113.10:8090/kom_payResponse_new/CreatePayOrder";
	/**
	 * When true, order and statistics requests go to the *_DEBUG endpoints.
	 */
	public static boolean debug = false;
	public static boolean androidTest = false;//Android是否在本地测试
	public Context mContext = null;

	/**
	 * These fields are filled in onCreate and read by sendStatisticsInfo. A null, empty or -1
	 * value makes sendStatisticsInfo return without sending.
	 */
	private static String phoneMac = null;
	private static int clientChannel = -1;
	private static String clientVersion = null;
	private static int clientPackageType = -1;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = AbstractUnityActivity.this;
		
		// Runs before the channel and the metadata are read, so subclass setup cannot rely on
		// those fields.
		this.initSDKInfo();
		
		String sChannel = this.readClientChannel();
		// An empty result from a missing, empty or unreadable file leaves clientChannel at -1.
		// Otherwise the raw first line goes to parseInt, so it must hold only digits.
		if (!sChannel.equals("")){clientChannel = Integer.parseInt(sChannel);}
		
		//读取打包配置信息
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// A missing packageType entry gives -1, which later blocks statistics.
		clientPackageType = appInfo.metaData.getInt("packageType", -1);
		clientVersion = appInfo.metaData.getString("clientVersion");

		phoneMac = PhoneInfoUtil.getMacAddress(this);
		this.logInfo("READ PACKAGE INFO:");
		this.logInfo("[INFO]mac:" + phoneMac);
		this.logInfo("[INFO]version:" + clientVersion);
		this.logInfo("[INFO]packageType:" + clientPackageType);
		
		// Runs on every create, but the stored step gate in sendStatisticsInfo means step 0 is
		// sent only until a send for this version and channel succeeds.
		this.sendStatisticsInfo(0);
		
		// Both flags must be true. The content view is then replaced by the test buttons instead
		// of the Unity view.
		if(this.debug==true && androidTest==true){
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
	        
			btnLogin = new Button(this);
			btnLogin.setText("登录");
			btnLogin.setOnClickListener(this);
			
			btnPay = new Button(this);
			btnPay.setText("支付");
			btnPay.setOnClickListener(this);
			
			btnTestPermission = new Button(this);
			btnTestPermission.setText("获取手机信息(测试权限)");
			btnTestPermission.setOnClickListener(this);
	        
			btnEnterGameCenter = new Button(this);
			btnEnterGameCenter.setText("进入应用中心");
			btnEnterGameCenter.setOnClickListener(this);
			
			btnLogout = new Button(this);
			btnLogout.setText("注销");
			btnLogout.setOnClickListener(this);
			
			layout.addView(btnLogin);
			layout.addView(btnPay);

			layout.addView(btnTestPermission);
			layout.addView(btnEnterGameCenter);
			layout.addView(btnLogout);
			this.setContentView(layout);
		}
    }
	
	/**
	 * 读取手机相关信息,返回给Unity
	 */
	public void getPhoneInfo(){
		String info = PhoneInfoUtil.getPhoneInfo(this);

		// In test mode the info is shown as a toast, because UnitySendMessage would drop it
		// anyway.
		if(AbstractUnityActivity.androidTest) toastMessage("phoneInfo:" + info);
		else this.UnitySendMessage("InitPanel", "OnResponseGetPhoneInfo", info);
	}
	
	/**
	 * 初始化SDK相关配置信息
	 * SDK有特殊配置，子类在initSDKInfo中设置
	 */
	protected abstract void initSDKInfo();
	
	/**
	 * 通过此方法向Unity发送消息，本地测试时不发送
	 */
	public void UnitySendMessage(String objName, String methodName, String message) {
		if(!androidTest) UnityPlayer.UnitySendMessage(objName, methodName, message);
	}
	
	/**
	 * 通知界面登录成功
	 */
	public void sendLoginSuccessMessage(String message) {
		UnitySendMessage("InitPanel", "OnSdkLoginSuccess", message);
	}
	
	/**
	 * 通知界面登录失败
	 */
	public void sendLoginFailedMessage(String message) {
		UnitySendMessage("InitPanel", "OnSdkLoginFail", message);
	}
	
	/**
	 * 取消登录
	 */
	public void sendLoginCancelMessage() {
		UnitySendMessage("InitPanel", "OnSdkLoginCancel", "取消登录");
	}
	
	/**
	 * 弹出消息
	 */
    public void toastMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
    
	/**
	 * 登录游戏，各SDK各有不同，回调里请对其结果调用
	 * {@link #sendLoginSuccessMessage(String)}, {@link #sendLoginFailedMessage(String)},
	 * {@link #sendLoginCancelMessage()} 来通知Unity
	 */
    public abstract void login();
    
    /**
     * 注销登录, 若SDK有此功能请实现，否则保留
     */
    public void logout(){
    	
    }
    
    /**
     * 退出游戏, 若SDK有此功能请实现，否则保留
     */
    public void exitGame(){
    	
    }
    
    /**
     * 打开应用中心, 若SDK有此功能请实现，否则保留
     */
    public void enterGameCenter(){
    	
    }
    
    /**
     * 打印日志
     */
    public void logInfo(String message){
    	Log.i(TAG, message);
    }
    
    /**
     * 支付, 各SDK各有不同
     */
    public abstract void pay(int userId, int roleId, int serverId, int amount, String roleName);
    
    /**
     * 返回当前Activity，本地测试时返回自身
     */
    public Activity getCurrentUnityActivity(){
        // In test mode no Unity player exists, so the activity itself stands in.
        if(!AbstractUnityActivity.androidTest) return UnityPlayer.currentActivity;
        else return this;
    }
    
    /**
     * 本地测试按钮的点击处理
     */
    @Override
    public void onClick(View v){
        if(v == btnLogin){
        	this.login();
        }
        else if (v == btnPay) {
        	// Fixed test values are passed straight to the subclass pay implementation.
        	this.pay(1, 1, 1, 1, "test");
        }
        else if (v == btnTestPermission){
        	this.getPhoneInfo();
        }
        else if (v == btnLogout){
        	this.logout();
        }else {
        	this.enterGameCenter();
        }
    }


	/**
	 * 显示加载中动画
	 */
	public void showLoading() {
		showLoading("请稍候..");
	}

	/**
	 * 显示加载中动画
	 */
	public void showLoading(final String tips) {
		Log.i(TAG, "显示progressDialog  " + tips);
		// The work is posted to the main looper, so Unity can call this from its own thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A dialog that is still showing is cancelled first, so at most one loading dialog
				// is open at a time.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				progressDialog = new ProgressDialog(AbstractUnityActivity.this);
				progressDialog.setMessage(tips);
				progressDialog.setIndeterminate(true);
				// The back key cannot close the dialog; only hideLoading can.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		});
	}

	/**
	 * 隐藏progressDialog
	 */
	public void hideLoading() {
		if (progressDialog != null) {
			Log.i(TAG, "关闭progressDialog");
			progressDialog.setCancelable(true);
			progressDialog.cancel();
			// Clearing the field lets the next showLoading create a fresh dialog.
			progressDialog = null;
		}
	}

	/**
	 * 这是一个便捷方法，复合原来的那个订单方法,
	 *
	 * @param userId   对应的用户表id
	 * @param roleId   角色id
	 * @param serverId 游戏服务器id
	 * @param amount   充值金额
	 */
	public void createOrderAndPay(final int userId, final int roleId, final int serverId,
								  final int amount, final String roleName) {

		// With a null callback, the result goes to this activity's own oncreateOrderSuccess.
		createOrderAndPay(userId, roleId, serverId, amount, roleName, null);
	}

	/**
	 * 创建一个订单，成功后回调 oncreateOrderSuccess 或 callBack，失败时提示
	 *
	 * @param userId   对应的用户表id
	 * @param roleId   角色id
	 * @param serverId 游戏服务器id
	 * @param amount   充值金额
	 */
	public void createOrderAndPay(final int userId, final int roleId, final int serverId,
								  final int amount, final String roleName, final CreateOrderSuccessCallBack callBack) {
		// For example, userId 5, roleId 7, serverId 1, amount 30 and channel 2 give
		// ?userId=5&roleId=7&serverId=1&amount=30&channel=2&sign=MD5("5,7,1,30,"+key). channel is
		// not in the signed string, and roleName is not sent.
		String sparams = "";
		sparams += "?userId=" + userId;
		sparams += "&roleId=" + roleId;
		sparams += "&serverId=" + serverId;
		sparams += "&amount=" + amount;
		sparams += "&channel=" + channel;
		logInfo("充值平台:" + channel);
		String paramList = userId + "," + roleId + "," + serverId + "," + amount + "," + key;
		String signString = Util.getMD5Str(paramList);
		sparams += "&sign=" + signString;

		final String params = sparams;

		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Created inside the posted Runnable, so it is bound to the main looper and
				// handleMessage runs on the UI thread.
				final Handler hd = new Handler() {
					public void handleMessage(Message message) {
						hideLoading();
						boolean result = message.getData().getBoolean("result");
						if (result) {
							int orderId = message.getData().getInt("orderId");
							if(callBack == null){
								oncreateOrderSuccess(orderId, userId, roleId, serverId, amount, roleName);

							}else{
								callBack.oncreateOrderSuccess(orderId, userId, roleId, serverId, amount, roleName);
							}
						} else {
							Toast.makeText(AbstractUnityActivity.this, "创建订单失败", Toast.LENGTH_SHORT).show();
						}
					}
				};
				showLoading("正在创建订单..");
				// The network call happens off the main thread; its outcome comes back only as a
				// message to hd.
				new Thread() {
					public void run() {
						Message message = new Message();
						Bundle b = new Bundle();
						try {
							String url = null;
							if (debug) {
								url = createOrderUrlDebug;
							} else {
								url = createOrderUrl;
							}
							logInfo(url);
							url = url + params;
							String result = Util.getWebCon(url);
							// A reply of "success:123" gives orderId 123. A suffix that is not a
							// number makes parseInt throw, and the catch reports failure.
							if (result.startsWith("success:")) {
								String orderId = result.replace("success:", "");
								b.putBoolean("result", true);
								b.putInt("orderId", Integer.parseInt(orderId));
								message.setData(b);
								hd.sendMessage(message);
							} else {
								b.putBoolean("result", false);
								// No bundle is attached here, so getData() in the handler returns
								// an empty bundle and getBoolean gives false.
								hd.sendMessage(message);
							}
						} catch (Exception e) {
							b.putBoolean("result", false);
							hd.sendMessage(message);
						}
					}
				}.start();
			}
		});
	}
	
	/**
	 * 创建订单成功后在此处理,子类重写
	 * @param orderId 订单id用于调起支付
	 * @param money 充值金额
	 */
	@Override
	public void oncreateOrderSuccess(int orderId, int userId, int roleId, int serverId, int money, String roleName) {

	}
    
	public void sendStatisticsInfo(final int step){
		// Reports with the values read in onCreate.
		this.sendStatisticsInfo(phoneMac, clientVersion, clientChannel, step);
	}
	
    public void sendStatisticsInfo(final String macAddress, final String version,
    		final int channel, final int step){

    	SharedPreferences preference= PreferenceManager.getDefaultSharedPreferences(this); 
        // Progress is tracked per version and channel, for example the key "1.2,3".
        String s_key = version + "," + channel;
                
        final SharedPreferences.Editor edit= preference.edit();
        int currentStep = preference.getInt(s_key, -1);
        boolean execute = false;
        // With no stored step, any step is sent. Otherwise only a higher one is: with 2 stored,
        // step 1 is skipped and step 3 is sent.
        if(currentStep == -1){
			edit.putInt(s_key, step);
			execute = true;
        }else{
			if(step > currentStep){
				edit.putInt(s_key, step);
				execute = true;
			}
        }
        if (execute == false) return;
        
    	final String sparams;
    	final StringBuilder params = new StringBuilder();
    	// Returning here leaves the staged edit uncommitted, so nothing is recorded and a later
    	// call can try again.
    	if(phoneMac == null || phoneMac.equals("") || 
    			clientChannel==-1 || clientPackageType==-1 ||
    			clientVersion == null || clientVersion.equals("")){
			return;
    	}
    	logInfo("send StatisticsInfo:" + step);
		params.append("?mac=" + phoneMac);
		params.append("&version=" + clientVersion);
		params.append("&channel=" + clientChannel);
		params.append("&packageType=" + clientPackageType);
    	params.append("&step=" + step);
    	    			
    	// packageType is sent but is not part of the signed string.
    	String paramList = 
    			phoneMac + "," +
    			clientVersion + "," +
    			clientChannel + "," +
    			step + "," +
    			AbstractUnityActivity.key;
    	
		String signString = Util.getMD5Str(paramList);
	    	
		params.append("&sign=" + signString);
		
		sparams = params.toString();
    	
    	Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				final Handler hd = new Handler() {
					public void handleMessage(Message message) {
						hideLoading();
						boolean result = message.getData().getBoolean("result");
						if(result){
							// The new step is saved only after the server confirms. A failed send
							// keeps the old value, so the same step can be retried later.
							edit.commit();
						}
					}
				};
				new Thread() {
					public void run() {
						Message message = new Message();
						Bundle b = new Bundle();
						try {
							String url = null;
							if(debug){
								url = STATISTICSURL_DEBUG;
							}else{
								url = STATISTICSURL;
							}
							url=url+sparams;
							String result = Util.getWebCon(url);
							// An exact match is needed here, unlike the startsWith check for
							// orders.
							if (result.equals("success")) {
								b.putBoolean("result", true);
			                	message.setData(b);
			                	hd.sendMessage(message);
							} else {
								b.putBoolean("result", false);
								hd.sendMessage(message);
							}
						}catch (Exception e) {
			    			b.putBoolean("result", false);
			    			hd.sendMessage(message);
			    		}
					}
				}.start();
			}
		});
    }

    public boolean checkNetwork(){
        // Returns false at once while the dialog stays open. "设置" opens the system settings, and
        // "退出" ends the process.
        if (!APNUtil.isNetworkAvailable(this)){
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                }});
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    System.exit(0);
                }});
            ab.show();
            return false;
        }
        return true;
    }

	/**
	 * 读取渠道号并发送给Unity
	 */
	public void UnityReadClientChannel() {
		// Sends the raw first line of channel.txt, which may be an empty string.
		UnitySendMessage("InitPanel", "OnSdkGetLoginType", readClientChannel());
	}

	public String readClientChannel() {
		String str = "";
		AssetManager assetManager = getAssets();
		BufferedReader bf = null;
		try {
			// Only the first line is read. Any failure leaves str as "", and the reader is closed
			// in finally.
			InputStream istr = assetManager.open("channel.txt");
			bf = new BufferedReader(new InputStreamReader(istr));

			str = bf.readLine();
			if (str == null) {str = "";}

		} catch (Exception e) {
		} finally {
			try {
				if (bf != null) {bf.close();}
			} catch (Exception e) {
			}
		}

		return str;
	}
}
