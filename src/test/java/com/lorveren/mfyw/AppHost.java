/*
 * Starts the app as a phone would under Robolectric (the Application from the manifest, then the
 * launcher activity), with the account server stand-in on this machine, and plays the game's
 * native side through AndroidNDKHelper's engine-side entry.
 */
package com.lorveren.mfyw;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.dalterio.server.AccountServer;
import com.easyndk.classes.AndroidNDKHelper;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

public abstract class AppHost {
    /** The app key that Cocos2dxSdk hands to the SDK, which the account server checks. */
    protected static final String APP_KEY = "YOUR_LORVEREN_APP_KEY";
    protected AccountServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        BDGameSDK.account = "baidu_player";
        BDGameSDK.cancelLogin = false;
        Cocos2dxHelper.gameRoleId = null;
        // The phone: its storage (the folder named by -Dstorage, else a new one), an
        // accelerometer, WeChat and QQ installed, and the storage permission granted.
        String storage = System.getProperty("storage");
        File phone = storage != null ? new File(storage).getAbsoluteFile() : Files.createTempDirectory("phone").toFile();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(phone.getPath());
        ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Properties ini = new Properties();
        ini.load(app.getAssets().open("sjoys_com.ini"));
        server = new AccountServer(URI.create(ini.getProperty("server_url")).getPort(), APP_KEY, 10);
        server.start();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A request from the game's side, as the engine makes it; its answer, null for none. */
    protected String call(String method, String json) throws Exception {
        String answer = AndroidNDKHelper.ReceiveCppMessage(method, new JSONObject(json));
        settle();
        return answer;
    }

    /** Lets the main thread run until the app's log has been quiet for a while. */
    protected void settle() throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, round = 0; quiet < 6 && round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = ShadowLog.getLogs().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
            Thread.sleep(50);
        }
    }

    /** What SendMessage has passed to the game, in order. */
    protected static List<String> messages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AndroidNDKHelper.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    /** Whether the app logged, under that tag, a line that holds the text. */
    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static String lastMessage() {
        List<String> all = messages();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
