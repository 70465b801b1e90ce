/*
 * Robolectric tests for the coin features: daily sign-in and the timed chest, the exchange mall,
 * goods and data-plan orders, and the exchange records with their detail page. Each test runs
 * against the local ApiServer that the base class starts. Its seeded users give user 1 a balance
 * of 500 coins and one paid record, and user 2 a balance of 30. The helpers log a user in and open
 * a screen through the same taps a user makes. They then wait, through waitFor, for answers that
 * arrive on OkHttp threads. Pay buttons drop a second tap within one second, so gap() runs before
 * each later pay tap.
 */
package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.ui.CarActivity;
import com.lorsafen.wohaiwodong.ui.CarListActivity;
import com.lorsafen.wohaiwodong.ui.DuiActivity;
import com.lorsafen.wohaiwodong.ui.DuixiangActivity;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.lorsafen.wohaiwodong.ui.OrderSuccessActivity;
import com.lorsafen.wohaiwodong.ui.PhoneCarActivity;
import com.lorsafen.wohaiwodong.ui.SignActivity;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and chest, exchange mall, goods and data-plan orders, exchange records. */
public class CoinTest extends AppTestBase {

    /** The Me tab of a logged-in user, once it shows the user's coins. */
    static MainActivity me(int uid, String token, String coin) {
        // The session is saved before MainActivity starts, so the Me tab loads this user's
        // profile. waitFor keeps idling the main looper until tv_send shows the expected balance,
        // for example "500" for user 1.
        login(uid, token);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        waitFor(() -> coin.equals(text(main, R.id.tv_send)));
        return main;
    }

    /** Lets the one-second guard of the pay buttons pass. */
    static void gap() {
        // The deadline is fixed once, before polling starts. Because waitFor idles the looper
        // while it waits, timers and answers posted during that second still run.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static void toast(String text) {
        // showedToast searches every toast shown so far, not only the latest, so a later toast
        // does not hide this one.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static void confirm(String message) {
        // This takes the most recent AlertDialog, checks its message and presses the positive
        // button. It does not wait for the dialog or idle afterwards, so each caller follows it
        // with a toast, waitFor or follow call to see the outcome.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Opens the exchange mall from the Me tab and waits for both lists. */
    static DuiActivity mall(MainActivity main) {
        click(main, R.id.ll_dui);
        DuiActivity d = follow(DuiActivity.class);
        // Both lists are checked by their first entry. Goods prices carry a space before 动币 ("200
        // 动币") and data plans do not ("100动币"), and the comparison is exact.
        waitFor(() -> "200 动币".equals(text(d, R.id.dong_dui_re1)) && "100动币".equals(text(d, R.id.tv_dui_liu1)));
        return d;
    }

    /** An order placed for uid whose payment did not go through (the pay step is never called). */
    void unpaid(int uid, int pid, int num) throws IOException {
        // This places the order with a direct HTTP call to getProductOrder, bypassing the app, and
        // opens and closes the stream only to send the request. The order stays unpaid because the
        // pay service is never called.
        new URL(server.base() + "/public/appapi/?service=User.getProductOrder&uid=" + uid + "&pid=" + pid + "&num=" + num
                + "&name=A&address=B&phone=13812345678").openStream().close();
    }

    static AdapterView<?> records(MainActivity main, int rows) {
        click(main, R.id.ll_list);
        AdapterView<?> list = follow(CarListActivity.class).findViewById(R.id.lv_carlist);
        // The count must equal rows exactly, so an extra or missing record makes the wait time
        // out.
        waitFor(() -> list.getCount() == rows);
        return list;
    }

    static TextView row(AdapterView<?> list, int pos, int id) {
        // Each call builds a fresh row with no convertView, so the returned view is detached from
        // the list. Its text can still be read, and the delete test clicks it directly.
        return list.getAdapter().getView(pos, null, list).findViewById(id);
    }

    // Sign in today once, the week list, opening the chest starts its countdown, the product grid opens orders.
    @Test
    public void signsInOnceAndOpensTheChest() {
        MainActivity main = me(1, "tok-1-a8f3", "500");
        click(main, R.id.rl_qiandao);
        SignActivity s = follow(SignActivity.class);
        AdapterView<?> week = s.findViewById(R.id.gv_sign_datelist);
        waitFor(() -> week.getCount() == 7);
        assertEquals("0", text(s, R.id.tv_sign_dong));
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, and the subtraction turns it into
        // an array index. For example, Thursday (4) gives index 3, which expects "10".
        String today = new String[]{"5", "5", "5", "10", "10", "15", "20"}[LocalDate.now().getDayOfWeek().getValue() - 1];
        click(s, R.id.iv_sign_pic);
        waitFor(() -> today.equals(text(s, R.id.tv_sign_dong)));
        assertTrue(ShadowToast.showedToast("签到成功"));
        // A second sign-in on the same day is refused, so the latest toast becomes 已签到.
        click(s, R.id.iv_sign_pic);
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());

        View chest = s.findViewById(R.id.iv_sign_5start);
        assertTrue(shown(chest));
        click(s, R.id.iv_sign_5start);
        waitFor(() -> !shown(chest));
        assertTrue(ShadowToast.showedToast("恭喜领取10动币"));
        // After the chest is claimed, the countdown shows 0 hours and 29 minutes.
        waitFor(() -> "29".equals(text(s, R.id.minutes_tv)));
        assertEquals("0", text(s, R.id.hours_tv));

        AdapterView<?> goods = s.findViewById(R.id.gv_sign_list);
        assertEquals(6, goods.getCount());
        // Items are clicked with no view, only a position and id. Position 0 leads to the
        // data-plan order and position 4 to the goods order for 汽车坐垫.
        goods.performItemClick(null, 0, 0);
        follow(PhoneCarActivity.class);
        goods.performItemClick(null, 4, 4);
        assertEquals("汽车坐垫", text(follow(CarActivity.class), R.id.tv_car_name));
    }

    // Rules: signing in works when the week list did not load; the chest opens when its countdown ends, and
    // opening it starts the countdown again.
    @Test
    public void signsInWithoutWeekListAndChestOpensWhenCountdownEnds() {
        loginUser1();
        // Failing getCheckShow leaves the week list unloaded. A getCountDown answer with code "0"
        // and a time of 2 keeps the chest hidden until that short countdown ends.
        answer("getCheckShow", "{\"ret\":500}");
        answer("getCountDown", "{\"ret\":200,\"data\":{\"code\":\"0\",\"time\":2}}");
        SignActivity s = start(SignActivity.class);
        // Both startup calls are drained before the tap, so the sign-in does not race them.
        answered();
        click(s, R.id.iv_sign_pic);
        toast("签到成功");
        View chest = s.findViewById(R.id.iv_sign_5start), countdown = s.findViewById(R.id.countdown_layout);
        assertFalse(shown(chest));
        // The chest appears only after the countdown runs out, while waitFor idles the looper.
        waitFor(() -> shown(chest));
        assertFalse(shown(countdown));
        click(s, R.id.iv_sign_5start);
        toast("恭喜领取10动币");
        waitFor(() -> shown(countdown) && !shown(chest));
    }

    // The mall shows three goods and three data plans; a good opens its order, a plan the data-plan order.
    @Test
    public void mallShowsThreeOfEach() {
        DuiActivity d = mall(me(1, "tok-1-a8f3", "500"));
        assertEquals("汽车坐垫", text(d, R.id.tv_dui_re2));
        assertEquals("行车记录仪", text(d, R.id.tv_dui_re3));
        assertEquals("2000 动币", text(d, R.id.dong_dui_re3));
        assertEquals("300动币", text(d, R.id.tv_dui_liu2));
        assertEquals("500动币", text(d, R.id.tv_dui_liu3));
        click(d, R.id.bt_dui_re2);
        CarActivity car = follow(CarActivity.class);
        assertEquals("汽车坐垫", text(car, R.id.tv_car_name));
        assertEquals("800动币", text(car, R.id.tv_car_dong));
        click(d, R.id.ll_dui_liu3);
        assertEquals(500, follow(PhoneCarActivity.class).getIntent().getIntExtra("money", 0));
    }

    // Rules: with fewer than three products in a list the mall stays as laid out and opens nothing.
    @Test
    public void mallWithTooFewProductsOpensNothing() {
        loginUser1();
        // The canned getDui answer holds only two products, both with typeid 2, and nothing else.
        // Neither list reaches three entries.
        answer("getDui", "{\"ret\":200,\"data\":{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":4,\"name\":\"车载香薰\","
                + "\"money\":200,\"typeid\":2},{\"id\":5,\"name\":\"汽车坐垫\",\"money\":800,\"typeid\":2}]}}");
        DuiActivity d = start(DuiActivity.class);
        answered();
        click(d, R.id.bt_dui_re1);
        click(d, R.id.ll_dui_liu1);
        // A null next intent shows that neither tap started any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // Quantity and totals; checks address, name, phone in that order; a total above the balance is refused
    // before anything is ordered; then the order is made and paid and OrderSuccessActivity opens.
    @Test
    public void ordersGoodsAfterTheChecks() {
        MainActivity main = me(1, "tok-1-a8f3", "500");
        DuiActivity d = mall(main);
        click(d, R.id.bt_dui_re1);
        CarActivity car = follow(CarActivity.class);
        // The quantity starts at 1 with a price of 200, so two increments give 3 and a total of
        // 600. The two total views format that total differently.
        click(car, R.id.iv_car_add);
        click(car, R.id.iv_car_add);
        assertEquals("3", text(car, R.id.tv_car_nums));
        assertEquals("合计 ：600 动币 ", text(car, R.id.tv_car_dongs));
        assertEquals("600动币", text(car, R.id.tv_car_dongss));
        click(car, R.id.iv_car_lose);
        assertEquals("400动币", text(car, R.id.tv_car_dongss));
        click(car, R.id.iv_car_lose);
        // At quantity 1 a further decrement shows a toast and leaves the quantity at 1.
        click(car, R.id.iv_car_lose);
        assertEquals("数量不能为O", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(car, R.id.tv_car_nums));

        click(car, R.id.bt_car_pay);
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) car.findViewById(R.id.ed_car_address)).setText("北京市朝阳区");
        click(car, R.id.bt_car_pay);
        // This tap comes right after the previous one, so the one-second guard drops it, and the
        // latest toast is still the address warning.
        assertEquals("a tap within a second is dropped", "地址不能为空", ShadowToast.getTextOfLatestToast());
        gap();
        click(car, R.id.bt_car_pay);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) car.findViewById(R.id.ed_car_name)).setText("阿强");
        ((TextView) car.findViewById(R.id.ed_car_phone)).setText("12812345678");
        gap();
        click(car, R.id.bt_car_pay);
        assertEquals("请检查手机号码是否正确", ShadowToast.getTextOfLatestToast());
        ((TextView) car.findViewById(R.id.ed_car_phone)).setText("13812345678");
        click(car, R.id.iv_car_add);
        // Quantity 3 costs 600, more than the 500 balance, so payment is refused before any order
        // is placed.
        click(car, R.id.iv_car_add);
        gap();
        click(car, R.id.bt_car_pay);
        assertEquals("动币不足请先充值", ShadowToast.getTextOfLatestToast());
        click(car, R.id.iv_car_lose);
        // Back to quantity 1 (200 coins), which the balance covers.
        click(car, R.id.iv_car_lose);
        gap();
        click(car, R.id.bt_car_pay);
        follow(OrderSuccessActivity.class);
        assertTrue(car.isFinishing());
        // User 1 starts with one record, so this order makes two.
        records(main, 2);
    }

    // Too few coins are refused before any other check, and nothing is ordered.
    @Test
    public void tooFewCoinsAreRefused() {
        // User 2's balance of 30 is below the cheapest good (200) and plan (100). The balance
        // message comes before the address, name or phone warnings.
        MainActivity main = me(2, "tok-2-b41c", "30");
        DuiActivity d = mall(main);
        click(d, R.id.bt_dui_re1);
        click(follow(CarActivity.class), R.id.bt_car_pay);
        assertEquals("动币不足请先充值", ShadowToast.getTextOfLatestToast());
        click(d, R.id.ll_dui_liu1);
        PhoneCarActivity pc = follow(PhoneCarActivity.class);
        ((TextView) pc.findViewById(R.id.ed_liucar_phone)).setText("13812345678");
        click(pc, R.id.bt_liucar_pay);
        assertEquals("动币不足请先充值", ShadowToast.getTextOfLatestToast());
        // Any calls still in flight are drained before the records are counted. Zero rows shows
        // that neither refusal created an order.
        answered();
        records(main, 0);
    }

    // The data-plan order checks the phone (any second digit from 3 to 9), orders and pays; the success
    // page offers more products.
    @Test
    public void ordersDataPlanThenOffersMore() {
        DuiActivity d = mall(me(1, "tok-1-a8f3", "500"));
        click(d, R.id.ll_dui_liu1);
        PhoneCarActivity pc = follow(PhoneCarActivity.class);
        click(pc, R.id.bt_liucar_pay);
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
        TextView phone = pc.findViewById(R.id.ed_liucar_phone);
        // Ten digits fail the phone check.
        phone.setText("1381234567");
        gap();
        click(pc, R.id.bt_liucar_pay);
        assertEquals("请检查手机号码是否正确", ShadowToast.getTextOfLatestToast());
        // The second digit 7 falls within 3 to 9, so this number passes.
        phone.setText("17712345678");
        gap();
        click(pc, R.id.bt_liucar_pay);
        OrderSuccessActivity ok = follow(OrderSuccessActivity.class);
        assertTrue(pc.isFinishing());
        AdapterView<?> more = ok.findViewById(R.id.gv_car);
        waitFor(() -> more.getCount() == 6);
        // On the success grid, position 1 is the 300-coin plan and position 5 is the 行车记录仪 good.
        more.performItemClick(null, 1, 1);
        assertEquals(300, follow(PhoneCarActivity.class).getIntent().getIntExtra("money", 0));
        more.performItemClick(null, 5, 5);
        assertEquals("行车记录仪", text(follow(CarActivity.class), R.id.tv_car_name));
    }

    // The records list unpaid and paid orders; an unpaid one is deleted after confirmation; a row opens the detail.
    @Test
    public void recordsDeleteAnUnpaidOrderAndOpenTheDetail() throws IOException {
        unpaid(1, 4, 1);
        // Products 4 (车载香薰) and 5 (汽车坐垫) are added as unpaid orders on top of the seeded paid
        // record, giving three rows. The newest order is listed first.
        unpaid(1, 5, 1);
        MainActivity main = me(1, "tok-1-a8f3", "500");
        AdapterView<?> list = records(main, 3);
        assertEquals("汽车坐垫", row(list, 0, R.id.tv_carlist_name).getText().toString());
        assertEquals("已支付", row(list, 2, R.id.tv_carlist_dele).getText().toString());
        TextView del = row(list, 0, R.id.tv_carlist_dele);
        assertEquals("删除订单", del.getText().toString());
        del.performClick();
        // Pressing the negative button cancels, so after the calls drain the count is still 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        answered();
        assertEquals(3, list.getCount());
        del.performClick();
        confirm("是否删除此订单？");
        waitFor(() -> list.getCount() == 2);
        // The toast text uses the traditional character 刪, and the check must match it exactly.
        assertTrue(ShadowToast.showedToast("刪除成功"));
        // With 汽车坐垫 gone, row 0 is the 车载香薰 order.
        list.performItemClick(null, 0, 0);
        DuixiangActivity detail = follow(DuixiangActivity.class);
        assertEquals("订单编号：1000", text(detail, R.id.tv_duixiang_number));
        assertEquals("车载香薰", text(detail, R.id.tv_duixiang_idname));
        // Reopening the records still shows two rows, so the deletion was made on the server.
        records(main, 2);
    }

    // Rules: a reload the server refuses empties the records, and the list is told so.
    @Test
    public void refusedReloadEmptiesTheRecords() {
        loginUser1();
        // The controller is kept so that pause and resume can trigger a reload of the list.
        ActivityController<CarListActivity> records = Robolectric.buildActivity(CarListActivity.class).setup();
        AdapterView<?> list = records.get().findViewById(R.id.lv_carlist);
        waitFor(() -> list.getCount() == 1);
        // Interceptors run in the order they were added. The delay therefore comes before the
        // canned refusal and keeps the reload in flight until answered() waits for it.
        slow("getProductRecord", 300);
        answer("getProductRecord", "{\"ret\":500}");
        records.pause().resume();
        answered();
        // The one old row is cleared instead of being kept after the refusal.
        assertEquals(0, list.getCount());
    }

    // The detail pays an unpaid order after confirmation (refused when too dear) or deletes it; a paid order
    // offers neither; back returns to the records.
    @Test
    public void detailPaysOrDeletesAnUnpaidOrder() throws IOException {
        unpaid(1, 4, 1);
        // Both orders are for product 4 at 200 coins each. The newer order, quantity 3 at 600
        // coins, is row 0, and it costs more than the 500 balance.
        unpaid(1, 4, 3);
        MainActivity main = me(1, "tok-1-a8f3", "500");
        AdapterView<?> list = records(main, 3);
        list.performItemClick(null, 0, 0);
        DuixiangActivity detail = follow(DuixiangActivity.class);
        assertEquals("×3", text(detail, R.id.tv_duixiang_num));
        click(detail, R.id.iv_duixiang_repay);
        confirm("您确定兑换吗？");
        // After confirming, the repay is refused because 600 is more than 500.
        toast("余额不足");
        // Deleting from the detail needs no confirmation and returns to a records list that shows
        // the two remaining rows.
        click(detail, R.id.iv_duixiang_dele);
        toast("刪除成功");
        AdapterView<?> left = follow(CarListActivity.class).findViewById(R.id.lv_carlist);
        waitFor(() -> left.getCount() == 2);
        left.performItemClick(null, 0, 0);
        DuixiangActivity second = follow(DuixiangActivity.class);
        // The quantity-1 order costs 200, so the repay goes through and the success page opens.
        click(second, R.id.iv_duixiang_repay);
        confirm("您确定兑换吗？");
        follow(OrderSuccessActivity.class);
        AdapterView<?> paid = records(main, 2);
        assertEquals("已支付", row(paid, 0, R.id.tv_carlist_dele).getText().toString());
        // Row 1 is the seeded paid record, which offers neither repay nor delete.
        paid.performItemClick(null, 1, 1);
        DuixiangActivity old = follow(DuixiangActivity.class);
        assertFalse(shown(old.findViewById(R.id.iv_duixiang_repay)));
        assertFalse(shown(old.findViewById(R.id.iv_duixiang_dele)));
        click(old, R.id.av_back);
        follow(CarListActivity.class);
        // Even when opened without any order extras, the detail page keeps its title.
        assertEquals("订单详情", text(start(DuixiangActivity.class), R.id.av_actionBarTitle));
    }
}
