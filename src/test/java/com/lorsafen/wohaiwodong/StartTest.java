/*
 * Checks the start screen and the login session. While logged out, the Me tab shows its unlogin
 * panel and opens LoginActivity. Logging in takes a phone number and a code that the test reads
 * back from the server. The session then lasts across a new MainActivity until logout clears the
 * uid and the stored user. The third test checks that a short phone number and a wrong code are
 * both refused without any login or navigation.
 */
package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.ui.LoginActivity;
import com.lorsafen.wohaiwodong.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start screen, and the session. */
public class StartTest extends AppTestBase {

    @Test
    public void startsOnFourTabsAndMeAsksForLoginWhenLoggedOut() {
        MainActivity main = start(MainActivity.class);
        assertEquals("首页", ((TextView) main.findViewById(R.id.tv_tab_home)).getText().toString());
        click(main, R.id.tv_tab_me);
        assertTrue(shown(main.findViewById(R.id.rl_user_unlogin)));
        // Tapping the Me tab while logged out must itself have started LoginActivity, which follow
        // picks up.
        follow(LoginActivity.class);
    }

    /**
     * An 11-digit number that the app accepts. The refused number in
     * loginRefusesBadPhoneAndWrongCode has only 10 digits.
     */
    private static final String PHONE = "13012345678";

    // Log in with phone and code, the session survives a restart, log out from the Me tab.
    @Test
    public void logsInKeepsSessionAndLogsOut() {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        click(login, R.id.btn_login_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code is made by the server, so the test polls until one is stored for this phone and
        // then types back exactly that value.
        waitFor(() -> server.lastCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.lastCode(PHONE));
        click(login, R.id.btn_login);
        MainActivity main = follow(MainActivity.class);
        // A successful login starts the main screen and finishes the login screen. This phone's
        // account is expected to have uid 1.
        assertTrue(login.isFinishing());
        assertEquals(1, AppContext.getInstance().getLoginUid());
        click(main, R.id.tv_tab_me);
        waitFor(() -> text(main, R.id.tv_send).equals("500"));
        assertEquals("车友阿强", text(main, R.id.tv_name));
        // A fresh MainActivity shows the nickname before tv_send has loaded. This shows that the
        // saved login, not a new request, fills the tab.
        MainActivity restarted = start(MainActivity.class);
        click(restarted, R.id.tv_tab_me);
        assertEquals("车友阿强", text(restarted, R.id.tv_name));
        waitFor(() -> text(restarted, R.id.tv_send).equals("500"));
        answered();
        click(restarted, R.id.ll_loginout);
        // Logout finishes the activity and clears both the uid (back to 0) and the stored user. A
        // new MainActivity must then show the unlogin panel again.
        assertTrue(restarted.isFinishing());
        assertEquals(0, AppContext.getInstance().getLoginUid());
        assertNull(AppContext.getInstance().getLoginUser());
        MainActivity after = start(MainActivity.class);
        click(after, R.id.tv_tab_me);
        assertTrue(shown(after.findViewById(R.id.rl_user_unlogin)));
    }

    // Refusals: a bad phone gets no code; a wrong code logs nobody in.
    @Test
    public void loginRefusesBadPhoneAndWrongCode() {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("1201234567");
        click(login, R.id.btn_login_code);
        assertEquals("请检查手机号码是否正确", ShadowToast.getTextOfLatestToast());
        // settle gives any request the click might have sent time to finish. The null below then
        // means no code was issued, not that one had not arrived yet.
        settle();
        assertNull(server.lastCode("1201234567"));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        click(login, R.id.btn_login_code);
        waitFor(() -> server.lastCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText("000000");
        click(login, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppContext.getInstance().isLogin());
        // After a wrong code the login screen must stay open and no activity may have been
        // started, so the user can type the code again.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
