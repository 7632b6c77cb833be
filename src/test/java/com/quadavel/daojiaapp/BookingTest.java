/*
 * Drives booking and favourites screens under Robolectric against the stub server AppTest starts
 * for each test. Each test writes the login settings, starts a screen with intent extras, waits
 * for the server's answers to appear, taps rows and buttons, and follows each started intent with
 * next. Choosing a time goes through slots then book, which open the date-and-time selector and
 * hand its result back to the form. Server state is also read and changed directly over HTTP:
 * takenMeanwhile books a slot as another customer, and assertToggles reads a favourites list. The
 * literal names, codes and phones must match the stub data.
 */
package com.quadavel.daojiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking at home and in store; favourites. */
public class BookingTest extends AppTest {
    /**
     * These are the customer and address that login writes to the settings; the assertions then
     * look for them on the forms and the pay screen.
     */
    private static final String PHONE = "13800000001", ADDR = "苏州市姑苏区人民路100号", ADDR1 = "3幢201室";
    /**
     * Computed once when the class loads; the selector's tab label and the expected booking texts
     * are both built from it.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    @Test
    public void bookAtHome() {
        // Login comes first, because without it the booking button refuses with a toast, as
        // bookAtHomeRefusals shows.
        login();
        Activity view = start(ObjectViewActivity.class, new Intent().putExtra("flowClass", "01").putExtra("objectCode", "O001"));
        waitForText(view, "深层补水护理");
        view.findViewById(R.id.lijiyuyue).performClick();
        Activity staff = next(view);
        assertTrue(staff instanceof SalesUsersActivity);
        waitForText(staff, "孙悦");
        // Picking 赵婷 rather than the first row checks that the form gets the chosen member of
        // staff, whose name and description it then shows.
        row(staff, SalesUsersCell.class, "赵婷").performClick();

        Activity form = next(staff);
        assertTrue(form instanceof AddOrderSActivity);
        waitForText(form, "深层补水，改善肌肤干燥。");
        waitForText(form, "擅长肩颈按摩与身体护理。");
        // The name, phone and both address lines come from the settings that login wrote; the
        // price comes from the service details.
        for (String shown : new String[] {"深层补水护理", "赵婷", "¥ 198.00", ADDR, ADDR1, PHONE, "张丽"}) assertNotNull(shown, text(form, shown));

        book(form, slots(form, "10:00"));
        // The form joins date and time with a space, so the expected text is TOMORROW + " 10:00".
        assertNotNull(text(form, TOMORROW + " 10:00"));
        text(form, "立即预订").performClick();
        Activity pay = next(form);
        assertTrue(pay instanceof PayActivity);
        assertTrue(pay.getIntent().getStringExtra("SONum").startsWith("SO"));
        waitForText(pay, "时间：" + TOMORROW + " 10:00");
        // The pay screen puts the phone in parentheses after the name and joins the two address
        // lines with a space.
        for (String shown : new String[] {"深层补水护理", "赵婷", "张丽(" + PHONE + ")", ADDR + " " + ADDR1}) assertNotNull(shown, text(pay, shown));
    }

    @Test
    public void bookAtHomeRefusals() throws Exception {
        // No login yet, so this tap must be refused and start no screen.
        Activity view = start(ObjectViewActivity.class, new Intent().putExtra("flowClass", "01").putExtra("objectCode", "O001"));
        waitForText(view, "深层补水护理");
        view.findViewById(R.id.lijiyuyue).performClick();
        assertEquals("需要到个人中心登入后才能收藏", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());

        login();
        // Started directly with the extras the staff list would pass, which skips the service and
        // staff screens.
        Activity form = start(AddOrderSActivity.class, new Intent().putExtra("objectCode", "O001").putExtra("objectName", "深层补水护理")
                .putExtra("salesUserCode", "S001").putExtra("salesUserName", "李美美").putExtra("flowClass", "01"));
        // Waiting for the staff description makes sure the form's details call has answered before
        // the taps.
        waitForText(form, "擅长面部补水");
        text(form, "立即预订").performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        book(form, slots(form, "11:00"));
        // The other customer takes 11:00 after the form's selector showed it free, so the form's
        // choice is stale and only the server can refuse it.
        takenMeanwhile("S001", "O002", "01", "11:00", "11:00");
        text(form, "立即预订").performClick();
        // The refusal arrives as a toast only after the order call answers, so the test waits
        // instead of asserting at once.
        waitFor("the refusal", () -> "该时间已被预约。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());

        // the time slots now show that slot shut: a tap on it chooses nothing
        DateAndTimeSelectorActivity selector = slots(form, "11:00");
        selector.findViewById(R.id.btnYD).performClick();
        Intent chosen = shadowOf(selector).getResultIntent();
        // The selector may set no result intent at all, hence the null check before reading the
        // chosen title.
        assertNotEquals("the taken slot is shut", TOMORROW + " 11:00", chosen == null ? null : chosen.getStringExtra("dateTimeTitle"));
    }

    @Test
    public void bookInStore() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, new Intent());
        // The in-store entry on the main screen is an image, so it is found by its drawable
        // resource.
        image(main, R.drawable.daodianyuyue).performClick();
        Activity stores = next(main);
        assertTrue(stores instanceof CompanysActivity);
        waitForText(stores, "观前街店");
        row(stores, CompanyCell.class, "湖东店").performClick();
        Activity staff = next(stores);
        waitForText(staff, "孙悦");
        // The staff list is limited to the chosen store C002, so staff of the other store must not
        // show.
        assertNull("staff of the other store", text(staff, "李美美"));
        row(staff, SalesUsersCell.class, "孙悦").performClick();

        Activity form = next(staff);
        assertTrue(form instanceof AddOrderSDDActivity);
        // The checklist comes from the server; the supplier returns null until a switch exists,
        // which the Supplier form of waitFor treats as not yet.
        List<UISwitchButton> switches = waitFor("the remark checklist", () -> {
            List<UISwitchButton> all = views(form.getWindow().getDecorView(), UISwitchButton.class);
            return all.isEmpty() ? null : all;
        });
        assertEquals(4, switches.size());
        for (String shown : new String[] {"自带产品 :", "两人同行 :", "孙悦", "湖东店", "途径：到店预约", "电话：0512-66880002",
                "地址：苏州市工业园区星湖街328号", "张丽", PHONE}) assertNotNull(shown, text(form, shown));
        // Switches 0 and 2 become 自带产品 and 安静环境 in the saved Remark, so the chosen labels and then
        // the free text are joined with commas in that order.
        switches.get(0).performClick();
        switches.get(2).performClick();
        // One tap on + ends at Quantity "2" on the server.
        exact(form, "+").performClick();
        hint(form, "预约其它项目？").setText("靠窗");

        // An in-store booking needs both a start and an end, so picking 14:00 alone and tapping 预订
        // is refused and the selector stays open.
        DateAndTimeSelectorActivity selector = slots(form, "14:00");
        selector.findViewById(R.id.btnYD).performClick();
        assertEquals("请选择预计结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());
        // visible is used because a slot with the same label may exist in a tab that is not shown.
        visible(selector, "16:00").performClick();
        book(form, selector);
        // The form shows the range as date, start, 至, end.
        assertNotNull(text(form, TOMORROW + " 14:00至16:00"));

        text(form, "立即预订").performClick();
        Activity orders = next(form);
        assertTrue(orders instanceof MainActivity);
        // pageIndex defaults to 0 when absent, so reading 1 proves the form asked for the orders
        // page.
        assertEquals(1, orders.getIntent().getIntExtra("pageIndex", 0));
        waitForText(orders, "到店预约");
        for (String shown : new String[] {"湖东店", "美容师：孙悦", "服务时间：" + TOMORROW + " 14:00至16:00"}) assertNotNull(shown, text(orders, shown));
        // Reads the customer's ongoing orders straight from the server; the first entry is the
        // order just booked, the only one this customer has in the stub data.
        JSONObject order = new JSONArray(http("/Job/BillWeb.svc/OrderSSelect/usercode=" + PHONE + ";password=123456;filtercode="
                + PHONE + ";selecttype=customer;orderstate=jinxing", null)).getJSONObject(0);
        assertEquals("自带产品,安静环境,靠窗", order.getString("Remark"));
        assertEquals("2", order.getString("Quantity"));
        assertEquals("C002", order.getString("SalesCompanyCode"));
    }

    @Test
    public void bookInStoreAgainAfterTheServerRefusesTheTime() throws Exception {
        login();
        Activity form = start(AddOrderSDDActivity.class, new Intent().putExtra("flowClass", "02").putExtra("salesUserCode", "S003")
                .putExtra("salesUserName", "孙悦").putExtra("companyCode", "C002").putExtra("companyName", "湖东店"));
        // Two taps choose the start and the end of the range.
        book(form, slots(form, "10:00", "11:00"));
        // The object code is empty because an in-store booking carries no service.
        takenMeanwhile("S003", "", "02", "10:00", "11:00");
        text(form, "立即预订").performClick();
        waitFor("the refusal", () -> "该时间已被预约。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());

        book(form, slots(form, "14:00", "15:00"));
        // checkedPerformClick throws when the view is disabled or not shown, so this proves the
        // button came back after the refusal.
        shadowOf(text(form, "立即预订")).checkedPerformClick(); // as a finger: a disabled button takes no tap
        Activity orders = next(form);
        assertTrue(orders instanceof MainActivity);
        assertEquals(1, orders.getIntent().getIntExtra("pageIndex", 0));
        JSONObject order = new JSONArray(http("/Job/BillWeb.svc/OrderSSelect/usercode=" + PHONE + ";password=123456;filtercode="
                + PHONE + ";selecttype=customer;orderstate=jinxing", null)).getJSONObject(0);
        // The server kept the second choice, not the refused 10:00.
        assertEquals("14:00", order.getString("DeliveryTime"));
    }

    @Test
    public void bookAtHomeWhenTheNetworkFails() throws Exception {
        login();
        AddOrderSActivity form = start(AddOrderSActivity.class, new Intent().putExtra("objectCode", "O001").putExtra("objectName", "深层补水护理")
                .putExtra("salesUserCode", "S001").putExtra("salesUserName", "李美美").putExtra("flowClass", "01"));
        book(form, slots(form, "10:00"));
        // The server goes down only after the slots have loaded, so only the order call fails.
        serverDown();
        text(form, "立即预订").performClick();
        // The activity's own progressDialog field is read; a failed call with no body must still
        // close it.
        waitFor("the order's dialog to close", () -> !form.progressDialog.isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());

        // A second form started offline checks that the failed details call also closes its
        // dialog.
        AddOrderSActivity offline = start(AddOrderSActivity.class, new Intent().putExtra("objectCode", "O001").putExtra("flowClass", "01"));
        waitFor("the details' dialog to close", () -> !offline.progressDialog.isShowing());
    }

    @Test
    public void bookInStoreWhenTheNetworkFails() throws Exception {
        login();
        AddOrderSDDActivity form = start(AddOrderSDDActivity.class, new Intent().putExtra("flowClass", "02").putExtra("salesUserCode", "S003")
                .putExtra("companyCode", "C002"));
        book(form, slots(form, "10:00", "11:00"));
        serverDown();
        text(form, "立即预订").performClick();
        waitFor("the order's dialog to close", () -> !form.progressDialog.isShowing());
        // After the failed order the button is enabled again so the customer can retry.
        assertTrue("立即预订 again", form.btnYD.isEnabled());

        AddOrderSDDActivity offline = start(AddOrderSDDActivity.class, new Intent().putExtra("flowClass", "02").putExtra("salesUserCode", "S003"));
        waitFor("the checklist's dialog to close", () -> !offline.progressDialog.isShowing());
        // A failed checklist load shows this toast.
        assertEquals("操作错误。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesToggleOnTheServer() throws Exception {
        login();
        // Each list's favourites come from a different path; the mark is the text that appears in
        // the answer only while the item is a favourite.
        String fav = "/Job/BaseInfoWeb.svc/GetObjectsUsedSimpleForApp/runcode=favorite;usercode=" + PHONE;
        Activity services = start(ObjectsActivity.class, new Intent().putExtra("objectClass", "0101")
                .putExtra("objectClassName", "面部护理").putExtra("flowClass", "01"));
        // waitFor hands back the row once it exists; btnShouCang is the cell's heart image.
        ImageView heart = waitFor("services", () -> row(services, ObjectsCell.class, "深层补水护理")).btnShouCang;
        assertToggles(heart, fav, "O001");

        fav = "/Job/BaseInfoWeb.svc/GetSalesUserUsedForApp/salesuser=S001;usercode=" + PHONE;
        Activity staff = start(SalesUsersActivity.class, new Intent().putExtra("flowClass", "01").putExtra("objectCode", "O001")
                .putExtra("isAddOrderS", true));
        heart = waitFor("staff", () -> row(staff, SalesUsersCell.class, "李美美")).btnShouCang;
        // This path asks about one member of staff, so the mark is the IsFavorite flag instead of
        // a code.
        assertToggles(heart, fav, "\"IsFavorite\":true");

        fav = "/Global/BaseInfoWeb.svc/GetCompanyUsedForApp/runcode=favorite;usercode=" + PHONE;
        Activity stores = start(CompanysActivity.class, new Intent().putExtra("objectClass", "0000")
                .putExtra("objectClassName", "到店预约").putExtra("flowClass", "02"));
        heart = waitFor("stores", () -> row(stores, CompanyCell.class, "观前街店")).btnShouCang;
        assertToggles(heart, fav, "C001");
    }

    @Test
    public void favouritesNeedLogin() {
        Activity services = start(ObjectsActivity.class, new Intent().putExtra("objectClass", "0101").putExtra("flowClass", "01"));
        Activity staff = start(SalesUsersActivity.class, new Intent().putExtra("flowClass", "01").putExtra("isAddOrderS", true));
        Activity stores = start(CompanysActivity.class, new Intent().putExtra("objectClass", "0000").putExtra("flowClass", "02"));
        List<ImageView> hearts = new ArrayList<>();
        hearts.add(waitFor("services", () -> row(services, ObjectsCell.class, "深层补水护理")).btnShouCang);
        hearts.add(waitFor("staff", () -> row(staff, SalesUsersCell.class, "李美美")).btnShouCang);
        hearts.add(waitFor("stores", () -> row(stores, CompanyCell.class, "观前街店")).btnShouCang);
        for (ImageView heart : hearts) {
            // Every refusal shows the same text, so the toasts are reset to make each assert see
            // this tap's toast.
            ShadowToast.reset();
            heart.performClick();
            assertEquals("需要到个人中心登入后才能收藏", ShadowToast.getTextOfLatestToast());
        }
        // Tapping a staff row without login is refused with a booking toast, and no screen starts.
        row(staff, SalesUsersCell.class, "李美美").performClick();
        assertEquals("需要到个人中心登入后才能预定", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(staff).getNextStartedActivity());
    }

    @Test
    public void shouCangListsTheFavourites() throws Exception {
        login();
        // AddFavorite takes phone, password, a kind and a code as path segments; kind 1 is used
        // for a service here and 3 for a store.
        assertEquals("true", http("/Job/BaseInfoWeb.svc/AddFavorite/" + PHONE + "/123456/1/O001", null));
        assertEquals("true", http("/Job/BaseInfoWeb.svc/AddFavorite/" + PHONE + "/123456/3/C001", null));
        // pageIndex 2 opens the tab with the 收藏 entry; its label's parent is tapped because the
        // container takes the click.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("pageIndex", 2));
        ((View) waitFor("the me tab", () -> exact(main, "收藏")).getParent()).performClick();
        Activity shouCang = next(main);
        assertTrue(shouCang instanceof ShouCangActivity);

        ObjectsCell service = waitFor("favourite services", () -> row(shouCang, ObjectsCell.class, "深层补水护理"));
        assertNull(text(shouCang, "眼部舒缓护理"));
        // Every row in this list is a favourite, so its heart starts filled.
        assertEquals(R.drawable.shoucang2image, shadowOf(service.btnShouCang.getDrawable()).getCreatedFromResId());
        // The cell listens to touches instead of clicks, so it needs the down-then-up tap.
        touch(service);
        Activity view = next(shouCang);
        assertTrue(view instanceof ObjectViewActivity);
        assertEquals("O001", view.getIntent().getStringExtra("objectCode"));
        assertEquals("01", view.getIntent().getStringExtra("flowClass"));

        ((View) exact(shouCang, "门店").getParent()).performClick();
        CompanyCell store = waitFor("favourite stores", () -> row(shouCang, CompanyCell.class, "观前街店"));
        assertNull(text(shouCang, "湖东店"));
        store.performClick();
        Activity staff = next(shouCang);
        assertTrue(staff instanceof SalesUsersActivity);
        waitForText(staff, "赵婷");
        assertNull("staff of the other store", text(staff, "孙悦"));
        // A store picked from favourites leads to its staff in the in-store flow, 02.
        assertEquals("02", staff.getIntent().getStringExtra("flowClass"));
    }

    @Test
    public void aTouchThatScrollsOpensNoServiceAndTheHeartInTheCellTakesItsTap() throws Exception {
        login();
        assertEquals("true", http("/Job/BaseInfoWeb.svc/AddFavorite/" + PHONE + "/123456/1/O001", null));
        Activity services = start(ObjectsActivity.class, new Intent().putExtra("objectClass", "0101").putExtra("flowClass", "01"));
        Activity shouCang = start(ShouCangActivity.class, new Intent());
        for (Activity list : new Activity[] {services, shouCang}) {
            ObjectsCell cell = waitFor("the service", () -> row(list, ObjectsCell.class, "深层补水护理"));
            cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)); // the finger goes down to scroll the list, and moves on
            cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 200, 0));
            // With no ACTION_UP after the move, no tap happens and no service screen may open.
            assertNull(shadowOf(list).getNextStartedActivity());
        }
        ImageView heart = row(shouCang, ObjectsCell.class, "深层补水护理").btnShouCang;
        // getLeft and getTop are relative to the heart's parent, so a touch one pixel inside them
        // lands on the heart; the cell must hand that tap to the heart, not open the service.
        touch((View) heart.getParent(), heart.getLeft() + 1, heart.getTop() + 1);
        waitFor("取消收藏", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(shouCang).getNextStartedActivity());
    }

    @Test
    public void shouCangLeftBeforeItsListsComeDoesNothing() throws Exception {
        login();
        assertEquals("true", http("/Job/BaseInfoWeb.svc/AddFavorite/" + PHONE + "/123456/1/O001", null));
        assertEquals("true", http("/Job/BaseInfoWeb.svc/AddFavorite/" + PHONE + "/123456/3/C001", null));
        synchronized (server) { // the server answers once the lists are left
            ActivityController<ShouCangActivity> left = Robolectric.buildActivity(ShouCangActivity.class).setup();
            // The dialog shown while the lists load, taken right after setup.
            Dialog wait = ShadowDialog.getLatestDialog();
            ((View) exact(left.get(), "门店").getParent()).performClick(); // to the stores before the services come
            shadowOf(Looper.getMainLooper()).idle();
            // The test expects the dialog closed once the tab changes, though no answer has come
            // yet.
            assertFalse(wait.isShowing());
            left.pause().stop().destroy(); // and away before the stores come
        }
        // Leaving the synchronized block lets the answers through to a destroyed screen; the test
        // passes if the looper runs them without an exception.
        answersCome();
    }

    @Test
    public void listsCloseTheirDialogWhenTheNetworkIsDown() throws Exception {
        login();
        serverDown();
        // Each list starts with an empty intent; only the closing of its dialog is checked.
        for (Class<? extends Activity> list : List.of(CompanysActivity.class, ObjectsActivity.class, SalesUsersActivity.class, ShouCangActivity.class)) {
            start(list, new Intent());
            // Taken straight after start, so it is the dialog this list opened.
            Dialog wait = ShadowDialog.getLatestDialog();
            waitFor(list.getSimpleName() + "'s dialog to close", () -> !wait.isShowing());
        }
    }

    @Test
    public void aPasswordWithSlashSemicolonAndSpaceTogglesAFavourite() throws Exception {
        // The password holds a slash, a semicolon and a space, each of which appears in the app's
        // request paths.
        String phone = newMember("a/b;c d");
        loggedInAs(phone, "a/b;c d", "新会员", "01");
        Activity stores = start(CompanysActivity.class, new Intent().putExtra("objectClass", "0000").putExtra("flowClass", "02"));
        ImageView heart = waitFor("stores", () -> row(stores, CompanyCell.class, "观前街店")).btnShouCang;
        // The favourites path carries only the phone, so reading it needs no password.
        assertToggles(heart, "/Global/BaseInfoWeb.svc/GetCompanyUsedForApp/runcode=favorite;usercode=" + phone, "C001");
    }

    // ---- helpers ------------------------------------------------------------------------------------

    /** The settings UserLoginActivity leaves for the customer 张丽. */
    private static void login() {
        // 123456 is also the password the direct HTTP queries use for this customer.
        loggedInAs(PHONE, "123456", "张丽", "01");
        // addr and addr1 are the two address lines the home form shows.
        settings().edit().putString("addr", ADDR).putString("addr1", ADDR1).commit();
    }

    /** Meanwhile another customer (王芳) books the same member of staff at that time tomorrow, over HTTP. */
    private void takenMeanwhile(String salesUser, String objectCode, String billType, String time, String timeEnd) throws Exception {
        // 13800000005 is a second customer; the order goes straight to the server, not through the
        // app.
        String other = http("/Job/BillWeb.svc/OrderSInsert", new JSONObject().put("UserCode", "13800000005").put("Password", "123456")
                .put("SalesUser", salesUser).put("ObjectCode", objectCode).put("BillType", billType)
                .put("DeliveryDate", TOMORROW.toString()).put("DeliveryTime", time).put("DeliveryTimeEnd", timeEnd).toString());
        // An answer containing "Code":0 is taken as success; the answer itself is the failure
        // message.
        assertTrue(other, other.contains("\"Code\":0"));
    }

    /** A tap on the heart adds the favourite on the server, a second tap removes it. */
    private void assertToggles(ImageView heart, String favourites, String mark) throws IOException {
        // shoucang1image is the empty heart, shoucang2image the filled one.
        assertEquals(R.drawable.shoucang1image, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        waitFor("已收藏", () -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.shoucang2image, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Checked over HTTP, so the server holds the favourite, not just the icon.
        assertTrue(http(favourites, null).contains(mark));
        heart.performClick();
        waitFor("取消收藏", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(http(favourites, null).contains(mark));
    }

    /** Taps the form's 时间 row, opens tomorrow's tab of the selector it asks for and taps the slots. */
    private static DateAndTimeSelectorActivity slots(Activity form, String... times) {
        ((View) text(form, "时间 :").getParent()).performClick();
        // The form starts the selector for a result; building it from that same intent lets book
        // hand the result back.
        Intent asked = waitFor("the selector", () -> shadowOf(form).getNextStartedActivity());
        DateAndTimeSelectorActivity selector = Robolectric.buildActivity(DateAndTimeSelectorActivity.class, asked).setup().get();
        ((View) waitForText(selector, TOMORROW.getMonthValue() + "月" + TOMORROW.getDayOfMonth() + "日").getParent()).performClick();
        // Each slot is waited for because the slots come from the server.
        for (String time : times) waitFor(time, () -> visible(selector, time)).performClick();
        return selector;
    }

    /** Taps 预订 and hands the selector's answer back to the form, as Android does. */
    private static void book(Activity form, DateAndTimeSelectorActivity selector) {
        selector.findViewById(R.id.btnYD).performClick();
        // Finishing shows that the selector accepted the choice and set its result.
        assertTrue(selector.isFinishing());
        // Robolectric matches the first intent to the one the form started for result to find its
        // request code, then calls the form's onActivityResult.
        shadowOf(form).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    private static TextView visible(Activity screen, String words) {
        // isShown is true only when the view and all its ancestors are visible; contentEquals
        // needs the whole text to match.
        for (TextView t : texts(screen.getWindow().getDecorView())) if (t.isShown() && words.contentEquals(t.getText())) return t;
        return null;
    }

    private static TextView exact(Activity screen, String words) {
        // Unlike AppTest.text, which matches any text that contains the words, this needs the
        // whole text, so short labels such as + are not matched inside longer ones.
        for (TextView t : texts(screen.getWindow().getDecorView())) if (words.contentEquals(t.getText())) return t;
        return null;
    }

    /** The list row of the type that shows the words, or null. */
    private static <T extends View> T row(Activity screen, Class<T> type, String words) {
        // Any TextView in the cell containing the words picks it; the first such cell in drawing
        // order wins.
        for (T cell : views(screen.getWindow().getDecorView(), type)) if (text(cell, words) != null) return cell;
        return null;
    }
}
