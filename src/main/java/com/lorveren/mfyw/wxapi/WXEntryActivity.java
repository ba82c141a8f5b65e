/*
 * Receives WeChat open SDK callbacks by passing each incoming intent, at creation or on reuse, to
 * handleIntent, which calls back onReq or onResp on this activity. Responses are forwarded to
 * TencentShare.handleWxShareCallback, and the activity finishes itself after either callback.
 */
package com.lorveren.mfyw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sdk.TencentShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXEntryActivity";

	private IWXAPI mWxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"onCreate");
		// The app id comes from TencentShare.getWxAppID, which matches on package name only once
		// TencentShare.init has stored an activity; before that it returns its fallback id.
		mWxApi = WXAPIFactory.createWXAPI(this,TencentShare.getWxAppID(),false);
		try {
            mWxApi.handleIntent(getIntent(),this);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		Log.d(TAG,"onNewIntent");
        // Replacing the stored intent makes later getIntent calls see this callback rather than
        // the one that created the activity.
        setIntent(intent);
        mWxApi.handleIntent(intent,this);
	}
	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG,"onReq");
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Log.d(TAG,"onResp:" + baseResp);
		TencentShare.handleWxShareCallback(baseResp);
		finish();
	}
}
