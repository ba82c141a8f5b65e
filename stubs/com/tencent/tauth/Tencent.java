// Stand-in for the QQ open SDK's client: hands shares to the QQ app and reads its answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final int REQUEST_SHARE = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String ACTION_SHARE = "com.tencent.mobileqq.SHARE";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.i(TAG, "createInstance appId " + appId);
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQQ appId " + appId + " " + params);
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "QQ is not installed");
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Log.i(TAG, "onActivityResultData " + requestCode + " result " + resultCode);
        if (requestCode != REQUEST_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data == null ? null : data.getExtras();
            listener.onComplete(extras != null ? extras : new JSONObject());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "share failed",
                    data == null ? null : String.valueOf(data.getExtras())));
        }
        return true;
    }
}
