/*
 * Robolectric tests that drive the launch screen and the main window against the server named by
 * the daojiaapp.server system property. They check what launch writes into the shared settings,
 * what device data it sends for a logged-in member, and which tab the main window shows.
 * Activities are opened with start and followed with next. Asynchronous server replies are awaited
 * with waitFor polls rather than fixed pauses. Member records are read back over HTTP to confirm
 * what the app wrote, and push messages are checked through the showMsg log tag.
 */
package com.quadavel.daojiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Start (settings, push) and the main window's tabs. */
public class StartTest extends AppTest {
    /**
     * Credentials of the member that member() reads back by default; the first device test sets
     * this member's ClientNameKey to "old" beforehand, so an empty key afterwards can only come
     * from the launch.
     */
    private static final String PHONE = "13800000001", PASSWORD = "123456";

    /**
     * Mirrors how the home screen starts the app: ACTION_MAIN with CATEGORY_LAUNCHER, aimed
     * explicitly at LaunchActivity.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
    }

    /**
     * The tab on show is whatever fragment fills R.id.main_content, so tests compare its class.
     */
    private static Fragment tab(Activity main) {
        return main.getFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void launcherSavesSettingsAndOpensHome() {
        Activity launch = start(LaunchActivity.class, launcher());
        // These logged-out values are in place right after start, before any server reply arrives.
        assertEquals("", settings().getString("usercode", null));
        assertFalse(settings().getBoolean("islogin", true));
        assertEquals("android", settings().getString("clientname", null));
        // Launch waits before moving on, so nothing has been started yet at this point.
        assertNull("home opens only after the pause", shadowOf(launch).getNextStartedActivity());
        // companytel changes only when the start settings come back, which makes it the signal to
        // poll for.
        waitFor("the server's start settings", () -> "0512-66880000".equals(settings().getString("companytel", "")));
        assertEquals("1", settings().getString("mainshowtype", ""));
        assertEquals("http://www.appserver.example/faxian.html", settings().getString("faxianurl", ""));
        Activity main = next(launch);
        assertTrue(launch.isFinishing());
        assertTrue(tab(main) instanceof FragmentMainActivityMain);
    }

    @Test
    public void withoutTheServerTheDefaultsStayAndHomeStillOpens() {
        // A base URL under /missing matches no route on the server, so the start settings never
        // arrive and only the launcher's own defaults are left to check.
        System.setProperty("daojiaapp.server", "http://127.0.0.1:" + server.port() + "/missing");
        Activity launch = start(LaunchActivity.class, launcher());
        Activity main = next(launch);
        assertEquals("000-00000000", settings().getString("companytel", ""));
        assertEquals("1", settings().getString("mainshowtype", ""));
        assertEquals("http://www.appserver.example", settings().getString("faxianurl", ""));
        assertTrue(tab(main) instanceof FragmentMainActivityMain);
    }

    @Test
    public void launchSendsLoggedInMembersDeviceToServer() throws Exception {
        // Stores ClientNameKey "old" at the server so the later check can tell that launch
        // overwrote it.
        http("/Security/BaseInfoWeb.svc/UpdateUserKeHuByAppJSON",
                "{\"Code\":\"" + PHONE + "\",\"Password\":\"" + PASSWORD + "\",\"ClientNameKey\":\"old\"}");
        loggedInAs(PHONE, PASSWORD, "张丽", "01");
        settings().edit().putString("devicetoken", "old").commit();
        start(LaunchActivity.class, launcher());
        // JPush's registration id ("" from the stand-in) replaces the saved token and is sent with the client name.
        waitFor("the device at the server", () -> {
            // Each poll fetches the member record again over HTTP.
            JSONObject m = member();
            return m.optString("ClientName").equals("android") && m.optString("ClientNameKey").isEmpty();
        });
        // Unlike the first test, launch keeps the logged-in user rather than resetting usercode
        // and islogin.
        assertEquals(PHONE, settings().getString("usercode", ""));
        assertTrue(settings().getBoolean("islogin", false));
    }

    @Test
    public void launchSendsTheDeviceOfAMemberWithAChinesePassword() throws Exception {
        // A non-ASCII password checks that it survives both the app's request and the Uri.encode
        // in member().
        String phone = newMember("密码123");
        loggedInAs(phone, "密码123", "新会员", "01");
        start(LaunchActivity.class, launcher());
        waitFor("the device at the server", () -> member(phone, "密码123").optString("ClientName").equals("android"));
    }

    @Test
    public void mainOpensTheAskedTabAndTheMeTabOffersLoginAndRegister() {
        // pageIndex 1 selects the orders tab and 2 the me tab.
        MainActivity orders = start(MainActivity.class, new Intent().putExtra("pageIndex", 1));
        assertTrue(tab(orders) instanceof FragmentMainActivityOrders);
        MainActivity me = start(MainActivity.class, new Intent().putExtra("pageIndex", 2));
        assertTrue(tab(me) instanceof FragmentMainActivityUserinfo);
        // The click starts the login screen, which next picks up; the same follows for register.
        text(me, "登入").performClick();
        assertTrue(next(me) instanceof UserLoginActivity);
        text(me, "注册").performClick();
        assertTrue(next(me) instanceof UserRegisterActivity);
    }

    @Test
    public void pushMessageIsLogged() {
        start(LaunchActivity.class, launcher());
        // The first broadcast sends a copy carrying extras, the second the bare intent without
        // them.
        Intent push = new Intent(LaunchActivity.MESSAGE_RECEIVED_ACTION).putExtra(LaunchActivity.KEY_MESSAGE, "今日特惠");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(push).putExtra(LaunchActivity.KEY_EXTRAS, "{\"id\":7}"));
        // Runs the queued receiver on the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastShowMsg().contains("message : 今日特惠"));
        assertTrue(lastShowMsg().contains("extras : {\"id\":7}"));
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // With no extras, the logged text is the message line alone, ending in a newline.
        assertEquals("message : 今日特惠\n", lastShowMsg());
    }

    private static String lastShowMsg() {
        // Gives the newest entry for tag showMsg, or "" when none was logged, so an assertion
        // fails instead of throwing.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("showMsg");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private JSONObject member() {
        return member(PHONE, PASSWORD);
    }

    private JSONObject member(String phone, String password) {
        try {
            // The password goes into a path segment and is therefore encoded; the phone is plain
            // digits.
            return new JSONObject(http("/Security/BaseInfoWeb.svc/GetUserKeHuByApp/" + phone + "/" + Uri.encode(password), null));
        } catch (Exception e) {
            // Wrapping the checked exception lets member() be called inside waitFor lambdas.
            throw new RuntimeException(e);
        }
    }
}
