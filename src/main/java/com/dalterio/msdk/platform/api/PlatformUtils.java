/*
 * Small helpers shared by the channel platforms.
 */
package com.dalterio.msdk.platform.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PlatformUtils {
    /** Reads the named file of the app's assets as UTF-8 properties; null when it cannot be read. */
    public static Properties readProperties(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties p = new Properties();
            p.load(new InputStreamReader(in, "UTF-8"));
            return p;
        } catch (IOException e) {
            return null;
        }
    }
}
