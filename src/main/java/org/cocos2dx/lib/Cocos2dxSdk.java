/*
 * Bridges an Android activity and the game's native side. It starts the SJoyMSDK singleton,
 * XgPush, TencentShare and a DeviceSensor, then forwards activity lifecycle events to them.
 * Requests arrive as public methods that take a JSONObject. Each reads named fields, converts them
 * into the arguments or string maps the helpers expect, and either acts or returns plain text such
 * as "1"/"0". Asynchronous SDK results come back through mSJoyMsdkCallback, which formats them as
 * call text and pushes them through AndroidNDKHelper.SendMessage. The only shared mutable state is
 * willLoginCallFunc, which gates login-success messages.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.easyndk.classes.AndroidNDKHelper;
import com.sdk.MtpSdk;
import com.sdk.TencentShare;
import com.sdk.XgPush;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.util.DeviceSensor;
import com.util.ObbHelper;
import com.util.PermissionUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxSdk {

    /**
     * The activity passed to every helper call; it is set once in the constructor and never
     * replaced.
     */
    private final Activity mContext;
    private DeviceSensor mDeviceSensor;
    /**
     * Starts false and only sdkLogin sets it; no shown code clears it. Login successes reported
     * before the first sdkLogin are dropped without a log, and every success after it is
     * forwarded.
     */
    private boolean willLoginCallFunc = false;
    private String lorverenAppKey = "YOUR_LORVEREN_APP_KEY";

    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * initData hands it to doInit. Login, switch, pay, exit and logout outcomes become text
     * messages, while init, exit and logout failures are only logged.
     */
    private SJoyMsdkCallback mSJoyMsdkCallback = new SJoyMsdkCallback() {
        @Override
        public void onInitSuccess() {
           Log.d("SJoyInfo", "-- init success --");
        }

        @Override
        public void onInitFail(String msg) {
            Log.d("SJoyInfo", "-- init fail --");
        }

        @Override
        public void onLoginSuccess(Bundle bundle) {
            // Only success is gated by the flag; onLoginFail below forwards unconditionally.
            if (willLoginCallFunc) {
                String userId = "";
                // If the uid lookup throws, userId stays empty and the success message is still
                // sent with "" as its third argument.
                try {
                    userId = SJoyMSDK.getInstance().getSdkUserUid();
                } catch (Exception e) {}
                Log.d("login", "login success for userId:" + userId);
                // For example, token "abc" and uid "123" produce onLoginRes(true, "abc", "123"). A
                // bundle without a "token" key gives null, which %s writes as the text null.
                AndroidNDKHelper.SendMessage(String.format("BASE_LOGIN.shareLoginObj():onLoginRes(true, \"%s\", \"%s\")", bundle.getString("token"), userId));
            }
        }

        @Override
        public void onLoginFail(String msg) {
            AndroidNDKHelper.SendMessage(String.format("BASE_LOGIN.shareLoginObj():onLoginRes(false, \"%s\")", msg));
        }

        @Override
        public void onUserSwitchSuccess(Bundle bundle) {
            AndroidNDKHelper.SendMessage(String.format("BASE_LOGIN.shareLoginObj():onSwitchRes(true, \"%s\")", bundle.getString("token")));
        }

        @Override
        public void onUserSwitchFail(String msg) {
            AndroidNDKHelper.SendMessage(String.format("BASE_LOGIN.shareLoginObj():onSwitchRes(false, \"%s\")", msg));
        }

        @Override
        public void onPaySuccess(Bundle bundle) {
            // Payment results are reduced to a numeric code, 1 for success and 2 for failure; the
            // bundle and message are not passed on.
            AndroidNDKHelper.SendMessage("RECHARGE_BASE.shareRechargeObj():onSDKPayRes(1)");
        }

        @Override
        public void onPayFail(String msg) {
            AndroidNDKHelper.SendMessage("RECHARGE_BASE.shareRechargeObj():onSDKPayRes(2)");
        }

        @Override
        public void onExitGameSuccess() {
            // Only a successful exit asks the game to quit; onExitGameFail just logs.
            AndroidNDKHelper.SendMessage("REBOOT.exitGame()");
        }

        @Override
        public void onExitGameFail() {
            Log.d("SJoyInfo", "-- exit fail --");
        }

        @Override
        public void onLogoutSuccess() {
            AndroidNDKHelper.SendMessage("BASE_LOGIN.shareLoginObj():onLogoutRes()");
        }

        @Override
        public void onLogoutFail(String msg) {
            Log.d("SJoyInfo", "-- logout fail --");
        }
    };

    /**
     * initData runs before SetNDKReciever, so the SDK and sensor are set up before this object is
     * registered to receive requests.
     */
    public Cocos2dxSdk(Activity context){
        mContext = context;

        initData();

        AndroidNDKHelper.SetNDKReciever(this);
    }

    // 初始化系列
    private void initData() {
        // The init outcome is only logged by the callback; nothing is sent to the game.
        SJoyMSDK.getInstance().doInit(mContext, lorverenAppKey, mSJoyMsdkCallback);
        XgPush.setCurrentActivity(mContext);
        XgPush.register();

        // Lifecycle and sensor query methods dereference this field without a null check, relying
        // on the constructor having run initData.
        mDeviceSensor = new DeviceSensor(mContext);

        // 初始化QQ、微信分享
        TencentShare.init(mContext);
    }

    // 页面生命周期
    public void onPause(){
        // onPause and onResume notify the same four helpers in the same order.
        XgPush.onPause();
        SJoyMSDK.getInstance().onPause();
        mDeviceSensor.onPause();
        MtpSdk.onPause();
    }

    public void onResume(){
        XgPush.onResume();
        SJoyMSDK.getInstance().onResume();
        mDeviceSensor.onResume();
        MtpSdk.onResume();
    }

    /**
     * Only XgPush and SJoyMSDK are notified here; the sensor and MtpSdk receive nothing on
     * destroy.
     */
    public void onDestroy(){
        XgPush.onPause();

        SJoyMSDK.getInstance().onDestroy();
    }

    public void onStart(){
        SJoyMSDK.getInstance().onStart();
    }

    public void onRestart(){
        SJoyMSDK.getInstance().onRestart();
    }

    public void onStop(){
        SJoyMSDK.getInstance().onStop();
    }

    /**
     * Every result is offered to both SJoyMSDK and TencentShare, in that order, with no
     * requestCode filtering here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        SJoyMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        TencentShare.handleActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent){
        XgPush.onNewIntent(intent);
        SJoyMSDK.getInstance().onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig){
        SJoyMSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        SJoyMSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * All four fields are read before either call, so a missing or non-numeric field throws
     * JSONException and neither XgPush nor MtpSdk is called. Only roleId and serverId are passed
     * on.
     */
    public void notifyLoginGame(JSONObject jsonObject) {
        try {
            String roleId = jsonObject.getString("roleId");
            int serverId = jsonObject.getInt("serverId");
            String account = jsonObject.getString("account");
            int accountType = jsonObject.getInt("accountType");

            XgPush.registerAccount(roleId);
            MtpSdk.onUserLogin(serverId, roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void oneKeyShare(int shareType, String filePath){
    }

    public void openPermissionSetting(JSONObject jsonObject) {
        PermissionUtil.openPermissionSetting(mContext);
    }

    /**
     * Returns "1" only when all three fields parse and ObbHelper reports the file. A missing field
     * falls through to "0" silently, so "0" does not distinguish bad input from an absent file.
     */
    public String isObbFileExist(JSONObject jsonObject) {
        try {
            boolean mainOrPatch =  jsonObject.getBoolean("isMain");
            int fileVersion =  jsonObject.getInt("fileVersion");
            long fileSize =  jsonObject.getLong("fileSize");
            if (ObbHelper.isObbFileExist(mContext, mainOrPatch, fileVersion, fileSize)) {
                return "1";
            }
        } catch (JSONException e){
        }
        return "0";
    }

    public void unzipObbFile(JSONObject jsonObject) {
        try {
            String obbFile =  jsonObject.getString("path");
            boolean mainOrPatch =  jsonObject.getBoolean("isMain");
            int fileVersion =  jsonObject.getInt("fileVersion");
            long fileSize =  jsonObject.getLong("fileSize");

            ObbHelper.unzipObbFile(mContext, obbFile, mainOrPatch, fileVersion, fileSize);

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName, for example
     * "1.2.3". It returns "" if the lookup throws.
     */
    public String getApkVersionName(JSONObject jsonObject) {
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        String versionName = "";
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getApkVersionCode(JSONObject jsonObject) {
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        String versionCode = "";
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            // The int code is turned into text by concatenation, so 105 becomes "105"; failure
            // leaves "".
            versionCode = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String isSensorAvailable(JSONObject jsonObject) {
        // Answers with literal "true"/"false" rather than the "1"/"0" used by the other query
        // methods.
        if (mDeviceSensor.isSensorAvailable()) {
            return "true";
        }
        return "false";
    }

    public void startAccelerometer(JSONObject jsonObject) {
        mDeviceSensor.setSensorEnabled(true);
    }

    public void stopAccelerometer(JSONObject jsonObject) {
        mDeviceSensor.setSensorEnabled(false);
    }

    public String getAccelX(JSONObject jsonObject) {
        // Whatever number DeviceSensor returns is sent as its Java decimal text; getAccelY works
        // the same way.
        return mDeviceSensor.getRotationX() + "";
    }

    public String getAccelY(JSONObject jsonObject) {
        return mDeviceSensor.getRotationY() + "";
    }

    /**
     * Returns "1" only when the "permission" field exists and PermissionUtil confirms it. A
     * missing key prints a trace and yields "0".
     */
    public String checkPermissionDefined(JSONObject jsonObject) {
        try {
            String permission =  jsonObject.getString("permission");
            if (PermissionUtil.checkPermissionDefined(mContext, permission)) {
                return "1";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }

    public  void sdkLogin(JSONObject jsonObject) {
        // The flag is set before userLogin so that a success callback arriving during or after the
        // call is forwarded.
        willLoginCallFunc = true;
        SJoyMSDK.getInstance().userLogin(mContext);
    }

    public void sdkSwitchAccount(JSONObject jsonObject) {
        SJoyMSDK.getInstance().userSwitch(mContext);
    }

    public void sdkExitGame(JSONObject jsonObject) {
        SJoyMSDK.getInstance().doExitGame(mContext);
    }

    /**
     * Copies game fields into the key names userPay expects. For example, level 30 becomes "30",
     * and getInt also accepts a numeric string. Any missing key throws before userPay, so no
     * payment starts and no onPay callback or message follows.
     */
    public void sdkCallRecharge(JSONObject jsonObject) {
        HashMap<String, String> extra = new HashMap<>();
        try {
            extra.put("money", jsonObject.getString("amount"));
            extra.put("order_no", jsonObject.getString("orderNo"));
            extra.put("order_name", jsonObject.getString("itemName"));
            extra.put("order_ext", jsonObject.getString("ext"));
            extra.put("role_id", jsonObject.getString("roleId"));
            extra.put("role_name", jsonObject.getString("name"));
            extra.put("role_level",jsonObject.getInt("level")+"");
            extra.put("server_id", jsonObject.getString("svrId"));
            extra.put("server_name", jsonObject.getString("svrName"));
            SJoyMSDK.getInstance().userPay(mContext, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same ten-key map as sdkRprtLoginServer, including fixed extra "0"; the two differ
     * only in the SDK method called. balance comes from yuanbao and partyName from unionName.
     */
    public void sdkRprtCreateRole(JSONObject jsonObject) {
        HashMap<String, String> lorverenExtra = new HashMap<>();
        try {
            lorverenExtra.put("roleId", jsonObject.getString("roleId"));
            lorverenExtra.put("roleName", jsonObject.getString("name"));
            lorverenExtra.put("roleLevel",jsonObject.getInt("level")+"");
            lorverenExtra.put("serverId", jsonObject.getString("svrId"));
            lorverenExtra.put("serverName", jsonObject.getString("svrName"));
            lorverenExtra.put("balance", jsonObject.getInt("yuanbao")+"");
            lorverenExtra.put("vip", jsonObject.getInt("vip")+"");
            lorverenExtra.put("partyName", jsonObject.getString("unionName"));
            lorverenExtra.put("timeCreate", jsonObject.getString("createTime"));
            lorverenExtra.put("extra", "0");
            SJoyMSDK.getInstance().roleCreate(lorverenExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing field aborts before roleEnterGame, so nothing is reported for that request.
     */
    public void sdkRprtLoginServer(JSONObject jsonObject) {
        HashMap<String, String> lorverenExtra = new HashMap<>();
        try {
            lorverenExtra.put("roleId", jsonObject.getString("roleId"));
            lorverenExtra.put("roleName", jsonObject.getString("name"));
            lorverenExtra.put("roleLevel",jsonObject.getInt("level")+"");
            lorverenExtra.put("serverId", jsonObject.getString("svrId"));
            lorverenExtra.put("serverName", jsonObject.getString("svrName"));
            lorverenExtra.put("balance", jsonObject.getInt("yuanbao")+"");
            lorverenExtra.put("vip", jsonObject.getInt("vip")+"");
            lorverenExtra.put("partyName", jsonObject.getString("unionName"));
            lorverenExtra.put("timeCreate", jsonObject.getString("createTime"));
            lorverenExtra.put("extra", "0");
            SJoyMSDK.getInstance().roleEnterGame(lorverenExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the create and login reports, this adds timeLevelUp fixed at "-1" and takes extra
     * from the "ext" field.
     */
    public void sdkRprtLevelUp(JSONObject jsonObject) {
        HashMap<String, String> lorverenExtra = new HashMap<>();
        try {
            lorverenExtra.put("roleId", jsonObject.getString("roleId"));
            lorverenExtra.put("roleName", jsonObject.getString("name"));
            lorverenExtra.put("roleLevel",jsonObject.getInt("level")+"");
            lorverenExtra.put("serverId", jsonObject.getString("svrId"));
            lorverenExtra.put("serverName", jsonObject.getString("svrName"));
            lorverenExtra.put("balance", jsonObject.getInt("yuanbao")+"");
            lorverenExtra.put("vip", jsonObject.getInt("vip")+"");
            lorverenExtra.put("partyName", jsonObject.getString("unionName"));
            lorverenExtra.put("timeCreate", jsonObject.getString("createTime"));
            lorverenExtra.put("timeLevelUp", "-1");
            lorverenExtra.put("extra", jsonObject.getString("ext"));
            SJoyMSDK.getInstance().roleUpgrade(lorverenExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * lastRoleName and extra are both filled from "ext", and this map has no timeCreate key.
     */
    public void sdkRprtChangeName(JSONObject jsonObject) {
        HashMap<String, String> lorverenExtra = new HashMap<>();
        try {
            lorverenExtra.put("roleId", jsonObject.getString("roleId"));
            lorverenExtra.put("roleName", jsonObject.getString("name"));
            lorverenExtra.put("roleLevel",jsonObject.getInt("level")+"");
            lorverenExtra.put("serverId", jsonObject.getString("svrId"));
            lorverenExtra.put("serverName", jsonObject.getString("svrName"));
            lorverenExtra.put("balance", jsonObject.getInt("yuanbao")+"");
            lorverenExtra.put("vip", jsonObject.getInt("vip")+"");
            lorverenExtra.put("partyName", jsonObject.getString("unionName"));
            lorverenExtra.put("lastRoleName", jsonObject.getString("ext"));
            lorverenExtra.put("extra", jsonObject.getString("ext"));
            SJoyMSDK.getInstance().roleUpdate(lorverenExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same SDK call as sdkExitGame, adding only a debug log line.
     */
    public void doExitGame(JSONObject jsonObject) {
        Log.d("tag", "doExitGame-----------------");
        SJoyMSDK.getInstance().doExitGame(mContext);
    }

    public void sdkOpenCustomerService(JSONObject jsonObject) {
        SJoyMSDK.getInstance().openSdkCustomerService(mContext);
    }

    /**
     * getAppConfig is called twice, once to test and once to read. "0" is returned when it gives
     * null; getLorverenAppId and getLorverenMdId follow the same pattern.
     */
    public String getRastarcchID(JSONObject jsonObject) {
        if (SJoyMSDK.getInstance().getAppConfig(mContext) != null) {
            return SJoyMSDK.getInstance().getAppConfig(mContext).getCch_id();
        }
        return "0";
    }

    public String getLorverenAppId(JSONObject jsonObject) {
        if (SJoyMSDK.getInstance().getAppConfig(mContext) != null) {
            return SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id();
        }
        return "0";
    }

    public String getLorverenMdId(JSONObject jsonObject) {
        if (SJoyMSDK.getInstance().getAppConfig(mContext) != null) {
            return SJoyMSDK.getInstance().getAppConfig(mContext).getMd_id();
        }
        return "0";
    }

    /**
     * All three share methods need an "imgPath" field. Without it they print a trace and share
     * nothing.
     */
    public void shareToQQ(JSONObject jsonObject){
        try {
            TencentShare.shareToQQ(jsonObject.getString("imgPath"));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void shareToWX(JSONObject jsonObject){
        try {
            TencentShare.shareToWX(jsonObject.getString("imgPath"));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void shareToWXMoment(JSONObject jsonObject){
        try {
            TencentShare.shareToWXMoment(jsonObject.getString("imgPath"));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
