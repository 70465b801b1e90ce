/*
 * Robolectric tests for the home tab of MainActivity and for chat notifications. They cover
 * recommended users and banners, the red bag earned at login, the unread-message marker, and the
 * push switch. Screens are started against the base class's server. Screen changes are read as
 * started intents through opens or follow. Chat messages are pushed in with EMChatService.deliver.
 * Where a state must persist, a fresh MainActivity is started to check it.
 */
package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMMessage;
import com.lorsafen.wohaiwodong.ui.HomePageActivity;
import com.lorsafen.wohaiwodong.ui.HotActivity;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.lorsafen.wohaiwodong.ui.PrivateChatActivity;
import com.lorsafen.wohaiwodong.ui.PushManageActivity;
import com.lorsafen.wohaiwodong.ui.TequanActivity;
import com.lorsafen.wohaiwodong.ui.UserListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** HotFragment (the home tab) and chat notifications. */
public class HomeTest extends AppTestBase {

    /**
     * Unlike follow, this asserts which screen was requested but does not start it. It returns the
     * intent so callers can read its extras.
     */
    static Intent opens(Class<?> cls) {
        Intent i = nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test // Recommended users by fans, VIP names red, a tap opens the user page
    public void recommendedUsersOpenTheirPage() {
        MainActivity main = start(MainActivity.class);
        GridView g = main.findViewById(R.id.gv_image);
        waitFor(() -> g.getAdapter() != null);
        // Run logged out, the home tab lists four recommended users.
        assertEquals(4, g.getCount());
        String[] names = {"车友阿强", "飙车小王", "越野老李", "摩旅阿花"};
        for (int i = 0; i < 4; i++) {
            TextView name = g.getAdapter().getView(i, null, g).findViewById(R.id.gv_item_name);
            assertEquals(names[i], text(name));
            // Only the names at positions 0 and 3 are red.
            assertEquals(i == 0 || i == 3, name.getCurrentTextColor() == Color.RED);
        }
        g.performItemClick(null, 1, 1);
        HomePageActivity page = follow(HomePageActivity.class);
        waitFor(() -> text(page.findViewById(R.id.tv_home_name)).equals("飙车小王"));
    }

    @Test // Banners by typeid; iv_hot and tv_hot open the live list, hot_class the privileges
    public void bannersOpenLiveListAndPrivileges() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Glide records its load request in the view's tag, so a non-null tag on both banners
        // means both loads were requested.
        waitFor(() -> main.findViewById(R.id.iv_hot).getTag() != null && main.findViewById(R.id.hot_class).getTag() != null);
        assertTrue(model(main, R.id.iv_hot).endsWith("/pics/b1.png"));
        assertTrue(model(main, R.id.hot_class).endsWith("/pics/b2.png"));
        click(main, R.id.iv_hot);
        opens(HotActivity.class);
        click(main, R.id.tv_hot);
        opens(HotActivity.class);
        click(main, R.id.hot_class);
        opens(TequanActivity.class);
    }

    @Test // The red bag a login earns shows on the home tab; claiming it pays (getSignMoney), closing hides it
    public void redBagAfterLoginIsClaimedThenClosed() {
        // Logging in through the screen, rather than with saved details, is what earns the red bag
        // here.
        MainActivity main = loginOnScreen("13012345678");
        assertTrue(shown(main.findViewById(R.id.rl_redbags)));
        click(main, R.id.ll_redbag_click);
        // The claim shows 20动币 and hides the claim button.
        waitFor(() -> "20动币".equals(text(main, R.id.tv_dialog_red_dong)));
        assertFalse(shown(main.findViewById(R.id.ll_redbag_click)));
        click(main, R.id.iv_redbag_pass);
        assertFalse(shown(main.findViewById(R.id.rl_redbags)));
        // A new MainActivity does not show the red bag again, so closing it is kept.
        assertFalse(shown(start(MainActivity.class).findViewById(R.id.rl_redbags)));
    }

    @Test // Answers, good or failed, that come after the app was closed are dropped
    public void answersAfterTheAppClosedAreDropped() {
        // The first round delays every User service answer by 300 ms. The second makes every call
        // fail. In both rounds the screen is destroyed before any answer arrives, and the test
        // passes only if those late callbacks do not crash.
        slow("service=User.", 300);
        closeBeforeAnswers();
        offline();
        closeBeforeAnswers();
    }

    /** Opens the home and topics tabs, then closes the app before their answers come. */
    static void closeBeforeAnswers() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get(), R.id.tv_tab_hot);
        // The activity is destroyed before answered() drains the calls, so every answer lands
        // after destroy.
        app.pause().stop().destroy();
        answered();
    }

    /** The address Glide was asked to load into the view. */
    static String model(MainActivity main, int id) throws Exception {
        Object request = main.findViewById(id).getTag();
        // The request's private field "model" holds the address passed to Glide. String.valueOf
        // turns a null model into "null".
        java.lang.reflect.Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return String.valueOf(f.get(request));
    }

    @Test // Search entry; a received message lights the marker (kept on restart), private chat clears it
    public void searchAndPrivateChatMarker() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_hot_search);
        // The search entry opens UserListActivity with a type extra of 4.
        assertEquals(4, opens(UserListActivity.class).getIntExtra("type", 0));
        assertFalse(shown(main.findViewById(R.id.fragment_message)));
        EMChatService.getInstance().deliver(new EMMessage("飙车小王", "在吗"));
        waitFor(() -> shown(main.findViewById(R.id.fragment_message)));
        click(main, R.id.iv_hot_private_chat);
        assertFalse(shown(main.findViewById(R.id.fragment_message)));
        // While logged out, tapping private chat clears the marker but starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        loginUser1();
        EMChatService.getInstance().deliver(new EMMessage("越野老李", "周末去川西吗"));
        waitFor(() -> shown(main.findViewById(R.id.fragment_message)));
        MainActivity again = start(MainActivity.class);
        // A newly started MainActivity still shows the marker, so the unread state outlives the
        // activity.
        assertTrue(shown(again.findViewById(R.id.fragment_message)));
        click(again, R.id.iv_hot_private_chat);
        assertFalse(shown(again.findViewById(R.id.fragment_message)));
        PrivateChatActivity chat = follow(PrivateChatActivity.class);
        ListView list = (ListView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        // The chat screen's content is a ListView whose first row shows the latest message in
        // text2.
        assertEquals("周末去川西吗", text(list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2)));
        assertFalse(shown(start(MainActivity.class).findViewById(R.id.fragment_message)));
    }

    @Test // A received message gives a notification unless the push switch is off
    public void messageNotifiesUnlessPushOff() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        View push = start(PushManageActivity.class).findViewById(R.id.cb_push_message);
        // The first click turns the push switch off, so the next message leaves the notification
        // manager empty.
        push.performClick();
        EMChatService.getInstance().deliver(new EMMessage("飙车小王", "在吗"));
        assertEquals(0, shadowOf(nm).size());
        push.performClick();
        EMChatService.getInstance().deliver(new EMMessage("越野老李", "出发了"));
        // Index 0 is the only notification, the one for the message sent after push was switched
        // back on.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("越野老李", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("出发了", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
