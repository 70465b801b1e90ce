/*
 * Application singleton that sets up the shared HTTP client and the chat message listener when the
 * process starts, and keeps the logged-in user in the private "user" preferences. onCreate stores
 * the instance first, so getInstance and showToastShort only work after it has run. saveLoginInfo
 * writes the uid, the token and the user as JSON; the getters read them back, and isLogin tests
 * only the uid. A user whose id is 0 therefore counts as logged out.
 */
package com.lorsafen.wohaiwodong;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.model.MyNotifier;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppContext extends Application {

    /**
     * Null until onCreate runs; set once for the life of the process.
     */
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The system property "server" sends the code's hosts to another server, e.g. a local one.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                String server = System.getProperty("server");
                if (server != null && (url.host().equals("app.example") || url.host().equals("api.example"))) {
                    // Only scheme, host and port come from the property; the path and query of the
                    // original URL are kept, so a call to app.example keeps its service parameter.
                    HttpUrl to = HttpUrl.parse(server);
                    request = request.newBuilder().url(url.newBuilder().scheme(to.scheme())
                            .host(to.host()).port(to.port()).build()).build();
                }
                return chain.proceed(request);
            }
        }).build());
        // Every received chat message first raises a notification and then sends the broadcast
        // action "com.weilian.phonelive" with no extras, for any receiver registered for that
        // action.
        EMChatService.getInstance().setMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(EMMessage message) {
                new MyNotifier().sendNotification(message, false);
                sendBroadcast(new Intent("com.weilian.phonelive"));
            }
        });
    }

    public static AppContext getInstance() {
        return instance;
    }

    private SharedPreferences getUserPreferences() {
        return getSharedPreferences("user", MODE_PRIVATE);
    }

    /**
     * Returns 0 when no login is saved, which is the value isLogin tests.
     */
    public int getLoginUid() {
        return getUserPreferences().getInt("uid", 0);
    }

    public String getToken() {
        // Null before login and after cleanLoginInfo.
        return getUserPreferences().getString("token", null);
    }

    public UserBean getLoginUser() {
        // Parses the stored JSON again on each call, so each caller gets its own object; with
        // nothing stored, Gson returns null.
        return new Gson().fromJson(getUserPreferences().getString("user", null), UserBean.class);
    }

    public boolean isLogin() {
        return getLoginUid() != 0;
    }

    public void saveLoginInfo(UserBean user) {
        // commit writes synchronously, so getLoginUid, getToken and isLogin see the new values as
        // soon as this returns.
        getUserPreferences().edit().putInt("uid", user.getId()).putString("token", user.getToken())
                .putString("user", new Gson().toJson(user)).commit();
    }

    /**
     * Rewrites only the "user" JSON; the separate uid and token keys stay as they are. A user with
     * no token takes the saved token, so the stored JSON keeps it.
     */
    public void updateUserInfo(UserBean user) {
        if (user.getToken() == null) {
            user.setToken(getToken());
        }
        getUserPreferences().edit().putString("user", new Gson().toJson(user)).commit();
    }

    public void cleanLoginInfo() {
        // Removes every key, so getLoginUid falls back to 0 and isLogin returns false.
        getUserPreferences().edit().clear().commit();
    }

    public PackageInfo getPackageInfo() {
        try {
            // Looks up this app's own package with no flags; on NameNotFoundException the caller
            // gets null.
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void showToastAppMsg(Context context, String msg) {
        // A fragment's answer can come after it left its activity: the message is then dropped.
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(int resId) {
        // Uses the application instance instead of an activity, so it can be called without a
        // screen, but only after onCreate.
        Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
    }
}
