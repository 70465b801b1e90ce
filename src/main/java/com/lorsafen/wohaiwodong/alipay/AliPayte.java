/*
 * Runs a membership purchase in two steps. tePay asks the server for an order with the stored uid
 * and token, and pay hands the returned order string to the Alipay SDK on a worker thread. The
 * result comes back on the UI thread as a toast and, when the activity is a TepayActivity, through
 * its rechargeResult together with the amount.
 */
package com.lorsafen.wohaiwodong.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.ui.TepayActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Membership purchase: the server makes the order, Alipay pays it ("9000" = paid).
 */
public class AliPayte {

    private Activity mActivity;

    public AliPayte(Activity activity) {
        mActivity = activity;
    }

    /**
     * money is passed unchanged, as a String, to the server and later to rechargeResult.
     */
    public void tePay(final String money, int month, String tequan) {
        PhoneLiveApi.getTeOrder(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(),
                money, month, tequan, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        String res = ApiUtils.checkIsSuccess(response, mActivity);
                        // A null result means checkIsSuccess has already shown the error toast.
                        if (res == null) {
                            return;
                        }
                        try {
                            // The unwrapped info must be a JSON object holding an "orderinfo"
                            // string; otherwise the exception is only logged.
                            pay(new JSONObject(res).getString("orderinfo"), money);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void pay(final String orderInfo, final String money) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs off the UI thread and the
        // result goes back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any other status, including a null one, counts as not paid.
                final boolean paid = "9000".equals(new PayTask(mActivity).pay(orderInfo));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.showToastAppMsg(mActivity, paid ? "支付成功" : "支付失败");
                        if (mActivity instanceof TepayActivity) {
                            ((TepayActivity) mActivity).rechargeResult(paid, money);
                        }
                    }
                });
            }
        }).start();
    }
}
