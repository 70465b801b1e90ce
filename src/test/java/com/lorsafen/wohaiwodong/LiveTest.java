package com.lorsafen.wohaiwodong;

import static com.lorsafen.wohaiwodong.HomeTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.ui.HotActivity;
import com.lorsafen.wohaiwodong.ui.LivepayActivity;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.lorsafen.wohaiwodong.ui.MyDiamondsActivity;
import com.lorsafen.wohaiwodong.ui.PayLtActivity;
import com.lorsafen.wohaiwodong.ui.PlayerActivity;
import com.lorsafen.wohaiwodong.ui.ReadyStartLiveActivity;
import com.lorsafen.wohaiwodong.ui.SuccessltActivity;
import com.lorsafen.wohaiwodong.ui.TepayActivity;
import com.lorsafen.wohaiwodong.ui.TitleListActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The live list, rooms, replays, paying for replays, and going live. */
public class LiveTest extends AppTestBase {

    static HotActivity hot(MainActivity main, int count) {
        click(main, R.id.iv_hot);
        HotActivity hot = follow(HotActivity.class);
        waitFor(() -> grid(hot).getCount() == count);
        return hot;
    }

    static GridView grid(HotActivity hot) {
        return hot.findViewById(R.id.lv_live_room);
    }

    static void row(HotActivity hot, int i, String nick, String kind) {
        View v = grid(hot).getAdapter().getView(i, null, grid(hot));
        assertEquals(nick + kind, text(v.findViewById(R.id.tv_live_nick)) + text(v.findViewById(R.id.tv_live_islive)));
    }

    /** A tap on a row; the list drops taps within a second of the last one. */
    static void tap(HotActivity hot, int i) {
        long t = System.currentTimeMillis() + 1001;
        waitFor(() -> System.currentTimeMillis() > t);
        grid(hot).performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag of dy px on the list (down > 0 at the top, up < 0 at the bottom), then the list's 500 ms delay. */
    static void pull(HotActivity hot, int dy) {
        View p = hot.findViewById(R.id.Pull_hot_view);
        hot.findViewById(R.id.sc_hot_lists).scrollTo(0, dy > 0 ? 0 : 1 << 20);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int a : actions) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 10, a == MotionEvent.ACTION_DOWN ? 300 : 300 + dy, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    static void confirm(String msg) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(msg, shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String played() {
        AppCompatActivity a = follow(PlayerActivity.class);
        return text(a.getSupportActionBar().getCustomView().findViewById(R.id.av_actionBarTitle));
    }

    /** Opens the Me tab and waits for the profile, which the app keeps (coins, VIP). */
    static void profile(MainActivity main, String coin) {
        click(main, R.id.tv_tab_me);
        waitFor(() -> text(main.findViewById(R.id.tv_send)).equals(coin));
    }

    @Test // Live users then replays; pull up loads pages 2-4 then stops; pull down starts at page 1; no banner without a new live
    public void liveListPullsUpToFourPages() {
        loginUser1();
        HotActivity hot = hot(start(MainActivity.class), 6);
        row(hot, 0, "越野老李", "直播");
        row(hot, 1, "飙车小王", "直播");
        row(hot, 2, "飙车小王", "回放");
        row(hot, 5, "车友阿强", "回放");
        for (int page = 2; page <= 4; page++) {
            pull(hot, -200);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(6, grid(hot).getCount());
        pull(hot, -200);
        assertEquals("没有更多数据了~", ShadowToast.getTextOfLatestToast());
        pull(hot, 200);
        ShadowToast.reset();
        pull(hot, -200);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(6, grid(hot).getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertFalse(shown(hot.findViewById(R.id.ll_index_vv)));
    }

    @Test // Rules: a refresh the server refuses empties the list, and the list is told so
    public void refusedRefreshEmptiesTheList() {
        loginUser1();
        HotActivity hot = hot(start(MainActivity.class), 6);
        slow("getNewestUserList", 300);
        answer("getNewestUserList", "{\"ret\":200,\"data\":{\"code\":1,\"msg\":\"刷新失败\",\"info\":\"\"}}");
        click(hot, R.id.tv_fulsh);
        answered();
        assertEquals(0, grid(hot).getCount());
    }

    @Test // A live user opens the player; a VIP who logs in plays the Unicom-only room, the next user is asked for membership
    public void unicomOnlyRoomPlaysForVipAndAsksOthers() {
        MainActivity main = loginOnScreen("13012345678");
        HotActivity hot = hot(main, 6);
        tap(hot, 0);
        assertEquals("越野老李", played());
        tap(hot, 1);
        assertEquals("飙车小王", played());
        click(main, R.id.tv_tab_me);
        answered();
        click(main, R.id.ll_loginout);
        MainActivity next = loginOnScreen("13800000000");
        profile(next, "0");
        assertNotEquals(Color.RED, ((TextView) next.findViewById(R.id.tv_name)).getCurrentTextColor());
        tap(hot(next, 6), 1);
        confirm("此房间为VIP专享房间，观看请先开通会员~");
        opens(TepayActivity.class);
    }

    @Test // Rule: ordering Unicom VIP opens the Unicom-only room without membership, until logging out
    public void unicomVipOpensUnicomOnlyRoom() {
        unicomBillingPaid();
        loginUser1();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_tequan);
        waitFor(() -> main.findViewById(R.id.btn_pay).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        click(follow(PayLtActivity.class), R.id.btn_paylt);
        opens(SuccessltActivity.class);
        tap(hot(main, 6), 1);
        assertEquals("飙车小王", played());
        click(main, R.id.tv_tab_me);
        answered();
        click(main, R.id.ll_loginout);
        tap(hot(loginOnScreen("13800000000"), 6), 1);
        confirm("此房间为VIP专享房间，观看请先开通会员~");
    }

    @Test // A paid replay asks, LivepayActivity pays with coins, then the replay plays without asking
    public void paidReplayBoughtWithCoins() {
        loginUser1();
        MainActivity main = start(MainActivity.class);
        profile(main, "500");
        HotActivity hot = hot(main, 6);
        tap(hot, 2);
        confirm("此视频为付费视频是否付费观看？");
        LivepayActivity pay = follow(LivepayActivity.class);
        assertEquals("500/101/20", text(pay.findViewById(R.id.tv_livepay_money)) + "/"
                + text(pay.findViewById(R.id.tv_id_livepay)) + "/" + text(pay.findViewById(R.id.tv_livepay_dong)));
        click(pay, R.id.bt_lttepay);
        assertEquals("飙车小王", played());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        tap(hot, 2);
        assertEquals("飙车小王", played());
        profile(start(MainActivity.class), "480");
    }

    @Test // Rule: too few coins asks to recharge and opens my coins with the balance
    public void tooFewCoinsOpensMyCoins() {
        login(2, "tok-2-b41c");
        MainActivity main = start(MainActivity.class);
        profile(main, "30");
        HotActivity hot = hot(main, 6);
        tap(hot, 4);
        confirm("此视频为付费视频是否付费观看？");
        LivepayActivity pay = follow(LivepayActivity.class);
        click(pay, R.id.bt_lttepay);
        confirm("您的动币余额不足");
        assertEquals("动币余额：30", text(follow(MyDiamondsActivity.class).findViewById(R.id.tv_diamonds)));
        assertTrue(pay.isFinishing());
    }

    @Test // Pick a topic and go live; the open list offers the new live and shows the user first; end
    public void goLiveFromTopicList() {
        login(4, "tok-4-d07e");
        MainActivity main = start(MainActivity.class);
        HotActivity hot = hot(main, 6);
        ReadyStartLiveActivity ready = ready(main);
        assertEquals("#自驾游#", text(ready.findViewById(R.id.tv_ready_title)));
        click(ready, R.id.btn_ready_start);
        waitFor(() -> "直播已开始".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> shown(hot.findViewById(R.id.ll_index_vv)));
        click(hot, R.id.tv_fulsh);
        waitFor(() -> grid(hot).getCount() == 7);
        row(hot, 0, "摩旅阿花", "直播");
        click(ready, R.id.btn_ready_stop);
        waitFor(ready::isFinishing);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        pull(hot, 200);
        waitFor(() -> grid(hot).getCount() == 6);
    }

    static ReadyStartLiveActivity ready(MainActivity main) {
        click(main, R.id.tv_main_live);
        TitleListActivity topics = follow(TitleListActivity.class);
        ListView lv = topics.findViewById(R.id.list_title);
        waitFor(() -> lv.getCount() == 6);
        lv.performItemClick(null, 2, 2);
        assertTrue(topics.isFinishing());
        return follow(ReadyStartLiveActivity.class);
    }

    @Test // Rule: the server refuses a live show without a session
    public void goLiveRefusedWhenLoggedOut() {
        click(ready(start(MainActivity.class)), R.id.btn_ready_start);
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
