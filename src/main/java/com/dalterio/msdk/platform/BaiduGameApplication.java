/*
 * Application base for the Baidu channel: during attachBaseContext, before any activity exists, it
 * installs MultiDex and then calls the Baidu SDK's static initApplication.
 */
package com.dalterio.msdk.platform;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import java.lang.reflect.Method;

public class BaiduGameApplication extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // MultiDex 必须在 initApplication 之前安装；百度 SDK 通过反射初始化
        try {
            // Reflection failures are only printed, so the app still starts without the SDK's
            // application setup.
            Class<?> clazz = Class.forName("com.baidu.gamesdk.BDGameSDK");
            Method method = clazz.getMethod("initApplication", Application.class);
            method.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
