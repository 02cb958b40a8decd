/*
 * Drives MainActivity under Robolectric against the local KomServer and UCGameSDK, then checks the
 * effects: messages logged under the Unity tag, the statistics step kept in default shared
 * preferences, dialogs, toasts and log lines. Each action is followed by settle(), because SDK
 * answers are posted to the main looper and HTTP work may run on other threads. Requests reach
 * KomServer through the port in http.proxyPort, so tests set it to 1 to make them fail or point it
 * at another server to change the reply. reset() puts the port back and clears the init and login
 * codes after every test.
 */
package com.velderen.jbsg.uc;

import static com.velderen.jbsg.uc.UnityHostExample.dialogText;
import static com.velderen.jbsg.uc.UnityHostExample.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;

import cn.uc.gamesdk.UCGameSDK;

import com.sun.net.httpserver.HttpServer;
import com.velderen.jbsg.CreateOrderSuccessCallBack;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import server.KomServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Read once at class load, so it still holds KomServer's port after tests change the property.
     */
    private static final String PORT = System.getProperty("http.proxyPort");
    private static final String STEP_KEY = "1.0.0,11";

    @BeforeClass
    public static void server() throws Exception {
        try {
            // A BindException means a server started by an earlier test class already listens on
            // the port, and that one is reused.
            KomServer.start(Integer.parseInt(PORT));
        } catch (BindException alreadyRunning) {
        }
    }

    @After
    public void reset() {
        System.clearProperty("uc.initCode");
        System.clearProperty("uc.loginCode");
        // The port is restored rather than cleared, because later tests need their requests to
        // reach KomServer.
        System.setProperty("http.proxyPort", PORT);
    }

    private static MainActivity start() throws Exception {
        // setup() runs the activity through create, start and resume, and settle() lets the
        // startup work finish, including the step-zero statistics request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static MainActivity loggedIn() throws Exception {
        MainActivity activity = start();
        activity.login();
        settle();
        return activity;
    }

    /** What reached Unity's method, in order. */
    private static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // "InitPanel." plus ": " is 12 characters, so the substring keeps only the text after
            // the prefix; for example "InitPanel.OnSdkLoginFail: x" gives "x".
            if (item.msg.startsWith("InitPanel." + method + ": ")) messages.add(item.msg.substring(method.length() + 12));
        }
        return messages;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    private static int storedStep(Context context) {
        // -1 means no step has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(STEP_KEY, -1);
    }

    private static void offline(Context context) {
        // With no active network info, APNUtil.isNetworkAvailable reports offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startSendsSignedStepZeroAndStoresItOnSuccess() throws Exception {
        // Once KomServer accepts the sign of the startup request, step 0 is stored.
        assertEquals(0, storedStep(start()));
    }

    @Test
    public void statisticsStepGoesOnlyAboveTheStoredOneAndAgainAfterAFailure() throws Exception {
        MainActivity activity = start();
        // Port 1 makes the request fail, so step 0 stays stored and step 1 may be sent again.
        System.setProperty("http.proxyPort", "1");
        activity.sendStatisticsInfo(1);
        settle();
        assertEquals(0, storedStep(activity));
        System.setProperty("http.proxyPort", PORT);
        activity.sendStatisticsInfo(1);
        settle();
        assertEquals(1, storedStep(activity));
        ShadowLog.clear();
        // With 1 stored, sending 1 again or the lower 0 must make no request, so nothing about it
        // is logged under kom.
        activity.sendStatisticsInfo(1);
        activity.sendStatisticsInfo(0);
        settle();
        assertFalse(logged("kom", "send StatisticsInfo"));
    }

    @Test
    public void phoneInfoSendsModelReleaseAndMac() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // A fixed MAC makes the expected text exact: model, release and MAC joined as in
        // PhoneInfoUtil.getPhoneInfo.
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        start().getPhoneInfo();
        assertEquals(List.of(Build.MODEL + "," + Build.VERSION.RELEASE + ",aa:bb:cc:dd:ee:ff"), unity("OnResponseGetPhoneInfo"));
    }

    @Test
    public void channelComesFromChannelTxt() throws Exception {
        start().UnityReadClientChannel();
        // 11 is the channel the test expects to be read from channel.txt.
        assertEquals(List.of("11"), unity("OnSdkGetLoginType"));
    }

    @Test
    public void checkNetworkIsFalseOfflineAndShowsTheDialog() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.checkNetwork());
        offline(activity);
        assertFalse(activity.checkNetwork());
        // dialogText joins the visible texts of the dialog with spaces, so the message and both
        // button labels appear in one string.
        assertEquals("网络未连接,请设置网络 退出 设置", dialogText());
    }

    @Test
    public void loadingShowsAndClosesAndToastShows() throws Exception {
        MainActivity activity = start();
        activity.showLoading();
        settle();
        // Without an argument the loading dialog shows this default text.
        assertEquals("请稍候..", dialogText());
        activity.hideLoading();
        assertNull(dialogText());
        activity.showLoading("正在加载");
        settle();
        assertEquals("正在加载", dialogText());
        activity.toastMessage("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSendsTheSessionIdAndShowsTheFloatButton() throws Exception {
        loggedIn();
        // The session id sent to Unity must be the one UCGameSDK generated at login.
        assertEquals(List.of(UCGameSDK.defaultSDK().getSid()), unity("OnSdkLoginSuccess"));
        assertTrue(logged("UCGameSDK", "float button at 100.0,50.0 shown true"));
        assertNull(dialogText());
    }

    @Test
    public void initFailureSendsLoginFail() throws Exception {
        // -100 makes initSDK fail and leaves UCGameSDK not ready, so login must end in a single
        // failure message and no session.
        System.setProperty("uc.initCode", "-100");
        start().login();
        settle();
        assertEquals(1, unity("OnSdkLoginFail").size());
        assertTrue(unity("OnSdkLoginSuccess").isEmpty());
    }

    @Test
    public void loginCancelIsSentOnlyBeforeAnySuccess() throws Exception {
        MainActivity activity = start();
        // -600 is answered as a cancel, and the first cancel is forwarded; after a successful
        // login a second cancel is not, so the count stays 1.
        System.setProperty("uc.loginCode", "-600");
        activity.login();
        settle();
        assertEquals(List.of("取消登录"), unity("OnSdkLoginCancel"));
        System.clearProperty("uc.loginCode");
        activity.login();
        settle();
        System.setProperty("uc.loginCode", "-600");
        activity.login();
        settle();
        assertEquals(1, unity("OnSdkLoginCancel").size());
    }

    @Test
    public void loginOfflineShowsTheDialogAndSendsNothing() throws Exception {
        MainActivity activity = start();
        offline(activity);
        activity.login();
        settle();
        assertEquals("网络未连接,请设置网络 退出 设置", dialogText());
        // While offline only the network dialog appears and no message goes to Unity.
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }

    @Test
    public void logoutLogsTheNoticeAndLogsInAgain() throws Exception {
        MainActivity activity = loggedIn();
        // Logout clears UCGameSDK's session id and a new login follows, so a second, different
        // UUID reaches Unity.
        activity.logout();
        settle();
        assertTrue(logged("kom", "游戏接收到用户退出通知。"));
        List<String> sids = unity("OnSdkLoginSuccess");
        assertEquals(2, sids.size());
        assertNotEquals(sids.get(0), sids.get(1));
    }

    @Test
    public void payAfterExitIsAnsweredNotReady() throws Exception {
        MainActivity activity = loggedIn();
        // exitGame makes UCGameSDK not ready, so pay answers -10, which the app logs as not
        // initialised.
        activity.exitGame();
        activity.pay(1, 2, 3, 6, "A");
        settle();
        assertTrue(logged("kom", "调用支付接口失败，未初始化"));
    }

    @Test
    public void payHandsTheSdkTheOrderAndLogsTheResult() throws Exception {
        MainActivity activity = loggedIn();
        activity.pay(12, 345, 7, 600, "Hero");
        settle();
        // The logged PaymentInfo shows customInfo built from userId, roleId and serverId, while
        // its own serverId is 1998, not the 7 passed in.
        assertTrue(logged("UCGameSDK", "pay amount=600.0 customInfo=12,345,7 serverId=1998 roleId=345 roleName=Hero"));
        // Without paid, UCGameSDK answers -500, which the app logs as the pay screen being left.
        assertTrue(logged("kom", "支付界面退出"));
        // The private static paid is set by reflection so pay answers 0 with an order, and it is
        // reset in finally so other tests still get -500.
        Field paid = UCGameSDK.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            activity.pay(12, 345, 7, 600, "Hero");
            settle();
        } finally {
            paid.set(null, false);
        }
        // The order id is "UC" plus a counter, so only its prefix is matched after the amount.
        assertTrue(logged("kom", "调用支付下订单成功。支付回调信息＝600.0,UC"));
    }

    @Test
    public void createdOrderGoesToTheCallBackOrStartsThePayment() throws Exception {
        MainActivity activity = start();
        final List<String> got = new ArrayList<>();
        // With a callback, the order number from KomServer's "success:N" reply is handed to it
        // together with the other arguments.
        activity.createOrderAndPay(12, 345, 7, 600, "Hero", new CreateOrderSuccessCallBack() {
            public void oncreateOrderSuccess(int orderId, int userId, int roleId, int serverId, int money, String roleName) {
                got.add(orderId + ":" + userId + "," + roleId + "," + serverId + "," + money + "," + roleName);
            }
        });
        settle();
        assertEquals(1, got.size());
        // \d+ accepts whatever order number the server counter has reached.
        assertTrue(got.get(0).matches("\\d+:12,345,7,600,Hero"));
        // Without a callback the created order goes straight to UCGameSDK.pay, seen in its log.
        activity.createOrderAndPay(12, 346, 7, 300, "Hero");
        settle();
        assertTrue(logged("UCGameSDK", "pay amount=300.0 customInfo=12,346,7"));
    }

    @Test
    public void orderFailureShowsTheToast() throws Exception {
        MainActivity activity = start();
        // A second local server that replies "fail" to every request is made the proxy, to check
        // that a refused order shows the toast.
        HttpServer fail = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fail.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("fail".getBytes());
            ex.close();
        });
        fail.start();
        System.setProperty("http.proxyPort", "" + fail.getAddress().getPort());
        activity.createOrderAndPay(12, 345, 7, 600, "Hero");
        settle();
        fail.stop(0);
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An unreachable proxy then checks that a network failure shows the same toast; in neither
        // case may pay reach UCGameSDK.
        System.setProperty("http.proxyPort", "1");
        activity.createOrderAndPay(12, 345, 7, 600, "Hero");
        settle();
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("UCGameSDK", "pay "));
    }
}
