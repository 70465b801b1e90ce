// Stand-in for the Alipay SDK's PayTask (billing service): every payment comes back "6001", unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "6001";
    }
}
