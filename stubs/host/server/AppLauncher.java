// The start command's host part: runs the app in Robolectric against the server stand-in and prints the screens.
package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    static final String MOBILE = "13012345678";

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer(0);
        server.start();
        System.setProperty("server", server.base());
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int tab : new int[] {R.id.tv_tab_home, R.id.tv_tab_hot, R.id.tv_tab_tequan, R.id.tv_tab_me}) {
                tab(main, tab);
            }
            click(main, R.id.rl_user_unlogin);
            Activity login = open();
            ((TextView) login.findViewById(R.id.et_login_phone)).setText(MOBILE);
            click(login, R.id.btn_login_code);
            waitFor(() -> server.lastCode(MOBILE) != null);
            ((TextView) login.findViewById(R.id.et_login_code)).setText(server.lastCode(MOBILE));
            click(login, R.id.btn_login);
            System.out.println("登录 " + MOBILE);
            main = open();
            tab(main, R.id.tv_tab_me);
            for (int entry : new int[] {R.id.tv_main_photo, R.id.tv_main_live}) {
                click(main, entry);
                Activity a = open();
                View bar = a instanceof AppCompatActivity ? ((AppCompatActivity) a).getSupportActionBar().getCustomView() : null;
                System.out.println(text(main, entry) + " -> " + a.getClass().getSimpleName() + ": "
                        + (bar != null ? texts(bar, new ArrayList<>()).get(0) : a.getTitle()));
            }
        } finally {
            server.stop();
        }
    }

    static void tab(Activity main, int id) {
        click(main, id);
        System.out.println(text(main, id) + ": " + String.join(" | ", texts(main.findViewById(R.id.fl_main), new ArrayList<>())));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static void settle() {
        int[] quiet = {0};
        waitFor(() -> (OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0 ? ++quiet[0] : (quiet[0] = 0)) > 3);
    }

    @SuppressWarnings("unchecked")
    static Activity open() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup().get();
        settle();
        return a;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
