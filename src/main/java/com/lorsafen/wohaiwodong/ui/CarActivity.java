/*
 * Shows an order form for exchanging a product for in-app coins and places the order in two server
 * calls. initView reads the unit price, product ID and coin balance from the launching Intent and
 * wires the quantity and pay buttons; initData then fills the labels for a quantity of one. Each
 * quantity change rewrites the three price labels from money times num. Paying checks the balance
 * and the form, asks the server to create the order, passes the returned data to a second call
 * that pays it, and on success opens OrderSuccessActivity and closes this screen.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.utils.NoDoubleClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换商品页面
 */
public class CarActivity extends BaseActivity {

    private TextView mTvTitle;
    private ImageView mback;

    private TextView tv_car_name;//商品名称
    private TextView tv_car_dong;//单个价格价格
    private TextView tv_car_dongs;//总价格
    private TextView tv_car_dongss;//总共价格
    private ImageView iv_car_lose;//减法按钮
    private ImageView iv_car_add;//加法按钮
    private TextView tv_car_nums;//商品数量

    EditText ed_car_phone;
    EditText ed_car_address;
    EditText ed_car_name;
    EditText ed_car_text;
    Button bt_car_pay;
    int num = 1;//商品默认数量

    /**
     * 商品原价
     */
    int money = 0;

    /**
     * 商品ID
     */
    int pid = 0;
    /**
     * Coin balance as passed in the Intent's "coin" extra; it is parsed into coin on every pay tap
     * and forwarded unchanged to OrderSuccessActivity.
     */
    String sumcoin;

    /**
     * 账户可用动币
     */
    int coin=0;
    @Override
    protected void initActionBar(ActionBar actionBar) {

        // Replaces the default title bar with a custom layout whose back icon just finishes this
        // screen.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("兑换订单");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car;
    }

    @Override
    public void initView() {
        // Missing extras default to 0 for price and product ID; sumcoin stays null when "coin" is
        // absent.
        money = getIntent().getIntExtra("money", 0);
        pid = getIntent().getIntExtra("pid", 0);
        sumcoin=getIntent().getStringExtra("coin");
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_car_dong = (TextView) findViewById(R.id.tv_car_dong);
        tv_car_dongs = (TextView) findViewById(R.id.tv_car_dongs);
        tv_car_dongss = (TextView) findViewById(R.id.tv_car_dongss);
        tv_car_nums = (TextView) findViewById(R.id.tv_car_nums);
        ed_car_address = (EditText) findViewById(R.id.ed_car_address);
        ed_car_name = (EditText) findViewById(R.id.ed_car_name);
        ed_car_phone = (EditText) findViewById(R.id.ed_car_phone);
        ed_car_text = (EditText) findViewById(R.id.ed_car_text);
        bt_car_pay = (Button) findViewById(R.id.bt_car_pay);
        iv_car_lose = (ImageView) findViewById(R.id.iv_car_lose);
        iv_car_add = (ImageView) findViewById(R.id.iv_car_add);
        // Shows the starting quantity of 1; the price labels are filled in initData, which relies
        // on the views found here and so must run after this method.
        tv_car_nums.setText(num + "");

        //商品数量增加 操作
        iv_car_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity has no upper bound here; each tap reprices all three labels, e.g. money
                // 50 and num 3 show 150 coins.
                num++;
                tv_car_nums.setText(num + "");
                tv_car_dong.setText(money + "动币");
                tv_car_dongs.setText("合计 ：" + (money * num) + " 动币 ");
                tv_car_dongss.setText((money * num) + "动币");
            }
        });

        //商品减少数量操作
        iv_car_lose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never drops below 1: at 1 the tap only shows a toast and the labels
                // stay unchanged.
                if (num > 1) {
                    num--;
                    tv_car_nums.setText(num + "");
                    tv_car_dong.setText(money + "动币");
                    tv_car_dongs.setText("合计 ：" + (money * num) + " 动币 ");
                    tv_car_dongss.setText((money * num) + "动币");
                } else {
                    AppContext.showToastAppMsg(CarActivity.this, "数量不能为O");
                }
            }
        });

        //确认付款，生成订单操作
        bt_car_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                 // The balance is parsed from the Intent string on each tap. Example: balance 100,
                 // price 30 and quantity 4 give a total of 120, so the top-up toast shows; at
                 // quantity 3 the total of 90 passes.
                 coin=Integer.parseInt(sumcoin);
                // The balance check (against the total for the chosen quantity) runs first, then
                // address, name and phone in that order; the first failing check shows its toast and
                // nothing is sent.
                if(coin>=money * num) {
                    if (TextUtils.isEmpty(ed_car_address.getText().toString())) {
                        AppContext.showToastAppMsg(CarActivity.this, "地址不能为空");
                    } else if (TextUtils.isEmpty(ed_car_name.getText().toString())) {
                        AppContext.showToastAppMsg(CarActivity.this, "名字不能为空");
                    } else if (isMobileNO(ed_car_phone.getText().toString())) {
                        // Reached only with a non-empty address and name and a phone number that
                        // passes isMobileNO; the note field may be empty. This first call creates
                        // the order for the logged-in user, quantity and product ID.
                        PhoneLiveApi.getProductOrder(AppContext.getInstance().getLoginUid(), num, pid, ed_car_phone.getText().toString(), ed_car_address.getText().toString(), ed_car_name.getText().toString(), ed_car_text.getText().toString(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                AppContext.showToastAppMsg(CarActivity.this, "订单下载失败");
                            }

                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    try {
                                        JSONObject resJson = new JSONObject(response);
                                        // Any ret other than 200, a null body or unparsable JSON
                                        // ends here silently: no toast and no pay call.
                                        if (resJson.getInt("ret") == 200) {//网络请求成功
                                            String dataJson = resJson.getString("data");

                                            if (dataJson != null) {
                                                // The "data" string of the order reply is passed
                                                // as-is to the pay call, so paying depends on the
                                                // order having been created first.
                                                PhoneLiveApi.getProductOrderPay(AppContext.getInstance().getLoginUid(), dataJson, new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        AppContext.showToastAppMsg(CarActivity.this, "订单支付失败");
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        if (response != null) {
                                                            try {
                                                                JSONObject resJson = new JSONObject(response);
                                                                if (resJson.getInt("ret") == 200) {//网络请求成功
                                                                    String dataJson = resJson.getString("data");
                                                                    // Pay result codes handled are "1" success, "0"
                                                                    // failure and "-1" insufficient balance; any other
                                                                    // value gets the generic failure toast.
                                                                    if (dataJson.equals("1")) {
                                                                        Intent intent = new Intent(CarActivity.this, OrderSuccessActivity.class);
                                                                        intent.putExtra("data", dataJson);
                                                                        intent.putExtra("coin",sumcoin);
                                                                        startActivity(intent);
                                                                        // Finishing after starting the success screen means
                                                                        // Back from it does not return to this form.
                                                                        CarActivity.this.finish();

                                                                    } else if (dataJson.equals("0")) {
                                                                        AppContext.showToastAppMsg(CarActivity.this, "支付失败");
                                                                    } else if (dataJson.equals("-1")) {
                                                                        AppContext.showToastAppMsg(CarActivity.this, "余额不足");
                                                                    } else {
                                                                        AppContext.showToastAppMsg(CarActivity.this, "未知原因失败");
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                });

                                            } else {
                                                AppContext.showToastAppMsg(CarActivity.this, "订单下载失败");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        });
                    } else {
                        AppContext.showToastAppMsg(CarActivity.this, getString(R.string.plasecheckyounumiscorrect));
                    }
                }else{
                    AppContext.showToastAppMsg(CarActivity.this,"动币不足请先充值");
                }

            }
        });


    }

    //验证手机号
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。


        // Empty or null input fails before the regex. matches() needs the whole string to fit, so
        // exactly 11 digits with first 1 and second 3 to 9 are required: a 10-digit string or one
        // starting 12 fails.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b;
        // While a view holds focus, a touch only hides the soft keyboard and returns the hide
        // result, so super.onTouchEvent is not called for that touch.
        if (getCurrentFocus() != null) {
            //关闭键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            b = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        } else {
            b = super.onTouchEvent(event);
        }
        return b;
    }

    @Override
    public void initData() {
        // Labels start at quantity 1, so all three prices equal the unit price; the product name
        // comes straight from the "name" extra.
        tv_car_name.setText(getIntent().getStringExtra("name"));
        tv_car_dong.setText(money + "动币");
        tv_car_dongs.setText("合计 ：" + money + " 动币 ");
        tv_car_dongss.setText(money + "动币");
    }

    /**
     * Empty: every click on this screen goes through a listener set in initView.
     */
    @Override
    public void onClick(View v) {

    }
}
