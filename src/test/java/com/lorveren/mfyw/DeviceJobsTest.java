/*
 * Tests that drive game requests through AppHost.call, as the engine would, and check what the
 * device-facing jobs answer: the manifest's version, accelerometer readings, permission checks,
 * the settings page, expansion files, and QQ and WeChat image shares. Each test starts from a
 * fresh app made by AppHost's @Before. Answers come back as strings, such as "1" and "0", "true",
 * or a float's text, while share results are read from the messages sent to the game and from the
 * intents the shadows record.
 */
package com.lorveren.mfyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;

import com.lorveren.mfyw.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;

/** The jobs that answer from the device: package, sensor, permissions, OBB files and shares. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends AppHost {
    /**
     * This is the message the game should receive after a share succeeds; it is compared with
     * lastMessage.
     */
    private static final String SHARED = "SHARE_HELPER.onShareCallBack(1)";

    @Test
    public void versionComesFromTheManifest() throws Exception {
        assertEquals("1.0.5", call("getApkVersionName", "{}"));
        // The version code is answered as text, so 105 comes back as "105".
        assertEquals("105", call("getApkVersionCode", "{}"));
    }

    @Test
    public void accelerometerReadingsReachTheGame() throws Exception {
        // This is the same accelerometer AppHost added to the shadow SensorManager before the app
        // started.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        assertEquals("true", call("isSensorAvailable", "{}"));
        call("startAccelerometer", "{}");
        // The event carries x 1.5, y -2 and z 9.8; only x and y are read back.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{1.5f, -2f, 9.8f}).build());
        assertEquals("1.5", call("getAccelX", "{}"));
        // A float of -2 prints as "-2.0".
        assertEquals("-2.0", call("getAccelY", "{}"));
        call("stopAccelerometer", "{}");
        // After stopAccelerometer, no listener is left registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void permissionIsDefinedOnlyWhenTheManifestAsks() throws Exception {
        // INTERNET is requested by the manifest and CAMERA is not; a request with no permission
        // key also answers "0".
        assertEquals("1", call("checkPermissionDefined", "{\"permission\":\"android.permission.INTERNET\"}"));
        assertEquals("0", call("checkPermissionDefined", "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals("0", call("checkPermissionDefined", "{}"));
    }

    @Test
    public void permissionSettingOpensThisAppsPage() throws Exception {
        call("openPermissionSetting", "{}");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The data is built from the app's package name.
        assertEquals("package:com.lorveren.mfyw", page.getDataString());
    }

    @Test
    public void obbFileIsFoundBySizeAndUnzipped() throws Exception {
        // The name follows main.<version>.<package>.obb in the app's OBB folder, which is how the
        // expansion file is looked up.
        File obb = new File(activity.getObbDir(), "main.3.com.lorveren.mfyw.obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("res/a.txt"));
            zip.write("hi".getBytes());
        }
        // The request is left unclosed so it can be closed as it is, or extended with a path.
        String request = "{\"isMain\":true,\"fileVersion\":3,\"fileSize\":" + obb.length();
        assertEquals("1", call("isObbFileExist", request + "}"));
        // A fileSize of 1 differs from the file's real length, so the same file counts as absent.
        assertEquals("0", call("isObbFileExist", "{\"isMain\":true,\"fileVersion\":3,\"fileSize\":1}"));
        File out = new File(activity.getFilesDir(), "unpacked");
        call("unzipObbFile", request + ",\"path\":\"" + out + "\"}");
        assertEquals("hi", new String(Files.readAllBytes(new File(out, "res/a.txt").toPath())));
    }

    @Test
    public void qqShareCopiesTheImageAndReportsQqsAnswer() throws Exception {
        call("shareToQQ", "{\"imgPath\":\"" + image() + "\"}");
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // The QQ share is expected to start for a result with request code 10103.
        assertEquals(10103, share.requestCode);
        String copy = share.intent.getStringExtra("imageLocalUrl");
        // The image must be copied into a MFYW_IMG folder, and the copy must exist on disk; the
        // path is the failure message.
        assertTrue(copy, copy.contains("/MFYW_IMG/") && new File(copy).isFile());
        // Feeds RESULT_OK back through the activity's onActivityResult; settle then lets the
        // answer reach the game.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(SHARED, lastMessage());
    }

    @Test
    public void qqShareWithoutStoragePermissionSharesNothing() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("shareToQQ", "{\"imgPath\":\"" + image() + "\"}");
        // With storage write permission denied, nothing is started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void wxSharesSendTheImageToTheirScene() throws Exception {
        String[] methods = {"shareToWX", "shareToWXMoment"};
        // The arrays pair up by index: shareToWX goes to the session scene and shareToWXMoment to
        // the timeline.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            call(methods[i], "{\"imgPath\":\"" + image() + "\"}");
            Intent toWeChat = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
            // The request is rebuilt from the intent's extras to read back its scene and media
            // object.
            SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
            assertEquals(scenes[i], req.scene);
            assertTrue(req.message.mediaObject instanceof WXImageObject);
        }
    }

    @Test
    public void wxAnswerOkReportsTheShareAndCancelDoesNot() throws Exception {
        // On ERR_OK, the entry activity finishes and the game receives SHARED.
        assertTrue(answerFromWeChat(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals(SHARED, lastMessage());
        // The count is taken before the cancel to show that the cancel adds no message; it is only
        // logged with its code, -2.
        int before = messages().size();
        answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(logged("TencentShare", "handleWxShareCallback:-2"));
        assertEquals(before, messages().size());
    }

    /** WeChat answers a share: it starts the app's WXEntryActivity with its response. */
    private WXEntryActivity answerFromWeChat(int errCode) throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The answer is addressed to this app's own WXEntryActivity, as a reply to a share.
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        // The response is written into the bundle that travels with the message.
        resp.toBundle(args.bundle);
        // The wrapper reports com.tencent.mm as its package, so the message appears to come from
        // WeChat.
        MMessageActV2.send(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The intent the send started is captured on the application and replayed into a real
        // WXEntryActivity.
        Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The OpenSDK message token is added to the intent before the entry activity reads it.
        answer.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // setup drives the entry activity through create, start and resume; settle then lets its
        // work on the main thread finish.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        settle();
        return entry;
    }

    private String image() throws Exception {
        // Each call writes an 8 by 8 ARGB PNG to the same file in the cache folder, replacing the
        // last one.
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
