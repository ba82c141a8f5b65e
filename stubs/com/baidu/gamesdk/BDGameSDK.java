// Stand-in for the Baidu game SDK's entry point: init, sign-in, billing, exit and floating window.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.nio.charset.Charset;
import java.util.UUID;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";

    // The Baidu account the player signs in with, and whether the player cancels the login screen.
    public static String account = "baidu_player";
    public static boolean cancelLogin = false;

    // Billing outcome; only test code changes it (by reflection).
    private static int payResult = -31;

    private static BDGameSDKSetting setting;
    private static String loginUid;
    private static String loginAccessToken;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;
    private static boolean floatViewShown;
    private static boolean resumed;

    public static void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application);
    }

    public static void init(Activity activity, BDGameSDKSetting s, IResponse<Void> response) {
        Log.i(TAG, "init " + s);
        if (s != null && s.getAppID() > 0 && s.getAppKey() != null && !s.getAppKey().isEmpty()) {
            setting = s;
            response.onResponse(0, "init success", null);
        } else {
            response.onResponse(-10, "init failed: app id or key missing", null);
        }
    }

    // Signs in as the given account; returns false when there is no account to sign in with.
    private static boolean signIn(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        UUID id = UUID.nameUUIDFromBytes(("baidu:" + name).getBytes(Charset.forName("UTF-8")));
        loginUid = String.valueOf(id.getMostSignificantBits() & Long.MAX_VALUE);
        loginAccessToken = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "signed in account " + name + " uid " + loginUid);
        return true;
    }

    public static void login(Activity activity, IResponse<Void> response) {
        Log.i(TAG, "login account " + account + (cancelLogin ? " (cancelled)" : ""));
        if (cancelLogin) {
            response.onResponse(-20, "login cancelled", null);
        } else if (signIn(account)) {
            response.onResponse(0, "login success", null);
        } else {
            response.onResponse(-21, "login failed: no account", null);
        }
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        Log.i(TAG, "logout uid " + loginUid);
        loginUid = null;
        loginAccessToken = null;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        Log.i(TAG, "setSuspendWindowChangeAccountListener");
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        Log.i(TAG, "setSessionInvalidListener");
        sessionInvalidListener = listener;
    }

    // What the floating window does when the player switches to another account there.
    public static void switchAccountInFloatWindow(String newAccount) {
        Log.i(TAG, "switchAccountInFloatWindow " + newAccount);
        if (changeAccountListener == null) {
            return;
        }
        if (signIn(newAccount)) {
            changeAccountListener.onResponse(0, "switch success", null);
        } else {
            changeAccountListener.onResponse(-21, "switch failed: no account", null);
        }
    }

    // What the SDK does when the login session runs out.
    public static void expireSession() {
        Log.i(TAG, "expireSession");
        if (sessionInvalidListener == null) {
            return;
        }
        loginUid = null;
        loginAccessToken = null;
        sessionInvalidListener.onResponse(0, "session invalid", null);
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        Log.i(TAG, "pay order " + order.getCooperatorOrderSerial() + " " + order.getProductName()
                + " " + order.getTotalPriceCent() + " cents, ratio " + order.getRatio()
                + ", cpUid " + order.getCpUid() + ", ext " + order.getExtInfo() + " -> " + payResult);
        response.onResponse(payResult, payResult == 0 ? "paid" : "unpaid", order);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.i(TAG, "gameExit confirmed");
        listener.onGameExit();
    }

    public static void showFloatView(Activity activity) {
        floatViewShown = true;
        Log.i(TAG, "showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
        Log.i(TAG, "closeFloatView");
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.i(TAG, "getAnnouncementInfo");
    }

    public static void onResume(Activity activity) {
        resumed = true;
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        resumed = false;
        Log.i(TAG, "onPause");
    }
}
