/*
 * Drives the settings screen of a logged-in user 1 through each of its entries in turn. The screen
 * is reached from the Me tab of the main screen. Every child screen is opened from the same
 * SettingActivity with click and follow. The checks therefore run in one sequence that shares the
 * login, the preferences and the server's state. The unbind entry is clicked twice, and its second
 * answer depends on the first.
 */
package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.ui.LianxiActivity;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.lorsafen.wohaiwodong.ui.PushManageActivity;
import com.lorsafen.wohaiwodong.ui.SettingActivity;
import com.lorsafen.wohaiwodong.ui.UserListActivity;
import com.lorsafen.wohaiwodong.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's entries. */
public class SettingTest extends AppTestBase {

    // Push settings, about with the version, feedback page, clear cache, black list, unbind the phone once.
    @Test
    public void settingsEntriesWork() {
        loginUser1();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        // Leaving the Me tab only after tv_send shows 500 means user 1's data has arrived, so the
        // settings click is not made on a half-loaded tab.
        waitFor(() -> "500".equals(text(main, R.id.tv_send)));
        click(main, R.id.ll_setting);
        SettingActivity set = follow(SettingActivity.class);

        click(set, R.id.ll_push_manage);
        CheckBox push = follow(PushManageActivity.class).findViewById(R.id.cb_push_message);
        assertTrue(push.isChecked());
        push.performClick();
        // Push starts checked and the preference read uses true as its default. One click must
        // therefore have written false under newmessage in the pushmanage preferences.
        assertFalse(set.getSharedPreferences("pushmanage", Context.MODE_PRIVATE).getBoolean("newmessage", true));

        click(set, R.id.ll_about);
        LianxiActivity about = follow(LianxiActivity.class);
        assertEquals("1.0", text(about, R.id.tv_version));

        click(set, R.id.ll_feedback);
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals("http://app.example/public//appcmf/index.php?g=portal&m=page&a=newslist&uid=1",
                shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        click(set, R.id.ll_clearCache);
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());

        click(set, R.id.ll_blank_list);
        UserListActivity black = follow(UserListActivity.class);
        ListView list = black.findViewById(R.id.lv_user_list);
        // The black list comes from the server, so its count is polled rather than read at once.
        // User 1 is expected to have exactly one blocked user.
        waitFor(() -> list.getCount() == 1);
        assertEquals("摩旅阿花", ((UserBean) list.getAdapter().getItem(0)).getUser_nicename());

        click(set, R.id.ll_jiebang);
        waitFor(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first click unbound the phone, so this second click must get the not-bound refusal
        // toast instead of the success one.
        click(set, R.id.ll_jiebang);
        waitFor(() -> "您还没有绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
    }
}
