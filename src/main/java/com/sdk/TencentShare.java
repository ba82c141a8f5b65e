/*
 * Shares images to QQ and WeChat and reports success to native game code through
 * AndroidNDKHelper.SendMessage. init stores the activity and builds both SDK clients with app ids
 * chosen by package name, so it must run before any share call, since every share method reads the
 * static mActivity, mTencentQQ and mWxApi. QQ shares copy the image to external storage and report
 * through qqShareListener, with results arriving via handleActivityResult. WeChat shares send a
 * request whose answer reaches handleWxShareCallback from WXEntryActivity. Both share paths do
 * their work on the UI thread.
 */
package com.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.util.ImageTools;
import com.util.PermissionUtil;

import java.io.File;
import java.util.UUID;

public class TencentShare {
    private static final String TAG = "TencentShare";

    private static final String WX_APP_ID3 = "YOUR_WX_APP_ID_3";
    private static final String QQ_APP_ID3 = "YOUR_QQ_APP_ID_3";

    // 官方
    private static final String WX_APP_ID1 = "YOUR_WX_APP_ID_1";
    private static final String QQ_APP_ID1 = "YOUR_QQ_APP_ID_1";
    
    private static final String WX_APP_ID2 = "YOUR_WX_APP_ID_2";
    private static final String QQ_APP_ID2 = "YOUR_QQ_APP_ID_2";
    
    // 应用宝
    private static final String WX_YYB = "YOUR_WX_APP_ID_YYB";
    private static final String WX_HW = "YOUR_WX_APP_ID_HW";
    private static final String WX_OPPO = "YOUR_WX_APP_ID_OPPO";
    private static final String WX_VIVO = "YOUR_WX_APP_ID_VIVO";
    private static final String WX_UC = "YOUR_WX_APP_ID_UC";
    private static final String WX_MI = "YOUR_WX_APP_ID_MI";
    private static final String WX_360 = "YOUR_WX_APP_ID_360";
    private static final String WX_BAIDU = "YOUR_WX_APP_ID_BAIDU";
    private static final String WX_MZ = "YOUR_WX_APP_ID_MZ";
    private static final String WX_JL = "YOUR_WX_APP_ID_JL";
    private static final String WX_LENOVO = "YOUR_WX_APP_ID_LENOVO";
    private static final String WX_COOLPAD = "YOUR_WX_APP_ID_COOLPAD";
    private static final String WX_BWZYMFYW = "YOUR_WX_APP_ID_BWZYMFYW";
    private static final String WX_ZLZHMFYW = "YOUR_WX_APP_ID_ZLZHMFYW";
    private static final String WX_BWZYZGYW = "YOUR_WX_APP_ID_BWZYZGYW";

    /**
     * Folder name under the external storage root where doShareQQ writes its copies of shared
     * images.
     */
    private static final String IMG_FOLDER = "MFYW_IMG";

    /**
     * Static state set by init and read by every share method; the activity reference is kept
     * until init is called again.
     */
    private static Tencent mTencentQQ;
    private static IWXAPI mWxApi;
    private static Activity mActivity;

    /**
     * Maps the package name to one of three QQ app ids; a null activity or a package in none of
     * the lists falls back to QQ_APP_ID1, the same id the first list returns.
     */
    public static String getQqAppId(){
        if (mActivity != null) {
            String packageName = mActivity.getPackageName();
            if (packageName.equals("com.solrotra.zgyw.huawei")
                    || packageName.equals("com.lorveren.zgyw.nearme.gamecenter")
                    || packageName.equals("com.lorveren.zgyw.vivo")) {
                return QQ_APP_ID1; // 官方
            }

            else if (packageName.equals("com.solrotra.zgyw.aligames") || packageName.equals("com.zgyw.solrotra.mi") || packageName.equals("com.zgyw.lorveren.qihoo") ||
                     packageName.equals("com.rsgame.zhanguo.baidu") || packageName.equals("com.zgyw.lorveren.mz") || packageName.equals("com.solrotra.zgyw.am")) {
                return QQ_APP_ID2;
            } else if (packageName.equals("com.zgyw.lorveren.lenovo") || packageName.equals("com.zhanguo.solrotra.coolpad")) {
                return QQ_APP_ID3;
            }
        }
        return QQ_APP_ID1;
    }
    
    /**
     * Picks the WeChat app id by exact package-name match, one id per package; an unset activity
     * or unknown package yields WX_APP_ID3. WXEntryActivity calls this as well, so both sides
     * resolve the same id whenever mActivity is set.
     */
    public static String getWxAppID(){
        if (mActivity != null) {
            String packageName = mActivity.getPackageName();
            if (packageName.equals("com.bwzyw.xhyx")) {
                return WX_APP_ID1; // 官方
            }
            else if (packageName.equals("com.qmzz.xhyx")) {
                return WX_APP_ID2;
            }
            else if (packageName.equals("com.lorveren.mfyw")) {
                return WX_APP_ID3;
            }
            else if (packageName.equals("com.tencent.tmgp.zgyw")) {
    			return WX_YYB;
            }
            else if (packageName.equals("com.solrotra.zgyw.huawei")) {
    			return WX_HW;
            }
            else if (packageName.equals("com.lorveren.zgyw.nearme.gamecenter")) {
    			return WX_OPPO;
            }
            else if (packageName.equals("com.lorveren.zgyw.vivo")) {
    			return WX_VIVO;
            }
            else if (packageName.equals("com.solrotra.zgyw.aligames")) {
    			return WX_UC;
            }
            else if (packageName.equals("com.zgyw.solrotra.mi")) {
    			return WX_MI;
            }
            else if (packageName.equals("com.zgyw.lorveren.qihoo")) {
    			return WX_360;
            }
            else if (packageName.equals("com.rsgame.zhanguo.baidu")) {
    			return WX_BAIDU;
            }
            else if (packageName.equals("com.zgyw.lorveren.mz")) {
    			return WX_MZ;
            }
            else if (packageName.equals("com.solrotra.zgyw.am")) {
    			return WX_JL;
            }
            else if (packageName.equals("com.zgyw.lorveren.lenovo")) {
    			return WX_LENOVO;
            }
            else if (packageName.equals("com.zhanguo.solrotra.coolpad")) {
    			return WX_COOLPAD;
            }
            else if (packageName.equals("com.tencent.tmgp.bwzymfyw")) {
    			return WX_BWZYMFYW;
            }
            else if (packageName.equals("com.tencent.tmgp.zlzhmfyw")) {
    			return WX_ZLZHMFYW;
            }
            else if (packageName.equals("com.tencent.tmgp.bwzyzgyw")) {
    			return WX_BWZYZGYW;
            }
        }
        return WX_APP_ID3;
    }

    public static void init(Activity activity) {
        // mActivity is stored first because getQqAppId and getWxAppID read it; otherwise both
        // would return their fallback ids.
        TencentShare.mActivity = activity;
        mTencentQQ = Tencent.createInstance(getQqAppId(), TencentShare.mActivity.getApplicationContext());
        String wxAppId = getWxAppID();
        mWxApi = WXAPIFactory.createWXAPI(TencentShare.mActivity, wxAppId,false);
        // The client is registered with the same id it was created with, and WXEntryActivity must
        // resolve that id again through getWxAppID for callbacks to match.
        mWxApi.registerApp(wxAppId);
    }

    private static void doShareQQ(final String imgPath) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The source image is decoded and saved again under a random UUID name in
                // IMG_FOLDER; the share then points at dir/MFYW_IMG/uuid.png, and QQ is called
                // only when the save reports success.
                Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                String dir = Environment.getExternalStorageDirectory().getPath();
                String path = dir + File.separator + IMG_FOLDER;
                String name = UUID.randomUUID().toString();
                if (ImageTools.savePhotoToSDCard(bmp, path, name)) {
                    String imgPath = dir + File.separator + IMG_FOLDER + File.separator + name + ".png";
                    Bundle bundle = new Bundle();
                    bundle.putString("imageLocalUrl", imgPath);
                    // request type 5: image share
                    bundle.putInt("req_type", 5);
                    mTencentQQ.shareToQQ(mActivity, bundle, qqShareListener);
                }
            }
        });
    }

    public static void shareToQQ(String imgPath) {

        // Without external storage write permission the share is dropped, because doShareQQ must
        // write a copy there; no callback reaches the game.
        if (!PermissionUtil.checkPermissions(mActivity, new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            return;
        }
        doShareQQ(imgPath);
    }

    /**
     * Cancel and complete both send onShareCallBack(1), so the game sees a cancelled QQ share the
     * same as a finished one; errors are only logged.
     */
    static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel: ");
            AndroidNDKHelper.SendMessage("SHARE_HELPER.onShareCallBack(1)");
        }
        @Override
        public void onComplete(Object response) {
            Log.d(TAG, "onComplete: ");
            AndroidNDKHelper.SendMessage("SHARE_HELPER.onShareCallBack(1)");
        }
        @Override
        public void onError(UiError e) {
            Log.d(TAG, "onError: " + e.errorMessage);
        }
    };

    private static void doShareToWX(final int targetScene,final String imageUrl){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {

                Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
                // A path that does not decode to a bitmap ends the share with no request sent and
                // no callback.
                if (bmp == null) {
                    return;
                }
                WXImageObject imgObj = new WXImageObject(bmp);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The same bitmap supplies both the full image object and the thumbnail bytes.
                msg.thumbData = ImageTools.bitmapToBytesJPEG(bmp,true,10);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The tag is "img" followed by the current milliseconds, for example 1234 gives
                // "img1234", so requests made in different milliseconds carry different tags.
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = targetScene;
                mWxApi.sendReq(req);
            }
        });
    }

    /**
     * WXSceneSession sends to a chat and WXSceneTimeline, used below, to the moments feed; both go
     * through doShareToWX.
     */
    public static void shareToWX(String imageUrl) {
        doShareToWX( SendMessageToWX.Req.WXSceneSession,imageUrl);
    }

    public static void shareToWXMoment(String imageUrl) {
        doShareToWX( SendMessageToWX.Req.WXSceneTimeline,imageUrl);
    }

    public static void handleWxShareCallback(BaseResp baseResp) {
        Log.d(TAG,"handleWxShareCallback:" + baseResp.errCode + "," +baseResp.errStr);
        // Only ERR_OK is reported to the game; a cancelled or failed WeChat share is just logged,
        // whereas a QQ cancel still reports 1.
        if(baseResp.errCode == BaseResp.ErrCode.ERR_OK){
            AndroidNDKHelper.SendMessage("SHARE_HELPER.onShareCallBack(1)");
        }
    }

    public static void handleActivityResult(int requestCode,
                                            int resultCode, Intent data) {
        Log.d(TAG,"handleActivityResult:"+requestCode);
        // 10103: QQ share request code
        if (requestCode == 10103) {
            // Hands the result to the QQ SDK, which then calls qqShareListener; any other request
            // code is only logged.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    /**
     * A null type yields the bare millisecond count.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
