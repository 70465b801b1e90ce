/*
 * Orders a carrier membership for the mobile number passed in the intent. The screen shows the
 * number, and the pay button sends it to the server along with the intent's "number" extra and a
 * fixed "1". The reply is parsed by hand. A data code of "1" records the subscription in shared
 * preferences and moves on to SuccessltActivity; any other code shows the server's message.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联通会员订购
 */
public class PayLtActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payltte;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("联通会员订购");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // The value is final so the click listener can use it. A missing extra leaves it null, and
        // the label then shows the text null.
        final String mobile = getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.tv_paylt_mobile)).setText("手机号：" + mobile);
        findViewById(R.id.btn_paylt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "number" extra is read from the same intent at click time.
                PhoneLiveApi.getVerificationCode(mobile, getIntent().getStringExtra("number"), "1", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must hold a top-level "data" object with string "code" and
                            // "msg" fields. A missing field throws JSONException, which only
                            // prints the stack trace and leaves the screen as it was.
                            JSONObject dataJson = new JSONObject(response).getJSONObject("data");
                            if (dataJson.getString("code").equals("1")) {
                                // The isliantong flag in the "liantong" preferences marks the
                                // number as subscribed. commit writes it synchronously before the
                                // next screen starts.
                                SharedPreferences.Editor editor = getSharedPreferences("liantong", MODE_PRIVATE).edit();
                                editor.putBoolean("isliantong", true);
                                editor.commit();
                                startActivity(new Intent(PayLtActivity.this, SuccessltActivity.class));
                                // Finishing removes the order screen, so pressing back from the
                                // success screen skips it.
                                finish();
                            } else {
                                AppContext.showToastAppMsg(PayLtActivity.this, dataJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
