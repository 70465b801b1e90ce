/*
 * Opens the app's screens. Each method builds an Intent carrying the extras its target reads and
 * passes it to start. The extra keys are case-sensitive and differ between screens, for example
 * "Title", "title" and "NAME". All five user lists share one screen and differ only in the type
 * number.
 */
package com.lorsafen.wohaiwodong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorsafen.wohaiwodong.bean.CarBean;
import com.lorsafen.wohaiwodong.bean.ImageBean;
import com.lorsafen.wohaiwodong.ui.CarActivity;
import com.lorsafen.wohaiwodong.ui.CarListActivity;
import com.lorsafen.wohaiwodong.ui.DuiActivity;
import com.lorsafen.wohaiwodong.ui.DuixiangActivity;
import com.lorsafen.wohaiwodong.ui.HomePageActivity;
import com.lorsafen.wohaiwodong.ui.HotActivity;
import com.lorsafen.wohaiwodong.ui.ImageTitleActivity;
import com.lorsafen.wohaiwodong.ui.ItemTequanActivity;
import com.lorsafen.wohaiwodong.ui.LianxiActivity;
import com.lorsafen.wohaiwodong.ui.LivepayActivity;
import com.lorsafen.wohaiwodong.ui.LoginActivity;
import com.lorsafen.wohaiwodong.ui.MoreTequanActivity;
import com.lorsafen.wohaiwodong.ui.MyDiamondsActivity;
import com.lorsafen.wohaiwodong.ui.MyImageActivity;
import com.lorsafen.wohaiwodong.ui.MyInfoDetailActivity;
import com.lorsafen.wohaiwodong.ui.MyLevelActivity;
import com.lorsafen.wohaiwodong.ui.PayLtActivity;
import com.lorsafen.wohaiwodong.ui.PhoneActivity;
import com.lorsafen.wohaiwodong.ui.PhoneCarActivity;
import com.lorsafen.wohaiwodong.ui.PhotoDetailActivity;
import com.lorsafen.wohaiwodong.ui.PlayerActivity;
import com.lorsafen.wohaiwodong.ui.PrivateChatActivity;
import com.lorsafen.wohaiwodong.ui.ProfitActivity;
import com.lorsafen.wohaiwodong.ui.PushManageActivity;
import com.lorsafen.wohaiwodong.ui.SettingActivity;
import com.lorsafen.wohaiwodong.ui.SignActivity;
import com.lorsafen.wohaiwodong.ui.StartImageActivity;
import com.lorsafen.wohaiwodong.ui.TepayActivity;
import com.lorsafen.wohaiwodong.ui.TequanActivity;
import com.lorsafen.wohaiwodong.ui.TitleActivity;
import com.lorsafen.wohaiwodong.ui.TitleListActivitys;
import com.lorsafen.wohaiwodong.ui.UserListActivity;
import com.lorsafen.wohaiwodong.ui.WebViewActivity;

import java.util.ArrayList;

/**
 * Opens the screens, each with the extras it reads.
 */
public class UIHelper {

    /**
     * Starting an activity from a non-Activity context, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen in the current task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void HOTActivity(Context context) {
        start(context, new Intent(context, HotActivity.class));
    }

    /**
     * The item number travels as an int extra under "item".
     */
    public static void ItemTequan(Context context, int item) {
        start(context, new Intent(context, ItemTequanActivity.class).putExtra("item", item));
    }

    public static void MoreTequan(Context context) {
        start(context, new Intent(context, MoreTequanActivity.class));
    }

    /**
     * Both values are String extras, under "mobile" and "number".
     */
    public static void PayLTte(Context context, String mobile, String number) {
        start(context, new Intent(context, PayLtActivity.class).putExtra("mobile", mobile).putExtra("number", number));
    }

    public static void Payte(Context context) {
        start(context, new Intent(context, TepayActivity.class));
    }

    /**
     * The coin is passed as a String under "coin", as it is in ShouduiList, showSign and
     * showduixiang.
     */
    public static void ShouDui(String coin, Context context) {
        start(context, new Intent(context, DuiActivity.class).putExtra("coin", coin));
    }

    public static void ShouduiList(String coin, Context context) {
        start(context, new Intent(context, CarListActivity.class).putExtra("coin", coin));
    }

    /**
     * Uses the upper-case key "NAME", the same key showMyImageActivity uses.
     */
    public static void ShowTitleActivity(Context context, String name) {
        start(context, new Intent(context, TitleActivity.class).putExtra("NAME", name));
    }

    /**
     * Uses the capitalised key "Title", as showimgTIT does, unlike showWebView's "title".
     */
    public static void showStartImageActivity(Context context, String title) {
        start(context, new Intent(context, StartImageActivity.class).putExtra("Title", title));
    }

    /**
     * The image list is sent as a parcelable list under "LIB", so ImageBean has to be Parcelable.
     */
    public static void showMyImageActivity(Context context, ArrayList<ImageBean> list, String name) {
        start(context, new Intent(context, MyImageActivity.class).putParcelableArrayListExtra("LIB", list)
                .putExtra("NAME", name));
    }

    public static void TitleActivitys(Context context) {
        start(context, new Intent(context, TitleListActivitys.class));
    }

    public static void VideoBack(Context context, Bundle bundle) {
        // The whole bundle travels as one nested extra under "USER_INFO". showMyDiamonds and
        // showLookLiveActivity instead copy the bundle's entries to the top level.
        start(context, new Intent(context, LivepayActivity.class).putExtra("USER_INFO", bundle));
    }

    public static void aboutus(Context context) {
        start(context, new Intent(context, LianxiActivity.class));
    }

    public static void detailPage(Context context, ImageBean image) {
        start(context, new Intent(context, PhotoDetailActivity.class).putExtra("IMAGE", image));
    }

    public static void phonelt(Context context) {
        start(context, new Intent(context, PhoneActivity.class));
    }

    public static void phonequan(Context context) {
        start(context, new Intent(context, TequanActivity.class));
    }

    /**
     * Opens exactly what phonequan opens.
     */
    public static void showtequan(Context context, int uid) {
        phonequan(context);
    }

    public static void showLevel(Context context, int uid) {
        // The uid is sent as a String, so 15 arrives as "15", and the receiver has to read a
        // String extra.
        start(context, new Intent(context, MyLevelActivity.class).putExtra("USER_ID", String.valueOf(uid)));
    }

    /**
     * money and pid are int extras, while coin and name are Strings.
     */
    public static void showList(Context context, String coin, int money, String name, int pid) {
        start(context, new Intent(context, CarActivity.class).putExtra("coin", coin).putExtra("money", money)
                .putExtra("name", name).putExtra("pid", pid));
    }

    public static void showphoneList(Context context, String coin, int money, String name, int pid, String pic) {
        start(context, new Intent(context, PhoneCarActivity.class).putExtra("coin", coin).putExtra("money", money)
                .putExtra("pid", pid).putExtra("pic", pic));
    }

    public static void showSetting(Context context) {
        start(context, new Intent(context, SettingActivity.class));
    }

    public static void showSign(String coin, Context context) {
        start(context, new Intent(context, SignActivity.class).putExtra("coin", coin));
    }

    public static void showduixiang(Context context, String coin, CarBean car) {
        // The car goes under "ABC". putExtra accepts it only because CarBean is Parcelable or
        // Serializable.
        start(context, new Intent(context, DuixiangActivity.class).putExtra("coin", coin).putExtra("ABC", car));
    }

    public static void showimgTIT(Context context, String title) {
        start(context, new Intent(context, ImageTitleActivity.class).putExtra("Title", title));
    }

    public static void showLoginSelectActivity(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public static void showWebView(Context context, String url, String title) {
        start(context, new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    public static void showMyDiamonds(Context context, Bundle bundle) {
        // putExtras copies each key of the bundle into the intent's own extras.
        start(context, new Intent(context, MyDiamondsActivity.class).putExtras(bundle));
    }

    public static void showProfitActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, ProfitActivity.class).putExtras(bundle));
    }

    public static void showMyInfoDetailActivity(Context context) {
        start(context, new Intent(context, MyInfoDetailActivity.class));
    }

    public static void showHomePageActivity(Context context, int uid) {
        // An int under "uid", the same key showPrivateChatSimple uses.
        start(context, new Intent(context, HomePageActivity.class).putExtra("uid", uid));
    }

    /**
     * Type numbers follow UserListActivity: 0 attention, 1 fans, 2 contribution ranking, 3
     * blacklist, 4 search.
     */
    private static void showUserList(Context context, int uid, int type) {
        start(context, new Intent(context, UserListActivity.class).putExtra("uid", uid).putExtra("type", type));
    }

    public static void showAttentionActivity(Context context, int uid) {
        showUserList(context, uid, 0);
    }

    public static void showFansActivity(Context context, int uid) {
        showUserList(context, uid, 1);
    }

    public static void showDedicateOrderActivity(Context context, int uid) {
        showUserList(context, uid, 2);
    }

    public static void showBlackList(Context context) {
        // The uid is 0 because the blacklist screen always loads the logged-in user's list.
        showUserList(context, 0, 3);
    }

    public static void showScreen(Context context) {
        // The uid is 0 because search mode fetches nothing by uid and fills only from the typed
        // query.
        showUserList(context, 0, 4);
    }

    public static void showPushManage(Context context) {
        start(context, new Intent(context, PushManageActivity.class));
    }

    public static void showLookLiveActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, PlayerActivity.class).putExtras(bundle));
    }

    public static void startVideoBack(Context context, Bundle bundle) {
        // Opens PlayerActivity with the bundle entries merged in, unlike VideoBack, which opens
        // LivepayActivity with the bundle nested.
        showLookLiveActivity(context, bundle);
    }

    public static void showPrivateChatSimple(Context context, int uid) {
        start(context, new Intent(context, PrivateChatActivity.class).putExtra("uid", uid));
    }
}
