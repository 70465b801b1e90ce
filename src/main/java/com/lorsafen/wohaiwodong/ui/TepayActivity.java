/*
 * Lets a logged-in user pick a membership tier and a number of months, shows the total price, and
 * passes that total to AliPayte.tePay. Checking a tier button sets num and TEQUAN and asks the
 * server again for that tier's per-month price. Checking a month button sets month and asks again.
 * Each answer passes the tier guard in getTemoney and then reaches the shared callback, which
 * multiplies the price by month and writes the result into tv_pay_money. The pay button reads that
 * text back, so whatever total is on screen is the amount handed to tePay.
 */
package com.lorsafen.wohaiwodong.ui;

import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.alipay.AliPayte;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TepayActivity extends BaseActivity {
    private TextView tv_id_pay, tv_pay_money;
    private ImageView mback;
    private TextView mTvTitle;
    private Button Btpay;
    private RadioGroup rghui,rgmoney;
    private RadioButton payWhite, payGold, payDia, rg1, rg3, rg6, rg12;
    /**
     * Tier code sent with the price request. It starts at 1, matching TEQUAN's default of "1", so
     * the request made in initView asks for tier 1 before any button is checked.
     */
    int num = 1;
    /**
     * Months multiplied into the per-month price. It starts at 1, so the first total shown equals
     * the per-month price until a month button is checked.
     */
    int month = 1;
    String TAG = "TepayActivity";
    private AliPayte mAliPayUtils;
    /**
     * Tier code passed to tePay. Each tier case sets it to the same digit it gives num, so the two
     * fields stay paired.
     */
    private String TEQUAN="1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tepay;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("购买会员");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TepayActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        tv_id_pay=(TextView)findViewById(R.id.tv_id_pay);
        tv_pay_money=(TextView)findViewById(R.id.tv_pay_money);
        payWhite = (RadioButton) findViewById(R.id.btn_w);
        payGold = (RadioButton) findViewById(R.id.btn_g);
        payDia = (RadioButton) findViewById(R.id.btn_d);
        rg1 = (RadioButton) findViewById(R.id.btn_1);
        rg3 = (RadioButton) findViewById(R.id.btn_3);
        rg6 = (RadioButton) findViewById(R.id.btn_6);
        rg12 = (RadioButton) findViewById(R.id.btn_12);
        rghui = (RadioGroup) findViewById(R.id.rg_hui_chang);
        rgmoney = (RadioGroup) findViewById(R.id.rg_money_chang);
        Btpay = (Button) findViewById(R.id.bt_tepay);
        mAliPayUtils=new AliPayte(this);
        // Fetches the price for the default tier and month before the user touches anything, so
        // the screen opens with a total.
        getTemoney();
        rghui.setOnCheckedChangeListener(ONCHECKs);
        rgmoney.setOnCheckedChangeListener(ONCHECK);
        Btpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onCheckedChanged:Btpay");
                // The amount is whatever text the last price response wrote. Until a response
                // arrives, it is empty.
                mAliPayUtils.tePay(tv_pay_money.getText().toString(), month,TEQUAN);
            }
        });
        // Shows the logged-in user id. The empty-string prefix turns the value into text.
        tv_id_pay.setText(""+ AppContext.getInstance().getLoginUid());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Month selector. Each case marks the chosen button with rgb(187, 155, 106), sets the other
     * three to black, and asks for the price again even though the tier is unchanged, because the
     * old total was built from the previous month. For example, switching from 1 to 12 clears the
     * field, and the reply then shows the price times 12. Any other checked id changes nothing.
     */
    RadioGroup.OnCheckedChangeListener ONCHECK = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.btn_12:
                    month = 12;
                    rg12.setTextColor(Color.rgb(187, 155, 106));
                    rg1.setTextColor(Color.BLACK);
                    rg3.setTextColor(Color.BLACK);
                    rg6.setTextColor(Color.BLACK);
                    getTemoney();
                    Log.d(TAG, "onCheckedChanged: month12");
                    break;
                case R.id.btn_6:
                    month = 6;
                    rg6.setTextColor(Color.rgb(187, 155, 106));
                    rg1.setTextColor(Color.BLACK);
                    rg3.setTextColor(Color.BLACK);
                    rg12.setTextColor(Color.BLACK);
                    getTemoney();
                    Log.d(TAG, "onCheckedChanged: month6");
                    break;
                case R.id.btn_3:
                    month = 3;
                    rg3.setTextColor(Color.rgb(187, 155, 106));
                    rg1.setTextColor(Color.BLACK);
                    rg6.setTextColor(Color.BLACK);
                    rg12.setTextColor(Color.BLACK);
                    getTemoney();
                    Log.d(TAG, "onCheckedChanged: month3");
                    break;
                case R.id.btn_1:
                    month = 1;
                    rg1.setTextColor(Color.rgb(187, 155, 106));
                    rg3.setTextColor(Color.BLACK);
                    rg6.setTextColor(Color.BLACK);
                    rg12.setTextColor(Color.BLACK);
                    getTemoney();
                    Log.d(TAG, "onCheckedChanged: month1");
                    break;
            }

        }
    };
    /**
     * Tier selector: btn_g sets 1, btn_w sets 2 and btn_d sets 3. getTemoney runs before TEQUAN is
     * updated, which is harmless because getTemoney reads only num, and num is already set.
     */
    RadioGroup.OnCheckedChangeListener ONCHECKs = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.btn_g:
                    num = 1;
                    payGold.setTextColor(Color.rgb(187, 155, 106));
                    payDia.setTextColor(Color.BLACK);
                    payWhite.setTextColor(Color.BLACK);
                    getTemoney();
                    Log.d(TAG, "onCheckedChanged: num3");
                    TEQUAN="1";
                    break;
                case R.id.btn_w:
                    num = 2;
                    payWhite.setTextColor(Color.rgb(187, 155, 106));
                    payDia.setTextColor(Color.BLACK);
                    payGold.setTextColor(Color.BLACK);
                    getTemoney();
                    Log.d(TAG, "onCheckedChanged: num1");
                    TEQUAN="2";
                    break;
                case R.id.btn_d:
                    num = 3;
                    payDia.setTextColor(Color.rgb(187, 155, 106));
                    payWhite.setTextColor(Color.BLACK);
                    payGold.setTextColor(Color.BLACK);
                    getTemoney();
                    Log.d(TAG, "onCheckedChanged: num2");
                    TEQUAN="3";
                    break;
            }
        }
    };
    /**
     * Asks the price of the tier chosen now. Until it comes the total is empty, and an answer that
     * comes after another tier was chosen is dropped, so the total always belongs to the tier paid.
     */
    private void getTemoney() {
        // Tier this request is for, compared with the live num when the answer comes. For example,
        // choose tier 1, then tier 3 before the reply arrives: the tier-1 reply sees asked=1 and
        // num=3 and is ignored.
        final int asked = num;
        tv_pay_money.setText("");
        PhoneLiveApi.getTemoney(num, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (asked == num) {
                    callback.onError(call, e);
                }
            }

            @Override
            public void onResponse(String response) {
                if (asked == num) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * Handles the answer for the tier chosen now. month is read when the response arrives, not when
     * the request was sent.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {
            Log.d(TAG, "onCheckedChanged: onError");
        }

        @Override
        public void onResponse(String response) {
            try {
                Log.d(TAG, "onCheckedChanged: onResponse");
                JSONObject resJson = new JSONObject(response);
                // "ret" is sent as a string and parsed. Only 200 fills in the amount. Any other
                // code leaves it empty.
                int code = Integer.parseInt(resJson.getString("ret"));
                if (code == 200) {
                    JSONObject data=resJson.getJSONObject("data");
                    String money=data.getString("money");
                    // The price must be a whole-number string. For example, money "30" with month
                    // 6 gives 180, written as text so the pay button can read it back.
                    int i=Integer.parseInt(money);
                    int mon=i*month;
                    tv_pay_money.setText(""+mon);
                }

            } catch (JSONException e) {
                // A malformed body only prints the trace. The total stays as getTemoney cleared
                // it.
                e.printStackTrace();
            }


        }
    };


    public void rechargeResult(boolean isOk, String rechargeMoney) {

    }


}
