/*
 * Covers the privileges tab: ordering and unsubscribing the Unicom VIP, the picture behind each
 * privilege, binding a phone, and buying membership. Server answers are steered between steps with
 * base-class calls such as unicomBillingPaid, slow and offline, and answered() is called before
 * reading what a request produced. The phone-binding countdown is driven by advancing the main
 * looper's clock, and its length is measured with SystemClock.
 */
package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.ui.ItemTequanActivity;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.lorsafen.wohaiwodong.ui.MoreTequanActivity;
import com.lorsafen.wohaiwodong.ui.PayLtActivity;
import com.lorsafen.wohaiwodong.ui.PhoneActivity;
import com.lorsafen.wohaiwodong.ui.SuccessltActivity;
import com.lorsafen.wohaiwodong.ui.TepayActivity;
import com.lorsafen.wohaiwodong.ui.TequanActivity;

import java.time.Duration;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Privileges, phone binding, Unicom order, membership purchase. */
public class PrivilegeTest extends AppTestBase {

    // Unpaid carrier billing refuses the Unicom VIP order; paid, it is ordered, then unsubscribed.
    @Test
    public void unicomUserOrdersUnicomVipThenUnsubscribes() {
        loginUser1();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        // The coin count is the sign that the Me tab has loaded before the privileges entry is
        // clicked.
        waitFor(() -> "500".equals(text(main, R.id.tv_send)));
        click(main, R.id.ll_tequan);
        TequanActivity tq = follow(TequanActivity.class);
        answered();
        click(tq, R.id.btn_pay);
        PayLtActivity lt = follow(PayLtActivity.class);
        // The order screen shows user 1's phone number.
        assertEquals("手机号：13012345678", text(lt, R.id.tv_paylt_mobile));
        click(lt, R.id.btn_paylt);
        // showedToast checks every toast shown so far, not only the latest.
        waitFor(() -> ShadowToast.showedToast("联通计费不可用，订购失败"));
        // A refused order leaves the isliantong flag in the "liantong" preferences false.
        assertFalse(lt.getSharedPreferences("liantong", Context.MODE_PRIVATE).getBoolean("isliantong", false));
        unicomBillingPaid();
        click(lt, R.id.btn_paylt);
        follow(SuccessltActivity.class);
        // A successful order finishes the order screen and sets the flag.
        assertTrue(lt.isFinishing());
        assertTrue(lt.getSharedPreferences("liantong", Context.MODE_PRIVATE).getBoolean("isliantong", false));
        click(main, R.id.ll_tequan);
        TequanActivity again = follow(TequanActivity.class);
        // For a subscribed user the same button changes to the unsubscribe label.
        waitFor(() -> "立即退订".equals(text(again, R.id.btn_pay)));
        click(again, R.id.btn_pay);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否确认退订（联通会员下月起生效）", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirmation the button returns to the order label.
        waitFor(() -> "立即订购".equals(text(again, R.id.btn_pay)));
        assertTrue(ShadowToast.showedToast("退订成功"));
    }

    // The privileges tab's "more" opens each privilege's picture.
    @Test
    public void morePrivilegesShowTheirPictures() {
        loginUser1();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_tequan);
        click(main, R.id.re_more);
        MoreTequanActivity more = follow(MoreTequanActivity.class);
        // Views and pictures are paired by index, and the pictures are not in the views' order:
        // iv_tequan0 shows tequan_3.
        int[] ids = {R.id.iv_tequan0, R.id.iv_tequan1, R.id.iv_tequan2};
        int[] pics = {R.drawable.tequan_3, R.drawable.tequan_1, R.drawable.tequan_2};
        for (int i = 0; i < 3; i++) {
            click(more, ids[i]);
            ImageView pic = follow(ItemTequanActivity.class).findViewById(R.id.iv_tequan_item);
            assertEquals(pics[i], shadowOf(pic.getDrawable()).getCreatedFromResId());
        }
    }

    // Without a phone the tab's button binds one (phone check, 60 s countdown, short code, server
    // refusals); with a non-Unicom phone it buys membership: price per tier and months, the billing answers unpaid.
    @Test
    public void bindsPhoneThenBuysMembership() {
        login(2, "tok-2-b41c");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_tequan);
        answered();
        click(main, R.id.btn_pay);
        PhoneActivity ph = follow(PhoneActivity.class);
        TextView phone = ph.findViewById(R.id.et_bangphone), code = ph.findViewById(R.id.et_bangcode);
        TextView send = ph.findViewById(R.id.btn_bangsend);
        // A number starting with 128 fails the local phone check and is never sent.
        phone.setText("12812345678");
        click(ph, R.id.btn_bangsend);
        assertEquals("请检查手机号码是否正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13812345678");
        // The time is taken before the click so the countdown is measured from the send.
        long sent = SystemClock.uptimeMillis();
        click(ph, R.id.btn_bangsend);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.lastCode("13812345678") != null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One second after sending, the button reads 59 seconds left.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取(59)", send.getText().toString());
        // Advances the clock in half-second steps until the button is enabled again. The 70000 ms
        // cap ends the loop if the countdown never stops.
        while (!send.isEnabled() && SystemClock.uptimeMillis() - sent < 70000) {
            looper.idleFor(Duration.ofMillis(500));
        }
        // Integer division passes any elapsed time from 60000 to 60999 ms.
        assertEquals(60, (SystemClock.uptimeMillis() - sent) / 1000);
        assertEquals("发送验证码", send.getText().toString());

        code.setText("1234");
        ShadowToast.reset();
        click(ph, R.id.bt_bang);
        answered();
        // A four-digit code is refused with a single toast, so no second message from a server
        // answer follows.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A six-digit wrong code reaches the server and is refused there.
        code.setText("000000");
        click(ph, R.id.bt_bang);
        waitFor(() -> ShadowToast.showedToast("绑定失败"));
        // 13012345678 is user 1's number, so binding it is refused as already used.
        phone.setText("13012345678");
        click(ph, R.id.bt_bang);
        waitFor(() -> ShadowToast.showedToast("为这个手机号用过，不能在使用了"));
        phone.setText("13812345678");
        // The code the server recorded for the number is the one that succeeds.
        code.setText(server.lastCode("13812345678"));
        click(ph, R.id.bt_bang);
        TequanActivity tq = follow(TequanActivity.class);
        assertTrue(ph.isFinishing());

        answered();
        click(tq, R.id.btn_pay);
        TepayActivity pay = follow(TepayActivity.class);
        // The payment screen shows user 2's id.
        assertEquals("2", text(pay, R.id.tv_id_pay));
        // The first tier costs 30. The tier behind btn_d costs 100, and twelve months of it make
        // 100 × 12 = 1200.
        waitFor(() -> "30".equals(text(pay, R.id.tv_pay_money)));
        pay.findViewById(R.id.btn_d).performClick();
        waitFor(() -> "100".equals(text(pay, R.id.tv_pay_money)));
        pay.findViewById(R.id.btn_12).performClick();
        waitFor(() -> "1200".equals(text(pay, R.id.tv_pay_money)));
        click(pay, R.id.bt_tepay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Rules: the total is the price of the tier chosen last, even when an earlier tier's price comes later, and
    // a price that does not come leaves no total to pay.
    @Test
    public void totalFollowsTheLastTierChosen() {
        login(2, "tok-2-b41c");
        // One tier's price answer is held back for 500 ms, so after btn_w then btn_d a delayed
        // price can arrive after the later choice.
        slow("num=2", 500);
        TepayActivity pay = start(TepayActivity.class);
        waitFor(() -> "30".equals(text(pay, R.id.tv_pay_money)));
        pay.findViewById(R.id.btn_w).performClick();
        pay.findViewById(R.id.btn_d).performClick();
        answered();
        // The total shows btn_d's price, so a late answer for an earlier tier does not overwrite
        // it.
        assertEquals("100", text(pay, R.id.tv_pay_money));
        offline();
        pay.findViewById(R.id.btn_12).performClick();
        answered();
        // With the server offline, the new price never arrives and the total is left empty instead
        // of keeping 100.
        assertEquals("", text(pay, R.id.tv_pay_money));
    }
}
