/*
 * Robolectric tests of the orders tab, payment, the workflow step of each role and rating, run
 * both through the app's screens and through direct calls to the server's bill service. Orders are
 * created on the server with book, moved to a wanted workflow state with advance and read back
 * with order; the screen helpers then start an activity, wait for its asynchronous load and find
 * rows, buttons and label values by their text. The dialog helpers tell that an answer arrived by
 * comparing the latest dialog with the one seen before the tap, so they must be called right after
 * the action that triggers it. Further tests check passwords with reserved characters, a network
 * that is down, and answers that arrive after their tab or screen is gone.
 */
package com.quadavel.daojiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;

import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The orders tab, payment, the workflow by role, rating. */
public class OrdersTest extends AppTest {
    /**
     * Accounts used as the acting member (C and W) and for the staff and merchant workflow steps
     * in advance and the role tests.
     */
    private static final String C = "13800000001", W = "13800000005", STAFF = "13800000002", MERCHANT = "13800000003";
    /**
     * Base path of the bill service; each call appends a method name and its parameters.
     */
    private static final String BILL = "/Job/BillWeb.svc/";
    /**
     * Next free delivery hour for book; JUnit creates a new instance for each test, so it restarts
     * at 9 in every test.
     */
    private int hour = 9;

    @Test
    public void ordersTabListsTheMembersOrdersByStateAndOpensOne() throws Exception {
        // Four orders of C and one of W; advance then moves two of C's orders to later states,
        // leaving two for the first tab.
        String paying = book(C, "01", 1), toStore = book(C, "02", 1), toRate = book(C, "01", 1), done = book(C, "01", 1);
        book(W, "01", 1);
        // "6" and "99" are WFState values; advance stops as soon as the order is in the asked
        // state, and "99" also rates it.
        advance(toRate, C, "6");
        advance(done, C, "99");

        Activity main = ordersTab(C, "01", 1);
        OrdersCell home = row(main, paying);
        assertEquals("待付款", home.billStateValue.getText().toString());
        assertEquals("深层补水护理", home.objectNameValue.getText().toString());
        assertEquals("金额：¥ 198.00", home.amountValue.getText().toString());
        assertEquals("美容师：李美美", home.salesUserValue.getText().toString());
        assertEquals("张丽(13800000001)", home.contractNumValue.getText().toString());
        OrdersCell store = row(main, toStore);
        assertEquals("服务中", store.billStateValue.getText().toString());
        // For a to-store order the amount field shows the booking type, the name field the store
        // and the contract field the store's address, not the values a home-service row shows.
        assertEquals("到店预约", store.amountValue.getText().toString());
        assertEquals("观前街店", store.objectNameValue.getText().toString());
        assertEquals("苏州市姑苏区观前街8号", store.contractNumValue.getText().toString());
        assertEquals(2, rows(main).size()); // neither the later states nor another member's order

        tab(main, 2);
        assertEquals("待评价", row(main, toRate).billStateValue.getText().toString());
        assertEquals(1, rows(main).size());
        tab(main, 3);
        // Tapping the completed row opens its detail table, whose label and value pairs are read
        // with field.
        row(main, done).performClick();
        assertEquals(1, rows(main).size());
        Activity table = next(main);
        assertTrue(table instanceof OrderSTableView);
        assertEquals(done, field(table, "订单编号"));
        assertEquals("已完成", field(table, "订单状态"));
        assertEquals("深层补水护理", field(table, "服务项目"));
        assertEquals("¥ 198.00", field(table, "金额"));
        assertEquals("支付宝", field(table, "付款方式"));
        assertEquals("苏州市姑苏区人民路100号3幢201室", field(table, "服务地址"));
        assertEquals("13800000002", field(table, "美容师电话"));
    }

    @Test
    public void vouchersLowerTheTotalAndAZeroTotalSettles() throws Exception {
        String bill = book(C, "01", 1);
        loggedInAs(C, "123456", "张丽", "01");
        // The controller is kept because pickVoucher pauses and resumes the pay screen after
        // choosing, as returning from the voucher screen would.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, payIntent(bill)).setup();
        PayActivity pay = controller.get();
        waitFor("the total", () -> "¥ 198.00".equals(field(pay, "合计：")));
        assertTrue(text(pay, "途径：上门服务") != null && text(pay, "张丽(13800000001)") != null);

        // 198.00 minus the 20.00 voucher gives the total of 178.00 checked next.
        pickVoucher(controller, "¥ 20.00");
        waitFor("the lowered total", () -> "¥ 178.00".equals(field(pay, "合计：")));
        assertTrue(text(pay, "抵用券DY0001") != null && text(pay, "¥ -20.00") != null);
        // The settle button appears only once the total is zero.
        assertNull(text(pay, "结算"));

        // the voucher line's delete icon (the only image with a row tag)
        views(pay.getWindow().getDecorView(), ImageView.class).stream()
                .filter(v -> v.getTag() instanceof Integer && v.hasOnClickListeners()).findFirst().get().performClick();
        // Taking the voucher off restores the full 198.00.
        waitFor("the voucher taken off", () -> "¥ 198.00".equals(field(pay, "合计：")));
        assertNull(text(pay, "抵用券DY0001"));

        pickVoucher(controller, "¥ 200.00");
        // A 200.00 voucher exceeds the 198.00 price, and the total stops at 0.00 rather than going
        // negative.
        waitFor("a total of 0", () -> "¥ 0.00".equals(field(pay, "合计：")));
        text(pay, "结算").performClick();
        confirm("结算后不能取消，您确定结算吗？");
        assertOrdersTabOpened(pay);
        // A settled order reaches state "3", the same state a paid order reaches, with the settle
        // method recorded as its pay type.
        assertEquals("3", order(bill).getString("WFState"));
        assertEquals("结算", order(bill).getString("PayTypeName"));
    }

    @Test
    public void memberCardPaysWithTheRightPasswordAndEnoughBalanceAlipayWhenPaid() throws Exception {
        // Quantity 1 costs 198 and quantity 5 costs 990; the balance left after the first payment
        // is 802, less than 990, so the second is refused.
        String small = book(W, "01", 1), big = book(W, "01", 5);
        loggedInAs(W, "123456", "王芳", "01");
        PasswordZhiFuActivity password = cardPay(small);
        assertTrue(text(password, "支付金额：¥198.0") != null);
        // 123456 is the login password, not the payment password, so the server refuses it and the
        // order stays in state "2".
        assertEquals("支付密码不正确。", payWithPassword(password, "123456"));
        assertEquals("2", order(small).getString("WFState"));
        payWithPassword(password, "666666");
        assertOrdersTabOpened(password);
        assertEquals("会员卡", order(small).getString("PayTypeName"));
        // The card balance falls by the 198.0 paid to 802.0, so it held 1000.0 before.
        assertEquals(802.0, new JSONObject(http("/Security/BaseInfoWeb.svc/GetUserKeHuByApp/" + W + "/123456", null)).getDouble("CardAmt"), 0.001);

        assertEquals("会员卡余额不足。", payWithPassword(cardPay(big), "666666"));
        PayActivity unsigned = start(PayActivity.class, payIntent(big)); // no daojiaapp.alipay.key: the order goes out unsigned
        payButton(unsigned, R.drawable.paytype02image).performClick();
        confirm("付款后不能取消，您确定使用支付宝付款吗？");
        // The unsigned order ends in the failure toast and leaves the order unpaid in state "2".
        waitFor("支付失败", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", order(big).getString("WFState"));
        // A throwaway 1024-bit RSA key; getEncoded gives its PKCS#8 bytes, stored Base64 in the
        // property the pay screen signs with.
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        System.setProperty("daojiaapp.alipay.key", Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
        try {
            PayActivity pay = start(PayActivity.class, payIntent(big));
            PayTask.setPaidForTest(true);
            payButton(pay, R.drawable.paytype02image).performClick();
            confirm("付款后不能取消，您确定使用支付宝付款吗？");
            assertOrdersTabOpened(pay);
            assertEquals("3", order(big).getString("WFState"));
            assertEquals("支付宝", order(big).getString("PayTypeName"));
        } finally {
            // Both switches are reset even if an assertion fails, so later tests run unsigned with
            // no forced payment.
            PayTask.setPaidForTest(false);
            System.clearProperty("daojiaapp.alipay.key");
        }
    }

    @Test
    public void aPasswordWithReservedCharactersBindsTheCardAndPaysByCard() throws Exception {
        // The password holds slash, semicolon and space, the characters that separate the parts of
        // the service's URL paths, so any place that puts it in a path unescaped would break.
        String phone = newMember("a/b;c d"), sec = "/Security/BaseInfoWeb.svc/";
        loggedInAs(phone, "a/b;c d", "新会员", "01");
        Activity card = start(CardIDActivity.class, null);
        hint(card, "请输入会员卡号").setText("88000001");
        views(card.getWindow().getDecorView(), Button.class).get(0).performClick();
        confirm("您确定要绑定会员卡吗？");
        // The card screen finishing is taken as the card having been bound.
        waitFor("the card bound", card::isFinishing);
        // Resetting the payment password by SMS: the code the server last sent to the member is
        // validated and then used as the payment password below.
        ok(http(sec + "SendSMSResetPasswordZhiFu/phonenum=" + phone, null));
        String code = server.lastSms(phone);
        ok(http(sec + "ValidateSMSResetPasswordZhiFu/phonenum=" + phone + ";validatecode=" + code, null));
        String bill = ok(http(BILL + "OrderSInsert", new JSONObject().put("UserCode", phone).put("Password", "a/b;c d").put("SalesUser", "S001")
                .put("ObjectCode", "O001").put("DeliveryDate", LocalDate.now().plusDays(1).toString()).put("DeliveryTime", "10:00").toString())).getString("Description");
        // null means no dialog came and the next screen was started, so the card payment went
        // through.
        assertNull(payWithPassword(cardPay(bill), code));
        assertEquals("会员卡", order(bill).getString("PayTypeName"));
    }

    @Test
    public void eachRoleMovesTheOrderInTurnAndOutOfTurnGetsTheServersName() throws Exception {
        String bill = book(C, "01", 1);
        // The order is paid (state "3") before the merchant, listing type "04", can confirm it.
        advance(bill, C, "3");
        assertEquals("商家已确认。", act(ordersTab(MERCHANT, "04", 1), bill, "商家确认", "商家确认？"));
        assertEquals("4", order(bill).getString("WFState"));

        // a second screen of the customer starts the service; the first one's button is then out of turn
        Activity earlier = ordersTab(C, "01", 1);
        // Waiting for the row now makes the earlier screen show the order before the start, so its
        // button is out of date once the second screen acts.
        row(earlier, bill);
        assertEquals("服务已开始。", act(ordersTab(C, "01", 1), bill, "服务开始", "您确定可以开始了吗？"));
        assertEquals("5", order(bill).getString("WFState"));
        // The server refuses because the order is already in state "5".
        assertEquals("该订单不是待服务状态。", act(earlier, bill, "服务开始", "您确定可以开始了吗？"));

        // Staff list with type "03"; ending the service moves the order to "6", ready for rating.
        assertEquals("服务已结束。", act(ordersTab(STAFF, "03", 1), bill, "服务结束", "您确定已经结束了吗？"));
        assertEquals("6", order(bill).getString("WFState"));
    }

    @Test
    public void cancelRemovesAndADoneOrderIsRatedAgainOnceOrDeleted() throws Exception {
        String paying = book(C, "01", 1), toStore = book(C, "02", 1), done = book(C, "01", 1);
        advance(done, C, "99");
        Activity main = ordersTab(C, "01", 1);
        assertEquals("订单已取消。", act(main, paying, "取消订单", "您确定要取消订单吗？"));
        // Cancelling removes the order from the server entirely, so order returns null.
        assertNull(order(paying));
        assertEquals("预约已取消。", act(main, toStore, "取消预约", "您确定要取消预约吗？"));
        assertNull(order(toStore));

        // A re-rate sends a completed order back to "6" so it can be rated again.
        assertEquals("请重新评价。", act(ordersTab(C, "01", 3), done, "重新评价", "您确定要重新评价吗？"));
        assertEquals("6", order(done).getString("WFState"));
        rate(done, C);
        Activity again = ordersTab(C, "01", 3);
        // After the second rating the re-rate button is hidden, so a done order can be re-rated
        // only once.
        assertEquals(View.INVISIBLE, row(again, done).btnPass.getVisibility());
        assertEquals("订单已删除。", act(again, done, "删除", "您确定要删除吗？"));
        assertNull(order(done));
    }

    @Test
    public void ratingSendsBothStarsAndTheTextAndTheOrderIsDone() throws Exception {
        String bill = book(C, "01", 1);
        advance(bill, C, "6");
        Activity main = ordersTab(C, "01", 2);
        button(row(main, bill), "评价").performClick();
        Activity rating = next(main);
        assertTrue(rating instanceof PingJiaActivity);
        waitForText(rating, "提交");
        List<YCRatingBar> bars = views(rating.getWindow().getDecorView(), YCRatingBar.class);
        assertEquals(2, bars.size());
        // Star child at index i gives i + 1 stars: index 2 and 3 show as "3" and "4" in the detail
        // below.
        bars.get(0).getChildAt(2).performClick();
        bars.get(1).getChildAt(3).performClick();
        views(rating.getWindow().getDecorView(), EditText.class).get(0).setText("准时，手法很好");
        text(rating, "提交").performClick();
        waitFor("the toast", () -> "评价成功，谢谢！".equals(ShadowToast.getTextOfLatestToast()));

        Activity orders = next(rating);
        assertTrue(orders instanceof MainActivity);
        tab(orders, 3);
        row(orders, bill).performClick();
        Activity table = next(orders);
        assertEquals("已完成", field(table, "订单状态"));
        assertEquals("3", field(table, "服务态度"));
        assertEquals("4", field(table, "服务质量"));
        assertEquals("准时，手法很好", field(table, "评价内容"));
        // The rating count reads 1 after the first rating.
        assertEquals("1", field(table, "评价次数"));
    }

    @Test
    public void aPasswordWithSlashSemicolonAndSpaceListsAndRatesTheOrder() throws Exception {
        String phone = newMember("a/b;c d");
        // The order is booked by the customer-service account used in order, with the new member
        // as BuildUser, so the member can list and rate it without booking it.
        String bill = ok(http(BILL + "OrderSInsert", new JSONObject().put("UserCode", "13800000004").put("Password", "123456")
                .put("BuildUser", phone).put("SalesUser", "S001").put("ObjectCode", "O001").put("BillType", "01")
                .put("DeliveryDate", LocalDate.now().plusDays(1).toString()).put("DeliveryTime", "09:00").toString())).getString("Description");
        advance(bill, "13800000004", "6"); // customer service moves the new member's order along
        loggedInAs(phone, "a/b;c d", "新会员", "01");
        // pageIndex 1 opens the orders tab, as in ordersTab.
        Activity main = start(MainActivity.class, new Intent().putExtra("pageIndex", 1));
        tab(main, 2);
        button(row(main, bill), "评价").performClick();
        Activity rating = next(main);
        waitForText(rating, "提交").performClick();
        waitFor("the toast", () -> "评价成功，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void whenTheNetworkIsDownTheRatingAndTheOrdersTabCloseTheirDialogs() throws Exception {
        String bill = book(C, "01", 1);
        advance(bill, C, "6");
        loggedInAs(C, "123456", "张丽", "01");
        Activity rating = start(PingJiaActivity.class, payIntent(bill));
        waitForText(rating, "提交");
        // The server goes down after the screen has loaded, so only the submit fails.
        serverDown();
        text(rating, "提交").performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor("the sending dialog to close", () -> !sending.isShowing());
        assertEquals("操作错误。", ShadowToast.getTextOfLatestToast());

        // Opened again with the server down, its loading dialog must close too.
        start(PingJiaActivity.class, payIntent(bill));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the loading dialog to close", () -> !loading.isShowing());
        ordersTab(C, "01", 1); // waits for the list's dialog to close
    }

    @Test
    public void answersForATabOrAScreenLeftMeanwhileAreIgnored() throws Exception {
        String toRate = book(C, "01", 1), done = book(C, "01", 1);
        book(C, "01", 1); // a row for the first tab's list
        advance(toRate, C, "6");
        advance(done, C, "99");
        Activity main = ordersTab(C, "01", 1);
        main.findViewById(R.id.tabbar_content_tab2).performClick();
        // Tab 2's answer is still held back when tab 3 is opened.
        main.findViewById(R.id.tabbar_content_tab3).performClick(); // before the answer for tab 2 comes
        answersCome();
        // Only the completed order of tab 3 is listed; had tab 2's late answer been shown, the
        // order waiting for rating would appear as well.
        assertEquals(1, rows(main).size());
        row(main, done).performClick();
        assertEquals(done, field(next(main), "订单编号"));

        ActivityController<MainActivity> listing = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 1)).setup();
        // The list's answer then reaches a destroyed screen, and the test goes on only if that
        // raises nothing.
        listing.destroy(); // before the list's answer comes
        answersCome();
        ActivityController<MainActivity> acting = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 1)).setup();
        tab(acting.get(), 3);
        button(row(acting.get(), done), "删除").performClick();
        confirm("您确定要删除吗？");
        acting.destroy(); // before the action's answer comes
        answersCome();
        // The delete still takes effect on the server although the screen that asked for it is
        // gone.
        assertNull(order(done));
    }

    // ---- the screens -------------------------------------------------------------------------------------

    private Activity ordersTab(String phone, String billType, int tab) {
        // billType picks the role's list ("01" member, "03" staff, "04" merchant in these tests);
        // the display name is left empty.
        loggedInAs(phone, "123456", "", billType);
        Activity main = start(MainActivity.class, new Intent().putExtra("pageIndex", 1));
        tab(main, tab);
        return main;
    }

    /** Waits for the list's first load (its answer would land in the next tab otherwise), then taps the tab. */
    private static void tab(Activity main, int tab) {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the orders list", () -> !loading.isShowing());
        // Tab 1 is shown on opening and needs no tap; any other value selects tab 2 or tab 3.
        if (tab > 1) main.findViewById(tab == 2 ? R.id.tabbar_content_tab2 : R.id.tabbar_content_tab3).performClick();
    }

    private static List<OrdersCell> rows(Activity main) {
        return views(main.getWindow().getDecorView(), OrdersCell.class);
    }

    private static OrdersCell row(Activity main, String bill) {
        // Polls until a row whose bill number matches exactly is listed.
        return waitFor("the row of " + bill, () -> rows(main).stream()
                .filter(c -> c.billNumValue.getText().toString().equals(bill)).findFirst().orElse(null));
    }

    private static Button button(OrdersCell cell, String words) {
        // Only visible buttons with exactly these words match; a missing button fails at once
        // rather than being waited for.
        return Stream.of(cell.btnPass, cell.btnDelete).filter(b -> b.getVisibility() == View.VISIBLE && b.getText().toString().equals(words))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + words));
    }

    /** Taps the row's button, checks and accepts the confirm dialog, and answers the result dialog's words. */
    private static String act(Activity main, String bill, String words, String question) {
        button(row(main, bill), words).performClick();
        AlertDialog asked = confirm(question);
        // The result is the first alert dialog newer than the confirm dialog just accepted.
        AlertDialog told = waitFor("the result", () -> ShadowAlertDialog.getLatestAlertDialog() != asked ? ShadowAlertDialog.getLatestAlertDialog() : null);
        return shadowOf(told).getMessage().toString();
    }

    private static Intent payIntent(String bill) {
        // The pay and rating screens both take the bill number in the SONum extra.
        return new Intent().putExtra("SONum", bill);
    }

    private static ImageView payButton(Activity pay, int drawable) {
        return waitFor("the pay button", () -> image(pay, drawable));
    }

    private static void pickVoucher(ActivityController<PayActivity> controller, String amount) {
        PayActivity pay = controller.get();
        ((View) text(pay, "选择我的抵用券").getParent()).performClick();
        // peek leaves the intent queued, so next(pay) still starts the voucher screen from it.
        Intent asked = shadowOf(pay).peekNextStartedActivity();
        assertEquals("insert", asked.getStringExtra("viewState"));
        assertEquals(pay.getIntent().getStringExtra("SONum"), asked.getStringExtra("soNum"));
        Activity vouchers = next(pay);
        ((View) waitForText(vouchers, amount).getParent()).performClick();
        text(vouchers, "确定").performClick();
        waitFor("the voucher screen to close", vouchers::isFinishing);
        // Pausing and resuming the pay screen lets it pick up the chosen voucher and show the new
        // total.
        controller.pause().resume();
    }

    private PasswordZhiFuActivity cardPay(String bill) {
        PayActivity pay = start(PayActivity.class, payIntent(bill));
        payButton(pay, R.drawable.paytype01image).performClick();
        confirm("付款后不能取消，您确定使用会员卡付款吗？");
        // Accepting the card payment opens the payment password screen.
        return (PasswordZhiFuActivity) next(pay);
    }

    /** Types the payment password and pays; answers the dialog's words, or null when none came. */
    private static String payWithPassword(PasswordZhiFuActivity screen, String password) {
        // The dialog seen before the tap, so a newer one can be told apart from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        views(screen.getWindow().getDecorView(), EditText.class).get(0).setText(password);
        text(screen, "确认付款").performClick();
        // Either a new dialog (a refusal) or a started screen (a payment that went through) ends
        // the wait.
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before || shadowOf(screen).peekNextStartedActivity() != null);
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        return told == before ? null : shadowOf(told).getMessage().toString();
    }

    private static void assertOrdersTabOpened(Activity from) {
        // getNextStartedActivity removes the intent it returns; pageIndex 1 is the orders tab.
        Intent opened = waitFor("the orders tab", () -> shadowOf(from).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("pageIndex", 0));
    }

    /** The words shown after the TextView that reads exactly the title (a label and its value). */
    private static String field(Activity screen, String title) {
        List<android.widget.TextView> all = texts(screen.getWindow().getDecorView());
        // i + 1 < size keeps the next index in range; null when no TextView reads the title or it
        // is the last one.
        for (int i = 0; i + 1 < all.size(); i++) if (all.get(i).getText().toString().equals(title)) return all.get(i + 1).getText().toString();
        return null;
    }

    // ---- the server (setup and checks) -----------------------------------------------------------------

    /** An order as the booking forms send it (home service O001 or to-store at C001, staff S001), at a free hour tomorrow. */
    private String book(String phone, String flow, int quantity) throws Exception {
        boolean toStore = flow.equals("02");
        // A to-store booking takes two hours: with hour 9 it books 09:00 to 10:00 and leaves hour
        // at 11; a home-service booking ends when it starts and takes one.
        String time = String.format("%02d:00", hour++), end = toStore ? String.format("%02d:00", hour++) : time;
        JSONObject b = new JSONObject().put("UserCode", phone).put("Password", "123456").put("Remark", "")
                .put("BuildUser", phone).put("CustCode", phone).put("DeliveryDate", LocalDate.now().plusDays(1).toString())
                .put("DeliveryTime", time).put("DeliveryTimeEnd", end).put("SalesUser", "S001")
                .put("SalesAddr", toStore ? "苏州市姑苏区观前街8号" : "苏州市姑苏区人民路100号").put("SalesAddr1", toStore ? "观前街店" : "3幢201室")
                .put("ContractNum", phone).put("ContractName", phone.equals(C) ? "张丽" : "王芳")
                .put("ObjectCode", toStore ? "" : "O001").put("BillType", flow).put("SalesCompanyCode", toStore ? "C001" : "")
                .put("Quantity", quantity);
        // The Description of a successful answer holds the new bill number.
        return ok(http(BILL + "OrderSInsert", b.toString())).getString("Description");
    }

    /** Moves a home-service order along the server's workflow (each step by its role) up to the state. */
    private void advance(String bill, String customer, String to) throws Exception {
        // Each step is a method, the user acting, and extra parameters; payment records pay type
        // "02" and 198.0, the price of one O001.
        String[][] steps = {{"OrderSPay", customer, ";paytype=02;payamt=198.0"}, {"OrderSShangJiaQueRen", MERCHANT, ""},
                {"OrderSBeginFuWu", customer, ""}, {"OrderSEndFuWu", STAFF, ""}};
        for (String[] step : steps) {
            // The state is checked before each step: a new order is "2", and the four steps lead
            // to "3", "4", "5" and "6", so "3" returns after paying and "6" runs all four.
            if (order(bill).getString("WFState").equals(to)) return;
            ok(http(BILL + step[0] + "/usercode=" + step[1] + ";password=123456;billnum=" + bill + step[2], null));
        }
        // Only the rating takes an order past "6", so "99" also needs rate.
        if (to.equals("99")) rate(bill, customer);
    }

    private void rate(String bill, String customer) throws Exception {
        // Rates with five stars on both scales and a short text, as the rating screen would send.
        ok(http(BILL + "OrderSPingJia", new JSONObject().put("UserCode", customer).put("Password", "123456").put("BillNum", bill)
                .put("PingJiaValue", 5).put("PingJiaValue1", 5).put("PingJiaContent", "好").toString()));
    }

    /** The order as the server keeps it (read as customer service, who sees all), or null. */
    private JSONObject order(String bill) throws Exception {
        // An empty array, as for a cancelled or deleted order, gives null.
        JSONArray found = new JSONArray(http(BILL + "OrderSSelect/usercode=13800000004;password=123456;filtercode=" + bill, null));
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONObject ok(String answer) throws Exception {
        JSONObject r = new JSONObject(answer);
        // Code 0 marks success; the whole answer is the failure message, so a refusal shows the
        // server's words.
        assertEquals(answer, 0, r.getInt("Code"));
        return r;
    }
}
