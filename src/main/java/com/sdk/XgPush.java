/*
 * Wraps XGPushManager calls for push registration and account binding, all using the application
 * context of the activity stored by setCurrentActivity, so that must be called first or every
 * method throws NullPointerException. Account binding follows the game lifecycle: onPause binds
 * Cocos2dxHelper.gameRoleId and onResume removes it, or removes "*" when no role id is set. The
 * operation callbacks are empty, so success and failure go unreported.
 */
package com.sdk;

import android.app.Activity;
import android.content.Intent;

import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class XgPush {
    private static Activity _gameActivity;
    private static final String TAG = "TPush";

    public static void setCurrentActivity(Activity activity){
        _gameActivity = activity;
    }

    public static void register() {
        XGPushManager.registerPush(_gameActivity.getApplicationContext(), new XGIOperateCallback() {

            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
        new XGCustomPushNotificationBuilder();
    }

    public static void registerAccount(String account) {
        XGPushManager.bindAccount(_gameActivity.getApplicationContext(), account, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
    }

    public static void unregisterAccount(String account) {
       XGPushManager.delAccount(_gameActivity.getApplicationContext(), account, new XGIOperateCallback() {

           @Override
           public void onSuccess(Object data, int flag) {
           }

           @Override
           public void onFail(Object data, int errCode, String msg) {
           }
       });
    }

    public static String getXGPushToken() {
        return XGPushConfig.getToken(_gameActivity.getApplicationContext());
    }

    // App从后台被拉起时触发的方法
    public static void onNewIntent(Intent intent){
        // Stores the new intent on the game activity so later getIntent calls return it instead of
        // the launch intent.
        _gameActivity.setIntent(intent);
    }

    public static void onPause() {
        // Binding happens only when a role id is known; with none, pausing changes nothing.
        if( Cocos2dxHelper.gameRoleId != null) {
            registerAccount(Cocos2dxHelper.gameRoleId);
        }
    }

    public static void onResume() {
        if( Cocos2dxHelper.gameRoleId != null) {
            unregisterAccount(Cocos2dxHelper.gameRoleId);
        } else {
            // With no role id known, "*" is passed to delAccount as the account name.
            unregisterAccount("*");
        }
    }
}
