/*
 * Forwards game lifecycle events to TP2Sdk through static calls: init with a fixed id and key,
 * login with the SDK user uid and role, and app resume and pause.
 */
package com.sdk;

import android.util.Log;

import com.dalterio.msdk.SJoyMSDK;
import com.tencent.tersafe2.TP2Sdk;

public class MtpSdk {
    private static final String TAG = "MTP";

    public static void init() {
        final int OPENID = 0;
        final String APPKEY = "YOUR_TP2_APP_KEY";
        TP2Sdk.initEx(OPENID, APPKEY);
    }

    public static void onUserLogin(int worldId, String roleId) {
        // The world id and role id come from the caller, while the user id is read from the
        // SJoyMSDK singleton at call time.
        TP2Sdk.onUserLogin(ENTRYID.ENTRY_ID_OTHERS, worldId, SJoyMSDK.getInstance().getSdkUserUid(), roleId);
    }

    public static void onResume() {
        TP2Sdk.onAppResume();
        // After resuming, the ioctl reply is logged; a null reply is logged as an error and
        // nothing else happens.
        String s = TP2Sdk.ioctl("GetSDKInterfaceChkState");
        if (s != null) {
            Log.d(TAG, s);
        } else {
            Log.e(TAG, "ioctl not implement");
        }
    }

    public static void onPause() {
        TP2Sdk.onAppPause();
    }
}
