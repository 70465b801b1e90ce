/*
 * Unwraps the common reply envelope for callers of PhoneLiveApi: it returns the payload as text or
 * shows a toast and returns null.
 */
package com.lorsafen.wohaiwodong.api.remote;

import android.content.Context;
import android.util.Log;

import com.lorsafen.wohaiwodong.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {

    //返回data.info的内容，失败时提示并返回null
    public static String checkIsSuccess(String response, Context context) {
        try {
            JSONObject resJson = new JSONObject(response);
            JSONObject data = resJson.optJSONObject("data");
            // Success needs both ret 200 and data.code 0; for example
            // {"ret":200,"data":{"code":0,"info":[1]}} returns the text "[1]".
            if (resJson.getInt("ret") == 200 && data.getInt("code") == 0) {
                return data.get("info").toString();
            }
            // The error text comes from data.msg when data exists, otherwise from the top-level
            // msg.
            AppContext.showToastAppMsg(context, data != null ? data.getString("msg") : resJson.getString("msg"));
        } catch (JSONException e) {
            Log.e("ApiUtils", "checkIsSuccess: " + response, e);
            AppContext.showToastAppMsg(context, "数据解析失败");
        }
        return null;
    }
}
