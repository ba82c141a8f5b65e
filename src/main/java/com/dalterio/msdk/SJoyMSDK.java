/*
 * The SDK singleton the game talks to. doInit starts the Baidu channel; login, switch, pay, exit
 * and lifecycle calls go to its platform. Orders and role reports go to the account server
 * through request, which also serves the platform's login check.
 */
package com.dalterio.msdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.platform.BAIDUGameLifeCycleLike;
import com.dalterio.msdk.platform.BAIDUSDK;
import com.dalterio.msdk.platform.MacConfig;
import com.dalterio.msdk.platform.api.PlatformCore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callers must run doInit before any other method, because mPlatform and mConfig are set only
 * there or through getAppConfig; a call made earlier dereferences a null field.
 */
public class SJoyMSDK {
    private static final String TAG = "SJoyMSDK";
    /**
     * Created eagerly when the class loads; every platform helper reaches the shared state through
     * getInstance.
     */
    private static final SJoyMSDK sInstance = new SJoyMSDK();

    private String mAppKey;
    private SJoyMsdkCallback mCallback;
    private MacBean mConfig;
    private PlatformCore mPlatform;
    /**
     * This field is volatile so that a read on another thread sees the latest uid stored by
     * setSdkUserUid, which the platform's login handler calls.
     */
    private volatile String mUserUid;

    /** Receives the server's JSON answer on the main thread. */
    public interface ResultCallback {
        void onResult(JSONObject json);
    }

    public static SJoyMSDK getInstance() {
        return sInstance;
    }

    /**
     * The order matters: the config is read first, because request needs mConfig, and the
     * platform's own login check goes through request; the start-up hook's onCreate runs before
     * the platform's mInit.
     */
    public void doInit(Activity activity, String appKey, SJoyMsdkCallback callback) {
        mAppKey = appKey;
        mCallback = callback;
        // The result is cached in mConfig, so later getAppConfig calls reuse it.
        getAppConfig(activity);
        BAIDUGameLifeCycleLike lifeCycle = new BAIDUGameLifeCycleLike();
        mPlatform = new BAIDUSDK();
        lifeCycle.onCreate(activity);
        mPlatform.mInit(activity);
    }

    public SJoyMsdkCallback getCallback() {
        return mCallback;
    }

    public void userLogin(Context context) {
        mPlatform.mUserLogin(context);
    }

    public void userSwitch(Context context) {
        mPlatform.mUserSwitch(context);
    }

    public void doExitGame(Context context) {
        mPlatform.mExitGame(context);
    }

    /** Creates the order on the account server, then pays it through the channel. */
    public void userPay(final Context context, final HashMap<String, String> map) {
        // The game's map is passed to the channel after being extended. For example, an answer
        // {"code":0,"order_no":"A1","cch_data":{...}} adds order_no_m=A1 and the cch_data object
        // as a string.
        request("order", map, new ResultCallback() {
            @Override
            public void onResult(JSONObject json) {
                JSONObject cch = json.optJSONObject("cch_data");
                // optInt defaults to -1, so a missing code counts as a failure, like the
                // {"code":-1} answer request builds on a network error. Any failure ends in
                // onPayFail with the server's msg, or "order failed" when there is none.
                if (json.optInt("code", -1) != 0 || cch == null) {
                    mCallback.onPayFail(json.optString("msg", "order failed"));
                    return;
                }
                // Both keys are written into the caller's own map, not into a copy.
                map.put("order_no_m", json.optString("order_no"));
                map.put("order_cch_data", cch.toString());
                mPlatform.mUserPay(context, map);
            }
        });
    }

    public void roleCreate(HashMap<String, String> map) {
        reportRole("create", map);
    }

    public void roleEnterGame(HashMap<String, String> map) {
        reportRole("enter", map);
    }

    public void roleUpgrade(HashMap<String, String> map) {
        reportRole("upgrade", map);
    }

    public void roleUpdate(HashMap<String, String> map) {
        reportRole("update", map);
    }

    private void reportRole(final String kind, HashMap<String, String> map) {
        // The map is copied so that "kind" never lands in the caller's map. Role answers are only
        // logged; the game gets no callback.
        HashMap<String, String> p = new HashMap<String, String>(map);
        p.put("kind", kind);
        request("role", p, new ResultCallback() {
            @Override
            public void onResult(JSONObject json) {
                Log.d(TAG, "role " + kind + ": " + json);
            }
        });
    }

    public void openSdkCustomerService(Context context) {
        String url = getAppConfig(context).getServiceUrl();
        // With no service_url set, nothing opens and only a debug line is logged.
        if (url == null || url.isEmpty()) {
            Log.d(TAG, "no service_url");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "no browser for " + url);
        }
    }

    public MacBean getAppConfig(Context context) {
        // A null result from MacConfig is not cached, so the next call tries to read the config
        // again.
        if (mConfig == null) {
            mConfig = MacConfig.initConfig(context);
        }
        return mConfig;
    }

    public String getSdkUserUid() {
        return mUserUid;
    }

    public void setSdkUserUid(String uid) {
        mUserUid = uid;
    }

    /**
     * These forwards need doInit to have set mPlatform.
     */
    public void onPause() {
        mPlatform.mOnPause();
    }

    public void onResume() {
        mPlatform.mOnResume();
    }

    public void onStop() {
        mPlatform.mOnStop();
    }

    public void onDestroy() {
        mPlatform.mOnDestroy();
    }

    // Nothing to do for the Baidu channel.
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * POSTs the params plus app_key, app_id and cch_id as a UTF-8 form to server_url/path on a
     * background thread. The JSON answer, or {"code":-1,"msg":..} on any error, is handed to the
     * callback on the main thread. Null values are left out.
     */
    public void request(final String path, Map<String, String> params, final ResultCallback callback) {
        // The copy is taken on the caller's thread before the worker starts, so later changes to
        // params never reach the body. The LinkedHashMap keeps the caller's order with the three
        // keys added last, and a caller key of the same name is overwritten.
        final Map<String, String> form = new LinkedHashMap<String, String>(params);
        form.put("app_key", mAppKey);
        form.put("app_id", mConfig.getApp_id());
        form.put("cch_id", mConfig.getCch_id());
        final String url = mConfig.getServerUrl() + "/" + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                // Any exception, including a non-JSON body raised as JSONException, becomes a code
                // -1 answer. Its msg falls back to the exception class name when there is no
                // message.
                try {
                    answer = new JSONObject(post(url, form));
                } catch (Exception e) {
                    Map<String, Object> err = new HashMap<String, Object>();
                    err.put("code", -1);
                    err.put("msg", e.getMessage() != null ? e.getMessage() : e.getClass().getName());
                    answer = new JSONObject(err);
                }
                final JSONObject result = answer;
                // Every answer, good or failed, is handed over through the main looper, so each
                // ResultCallback runs on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }, "SJoyMSDK-" + path).start();
    }

    /**
     * Entries with a null value are skipped. URLEncoder writes a space as "+", so {a=1, b=null,
     * c="x y"} gives "a=1&c=x+y".
     */
    private static String post(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            // The check puts "&" only between pairs, never before the first pair.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read are each capped at 5000 ms; a timeout is thrown as an exception,
            // which request turns into a code -1 answer.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above is thrown as, for example, "HTTP 500", which becomes that
            // answer's msg.
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            // The body is read to end of stream and decoded as UTF-8.
            return buf.toString("UTF-8");
        } finally {
            // The connection is disconnected in the finally block, so this also happens when
            // writing, reading or the status check throws.
            conn.disconnect();
        }
    }
}
