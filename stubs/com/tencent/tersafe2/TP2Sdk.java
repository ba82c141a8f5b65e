// Stand-in for the anti-cheat SDK: keeps what the game reports and answers state queries.
package com.tencent.tersafe2;

import android.util.Log;

public class TP2Sdk {
    private static final String TAG = "TP2Sdk";

    private static boolean inited;
    private static int gameId;
    private static String appKey;
    private static String login;
    private static String state = "none";

    public static void initEx(int id, String key) {
        inited = true;
        gameId = id;
        appKey = key;
        Log.i(TAG, "initEx gameId " + id);
    }

    public static void onUserLogin(int accountType, int worldId, String openId, String roleId) {
        login = accountType + "/" + worldId + "/" + openId + "/" + roleId;
        Log.i(TAG, "onUserLogin " + login);
    }

    public static void onAppResume() {
        state = "resumed";
        Log.i(TAG, "onAppResume");
    }

    public static void onAppPause() {
        state = "paused";
        Log.i(TAG, "onAppPause");
    }

    public static String ioctl(String cmd) {
        Log.i(TAG, "ioctl " + cmd);
        if ("GetSDKInterfaceChkState".equals(cmd)) {
            return "init=" + (inited ? 1 : 0) + ";game=" + gameId + ";login="
                    + (login == null ? "none" : login) + ";state=" + state;
        }
        return null;
    }
}
