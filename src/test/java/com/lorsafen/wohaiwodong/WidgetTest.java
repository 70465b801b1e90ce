/*
 * Tests GsPopupWindow, the popup for betting on one guess, and the cubic curve of BezierEvaluator.
 * pop builds each popup from Gson-parsed fixtures: three amounts and a guess whose ccid picks the
 * match. It passes the balance as a string and shows the popup at the bottom of the activity
 * window. tap idles the main looper after each click so the popup's handlers have run. bet chains
 * an amount, the add button and the reply toast, and expects the popup to close once a bet is
 * answered.
 */
package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsafen.wohaiwodong.bean.GsmonBean;
import com.lorsafen.wohaiwodong.bean.GuitemBean;
import com.lorsafen.wohaiwodong.ui.BezierEvaluator;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.lorsafen.wohaiwodong.ui.WebViewActivity;
import com.lorsafen.wohaiwodong.widget.GsPopupWindow;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The bet popup and the Bezier evaluator. */
public class WidgetTest extends AppTestBase {

    private static GsPopupWindow pop(Activity activity, int ccid, String coin) {
        Gson g = new Gson();
        // Gson's fromJson reads leniently, so the unquoted keys and single quotes parse. The three
        // amounts fill rbpop_1 to rbpop_3 and leave rbpop_4 hidden.
        ArrayList<GsmonBean> amounts = g.fromJson("[{money:10},{money:100},{money:600}]",
                new TypeToken<ArrayList<GsmonBean>>() { }.getType());
        GuitemBean.GslistBean guess = g.fromJson("{ccid:" + ccid + ",aName:'红队',bName:'蓝队',aDefeat:'1.85',bDefeat:'2.1'}",
                GuitemBean.GslistBean.class);
        GsPopupWindow pop = new GsPopupWindow(activity, null, amounts, guess, coin, 1, 3);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return pop;
    }

    private static String text(GsPopupWindow pop, int id) {
        return ((TextView) pop.getContentView().findViewById(id)).getText().toString();
    }

    private static void tap(GsPopupWindow pop, int id) {
        pop.getContentView().findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as a toast or a dismiss,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void bet(GsPopupWindow pop, int amountId, String answer) {
        tap(pop, amountId);
        tap(pop, R.id.bt_popgs_add);
        // The popup closing is what signals that the reply has come; only then is its toast read.
        waitFor(() -> !pop.isShowing());
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
    }

    // Amounts from the list, payout = amount x odds, a bet the server takes once, the rule page.
    @Test
    public void betPopupShowsPayoutBetsOnceAndOpensRules() {
        loginUser1();
        MainActivity main = start(MainActivity.class);
        GsPopupWindow pop = pop(main, 1, "500");
        assertEquals("红队", text(pop, R.id.tvpop_name));
        assertEquals("1.85", text(pop, R.id.tvpop_Defeat));
        assertEquals("500", text(pop, R.id.tvpop_coin));
        assertEquals("600动币", text(pop, R.id.rbpop_3));
        assertTrue(shown(pop.getContentView().findViewById(R.id.rbpop_3)));
        assertFalse(shown(pop.getContentView().findViewById(R.id.rbpop_4)));
        tap(pop, R.id.rbpop_3);
        // The payout is the amount times the first team's odds: 600 × 1.85 = 1110.
        assertEquals("1110动币", text(pop, R.id.tvpop_yesdong));
        bet(pop, R.id.rbpop_2, "成功");
        // The closed popup still shows the payout of the last amount chosen, rbpop_2: 100 × 1.85 =
        // 185.
        assertEquals("185动币", text(pop, R.id.tvpop_yesdong));
        // A fresh popup for the same ccid 1: the server takes one bet per user and guess, so this
        // second one is refused.
        bet(pop(main, 1, "500"), R.id.rbpop_1, "已经投");
        tap(pop(main, 1, "500"), R.id.tv_guessrule);
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals("投注规则", ((TextView) web.findViewById(R.id.av_actionBarTitle)).getText().toString());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl().contains("m=page&a=index"));
    }

    // Rules: no amount, an amount above the balance, the server's too few coins and a closed guess.
    @Test
    public void betRefusals() {
        login(2, "tok-2-b41c");
        MainActivity main = start(MainActivity.class);
        // With no amount selected, the add button answers with the zero-amount toast.
        tap(pop(main, 1, "100"), R.id.bt_popgs_add);
        assertEquals("投注金额为 0", ShadowToast.getTextOfLatestToast());
        GsPopupWindow pop = pop(main, 1, "100");
        // 600 against a balance of 100 is refused by the popup itself, which stays open.
        tap(pop, R.id.rbpop_3);
        tap(pop, R.id.bt_popgs_add);
        assertEquals("动币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        // A balance of 1000 passes the popup's own check for 100. The refusal for too few coins
        // therefore comes from the server.
        bet(pop(main, 1, "1000"), R.id.rbpop_2, "动币不足，请先充值");
        // ccid 2 is a guess whose betting time is over, so even the smallest amount is refused.
        bet(pop(main, 2, "1000"), R.id.rbpop_1, "投票时间已过");
    }

    // The cubic Bezier point for t between the animator's end points, through the two controls.
    @Test
    public void bezierGivesCubicPoint() {
        // The controls (10,40) and (60,80) go to the constructor, and the start (0,0) and end
        // (100,20) go to evaluate. At t = 0.25 the weights (1−t)³, 3(1−t)²t, 3(1−t)t² and t³ are
        // 0.421875, 0.421875, 0.140625 and 0.015625. So x = 0.421875·10 + 0.140625·60 +
        // 0.015625·100 = 14.21875, and y = 0.421875·40 + 0.140625·80 + 0.015625·20 = 28.4375.
        PointF p = new BezierEvaluator(new PointF(10, 40), new PointF(60, 80))
                .evaluate(0.25f, new PointF(0, 0), new PointF(100, 20));
        assertEquals(14.21875f, p.x, 1e-4f);
        assertEquals(28.4375f, p.y, 1e-4f);
    }
}
