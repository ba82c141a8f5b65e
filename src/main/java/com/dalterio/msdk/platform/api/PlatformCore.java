/*
 * Base of a channel platform. SJoyMSDK calls the m* hooks, which a channel overrides; the helpers
 * below turn channel results into SJoyMsdkCallback calls and check channel logins with the
 * account server.
 */
package com.dalterio.msdk.platform.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dalterio.framework.callback.RSCLoginCallback;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class PlatformCore {
    private static final String TAG = "SJoyMSDK";

    public void mInit(Context context) {
    }

    public void mUserLogin(Context context) {
    }

    public void mUserSwitch(Context context) {
    }

    public void mUserPay(Context context, HashMap<String, String> payParams) {
    }

    public void mExitGame(Context context) {
    }

    public void mOnResume() {
    }

    public void mOnPause() {
    }

    public void mOnStop() {
    }

    public void mOnDestroy() {
    }

    public void sendLog(String msg) {
        Log.d(TAG, msg);
    }

    /** The callback given to SJoyMSDK.doInit. */
    public SJoyMsdkCallback getPlatformCallBack() {
        return SJoyMSDK.getInstance().getCallback();
    }

    /** Keeps the account uid for SJoyMSDK.getSdkUserUid, then reports a login or switch. */
    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        SJoyMSDK.getInstance().setSdkUserUid(bundle.getString("uid"));
        if (isSwitch) {
            getPlatformCallBack().onUserSwitchSuccess(bundle);
        } else {
            getPlatformCallBack().onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            getPlatformCallBack().onUserSwitchFail(msg);
        } else {
            getPlatformCallBack().onLoginFail(msg);
        }
    }

    public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
        handleLoginAndSwitchCallbackFail(isSwitch, isSwitch ? "switch_cancel" : "login_cancel");
    }

    /**
     * Asks the account server to check the channel's UID and AccessToken; success carries the
     * server's token and uid. The callback runs on the main thread.
     */
    public void loginToServer(HashMap<String, String> params, final RSCLoginCallback callback) {
        SJoyMSDK.getInstance().request("login", params, new SJoyMSDK.ResultCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (json.optInt("code", -1) == 0) {
                    Bundle b = new Bundle();
                    b.putString("token", json.optString("token"));
                    b.putString("uid", json.optString("uid"));
                    callback.onSuccess(b);
                } else {
                    callback.onFail(json.optString("msg", "login failed"));
                }
            }
        });
    }
}
