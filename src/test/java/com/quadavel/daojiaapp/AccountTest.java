/*
 * Runs the account screens under Robolectric against the server inherited from AppTest. Each test
 * starts activities, finds views by their visible text or hint, clicks them and waits for the
 * asynchronous answers. It then checks the saved preferences, the texts on screen, or the server's
 * own data fetched directly over HTTP. The helpers at the end open the me tab, find rows, buttons
 * and dialogs by text, and create orders or card payments straight through the service, so that
 * screens can be checked against state they did not create.
 */
package com.quadavel.daojiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, log out, the me tab, address, member card, payment password, vouchers. */
public class AccountTest extends AppTest {
    /**
     * Two seeded member phone numbers: the first already has a bound member card, while the second
     * is shown the bind-card row.
     */
    private static final String WANG = "13800000005", ZHANG = "13800000001";

    @Test
    public void loginSavesSettingsAndMeTabShowsMember() {
        ActivityController<MainActivity> tab = meTab();
        MainActivity main = tab.get();
        // Waiting for the register button first ensures the logged-out me tab is fully built
        // before log in is clicked.
        button(main, "注册");
        button(main, "登入").performClick();
        Activity login = next(main);
        assertTrue(login instanceof UserLoginActivity);
        hint(login, "请输入手机号码").setText(WANG);
        hint(login, "请输入密码").setText("123456");
        button(login, "登入").performClick();
        // The login screen finishes only after a successful answer, so this waits for the whole
        // network round trip.
        waitFor("login to close", login::isFinishing);
        assertEquals(WANG, settings().getString("usercode", ""));
        assertEquals("123456", settings().getString("password", ""));
        assertEquals("王芳", settings().getString("username", ""));
        assertEquals("苏州市工业园区现代大道88号", settings().getString("addr", ""));
        assertEquals("5幢1202室", settings().getString("addr1", ""));
        assertEquals("01", settings().getString("userbilltype", ""));
        assertTrue(settings().getBoolean("islogin", false));

        // Cycles the tab through pause and resume, then waits for the member details that appear
        // afterwards.
        tab.pause().resume();
        waitForText(main, "会员卡号：88000009");
        assertNotNull(text(main, "王芳"));
        assertNotNull(text(main, WANG));
        // The balance is read through valueOf, which takes the fourth child of the row.
        assertEquals("1000.0", valueOf(main, "余额"));
        for (String row : new String[] {"收藏", "常用地址", "抵用券", "支付密码", "退出登入"}) assertNotNull(row, text(main, row));
        // A member who already has a card gets no bind-card row.
        assertNull(text(main, "绑定会员卡"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        Activity login = start(UserLoginActivity.class, null);
        button(login, "登入").performClick();
        // An empty phone number is caught with a toast before any request is sent.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        hint(login, "请输入手机号码").setText(WANG);
        button(login, "登入").performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        hint(login, "请输入密码").setText("000000");
        button(login, "登入").performClick();
        waitForDialog("手机号或密码不正确。");
        // A wrong password keeps the screen open and writes no settings.
        assertFalse(login.isFinishing());
        assertFalse(settings().contains("usercode"));
        assertFalse(settings().getBoolean("islogin", false));
    }

    @Test
    public void passwordWithReservedCharactersLogsInAndMeTabShowsMember() throws Exception {
        // Registers a member whose password contains '/', ';' and a space, which must survive
        // encoding into the login path.
        String phone = newMember("a/b;c d");
        Activity login = start(UserLoginActivity.class, null);
        hint(login, "请输入手机号码").setText(phone);
        hint(login, "请输入密码").setText("a/b;c d");
        button(login, "登入").performClick();
        waitFor("login to close", login::isFinishing);
        assertEquals("a/b;c d", settings().getString("password", ""));
        waitForText(meTab().get(), "新会员");
    }

    @Test
    public void meTabShowsOnlyTheAnswerToItsLatestLoad() {
        loggedInAs(WANG, "123456", "王芳", "01");
        ActivityController<MainActivity> tab;
        synchronized (server) { // no answer until the tab has loaded twice and another me tab is gone
            tab = meTab();
            tab.pause().resume();
            meTab().pause().stop().destroy();
        }
        waitForText(tab.get(), "退出登入");
        answersCome(); // the stale ones too
        // Exactly one logout row means the late answers to the earlier loads did not add a second
        // set of rows to the tab.
        assertEquals(1, texts(tab.get().getWindow().getDecorView()).stream().filter(t -> t.getText().toString().equals("退出登入")).count());
    }

    @Test
    public void registerMakesMemberAndLogsInButNotTwice() {
        Activity register = start(UserRegisterActivity.class, null);
        fillRegister(register, "13900000099", "周新", "abc123");
        waitFor("register to close", register::isFinishing);
        assertEquals("13900000099", settings().getString("usercode", ""));
        assertEquals("abc123", settings().getString("password", ""));
        assertEquals("周新", settings().getString("username", ""));
        assertEquals("01", settings().getString("userbilltype", ""));
        assertTrue(settings().getBoolean("islogin", false));

        // Clears the login so that the second attempt shows whether registering an existing number
        // logs anyone in.
        settings().edit().clear().commit();
        Activity again = start(UserRegisterActivity.class, null);
        fillRegister(again, ZHANG, "张丽", "999999");
        waitForDialog("该手机号已注册。");
        assertFalse(again.isFinishing());
        assertFalse(settings().getBoolean("islogin", false));
    }

    @Test
    public void logoutClearsSettingsAndShowsLoginAgain() {
        loggedInAs(WANG, "123456", "王芳", "01");
        MainActivity main = meTab().get();
        button(main, "退出登入").performClick();
        confirm("您确定要退出登入吗？");
        // Logging out leaves each key set to an empty string rather than removing it, because the
        // default passed here is null.
        for (String key : new String[] {"usercode", "password", "username", "addr", "addr1", "userbilltype"})
            assertEquals(key, "", settings().getString(key, null));
        assertFalse(settings().getBoolean("islogin", true));
        assertNotNull(button(main, "登入"));
        assertNotNull(button(main, "注册"));
        assertNull(text(main, "余额"));
    }

    @Test
    public void addressIsSavedToServerAndOfferedByBookingForm() throws Exception {
        loggedInAs(ZHANG, "123456", "张丽", "01");
        MainActivity main = meTab().get();
        row(main, "常用地址").performClick();
        Activity address = next(main);
        assertTrue(address instanceof AddressActivity);
        assertNotNull(text(address, "张丽  " + ZHANG));
        assertNotNull(text(address, "苏州市姑苏区人民路100号3幢201室"));
        hint(address, "请输入地址").setText("苏州市吴中区东吴北路1号");
        hint(address, "请输入门牌号").setText("2幢502室");
        button(address, "保存").performClick();
        waitFor("address to close", address::isFinishing);
        assertEquals("苏州市吴中区东吴北路1号", settings().getString("addr", ""));
        assertEquals("2幢502室", settings().getString("addr1", ""));
        // Reads the member back from the service to show the address reached the server and not
        // only the preferences.
        JSONObject member = new JSONObject(http("/Security/BaseInfoWeb.svc/GetUserKeHuByApp/" + ZHANG + "/123456", null));
        assertEquals("苏州市吴中区东吴北路1号", member.getString("Addr"));
        assertEquals("2幢502室", member.getString("Addr1"));

        // Booking extras with an empty company; the form's address fields are then compared with
        // the newly saved address.
        Intent booking = new Intent(RuntimeEnvironment.getApplication(), AddOrderSActivity.class)
                .putExtra("objectClass", "0101").putExtra("objectClassName", "面部护理")
                .putExtra("objectCode", "O001").putExtra("objectName", "深层补水护理")
                .putExtra("salesUserCode", "S001").putExtra("salesUserName", "李美美").putExtra("flowClass", "01")
                .putExtra("companyCode", "").putExtra("companyName", "").putExtra("companyAddress", "").putExtra("companyTel", "");
        Activity form = start(AddOrderSActivity.class, booking);
        assertEquals("苏州市吴中区东吴北路1号", hint(form, "请填写地址").getText().toString());
        assertEquals("2幢502室", hint(form, "填写#栋#单元#室").getText().toString());
    }

    @Test
    public void memberCardBindsSeededNumberOnly() {
        loggedInAs(ZHANG, "123456", "张丽", "01");
        ActivityController<MainActivity> tab = meTab();
        MainActivity main = tab.get();
        waitForText(main, "绑定会员卡").performClick();
        Activity card = next(main);
        assertTrue(card instanceof CardIDActivity);
        hint(card, "请输入会员卡号").setText("99999999");
        button(card, "绑定会员卡").performClick();
        confirm("您确定要绑定会员卡吗？");
        // An unknown card number is refused and the screen stays open.
        waitForDialog("会员卡号不存在。");
        assertFalse(card.isFinishing());
        hint(card, "请输入会员卡号").setText("88000001");
        button(card, "绑定会员卡").performClick();
        confirm("您确定要绑定会员卡吗？");
        waitFor("card screen to close", card::isFinishing);

        tab.pause().resume();
        waitForText(main, "会员卡号：88000001");
        assertEquals("500.0", valueOf(main, "余额"));
    }

    @Test
    public void memberCardIsUnboundFromTheCardScreen() throws Exception {
        loggedInAs(WANG, "123456", "王芳", "01");
        Activity card = start(CardIDActivity.class, new Intent().putExtra("cardID", "88000009"));
        Button unbind = button(card, "取消绑定");
        assertTrue(unbind.isEnabled()); // performClick() runs the listener of a disabled button too
        unbind.performClick();
        confirm("您确定要取消绑定吗？");
        waitFor("card screen to close", card::isFinishing);
        // After unbinding, the server reports an empty CardID for the member.
        assertEquals("", new JSONObject(http("/Security/BaseInfoWeb.svc/GetUserKeHuByApp/" + WANG + "/123456", null)).getString("CardID"));
    }

    @Test
    public void paymentPasswordIsResetBySmsCode() throws Exception {
        loggedInAs(WANG, "123456", "王芳", "01");
        MainActivity main = meTab().get();
        row(main, "支付密码").performClick();
        Activity reset = next(main);
        assertTrue(reset instanceof ForgotPasswordZhiFuActivity);
        waitForText(reset, "发送验证码").performClick();
        String code = waitFor("the SMS code", () -> server.lastSms(WANG));

        EditText codeField = hint(reset, "输入验证码");
        // Picks a code that is sure to differ from the real one, whatever the server sent.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        button(reset, "重置支付密码").performClick();
        confirm("您确定要重置支付密码吗？");
        waitForDialog("验证码不正确。");
        // A refused code empties the field.
        assertEquals("", codeField.getText().toString());
        assertFalse(reset.isFinishing());

        codeField.setText(code);
        button(reset, "重置支付密码").performClick();
        confirm("您确定要重置支付密码吗？");
        waitFor("reset screen to close", reset::isFinishing);

        String billNum = newOrder(WANG);
        // An unrelated payment password gets Code 2, while the SMS code now works as the payment
        // password and pays with Code 0.
        assertEquals(2, payByCard(billNum, "666666").getInt("Code"));
        JSONObject paid = payByCard(billNum, code);
        // The server's Name is used as the assertion message, so a refusal shows its reason.
        assertEquals(paid.getString("Name"), 0, paid.getInt("Code"));
    }

    @Test
    public void vouchersListsOnlyUnusedUnexpiredOwnOnes() throws Exception {
        loggedInAs(ZHANG, "123456", "张丽", "01");
        // Spends one voucher on a fresh order first, so the list is checked after a voucher has
        // been used.
        JSONObject used = new JSONObject(http("/Job/BillWeb.svc/OrderSPayListInsert", new JSONObject()
                .put("UserCode", ZHANG).put("Password", "123456").put("BillNum", newOrder(ZHANG)).put("Item", 0)
                .put("PayWay", "99").put("Amount", "200.00").put("DiYongNum", "DY0002").toString()));
        assertEquals(0, used.getInt("Code"));
        MainActivity main = meTab().get();
        row(main, "抵用券").performClick();
        Activity list = next(main);
        assertTrue(list instanceof DiYongActivity);
        waitForText(list, "¥ 20.00");
        assertNotNull(text(list, "2030-12-31 到期"));
        // Exactly one entry with an expiry line is listed for this member.
        assertEquals(1, texts(list.getWindow().getDecorView()).stream().filter(t -> t.getText().toString().endsWith(" 到期")).count());
    }

    // ---- helpers ----

    private static ActivityController<MainActivity> meTab() {
        // Asks MainActivity for page index 2; setup takes it through create, start, resume and
        // visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pageIndex", 2);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The me tab's row (its tag 0-4) that holds the title. */
    private static View row(Activity main, String title) {
        // A row is the parent of its title text.
        return (View) waitForText(main, title).getParent();
    }

    /** The value shown on the right of the me tab's row. */
    private static String valueOf(Activity main, String title) {
        // The value is child index 3 of the row, so changing the order of the row's children
        // breaks this lookup.
        return ((TextView) ((android.view.ViewGroup) row(main, title)).getChildAt(3)).getText().toString();
    }

    private static Button button(Activity screen, String words) {
        // Searches the window's text views for a Button with exactly these words, returning null
        // while none is found.
        return waitFor("button " + words, () -> {
            for (TextView t : texts(screen.getWindow().getDecorView()))
                if (t instanceof Button && t.getText().toString().equals(words)) return (Button) t;
            return null;
        });
    }

    private static void fillRegister(Activity screen, String phone, String name, String password) {
        hint(screen, "请输入手机号码").setText(phone);
        hint(screen, "请输入姓名").setText(name);
        hint(screen, "请输入密码").setText(password);
        button(screen, "注册").performClick();
    }

    private static void waitForDialog(String message) {
        waitFor("dialog " + message, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Matches only the latest alert dialog, and only while it is still showing.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
    }

    /** A home-service order of O001 with S001 tomorrow, built over HTTP; answers its bill number. */
    private String newOrder(String phone) throws Exception {
        // Delivery is set to the day after the current date, and the new bill number comes back in
        // Description when Code is 0.
        JSONObject r = new JSONObject(http("/Job/BillWeb.svc/OrderSInsert", new JSONObject()
                .put("UserCode", phone).put("Password", "123456").put("BillType", "01").put("SalesUser", "S001")
                .put("ObjectCode", "O001").put("Quantity", "1").put("DeliveryDate", LocalDate.now().plusDays(1).toString())
                .put("DeliveryTime", "10:00").toString()));
        assertEquals(0, r.getInt("Code"));
        return r.getString("Description");
    }

    private JSONObject payByCard(String billNum, String passwordZhiFu) throws Exception {
        // Pays as the first member with pay type 01 and a fixed amount of 198.0; only the bill
        // number and payment password vary.
        return new JSONObject(http("/Job/BillWeb.svc/OrderSPay/usercode=" + WANG + ";password=123456;billnum=" + billNum
                + ";paytype=01;payamt=198.0;passwordzhifu=" + passwordZhiFu, null));
    }
}
