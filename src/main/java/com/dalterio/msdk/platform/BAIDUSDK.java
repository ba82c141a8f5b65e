/*
 * Connects the Baidu game SDK to the PlatformCore contract: init, login, account switch, payment,
 * exit and the activity lifecycle are passed to BDGameSDK, and its results become platform
 * callbacks. mInit must run first, because it stores the Activity that every later method posts
 * to. Once SDK init has succeeded, it also installs the account-switch and session listeners and
 * the ad page and analytics objects. Login and switch share BaiDuLogin and checkToken, and
 * isBaiduUserSwitch and isLogout decide which callback a result reaches. A successful Baidu login
 * is reported only after the game server accepts the uid and access token.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.dalterio.framework.callback.RSCLoginCallback;
import com.dalterio.msdk.platform.api.PlatformCore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BAIDUSDK extends PlatformCore {

    /**
     * This and mActivityAnalytics stay null until Baidu init succeeds, which is why the lifecycle
     * forwarders null-check them.
     */
    private ActivityAdPage mActivityAdPage;
    private Activity activity;
    private Context mContext;
    /**
     * True while the current login was started by mUserSwitch; it sends login results to the
     * switch variants of the callbacks and to checkToken(true).
     */
    private boolean isBaiduUserSwitch = false;
    private ActivityAnalytics mActivityAnalytics;
    /**
     * Set just before a switch logs out and cleared by any login success; while both it and
     * isBaiduUserSwitch are set, a cancelled or failed re-login is reported as logout success.
     */
    private boolean isLogout = false;

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        sendLog("百度初始化");
        this.mContext = context;
        // The context must be an Activity, or this cast fails; every later method posts its work
        // to this activity's UI thread.
        this.activity = (Activity) context;
        // The lifecycle init may already have finished, in which case setup runs at once;
        // otherwise it waits for the callback below.
        if(BAIDUGameLifeCycleLike.isDoInit){
            getPlatformCallBack().onInitSuccess();
            sendLog("百度初始化成功1！");
            BDGameSDK.setSuspendWindowChangeAccountListener(activity, changeResponser);
            setSessionInvalidListener();
            //数据统计（百度盒子）
            mActivityAnalytics = new ActivityAnalytics((Activity) mContext);
            //web开屏（百度盒子）
            mActivityAdPage = new ActivityAdPage((Activity) mContext, new ActivityAdPage.Listener() {
                @Override
                public void onClose() {

                }
            });
            //获取公告
            BDGameSDK.getAnnouncementInfo((Activity) mContext);
        }else{
            BAIDUGameLifeCycleLike.setBaiduInitCallBack(new BAIDUGameLifeCycleLike.BaiduInitCallBack() {
                @Override
                public void onBaiduInitSuccess() {
                    // Each result is posted to the activity's UI thread before the platform
                    // callback and SDK setup run, whatever thread delivered it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getPlatformCallBack().onInitSuccess();
                            sendLog("百度初始化成功2！");
                            BDGameSDK.setSuspendWindowChangeAccountListener(activity, changeResponser);
                            setSessionInvalidListener();
                            //数据统计（百度盒子）
                            mActivityAnalytics = new ActivityAnalytics((Activity) mContext);
                            //web开屏（百度盒子）
                            mActivityAdPage = new ActivityAdPage((Activity) mContext, new ActivityAdPage.Listener() {
                                @Override
                                public void onClose() {

                                }
                            });
                            //获取公告
                            BDGameSDK.getAnnouncementInfo((Activity) mContext);
                        }
                    });

                }

                @Override
                public void onBaiduInitFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendLog("百度初始化失败！");
                            getPlatformCallBack().onInitFail("application中没初始化");
                        }
                    });

                }
            });
        }


    }


    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog("百度登录");
        // Cleared so that the shared login response treats this as a plain login, not a switch.
        isBaiduUserSwitch = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiDuLogin();
            }
        });

    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog("百度切换账号");
        isBaiduUserSwitch = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Order matters: the flag must be set before logout and the new login, so that the
                // login response can see it.
                isLogout = true;
                BDGameSDK.logout();
                BaiDuLogin();
            }
        });
    }


    @Override
    public void mUserPay(Context context, final HashMap<String, String> payParams) {
        super.mUserPay(context, payParams);
        sendLog("百度支付");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // order_cch_data holds JSON text for this channel; a null value gives no order and
                // no callback, and a parse failure reports onPayFail before returning null, so
                // payment is skipped in both cases.
                String orderCchData = payParams.get("order_cch_data");
                PayOrderInfo payOrderInfo = getOrderInfo(payParams, orderCchData);
                if (payOrderInfo != null) {
                    BaiDuPay(payParams, payOrderInfo);
                }
            }
        });
    }


    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog("百度退出游戏");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //退出百度游戏SDK
                BDGameSDK.gameExit(activity, new OnGameExitListener() {

                    @Override
                    public void onGameExit() {
                        // The activity is finished before exit success is reported to the
                        // platform.
                        activity.finish();
                        // 游戏内退出接口的回调
                        getPlatformCallBack().onExitGameSuccess();
                    }
                });
            }
        });
    }


    @Override
    public void mOnResume() {
        super.mOnResume();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //百度盒子
                if (mActivityAdPage != null) {
                    mActivityAdPage.onResume();
                }
                if (mActivityAnalytics != null) {
                    mActivityAnalytics.onResume();
                }
                // Forwarded even before init has succeeded, unlike the two optional objects above.
                BDGameSDK.onResume((Activity) mContext);
            }
        });
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //百度盒子
                if (mActivityAdPage != null) {
                    mActivityAdPage.onPause();
                }
                if (mActivityAnalytics != null) {
                    mActivityAnalytics.onPause();
                }
                BDGameSDK.onPause((Activity) mContext);
            }
        });
    }

    @Override
    public void mOnStop() {
        // Only the ad page gets a stop call here; analytics and the SDK do not.
        super.mOnStop();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //百度盒子
                if (mActivityAdPage != null) {
                    mActivityAdPage.onStop();
                }
            }
        });
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //百度盒子
                if (mActivityAdPage != null) {
                    mActivityAdPage.onDestroy();
                }
                // Removes the floating view that is shown after a successful login or switch.
                BDGameSDK.closeFloatView((Activity) mContext);
            }
        });
    }


    //切换账号回调
    IResponse<Void> changeResponser = new IResponse<Void>() {
        @Override
        public void onResponse(int resultCode, String resultDesc, Void extraData) {
            // Registered with the floating window in mInit, so a switch made there does not pass
            // through mUserSwitch; success therefore always calls checkToken(true), whatever
            // isBaiduUserSwitch holds.
            switch (resultCode) {
                case -21://切换帐号失败
                    sendLog("百度切换账号事变");
                    getPlatformCallBack().onUserSwitchFail("切换帐号失败");
                    break;
                case -20://取消切换帐号
                    sendLog("百度切换账号取消");
                    // A cancelled switch reaches the platform as a failure carrying switch_cancel.
                    getPlatformCallBack().onUserSwitchFail("switch_cancel");
                    break;
                case 0://切换帐号成功
                    isLogout = false;
                    sendLog("百度切换账号成功");
                    BDGameSDK.showFloatView((Activity) mContext);
                    checkToken(true);
                    break;
            }
        }
    };

    //session失效回调
    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result code 0 is acted on, and the platform hears it as a logout.
                if (resultCode == 0) {
                    sendLog("百度session失效");
                    getPlatformCallBack().onLogoutSuccess();
                }

            }
        });
    }


    private void BaiDuLogin() {
        BDGameSDK.login((Activity) mContext, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                sendLog("百度回调：" + resultCode + "   " + resultDesc);
                // Every code other than -20 and 0 falls to the default failure branch. Example:
                // during a switch with isLogout true, code -20 reports logout success; during a
                // plain login it reports a cancel.
                switch (resultCode) {
                    case -20://取消登录
                        if (isLogout && isBaiduUserSwitch) {
                            isLogout = false;
                            getPlatformCallBack().onLogoutSuccess();
                        } else {
                            handleLoginAndSwitchCallbackCancel(isBaiduUserSwitch);
                        }
                        break;
                    default://登录失败
                        if (isLogout && isBaiduUserSwitch) {
                            isLogout = false;
                            getPlatformCallBack().onLogoutSuccess();
                        } else {
                            handleLoginAndSwitchCallbackFail(isBaiduUserSwitch, "登录失败");
                        }
                        break;
                    case 0://登录成功
                        // Success clears isLogout, shows the floating view and hands the Baidu uid
                        // and token to checkToken, which reports a login or a switch according to
                        // isBaiduUserSwitch.
                        isLogout = false;
                        BDGameSDK.showFloatView((Activity) mContext);
                        checkToken(isBaiduUserSwitch);
                        break;
                }
            }
        });
    }

    /**
     * 校验token
     *
     * @param isSwitch 是否是切换
     */
    private void checkToken(boolean isSwitch) {
        // Reads the current Baidu session, so it must run only after a login or switch has
        // succeeded.
        String token = BDGameSDK.getLoginAccessToken();
        String uid = BDGameSDK.getLoginUid();
        HashMap<String, String> loginParams = new HashMap<String, String>();
        loginParams.put("UID", uid);
        loginParams.put("AccessToken", token);
        // The game server checks the Baidu token; only the token and uid it returns are passed on,
        // in a fresh Bundle.
        loginToServer(loginParams, new RSCLoginCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                Bundle b = new Bundle();
                b.putString("token", bundle.getString("token"));
                b.putString("uid", bundle.getString("uid"));
                handleLoginAndSwitchCallbackBundle(isSwitch, b);
            }

            @Override
            public void onFail(String msg) {
                handleLoginAndSwitchCallbackFail(isSwitch, msg);
            }

            @Override
            public void onSwitchPlatform() {
                // When the server reports a platform switch, the floating view is closed.
                BDGameSDK.closeFloatView((Activity) mContext);
            }
        });
    }

    private PayOrderInfo getOrderInfo(HashMap<String, String> payParams, String CCHData) {
        PayOrderInfo orderInfo = null;
        if (CCHData != null && CCHData != "") {
            try {
                // Expects the keys CooperatorOrderSerial and ratio; a missing key, a non-integer
                // ratio or a missing or non-numeric money reports a pay failure and leaves the
                // order null.
                JSONObject jsonObject = new JSONObject(CCHData);
                String CooperatorOrderSerial = jsonObject.getString("CooperatorOrderSerial");
                String ratio = jsonObject.getString("ratio");

                orderInfo = new PayOrderInfo();
                orderInfo.setCooperatorOrderSerial(CooperatorOrderSerial);
                // ratio arrives as text and must hold an integer for Integer.parseInt.
                orderInfo.setRatio(Integer.parseInt(ratio));
                orderInfo.setExtInfo(payParams.get("order_no_m"));
                // money is decimal text scaled to cents and rounded: "0.29" gives
                // 28.999999999999996 before Math.round makes it 29, and "6" gives 600.
                orderInfo.setTotalPriceCent((int) Math.round(Double.parseDouble(payParams.get("money")) * 100));
                orderInfo.setProductName(payParams.get("order_name"));
                // The CP uid is the currently logged-in Baidu uid, so paying requires an earlier
                // login.
                orderInfo.setCpUid(BDGameSDK.getLoginUid());

            } catch (JSONException | NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                orderInfo = null;
                getPlatformCallBack().onPayFail("支付参数解析失败");
            }
        }
        return orderInfo;
    }

    private void BaiDuPay(HashMap<String, String> params, PayOrderInfo orderInfo) {
        sendLog("orderid: " + orderInfo.getCooperatorOrderSerial());
        sendLog("uid: " + orderInfo.getCpUid());
        sendLog("ExtInfo: " + orderInfo.getExtInfo());
        sendLog("productname: " + orderInfo.getProductName());
        sendLog("ratio: " + orderInfo.getRatio());
        sendLog("money: " + orderInfo.getTotalPriceCent());

        BDGameSDK.pay((Activity) mContext, orderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                StringBuilder msgBuilder = new StringBuilder();
                // The Bundle stays empty, so success carries no order data to the platform.
                Bundle bundle = new Bundle();
                switch (resultCode) {
                    // Both -32 and unknown codes mean the order was submitted but the result is
                    // unknown; the platform still hears a failure, with a different message for
                    // each.
                    case -32:
                        msgBuilder.append("订单已经提交，支付结果未知");
                        getPlatformCallBack().onPayFail("支付结果未知");
                        break;
                    case -31:
                        msgBuilder.append("支付失败：" + resultDesc);
                        getPlatformCallBack().onPayFail(resultDesc);
                        break;
                    case -30:
                        msgBuilder.append("取消支付");
                        // A cancel reaches the platform as a failure carrying pay_cancel.
                        getPlatformCallBack().onPayFail("pay_cancel");
                        break;
                    case 0:
                        msgBuilder.append("支付成功:" + resultDesc);
                        getPlatformCallBack().onPaySuccess(bundle);
                        break;
                    default:
                        msgBuilder.append("订单已经提交，支付结果未知");
                        getPlatformCallBack().onPayFail("支付失败");
                        break;
                }
                sendLog("支付结果：" + msgBuilder.toString());
            }
        });

    }
}
