/*
 * Loads the channel settings from the sjoys_com.ini properties file into a MacBean and never
 * returns null.
 */
package com.dalterio.msdk.platform;

import android.content.Context;

import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.platform.api.PlatformUtils;

public class MacConfig {
    public static String CONFIG_FILE_NAME = "sjoys_com.ini";
    public static MacBean initConfig(Context context) {

        MacBean config = MacBean.initBean(context, PlatformUtils.readProperties(context, CONFIG_FILE_NAME));
        // When parsing yields null, a default bean is used with only the splash and exit flags set
        // to 1.
        if (config == null) {
            config = new MacBean();
            config.setShowSplash(1);
            config.setShowExit(1);
        }
        return config;
    }
}
