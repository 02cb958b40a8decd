/*
 * Connects this Unity activity to the UC game SDK for login, logout, payment and exit. login
 * checks the network, registers a logout listener, builds GameParamInfo from UCSdkConfig and
 * initialises the SDK. An init result of 0 opens the SDK login, and a successful login sets
 * m_loginSucc, shows the floating button and sends the session id upward. oncreateOrderSuccess
 * forwards to pay, which packs the user, role and server ids into the payment's custom info.
 * m_loginSucc is shared by the login callbacks to tell a cancel before any login from a later
 * exit.
 */
package com.velderen.jbsg.uc;

import android.os.Bundle;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.velderen.jbsg.AbstractUnityActivity;

public  class MainActivity extends AbstractUnityActivity {
    /**
     * Set true on the first login with code 0 and never cleared here, not even by logout, so after
     * one success a later -600 never sends a cancel message.
     */
    Boolean m_loginSucc = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    protected void initSDKInfo() {
    	// Both are fields of the base class, switched off for this build.
    	debug = false;
    	androidTest = false;
    }
    /**
     * UC登陆
     */
    public void login() {
        logInfo("使用UC SDK登陆！");
        ucSdkInit();
    }    
	private void ucSdkInit() {
		// With no network it returns before the loading screen appears, so neither init nor login
		// starts.
		if(checkNetwork() == false)
            return;
		showLoading("正在初始化");
        // If the SDK rejects the listener, the exception is swallowed and init continues without a
        // logout listener.
        try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>(){
         		@Override
         		public void callback(int statuscode, String msg) {
                             String s = "游戏接收到用户退出通知。"+msg;
         			logInfo(s);
        	     	}
			});
        } catch (UCCallbackListenerNullException e1) {
		}
        try {
            GameParamInfo gpi = new GameParamInfo();
            gpi.setCpId(UCSdkConfig.cpId);
            gpi.setGameId(UCSdkConfig.gameId);
            gpi.setServerId(UCSdkConfig.serverId);
            gpi.setFeatureSwitch(new FeatureSwitch(true,true));
            UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
            UCGameSDK.defaultSDK().initSDK(this.getApplicationContext(),
                                    UCLogLevel.DEBUG, UCSdkConfig.debugMode, gpi,               	
                                    new UCCallbackListener<String>() {
                                        @Override
                                        public void callback(int code, String msg) {
                                        	// The loading screen is hidden on every init result
                                        	// before the code is examined.
                                        	hideLoading();
                                            logInfo("UCGameSDK初始化接口返回数据 msg:"
                                                    + msg + ",code:" + code + ",debug:"
                                                    + UCSdkConfig.debugMode+ "\n");
                                            // Only 0 goes on to login and -100 reports a failure;
                                            // any other code is only logged, so the game gets
                                            // neither a login nor a failure message.
                                            switch(code){
                                               case 0://初始成后可以登录
                                                    ucSdkLogin();
                                                    break;
                                                case -100:
                                                    logInfo("UCSDK初始化失败");
                                                    sendLoginFailedMessage("初始化登陆失败，请稍后再登陆或联系游戏服务提供商！");
                                                    break;
                                            }
                                            return;
                                        }
                                    }
                            );

        } catch (UCCallbackListenerNullException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
	}  
	private void ucSdkLogin() {
        try {
        // Always false, so the SDK login below always runs.
        boolean gameAccountEnable = false; // 是否开启游戏自身帐号登录
            UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

                @Override
                public void callback(int code, String msg) {
                    logInfo("UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
                    if(code == 0){
                        // The session id is read from the SDK only after a successful result, and
                        // the flag is set before the float button and success message.
                        String sidString = UCGameSDK.defaultSDK().getSid();
                        logInfo("登陆成功！");
                        m_loginSucc = true;
                        ucSdkFloatButton();
                        sendLoginSuccessMessage(sidString);
                    }
                    // -600 marks the login screen being closed; it counts as a cancel only when no
                    // login has succeeded yet.
                    if(code == -600){
                        logInfo("登陆退出！");
                        if(m_loginSucc==false)
                            sendLoginCancelMessage();
                    }
                }           
            };
            if (!gameAccountEnable) {
                UCGameSDK.defaultSDK().login(getApplicationContext(), loginCallbackListener);
            }
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
	}
	
    /**
     * UC支付
     */	
	public void pay(int userId, int roleId, int serverId, int money, String roleName){
		PaymentInfo pInfo = new PaymentInfo();        		
        // For example, userId 12, roleId 3 and serverId 7 give "12,3,7". The serverId argument
        // appears only here, because setServerId below uses the configured value.
        final String attach = "" + userId+","+roleId+","+serverId;
        pInfo.setCustomInfo(attach);
        pInfo.setServerId(UCSdkConfig.serverId);
        pInfo.setRoleId(""+ roleId);
        pInfo.setRoleName(roleName);
        pInfo.setAmount(money);
            try {
                UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo, new UCCallbackListener<OrderInfo>() {
                    @Override
                    public void callback(int statuscode, OrderInfo orderInfo) {
                        String texts = "";
                        // Every status is only logged, so nothing reports the payment outcome back
                        // to the game.
                        switch(statuscode) {
                            case 0:
                                // A success with a null orderInfo logs nothing.
                                if(null != orderInfo) {
                                    texts = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + ","
                                            + orderInfo.getPayWay();
                                    logInfo("UCGameSDK" + "调用支付下订单成功。" + "支付回调信息＝" + texts);
                                }
                                break;
                            case -500:
                                texts +=  "UCGameSDK" + "支付界面退出" + "\n";
                                logInfo(texts);
                                break;
                            case -10:
                                texts = "UCGameSDK" + "调用支付接口失败，未初始化" + "\n";
                                logInfo(texts);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (UCCallbackListenerNullException e1) {
                logInfo("UCGameSDK支付接口调用异常");
            }
        }

    @Override
    public void exitGame() {
    	// The base class exits first, then the UC SDK is shut down.
    	super.exitGame();
    	ucSdkExit();
   } 
    @Override
    public void logout() {
        ucSdkLogout();
    }

    @Override
    public void oncreateOrderSuccess(int orderId, int userId, int roleId, int serverId, int money, String roleName) {
        // orderId is not passed on; pay only needs the remaining values.
        pay(userId, roleId, serverId, money, roleName);
    }

    private void ucSdkExit(){
    	
    	UCGameSDK.defaultSDK().exitSDK();
    }
    private void ucSdkLogout() {
            try {
                // A successful logout opens the login again at once. If the SDK throws, the
                // exception is ignored and no new login starts.
                UCGameSDK.defaultSDK().logout();
               ucSdkLogin();
            } catch (UCCallbackListenerNullException e) {
            }
            return;
    }
    private void ucSdkFloatButton() {
        // Creating and showing the button touches this activity's views, so it is posted to the UI
        // thread; the login callback that calls this method may not run there.
        runOnUiThread(new Runnable() {
    		public void run() {
	            try {
	                UCGameSDK.defaultSDK().createFloatButton(MainActivity.this, new UCCallbackListener<String>() {
	
	                    @Override
	                    public void callback(int statuscode, String data) {
	                        logInfo("statusCode == " + statuscode + "  data == " + data);
	                    }
	                });
	                UCGameSDK.defaultSDK().showFloatButton(MainActivity.this, 100.0, 50.0, true);
	            } catch (UCCallbackListenerNullException e) {
	                e.printStackTrace();
	            } catch (UCFloatButtonCreateException e) {
	            	e.printStackTrace();
	            }
                        }
    		});
	}
}
