/*
 * Channel settings read from sjoys_com.ini. Missing text keys stay null; missing or non-numeric
 * number keys give 0.
 */
package com.dalterio.msdk.model;

import android.content.Context;

import java.util.Properties;

public class MacBean {
    private String mAppId;
    private String mAppKey;
    private int gameLand;
    private int showSplash;
    private int showExit;
    private String cch_id;
    private String app_id;
    private String md_id;
    private String serverUrl;
    private String serviceUrl;

    /**
     * Returns null when the properties are missing or empty, so every caller must allow for a null
     * bean.
     */
    public static MacBean initBean(Context context, Properties p) {
        if (p == null || p.isEmpty()) {
            return null;
        }
        MacBean bean = new MacBean();
        // The channel's own id and key come from the baidu_ keys, separate from the account
        // server's app_id and cch_id read below.
        bean.mAppId = text(p, "baidu_app_id");
        bean.mAppKey = text(p, "baidu_app_key");
        bean.gameLand = number(p, "game_land");
        bean.showSplash = number(p, "show_splash");
        bean.showExit = number(p, "show_exit");
        bean.cch_id = text(p, "cch_id");
        bean.app_id = text(p, "app_id");
        bean.md_id = text(p, "md_id");
        bean.serverUrl = text(p, "server_url");
        bean.serviceUrl = text(p, "service_url");
        return bean;
    }

    private static String text(Properties p, String key) {
        // Values are trimmed, so " 42 " is read as "42".
        String v = p.getProperty(key);
        return v == null ? null : v.trim();
    }

    private static int number(Properties p, String key) {
        try {
            // A missing key gives null here, and Integer.parseInt(null) throws
            // NumberFormatException, which ends as 0. For example, "1" gives 1, "yes" gives 0, and
            // an absent key gives 0.
            return Integer.parseInt(text(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only showSplash and showExit can be changed after loading.
     */
    public void setShowSplash(int showSplash) {
        this.showSplash = showSplash;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public String getmAppId() {
        return mAppId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public int getGameLand() {
        return gameLand;
    }

    public String getCch_id() {
        return cch_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getMd_id() {
        return md_id;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
