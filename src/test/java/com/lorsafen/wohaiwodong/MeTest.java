/*
 * Drives the Me tab of a freshly started MainActivity and the screens its entries open, logged in
 * as user 1 or user 2, and checks what those screens show. The helper me() starts MainActivity,
 * switches to the Me tab and waits for the coin count before any assertion runs. Lists are read
 * through rows(), which asks the adapter for each row view directly. Web pages are read through
 * page(), which serves the last loaded URL through the activity's own WebViewClient. Session state
 * lives in the AppContext singleton, so each test logs in first. Later steps rely on changes made
 * by earlier ones, such as a saved name, a removed black-list entry or a cleared vote balance.
 */
package com.lorsafen.wohaiwodong;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.ui.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab and the screens it opens. */
public class MeTest extends AppTestBase {

    /**
     * Each call starts a new MainActivity, so a second call shows what the first one stored. A
     * non-empty tv_send is the sign that the profile has arrived.
     */
    private static MainActivity me() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        // Waiting on tv_send alone does not cover the image count, which meShowsProfile and
        // meEntriesOpenTheirScreens wait for separately.
        waitFor(() -> text(main, R.id.tv_send).length() > 0);
        return main;
    }

    /**
     * Sets the text directly on the EditText, with no key events, so any key or IME listener in
     * the screen is not fired.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Compares only the latest toast's text, so an earlier matching toast that has already been
     * replaced does not count.
     */
    private static void toast(String s) {
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the title from the action bar's custom view, so it only works for screens that set a
     * custom view holding av_actionBarTitle. Android's getCustomView returns null when none is
     * set.
     */
    private static String title(AppCompatActivity a) {
        return text(a.getSupportActionBar().getCustomView(), R.id.av_actionBarTitle);
    }

    /**
     * Builds every row with getView(i, null, lv) instead of reading laid-out children, so rows
     * beyond the visible area are included in adapter order. The adapter must already be set,
     * which is why callers wait first.
     */
    private static List<String> rows(AbsListView lv, int id) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            r.add(text(lv.getAdapter().getView(i, null, lv), id));
        }
        return r;
    }

    /**
     * Waits for an exact row count, not a minimum, so users(black, 0) is how a test waits for a
     * list to become empty.
     */
    private static AbsListView users(Activity a, int count) {
        AbsListView lv = a.findViewById(R.id.lv_user_list);
        waitFor(() -> lv.getAdapter().getCount() == count);
        return lv;
    }

    /**
     * Feeds the shadow's last loaded URL to the activity's WebViewClient.shouldInterceptRequest
     * and decodes the returned body as UTF-8. The text is therefore whatever the client serves for
     * that address, not a rendered page.
     */
    private static String page(WebViewActivity a) throws Exception {
        WebView v = a.findViewById(R.id.wv_webview);
        return new String(shadowOf(v).getWebViewClient().shouldInterceptRequest(v, shadowOf(v).getLastLoadedUrl())
                .getData().readAllBytes(), UTF_8);
    }

    // The profile from getMyUserInfo; name, signature and VIP red are drawn from it on the next start.
    @Test
    public void meShowsProfile() {
        loginUser1();
        MainActivity main = me();
        // The membership end date comes from the profile loaded on the first start.
        assertEquals("会员日期：2030-12-31", text(main, R.id.tv_te_endtime));
        // Follow, fan and photo counts and the coin balance are compared as one list, so a
        // mismatch reports all four together.
        assertEquals(Arrays.asList("2", "2", "1", "500"), Arrays.asList(text(main, R.id.tv_info_u_follow_num),
                text(main, R.id.tv_info_u_fans_num), text(main, R.id.tv_info_u_live_num), text(main, R.id.tv_send)));
        // The image count is filled in later than the other counters, so it is awaited rather than
        // asserted right away.
        waitFor(() -> text(main, R.id.tv_info_u_image_num).equals("2"));
        // The level badge is checked by the resource id its background was created from.
        assertEquals(R.drawable.gold, shadowOf(main.findViewById(R.id.iv_te_levle).getBackground()).getCreatedFromResId());
        // The pendant picture loads asynchronously, so the test waits until the ImageView has a
        // drawable.
        waitFor(() -> ((ImageView) main.findViewById(R.id.iv_info_changeg)).getDrawable() != null);
        // The second start is where name, ID, signature, the VIP marks and the red name colour
        // appear, as the test's comment states.
        MainActivity again = me();
        assertEquals("车友阿强", text(again, R.id.tv_name));
        assertEquals("ID:1", text(again, R.id.tv_id));
        assertEquals("爱车如命", text(again, R.id.tv_signature));
        // One VIP mark is shown and the other stays hidden for user 1.
        assertTrue(shown(again.findViewById(R.id.iv_lian)));
        assertFalse(shown(again.findViewById(R.id.iv_liantong)));
        assertEquals(Color.RED, ((TextView) again.findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    // Session rule: a refused token sends the Me tab to login and clears the session.
    @Test
    public void refusedTokenGoesToLogin() {
        // Logs in with a token that the Me tab's request refuses.
        login(1, "tok-old");
        MainActivity main = start(MainActivity.class);
        // The tab is clicked without waiting, because the refusal leads straight to LoginActivity.
        click(main, R.id.tv_tab_me);
        follow(LoginActivity.class);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // Besides opening login, the refusal finishes MainActivity and clears both the login flag
        // and the token.
        assertTrue(main.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(AppContext.getInstance().getToken());
    }

    // Each Me entry opens its screen.
    @Test
    public void meEntriesOpenTheirScreens() {
        loginUser1();
        MainActivity main = me();
        // The clicks wait until the image count reads 2, the same point meShowsProfile awaits.
        waitFor(() -> text(main, R.id.tv_info_u_image_num).equals("2"));
        // Pairs are laid out as a view id followed by the activity class it should start. The
        // array length must stay even, or entries[i + 1] throws. UserListActivity and
        // MyDiamondsActivity each appear more than once, so only the class is checked here, not
        // which list or tab opens.
        Object[] entries = {R.id.ll_image, MyImageActivity.class, R.id.ll_following, UserListActivity.class,
                R.id.ll_fans, UserListActivity.class, R.id.ll_diamondy, MyDiamondsActivity.class,
                R.id.ll_diamonds, MyDiamondsActivity.class, R.id.rl_info_order_btn, UserListActivity.class,
                R.id.rl_qiandao, SignActivity.class, R.id.ll_profit, ProfitActivity.class,
                R.id.ll_level, MyLevelActivity.class, R.id.ll_tequan, TequanActivity.class,
                R.id.ll_dui, DuiActivity.class, R.id.ll_list, CarListActivity.class,
                R.id.ll_authenticate, WebViewActivity.class, R.id.ll_setting, SettingActivity.class,
                R.id.iv_editInfo, MyInfoDetailActivity.class, R.id.iv_info_private_core, PrivateChatActivity.class};
        for (int i = 0; i < entries.length; i += 2) {
            click(main, (Integer) entries[i]);
            // Compares class names from the started intent's component, so each click must start
            // an explicit activity intent.
            assertEquals(((Class<?>) entries[i + 1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    // Edit nickname and signature; the pendant row opens the tier's pendants and one is picked.
    @Test
    public void editsInfoAndPicksPendant() {
        loginUser1();
        // The avatar opens the same detail screen as the iv_editInfo entry above.
        click(me(), R.id.iv_avatar);
        MyInfoDetailActivity info = follow(MyInfoDetailActivity.class);
        // The signature field is pre-filled from the stored profile.
        assertEquals("爱车如命", text(info, R.id.et_info_sign));
        type(info, R.id.et_info_name, "阿强");
        type(info, R.id.et_info_sign, "新签名");
        click(info, R.id.btn_info_save);
        toast("保存成功");
        click(info, R.id.tv_info_pendant);
        ImageActivity pick = follow(ImageActivity.class);
        AbsListView grid = pick.findViewById(R.id.gv_imagechang);
        // The adapter may still be null when the screen opens, so it is checked before its count.
        // User 1's tier offers two pendants.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("金色车标", "金色方向盘"), rows(grid, R.id.tv_item_change));
        // Position 1 is the second pendant in the list above.
        grid.performItemClick(null, 1, 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定就是这个挂件吗？", shadowOf(d).getMessage().toString());
        // The pick only takes effect after the confirmation dialog's positive button is pressed.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("修改成功");
        // A new MainActivity is started so the saved name and signature are read back, not the
        // values typed into the detail screen.
        MainActivity main = me();
        assertEquals("阿强", text(main, R.id.tv_name));
        assertEquals("新签名", text(main, R.id.tv_signature));
        // After the pick, the login user's auth picture path ends with /pics/b1.png.
        waitFor(() -> AppContext.getInstance().getLoginUser().getAuthPic().endsWith("/pics/b1.png"));
    }

    // The level page and the authentication web page load their addresses for the login user.
    @Test
    public void levelAndWebPagesLoad() throws Exception {
        loginUser1();
        MainActivity main = me();
        // Clicks go to main even after another screen was started, because Robolectric records
        // started activities without moving main out of the way.
        click(main, R.id.ll_level);
        WebView level = follow(MyLevelActivity.class).findViewById(R.id.wv_level);
        // The level address carries uid=1, the logged-in user's id.
        assertEquals("http://app.example/public/appcmf/index.php?g=user&m=level&a=index&uid=1",
                shadowOf(level).getLastLoadedUrl());
        click(main, R.id.ll_authenticate);
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals("申请认证", title(web));
        // Before the identity form has been sent, the authentication page shows the
        // not-yet-submitted text. profitPaysOutAndIdentityIsSent checks the submitted text.
        assertTrue(page(web).contains("尚未提交身份信息"));
    }

    // Following and fans lists; a row opens the user page.
    @Test
    public void followingAndFansOpenUserPages() {
        // User 2 follows one user and has two fans, unlike user 1.
        login(2, "tok-2-b41c");
        MainActivity main = me();
        click(main, R.id.ll_following);
        UserListActivity list = follow(UserListActivity.class);
        assertEquals("关注", title(list));
        assertEquals(Arrays.asList("车友阿强"), rows(users(list, 1), R.id.tv_user_name));
        click(main, R.id.ll_fans);
        list = follow(UserListActivity.class);
        assertEquals(Arrays.asList("车友阿强", "越野老李"), rows(users(list, 2), R.id.tv_user_name));
        // Position 1 is the second fan, whose page is then checked.
        users(list, 2).performItemClick(null, 1, 1);
        HomePageActivity home = follow(HomePageActivity.class);
        // The name is awaited first, and the signature and counts are read once it shows.
        waitFor(() -> text(home, R.id.tv_home_name).equals("越野老李"));
        assertEquals("哪里有路哪里走", text(home, R.id.tv_home_sign));
        assertEquals("关注：2", text(home, R.id.tv_home_follow));
        assertEquals("粉丝：1", text(home, R.id.tv_home_fans));
    }

    // Contribution list, search from the home tab, black list (remove one), push switch.
    @Test
    public void contributionSearchBlackListAndPushSwitch() {
        loginUser1();
        MainActivity main = me();
        click(main, R.id.rl_info_order_btn);
        AbsListView lv = users(follow(UserListActivity.class), 2);
        // The contribution list is ordered 120 then 80 coins, as the two parallel row lists show.
        assertEquals(Arrays.asList("越野老李", "飙车小王"), rows(lv, R.id.tv_user_name));
        assertEquals(Arrays.asList("120动币", "80动币"), rows(lv, R.id.tv_user_right));
        // The search entry sits on the home tab, so the test switches tabs on the same
        // MainActivity.
        click(main, R.id.tv_tab_home);
        click(main, R.id.iv_hot_search);
        UserListActivity search = follow(UserListActivity.class);
        // Both matching names contain the typed character, and a third user without it is left
        // out.
        type(search, R.id.et_user_search, "车");
        click(search, R.id.btn_user_search);
        assertEquals(Arrays.asList("车友阿强", "飙车小王"), rows(users(search, 2), R.id.tv_user_name));
        click(main, R.id.tv_tab_me);
        click(main, R.id.ll_setting);
        SettingActivity set = follow(SettingActivity.class);
        click(set, R.id.ll_blank_list);
        UserListActivity black = follow(UserListActivity.class);
        lv = users(black, 1);
        // The row view is built through the adapter, and its tv_user_right is the remove control.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("摩旅阿花", text(row, R.id.tv_user_name));
        // performClick returns true only when a click listener is set on the control.
        assertTrue(row.findViewById(R.id.tv_user_right).performClick());
        // The open list empties in place once the removal is answered.
        users(black, 0);
        // Reopening the black list and settling shows the removal still holds on a fresh load, not
        // just in the old adapter.
        click(set, R.id.ll_blank_list);
        black = follow(UserListActivity.class);
        settle();
        assertEquals(0, users(black, 0).getCount());
        // The push switch starts checked. Unchecking it and reopening the screen shows the new
        // state is kept.
        click(set, R.id.ll_push_manage);
        CheckBox push = follow(PushManageActivity.class).findViewById(R.id.cb_push_message);
        assertTrue(push.isChecked());
        push.performClick();
        click(set, R.id.ll_push_manage);
        assertFalse(((CheckBox) follow(PushManageActivity.class).findViewById(R.id.cb_push_message)).isChecked());
    }

    // Profit pays the votes out (SuccessActivity shows the amount); the identity form is sent and closes.
    @Test
    public void profitPaysOutAndIdentityIsSent() throws Exception {
        loginUser1();
        MainActivity main = me();
        click(main, R.id.ll_profit);
        ProfitActivity profit = follow(ProfitActivity.class);
        // User 1 starts with 120 votes.
        assertEquals("收益：120", text(profit, R.id.tv_profit_votes));
        click(profit, R.id.btn_profit_withdraw);
        // 120 votes pay out as 12 yuan for this data, so ten votes make one yuan.
        assertEquals("成功提现12元", text(follow(SuccessActivity.class), R.id.tv_success_moeny));
        // The same ProfitActivity drops to 0 after the payout, without being reopened.
        assertEquals("收益：0", text(profit, R.id.tv_profit_votes));
        click(profit, R.id.btn_profit_auth);
        ShenfenActivity form = follow(ShenfenActivity.class);
        type(form, R.id.ed_sf_name, "张三");
        type(form, R.id.ed_sf_tele, "13012345678");
        type(form, R.id.ed_sf_shenfen, "110101199001011234");
        type(form, R.id.ed_sf_zhifubao, "zs@example.com");
        // All four fields are filled here. profitRefusals shows the refusal when two are left
        // empty.
        click(form, R.id.bt_bang);
        toast("身份添加成功");
        // A successful send finishes the form.
        assertTrue(form.isFinishing());
        click(main, R.id.ll_authenticate);
        // The authentication page now repeats the submitted name and account.
        assertTrue(page(follow(WebViewActivity.class)).contains("已提交：张三，支付宝 zs@example.com"));
    }

    // Refusals: no votes to withdraw; an incomplete identity form is refused and cleared.
    @Test
    public void profitRefusals() {
        // User 2 has no votes, so the withdrawal is refused.
        login(2, "tok-2-b41c");
        click(me(), R.id.ll_profit);
        ProfitActivity profit = follow(ProfitActivity.class);
        click(profit, R.id.btn_profit_withdraw);
        toast("没有可提现的收益");
        // No SuccessActivity is started on refusal. The shadow's getNextStartedActivity returns
        // null when nothing was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(profit, R.id.btn_profit_auth);
        ShenfenActivity form = follow(ShenfenActivity.class);
        type(form, R.id.ed_sf_name, "王五");
        type(form, R.id.ed_sf_tele, "13512345678");
        // Only name and phone are filled, leaving the ID number and account empty.
        click(form, R.id.bt_bang);
        toast("请填写完整的身份信息");
        assertFalse(form.isFinishing());
        // The refusal clears the filled fields, so the two texts joined together are empty.
        assertEquals("", text(form, R.id.ed_sf_name) + text(form, R.id.ed_sf_tele));
    }

    // My coins: balance, income (OneFragment) and spending (TwoFragment) records, each once when a tab's view is
    // made again.
    @Test
    public void myCoinsShowsBalanceAndRecords() {
        loginUser1();
        // The coin count on the Me tab also opens MyDiamondsActivity, like the two diamond
        // entries.
        click(me(), R.id.tv_send);
        MyDiamondsActivity coins = follow(MyDiamondsActivity.class);
        assertEquals("动币余额：500", text(coins, R.id.tv_diamonds));
        click(coins, R.id.tv_diamonds_spend);
        // After the spend tab is chosen, fl_diamonds holds both tabs' views, with income as child
        // 0 and spending as child 1.
        ViewGroup tabs = coins.findViewById(R.id.fl_diamonds);
        AbsListView income = tabs.getChildAt(0).findViewById(R.id.lv_listdong),
                spend = tabs.getChildAt(1).findViewById(R.id.lv_listdong);
        // Both lists load asynchronously, so rows are read only once both adapters are set.
        waitFor(() -> income.getAdapter() != null && spend.getAdapter() != null);
        assertEquals(Arrays.asList("签到"), rows(income, R.id.tv_ftv));
        assertEquals(Arrays.asList("5动币"), rows(income, R.id.tv_fdong));
        assertEquals(Arrays.asList("2024-05-01 09:00:00"), rows(income, R.id.tv_ftime));
        assertEquals(Arrays.asList("兑换车载香薰"), rows(spend, R.id.tv_ftv));
        assertEquals(Arrays.asList("200动币"), rows(spend, R.id.tv_fdong));
        // Choosing the spend tab hides the income view, which stays in the container.
        assertFalse(shown(tabs.getChildAt(0)));
        FragmentManager fm = coins.getSupportFragmentManager();
        for (Fragment tab : fm.getFragments()) {
            // Detach then attach recreates the fragment's view, and commitNow runs it at once so
            // getView() is the new view.
            fm.beginTransaction().detach(tab).attach(tab).commitNow();
            AbsListView again = tab.getView().findViewById(R.id.lv_listdong);
            waitFor(() -> again.getAdapter() != null);
            // The count stays 1 rather than 2, so records are not appended again when a view is
            // rebuilt.
            assertEquals(1, again.getAdapter().getCount());
        }
    }
}
