/*
 * Shows the earnings passed in the "votes" extra and offers two actions. Withdraw asks the server
 * to pay out using the login uid and token. Identity verification opens ShenfenActivity. A
 * successful withdrawal sets the shown earnings to 0 and opens SuccessActivity with the amount the
 * server returned.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收益：提现和身份认证
 */
public class ProfitActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;
    /**
     * Kept as a field so the withdraw callback can reset the label after a payout.
     */
    private TextView tv_profit_votes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("我的收益");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        tv_profit_votes = (TextView) findViewById(R.id.tv_profit_votes);
        // A missing extra shows as 收益：null, because string concatenation turns null into the text
        // null.
        tv_profit_votes.setText("收益：" + getIntent().getStringExtra("votes"));
        findViewById(R.id.btn_profit_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLiveApi.getWithdraw(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        String res = ApiUtils.checkIsSuccess(response, ProfitActivity.this);
                        // Nothing on screen changes unless the reply is a success.
                        if (res != null) {
                            try {
                                Intent intent = new Intent(ProfitActivity.this, SuccessActivity.class);
                                // The success payload must hold a "money" string. If it does not,
                                // the JSONException is caught before the label is reset or the
                                // next screen starts.
                                intent.putExtra("money", new JSONObject(res).getString("money"));
                                // The label is set to 0 locally; no new balance is fetched from
                                // the server.
                                tv_profit_votes.setText("收益：0");
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        findViewById(R.id.btn_profit_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfitActivity.this, ShenfenActivity.class));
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
