/*
 * Starts the Baidu game SDK when the host lifecycle calls onCreate, using the app id, key and
 * orientation read by MacConfig. The result is stored in the static isDoInit flag and pushed to a
 * static callback. BAIDUSDK.mInit can therefore carry on at once if init has already succeeded, or
 * register a callback and wait for it.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.platform.api.GameLifeCycleLike;

public class BAIDUGameLifeCycleLike extends GameLifeCycleLike {
    private Context mContext;
    public static boolean isDoInit = false;
    /**
     * Static and single-slot: a later setBaiduInitCallBack replaces the earlier listener, and a
     * result that arrives while none is set is kept only in isDoInit.
     */
    private static BaiduInitCallBack mCallBack;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        BaiDuInit(context);
    }

    private void BaiDuInit(Context context) {
        MacBean config = MacConfig.initConfig(context);
        if (config != null) {

            // The app id must be numeric text, or Integer.parseInt throws NumberFormatException;
            // the context must also be an Activity for the cast passed to init.
            int app_id = Integer.parseInt(config.getmAppId());
            String app_key = config.getmAppKey();
            // 1 为横版，其余为竖版
            int orientation = config.getGameLand() != 1 ? 0 : 1;

            //百度SDK初始化
            BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
            bdGameSDKSetting.setAppID(app_id);
            bdGameSDKSetting.setAppKey(app_key);
            bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
            bdGameSDKSetting.setOrientation(orientation == 0 ? BDGameSDKSetting.Orientation.PORTRAIT : BDGameSDKSetting.Orientation.LANDSCAPE);
            BDGameSDK.init((Activity) context, bdGameSDKSetting, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    // Result codes other than 0 and -10 change neither the flag nor the callback.
                    switch (resultCode) {
                        case 0:
                            //初始化成功
                            isDoInit = true;
                            if(mCallBack != null){
                                mCallBack.onBaiduInitSuccess();
                            }
                            break;
                        case -10:
                            //初始化失败
                            isDoInit = false;
                            if(mCallBack != null){
                                mCallBack.onBaiduInitFailed();
                            }
                            break;
                    }
                }
            });

        }
    }

    public interface BaiduInitCallBack{
        void onBaiduInitSuccess();

        void onBaiduInitFailed();
    }

    public static void setBaiduInitCallBack(BaiduInitCallBack callBack){
        mCallBack = callBack;
    }
}
