/*
 * Stand-in for UC's game SDK: its sign-in and payment services are not rebuilt here. Every result
 * is posted to the main looper, never given inside the call. The settings uc.initCode and
 * uc.loginCode (default 0) choose what init and login answer; pay never takes money.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static final UCGameSDK sdk = new UCGameSDK();
    /** Only code among the tests sets this, to have pay answer 0 with an order. */
    private static boolean paid = false;
    private boolean ready;
    private String sid;
    private int orders;
    private UCCallbackListener<String> logoutListener;
    private UCCallbackListener<String> floatButton;
    private boolean floatButtonShown;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    private static <T> void answer(final UCCallbackListener<T> listener, final int code, final T data)
            throws UCCallbackListenerNullException {
        if (listener == null) throw new UCCallbackListenerNullException();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.callback(code, data);
            }
        });
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) throw new UCCallbackListenerNullException();
        logoutListener = listener;
    }

    /**
     * The body is empty in this stub, so the orientation is dropped; UC's SDK uses it to set the
     * orientation of its own screens.
     */
    public void setOrientation(UCOrientation orientation) {
    }

    public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo info,
                        UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        // The context, log level, debug flag and game parameters are ignored here, unlike UC's
        // SDK, which initialises with the game's ids; only uc.initCode decides the answer.
        int code = Integer.getInteger("uc.initCode", 0);
        answer(listener, code, "init " + code);
        ready = code == 0;
    }

    public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        int code = Integer.getInteger("uc.loginCode", 0);
        answer(listener, code, "login " + code);
        if (code == 0) sid = UUID.randomUUID().toString();
    }

    public String getSid() {
        return sid;
    }

    public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        Log.i(TAG, "pay " + info);
        if (!ready) answer(listener, -10, null);
        else if (paid) answer(listener, 0, new OrderInfo("UC" + ++orders, info.getAmount(), 1));
        else answer(listener, -500, null);
    }

    public void exitSDK() {
        ready = false;
    }

    public void logout() throws UCCallbackListenerNullException {
        answer(logoutListener, 0, "logout " + sid);
        sid = null;
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        if (activity == null) throw new UCFloatButtonCreateException();
        if (listener == null) throw new UCCallbackListenerNullException();
        floatButton = listener;
        Log.i(TAG, "float button created");
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        if (floatButton == null) throw new UCCallbackListenerNullException();
        floatButtonShown = visible;
        Log.i(TAG, "float button at " + x + "," + y + " shown " + floatButtonShown);
    }
}
