// Stand-in for the XG push SDK's manager: device token and bound accounts, kept on the device.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPush";
    private static final String PREFS = "xgpush_device";
    static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNTS = "accounts";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences p = prefs(context);
        String token = p.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString(KEY_TOKEN, token).commit();
        }
        Log.i(TAG, "registerPush token " + token);
        callback.onSuccess(token, 0);
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        Log.i(TAG, "bindAccount " + account);
        changeAccount(context, account, true, callback);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        Log.i(TAG, "delAccount " + account);
        changeAccount(context, account, false, callback);
    }

    private static void changeAccount(Context context, String account, boolean add, XGIOperateCallback callback) {
        if (account == null || account.isEmpty()) {
            callback.onFail(account, -1, "account is empty");
            return;
        }
        SharedPreferences p = prefs(context);
        Set<String> accounts = new HashSet<String>(p.getStringSet(KEY_ACCOUNTS, new HashSet<String>()));
        if (add) {
            accounts.add(account);
        } else {
            accounts.remove(account);
        }
        p.edit().putStringSet(KEY_ACCOUNTS, accounts).commit();
        callback.onSuccess(account, 0);
    }
}
