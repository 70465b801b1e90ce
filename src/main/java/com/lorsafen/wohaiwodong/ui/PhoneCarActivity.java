/*
 * Exchanges the user's coins for a product delivered to a typed phone number. The launching Intent
 * supplies product id, picture, price and coin balance. The pay button checks the balance and
 * number locally, then chains two requests: one creates an order and, on ret 200, a second pays it
 * using the returned data. Only a pay result of "1" leaves the screen, opening
 * OrderSuccessActivity; other results are toasted, and a ret other than 200 shows nothing. Tapping
 * the picture hides the soft keyboard.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.utils.InputMethodUtils;
import com.lorsafen.wohaiwodong.utils.NoDoubleClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCarActivity extends BaseActivity {

    private ImageView iv_liucar_pic;
    private EditText ed_phone;
    private Button bt_liucar_pay;
    String pic;
    int pid = 0;
    int money = 0;
    int coin = 0;
    private String sumcoin;
    Boolean ISPAY = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_liucar;
    }

    private TextView mTvTitle;
    private ImageView mback;

    @Override
    protected void initActionBar(ActionBar actionBar) {

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.view_actionbar_titles);

        mTvTitle = (TextView) actionBar.getCustomView().findViewById(
                R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("流量兑换");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initView() {

        iv_liucar_pic = (ImageView) findViewById(R.id.iv_liucar_pic);
        ed_phone = (EditText) findViewById(R.id.ed_liucar_phone);
        bt_liucar_pay = (Button) findViewById(R.id.bt_liucar_pay);
        // A missing pid extra leaves 0; a missing money extra gives 1, so even without a price the
        // balance check demands at least one coin.
        pid = getIntent().getIntExtra("pid", 0);
        pic = getIntent().getStringExtra("pic");
        money = getIntent().getIntExtra("money", 1);
        // The balance arrives as a String and is kept as is in sumcoin for forwarding; the caller
        // must send a decimal integer, since a missing or non-numeric extra makes parseInt throw
        // here and initView fails.
        sumcoin = getIntent().getStringExtra("coin");
        coin = Integer.parseInt(sumcoin);
        // Glide shows the dks placeholder until the picture loads and keeps both source and
        // resized images in its disk cache.
        Glide.with(this).load(pic).placeholder(R.drawable.dks).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(iv_liucar_pic);
        iv_liucar_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed only when it is showing, so a tap with it hidden does
                // nothing.
                if (iv_liucar_pic.getVisibility() != View.GONE) {
                    if (InputMethodUtils.isShowSoft(PhoneCarActivity.this)) {
                        InputMethodUtils.closeSoftKeyboard(PhoneCarActivity.this);//点击图片，键盘隐藏
                    }
                }
            }
        });
        bt_liucar_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Local balance gate using the Intent's values: coin 50 and money 30 proceeds,
                // coin 20 and money 30 shows a recharge prompt without any request. The server may
                // still refuse with -1 in the pay step.
                if (coin >= money) {//比较用户的余额
                    // Tested first so an empty field gets its own message instead of the generic
                    // "check your number" text.
                    if (TextUtils.isEmpty(ed_phone.getText().toString())) {
                        AppContext.showToastAppMsg(PhoneCarActivity.this, "电话号码为空");
                    } else if (isMobileNO(ed_phone.getText().toString())) {
                        // The literal 1 and the three empty strings are sent unchanged with every
                        // order from this screen; only uid, pid and the phone vary.
                        PhoneLiveApi.getProductOrder(AppContext.getInstance().getLoginUid(), 1, pid, ed_phone.getText().toString(), "", "", "", new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // Network or HTTP errors on either request end in a toast and
                                // leave the form open for another try.
                                AppContext.showToastAppMsg(PhoneCarActivity.this, "订单下载失败");
                            }

                            @Override
                            public void onResponse(String response) {
                                // When ret is not 200 or the body fails to parse, the user sees
                                // nothing in reply to the tap.
                                if (response != null) {
                                    try {
                                        JSONObject resJson = new JSONObject(response);
                                        if (resJson.getInt("ret") == 200) {
                                            String dataJson = resJson.getString("data");
                                            if (dataJson != null) {
                                                ISPAY=false;
                                                // The order reply's data string is passed unchanged
                                                // to the pay request, so payment is attempted only
                                                // after the order step returned ret 200.
                                                PhoneLiveApi.getProductOrderPay(AppContext.getInstance().getLoginUid(), dataJson, new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        AppContext.showToastAppMsg(PhoneCarActivity.this, "订单支付失败");
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                    if (response!=null){
                                                        try {
                                                            JSONObject resJson = new JSONObject(response);
                                                            if (resJson.getInt("ret")==200){
                                                                String dataJson = resJson.getString("data");
                                                                // Pay results: "1" success, "0" payment failed, "-1"
                                                                // insufficient balance, anything else an unknown
                                                                // failure; as in the order step, a ret other than
                                                                // 200 shows nothing.
                                                                if ( dataJson.equals("1")){
                                                                    Intent intent =new Intent(PhoneCarActivity.this,OrderSuccessActivity.class);
                                                                    intent.putExtra("data", dataJson);
                                                                    // The forwarded coin value is the balance received
                                                                    // at start, not one reduced by this purchase.
                                                                    intent.putExtra("coin", sumcoin);
                                                                    ISPAY=false;
                                                                    startActivity(intent);
                                                                    // Finishing removes the paid form, so Back from the
                                                                    // success screen does not return to it.
                                                                    finish();
                                                                }else if (dataJson.equals("0")){
                                                                    AppContext.showToastAppMsg(PhoneCarActivity.this, "支付失败");
                                                                }else if (dataJson.equals("-1")){
                                                                    AppContext.showToastAppMsg(PhoneCarActivity.this, "余额不足");
                                                                } else {
                                                                    AppContext.showToastAppMsg(PhoneCarActivity.this, "未知原因失败");
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                    }
                                                });
                                            } else {
                                                AppContext.showToastAppMsg(PhoneCarActivity.this, "订单下载失败");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        AppContext.showToastAppMsg(PhoneCarActivity.this, getString(R.string.plasecheckyounumiscorrect));
                    }
                } else {
                    AppContext.showToastAppMsg(PhoneCarActivity.this, "动币不足请先充值");
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Same pattern as PhoneActivity.isMobileNO: 11 digits, starting with 1 and then 3 to 9.
     * Keep the two copies in step, or a number accepted on one screen may be refused on the other.
     */
    public static boolean isMobileNO(String mobiles)//判断手机
    {
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9，"\\d{9}"代表后面是可以是0～9的数字，有9位。

        // Null and empty return false before the regex runs: "" gives false, "13812345678" gives
        // true, "12812345678" gives false.
        if (TextUtils.isEmpty(mobiles)) return false;

        else return mobiles.matches(telRegex);
    }

}
