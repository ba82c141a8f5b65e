/*
 * Tests that drive the app the way the game does, calling its entry points by name with JSON
 * parameters, and then check three outputs: the log lines of the stubbed SDKs, the Lua-style
 * messages sent back to the game, and the records kept by the local account server. The static
 * fields account, cancelLogin and payResult on the BDGameSDK stub decide how sign-in and billing
 * turn out. Whatever a test changes there decides what later calls see, and the payResult test
 * puts its value back in a finally block.
 */
package com.lorveren.mfyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import com.baidu.gamesdk.BDGameSDK;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.platform.BaiduGameApplication;
import com.sdk.XgPush;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The jobs that pass through the SDK, its Baidu channel and the account server. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends AppHost {
    /**
     * The Baidu UID travels to the server as a 36-character UUID-shaped token, and the game uid
     * must be 10001, which is the first number the account server hands to a new account.
     */
    private static final String LOGIN_OK = "BASE_LOGIN\\.shareLoginObj\\(\\):onLoginRes\\(true, \"[-0-9a-f]{36}\", \"10001\"\\)";
    private static final String LOGOUT = "BASE_LOGIN.shareLoginObj():onLogoutRes()";
    private static final String PAY = "RECHARGE_BASE.shareRechargeObj():onSDKPayRes";
    /**
     * A complete order: the amount "6" becomes the price, and the other fields give the role and
     * server it is for.
     */
    private static final String ORDER = "{\"amount\":\"6\",\"orderNo\":\"g1\",\"itemName\":\"gems\",\"ext\":\"x\","
            + "\"roleId\":\"7\",\"name\":\"hero\",\"level\":30,\"svrId\":\"1\",\"svrName\":\"s1\"}";

    @Test
    public void startInitialisesTheSdks() {
        // The tests check start-up by its side effects: each SDK logs its init or shows its state.
        assertTrue(activity.getApplication() instanceof BaiduGameApplication);
        assertTrue(logged("BDGameSDK", "initApplication"));
        assertTrue(logged("SJoyInfo", "-- init success --"));
        assertNotNull(XgPush.getXGPushToken());
        assertTrue(logged("TP2Sdk", "initEx"));
    }

    @Test
    public void pauseAndResumeReachPushAntiCheatBaiduAndSensor() throws Exception {
        // No role has been set yet, so the push account cleared on resume is the wildcard "*".
        assertTrue(logged("XGPush", "delAccount *"));
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is turned on first so that pause has a listener to remove and resume
        // one to put back.
        call("startAccelerometer", "{}");
        // The push bind on pause uses this role id, so it must be set before pausing.
        Cocos2dxHelper.gameRoleId = "7";
        // The log is cleared here so that the checks below see only lines written by pause and
        // resume.
        ShadowLog.clear();
        controller.pause();
        settle();
        assertTrue(logged("XGPush", "bindAccount 7"));
        assertTrue(logged("TP2Sdk", "onAppPause"));
        assertTrue(logged("BDGameSDK", "onPause"));
        // Pausing must unregister the sensor listener, and resuming must register exactly one
        // again.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.resume();
        settle();
        assertTrue(logged("XGPush", "delAccount 7"));
        assertTrue(logged("TP2Sdk", "onAppResume"));
        assertTrue(logged("BDGameSDK", "onResume"));
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void loginGivesTheServersTokenAndUid() throws Exception {
        call("sdkLogin", "{}");
        assertTrue(lastMessage(), lastMessage().matches(LOGIN_OK));
        // A second login as the same account gets the same game uid. The stub derives the Baidu
        // UID from the account name, and the server's computeIfAbsent maps a known UID back to its
        // number.
        call("sdkLogin", "{}");
        assertTrue("the same account again", lastMessage().matches(LOGIN_OK));
    }

    @Test
    public void cancelledRefusedOrUncheckedLoginReportsFalse() throws Exception {
        BDGameSDK.cancelLogin = true;
        call("sdkLogin", "{}");
        // With cancelLogin set, the stub answers -20, and the game must receive the cancel reason
        // rather than a generic failure.
        assertEquals("BASE_LOGIN.shareLoginObj():onLoginRes(false, \"login_cancel\")", lastMessage());
        BDGameSDK.cancelLogin = false;
        // An empty account makes the stub's signIn return false, which takes the -21 failure path.
        BDGameSDK.account = "";
        call("sdkLogin", "{}");
        assertEquals("BASE_LOGIN.shareLoginObj():onLoginRes(false, \"登录失败\")", lastMessage());
        BDGameSDK.account = "baidu_player";
        // With the account server down, login still fails. The reason text is not fixed, so only
        // the prefix is checked.
        server.stop();
        call("sdkLogin", "{}");
        assertTrue(lastMessage(), lastMessage().startsWith("BASE_LOGIN.shareLoginObj():onLoginRes(false, \""));
    }

    @Test
    public void switchGivesTheNewAccountAndCancelLogsOut() throws Exception {
        call("sdkLogin", "{}");
        BDGameSDK.account = "second";
        // Switching to "second" gives a new Baidu UID, so the server assigns the next number,
        // 10002.
        call("sdkSwitchAccount", "{}");
        assertTrue(lastMessage(), lastMessage().matches("BASE_LOGIN\\.shareLoginObj\\(\\):onSwitchRes\\(true, \"[-0-9a-f]{36}\"\\)"));
        assertEquals("10002", SJoyMSDK.getInstance().getSdkUserUid());
        // Cancelling the login screen during a switch leaves the player signed out, so the game
        // receives a logout.
        BDGameSDK.cancelLogin = true;
        call("sdkSwitchAccount", "{}");
        assertEquals(LOGOUT, lastMessage());
    }

    @Test
    public void floatWindowSwitchAndExpiredSessionReachTheGame() throws Exception {
        // The stub returns silently when no change-account listener is set, so this success also
        // shows that the app registered one during start-up.
        BDGameSDK.switchAccountInFloatWindow("third");
        settle();
        assertTrue(lastMessage(), lastMessage().startsWith("BASE_LOGIN.shareLoginObj():onSwitchRes(true, "));
        // "third" is the only account signed in during this test, so it gets the first number,
        // 10001.
        assertEquals("10001", SJoyMSDK.getInstance().getSdkUserUid());
        // The session expiry clears the stub's uid and token, then calls the app's listener.
        BDGameSDK.expireSession();
        settle();
        assertEquals(LOGOUT, lastMessage());
    }

    @Test
    public void rechargeMakesAnOrderAndBillingAnswersUnpaidUnlessPaid() throws Exception {
        call("sdkLogin", "{}");
        call("sdkCallRecharge", ORDER);
        // The first order of the server is numbered 100000 + 1, and that order number is passed to
        // Baidu as the extra info.
        assertTrue(logged("SJoyMSDK", "ExtInfo: SO100001"));
        // An amount of 6 is expected to reach Baidu as 600 cents, together with the ratio that
        // came back in the order answer.
        assertTrue(logged("BDGameSDK", "600 cents, ratio 10"));
        // The stub's default payResult of -31 answers "unpaid", which the game sees as 2.
        assertEquals(PAY + "(2)", lastMessage());
        // A result of 0 makes the stub report "paid", which the game sees as 1.
        ReflectionHelpers.setStaticField(BDGameSDK.class, "payResult", 0);
        try {
            call("sdkCallRecharge", ORDER);
            assertEquals(PAY + "(1)", lastMessage());
        } finally {
            ReflectionHelpers.setStaticField(BDGameSDK.class, "payResult", -31);
        }
    }

    @Test
    public void incompleteOrRefusedOrderStartsNoPayment() throws Exception {
        int before = messages().size();
        // An order without role and server fields is dropped without any answer, so the message
        // count stays the same.
        call("sdkCallRecharge", "{\"amount\":\"6\",\"orderNo\":\"g1\"}");
        assertEquals(before, messages().size());
        // A non-numeric amount, and below an empty one, are refused with 2 before payment starts,
        // which the final check confirms because "pay order" never appears in the log.
        call("sdkCallRecharge", ORDER.replace("\"6\"", "\"six\""));
        assertEquals(PAY + "(2)", lastMessage());
        call("sdkCallRecharge", ORDER.replace("\"6\"", "\"\""));
        assertEquals(PAY + "(2)", lastMessage());
        assertFalse(logged("BDGameSDK", "pay order"));
    }

    @Test
    public void exitFinishesTheActivityAndTellsTheGame() throws Exception {
        call("sdkExitGame", "{}");
        assertTrue(activity.isFinishing());
        assertEquals("REBOOT.exitGame()", lastMessage());
        call("doExitGame", "{}");
        // doExitGame sends the exit message again, so two copies in total are expected.
        assertEquals(2, messages().stream().filter("REBOOT.exitGame()"::equals).count());
    }

    @Test
    public void roleReportsReachTheServerWithTheirKind() throws Exception {
        String role = "{\"roleId\":\"7\",\"name\":\"hero\",\"level\":3,\"svrId\":\"1\",\"svrName\":\"s1\","
                + "\"yuanbao\":5,\"vip\":1,\"unionName\":\"u\",\"createTime\":\"100\",\"ext\":\"old\"}";
        for (String method : new String[]{"sdkRprtCreateRole", "sdkRprtLoginServer", "sdkRprtLevelUp", "sdkRprtChangeName"}) {
            call(method, role);
        }
        // This report has only a roleId. The expected count of 4 shows that it produces no server
        // record.
        call("sdkRprtCreateRole", "{\"roleId\":\"8\"}");
        List<Map<String, String>> reports = server.roleReports();
        assertEquals(4, reports.size());
        // Each report method maps to one kind, in the order the calls were made.
        String[] kinds = {"create", "enter", "upgrade", "update"};
        for (int i = 0; i < 4; i++) {
            assertEquals(kinds[i], reports.get(i).get("kind"));
            assertEquals("7", reports.get(i).get("roleId"));
        }
        // For the change-name report, the old name is taken from the ext field.
        assertEquals("old", reports.get(3).get("lastRoleName"));
    }

    @Test
    public void loginGameTellsAntiCheatAndBindsThePushAccount() throws Exception {
        call("sdkLogin", "{}");
        call("notifyLoginGame", "{\"roleId\":\"7\",\"serverId\":3,\"account\":\"a\",\"accountType\":1}");
        // The anti-cheat line joins the server id 3, the game uid 10001 and the role 7 after a
        // leading value.
        assertTrue(logged("TP2Sdk", "onUserLogin 99/3/10001/7"));
        assertTrue(logged("XGPush", "bindAccount 7"));
    }

    @Test
    public void customerServiceOpensItsPage() throws Exception {
        call("sdkOpenCustomerService", "{}");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The customer service page is opened through a view intent to the local server's /service
        // path.
        assertEquals("http://127.0.0.1:18765/service", page.getDataString());
    }

    @Test
    public void configReadsGiveTheSettings() throws Exception {
        // These configured ids are returned as the answer to the call itself, not sent as
        // messages.
        assertEquals("12", call("getRastarcchID", "{}"));
        assertEquals("34", call("getLorverenAppId", "{}"));
        assertEquals("56", call("getLorverenMdId", "{}"));
    }
}
