package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.ui.LoginActivity;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Starts the server stand-in for each test and points the app at it; helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() {
        server = new ApiServer(0);
        server.start();
        System.setProperty("server", server.base());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The one exception to unpaid billing: this test's server takes Unicom's carrier billing as paid. */
    protected void unicomBillingPaid() {
        server.stop();
        server = new ApiServer(0) {
            @Override
            protected boolean unicomBilled(String mobile) {
                return true;
            }
        };
        server.start();
        System.setProperty("server", server.base());
    }

    /** Puts a step between the app and the server: a slow or broken network, or another server's answer. */
    protected static void intercept(Interceptor step) {
        OkHttpUtils.initClient(OkHttpUtils.getClient().newBuilder().addInterceptor(step).build());
    }

    /** The app gets this body as the answer to the service, as from a server that answers otherwise. */
    protected static void answer(String service, String body) {
        intercept(chain -> ("User." + service).equals(chain.request().url().queryParameter("service"))
                ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()
                : chain.proceed(chain.request()));
    }

    /** Answers to the calls whose address holds the text come this much later, as on a slow network. */
    protected static void slow(String part, long millis) {
        intercept(chain -> {
            if (chain.request().url().toString().contains(part)) {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        });
    }

    /** Every call fails from now on, as with no network. */
    protected static void offline() {
        intercept(chain -> {
            throw new IOException("offline");
        });
    }

    /** Logs a seed user in, as the login screen keeps the session. */
    protected static void login(int uid, String token) {
        AppContext.getInstance().saveLoginInfo(
                new Gson().fromJson("{\"id\":" + uid + ",\"token\":\"" + token + "\",\"signature\":\"\"}", UserBean.class));
    }

    protected static void loginUser1() {
        login(1, "tok-1-a8f3");
    }

    /** Opens the login screen from the Me tab as a logged-out user does. */
    protected static LoginActivity loginScreen() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        click(main, R.id.rl_user_unlogin);
        answered();
        settle();
        LoginActivity login = follow(LoginActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return login;
    }

    /** Logs in on the login screen with the code the server sent, and opens the start screen it asks for. */
    protected MainActivity loginOnScreen(String phone) {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        click(login, R.id.btn_login_code);
        waitFor(() -> server.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.lastCode(phone));
        click(login, R.id.btn_login);
        return follow(MainActivity.class);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits a moment for the answers in flight, then settles the looper. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next screen the app asked for, waiting for it when it follows a server answer. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the app asked for last. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
        return start(cls, intent);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Runs the looper until every call in flight (and those their answers make) has answered. */
    protected static void answered() {
        Dispatcher dispatcher = OkHttpUtils.getClient().dispatcher();
        do {
            waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0);
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
