// Stand-in for the XG push SDK's config: reads the token kept on this device.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static String getToken(Context context) {
        return XGPushManager.prefs(context).getString(XGPushManager.KEY_TOKEN, null);
    }
}
