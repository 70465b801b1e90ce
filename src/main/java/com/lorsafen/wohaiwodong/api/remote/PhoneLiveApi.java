/*
 * Wraps each server call as an asynchronous GET to one base address. The method's name becomes the
 * service after "User.", and each argument becomes a query parameter. Every call goes through get,
 * which runs it with OkHttpUtils and hands the raw reply text to the given StringCallback. Callers
 * such as AliPayte unwrap that text with ApiUtils.checkIsSuccess. Calls whose reply is not needed
 * pass NONE.
 */
package com.lorsafen.wohaiwodong.api.remote;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PhoneLiveApi {
    /**
     * Ends with the service prefix, so service names are appended directly. Its host is one of the
     * two the AppContext interceptor can redirect.
     */
    private static final String URL = "http://app.example/public/appapi/?service=User.";

    //不需要结果的请求
    private static final StringCallback NONE = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(String response) {
        }
    };

    //params: 参数名, 值, 参数名, 值 ...
    private static void get(String service, StringCallback callback, Object... params) {
        // params alternate between a name and a value, so their count must be even; an odd count
        // throws ArrayIndexOutOfBoundsException when the last value is read.
        GetBuilder builder = OkHttpUtils.get().url(URL + service);
        for (int i = 0; i < params.length; i += 2) {
            // Names must be Strings. Values pass through String.valueOf, so ints become decimal
            // text and a null value becomes the text "null". For example, getDui(2, 20, 1, cb)
            // adds p=2, size=20 and type=1.
            builder.addParams((String) params[i], String.valueOf(params[i + 1]));
        }
        builder.build().execute(callback);
    }

    public static void getAllTag(int p, int size, StringCallback callback) {
        get("getAllTag", callback, "p", p, "size", size);
    }

    public static void getDui(int p, int size, int type, StringCallback callback) {
        get("getDui", callback, "p", p, "size", size, "type", type);
    }

    /**
     * Sends only the token, with no uid.
     */
    public static void getIsUnicomPhone(String token, StringCallback callback) {
        get("getIsUnicomPhone", callback, "token", token);
    }

    public static void getVerificationCode(String mobile, String number, String type, StringCallback callback) {
        get("getVerificationCode", callback, "mobile", mobile, "number", number, "type", type);
    }

    public static void getNewestUserList(int uid, StringCallback callback) {
        get("getNewestUserList", callback, "uid", uid);
    }

    public static void getAllLiveRecord(int p, int size, int uid, StringCallback callback) {
        get("getAllLiveRecord", callback, "p", p, "size", size, "uid", uid);
    }

    public static void getisLiveRecordPay(int uid, int liveid, StringCallback callback) {
        get("getisLiveRecordPay", callback, "uid", uid, "liveid", liveid);
    }

    /**
     * The paid-record call sends the token; getisLiveRecordPay above sends only uid and liveid.
     */
    public static void getLiveRecordPay(int uid, String token, int liveid, StringCallback callback) {
        get("getLiveRecordPay", callback, "uid", uid, "token", token, "liveid", liveid);
    }

    /**
     * Takes no parameters; only the service name is sent.
     */
    public static void getHomePic(StringCallback callback) {
        get("getHomePic", callback);
    }

    public static void getMaster(StringCallback callback) {
        get("getMaster", callback);
    }

    public static void getMyUserInfo(int uid, String token, StringCallback callback) {
        get("getMyUserInfo", callback, "uid", uid, "token", token);
    }

    public static void getSignMoney(int uid, StringCallback callback) {
        get("getSignMoney", callback, "uid", uid);
    }

    /**
     * Sends seven parameters in this order. Free-text fields such as address and remark are sent
     * as given.
     */
    public static void getProductOrder(int uid, int num, int pid, String phone, String address, String name,
                                       String remark, StringCallback callback) {
        get("getProductOrder", callback, "uid", uid, "num", num, "pid", pid, "phone", phone, "address", address,
                "name", name, "remark", remark);
    }

    public static void getProductOrderPay(int uid, String orderid, StringCallback callback) {
        get("getProductOrderPay", callback, "uid", uid, "orderid", orderid);
    }

    public static void getProductDel(int uid, String orderid, StringCallback callback) {
        get("getProductDel", callback, "uid", uid, "orderid", orderid);
    }

    public static void getProductRecord(int uid, int type, StringCallback callback) {
        get("getProductRecord", callback, "uid", uid, "type", type);
    }

    /**
     * The reply is dropped through NONE, so callers get no callback.
     */
    public static void delPicInfo(int picid, int uid) {
        get("delPicInfo", NONE, "picid", picid, "uid", uid);
    }

    public static void getPicInfo(int picid, int uid, StringCallback callback) {
        get("getPicInfo", callback, "picid", picid, "uid", uid);
    }

    public static void getPicList(String tagname, StringCallback callback) {
        get("getPicList", callback, "tagname", tagname);
    }

    /**
     * Unlike the other wrappers, this one takes the callback first.
     */
    public static void getMemPic(StringCallback callback, int authid) {
        get("getMemPic", callback, "authid", authid);
    }

    public static void getMemPicEdit(int uid, String pic, StringCallback callback) {
        get("getMemPicEdit", callback, "uid", uid, "pic", pic);
    }

    public static void getMoneyNotes(int uid, StringCallback callback) {
        get("getMoneyNotes", callback, "uid", uid);
    }

    public static void getTemoney(int num, StringCallback callback) {
        get("getTemoney", callback, "num", num);
    }

    public static void getCheckShow(int uid, StringCallback callback) {
        get("getCheckShow", callback, "uid", uid);
    }

    public static void getCheck(int uid, StringCallback callback) {
        get("getCheck", callback, "uid", uid);
    }

    public static void getCheckTime(int uid, StringCallback callback) {
        get("getCheckTime", callback, "uid", uid);
    }

    public static void getCountDown(int uid, StringCallback callback) {
        get("getCountDown", callback, "uid", uid);
    }

    /**
     * All five values are ints, sent as decimal text.
     */
    public static void getClassificatioinUserBet(int uid, int money, int ccid, int cdid, int num,
                                                 StringCallback callback) {
        get("getClassificatioinUserBet", callback, "uid", uid, "money", money, "ccid", ccid, "cdid", cdid,
                "num", num);
    }

    public static void getBindPhone(String mobile, String token, String code, StringCallback callback) {
        get("getBindPhone", callback, "mobile", mobile, "token", token, "code", code);
    }

    /**
     * Also uses NONE; the code itself is checked later by userLogin or getBindPhone.
     */
    public static void getMessageCode(String mobile) {
        get("getMessageCode", NONE, "mobile", mobile);
    }

    public static void Jiebang(int uid, String token, StringCallback callback) {
        get("Jiebang", callback, "uid", uid, "token", token);
    }

    public static void Toshenfen(int uid, String token, String zhifubao, String name, String tele, String shenfen,
                                 StringCallback callback) {
        get("Toshenfen", callback, "uid", uid, "token", token, "zhifubao", zhifubao, "name", name, "tele", tele,
                "shenfen", shenfen);
    }

    /**
     * Sends only mobile and code, with no uid or token.
     */
    public static void userLogin(String mobile, String code, StringCallback callback) {
        get("userLogin", callback, "mobile", mobile, "code", code);
    }

    /**
     * Both free-text fields are sent as given; a null value goes out as the text "null".
     */
    public static void saveUserInfo(int uid, String token, String nicename, String signature,
                                    StringCallback callback) {
        get("saveUserInfo", callback, "uid", uid, "token", token, "nicename", nicename, "signature", signature);
    }

    public static void getUserHome(int touid, StringCallback callback) {
        get("getUserHome", callback, "touid", touid);
    }

    public static void getAttentionList(int uid, StringCallback callback) {
        get("getAttentionList", callback, "uid", uid);
    }

    public static void getFansList(int uid, StringCallback callback) {
        get("getFansList", callback, "uid", uid);
    }

    public static void getDedicateList(int uid, StringCallback callback) {
        get("getDedicateList", callback, "uid", uid);
    }

    public static void searchUser(String key, StringCallback callback) {
        get("searchUser", callback, "key", key);
    }

    public static void getBlackList(int uid, String token, StringCallback callback) {
        get("getBlackList", callback, "uid", uid, "token", token);
    }

    public static void delBlack(int uid, String token, int touid, StringCallback callback) {
        get("delBlack", callback, "uid", uid, "token", token, "touid", touid);
    }

    public static void getWithdraw(int uid, String token, StringCallback callback) {
        get("getWithdraw", callback, "uid", uid, "token", token);
    }

    /**
     * Sends stream and title with the user's uid and token; stopLive sends only uid and token.
     */
    public static void startLive(int uid, String token, String stream, String title, StringCallback callback) {
        get("startLive", callback, "uid", uid, "token", token, "stream", stream, "title", title);
    }

    public static void stopLive(int uid, String token, StringCallback callback) {
        get("stopLive", callback, "uid", uid, "token", token);
    }

    /**
     * Used by AliPayte.tePay. money stays a String, and month goes out as decimal text.
     */
    public static void getTeOrder(int uid, String token, String money, int month, String tequan,
                                  StringCallback callback) {
        get("getTeOrder", callback, "uid", uid, "token", token, "money", money, "month", month, "tequan", tequan);
    }
}
