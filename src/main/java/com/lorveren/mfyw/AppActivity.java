/*
 * The game's launcher activity: it starts the anti-cheat SDK and the Cocos2dxSdk bridge, then hands
 * its lifecycle events on to the bridge.
 */
package com.lorveren.mfyw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sdk.MtpSdk;

import org.cocos2dx.lib.Cocos2dxSdk;

public class AppActivity extends Activity {
    /**
     * Set only in onCreate; every later callback below uses it, so they all depend on onCreate
     * having run first.
     */
    private Cocos2dxSdk mSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MtpSdk.init runs before the bridge is constructed.
        MtpSdk.init();
        // The bridge is handed this activity.
        mSdk = new Cocos2dxSdk(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each forward calls the framework's own method first and only then the bridge, and
        // onDestroy keeps the same order.
        mSdk.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSdk.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSdk.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdk.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results, new intents, configuration changes and permission answers are passed
        // on, so whatever in the bridge started or asked for them receives them.
        mSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdk.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
