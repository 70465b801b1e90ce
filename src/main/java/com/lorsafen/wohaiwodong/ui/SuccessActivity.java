/*
 * Confirmation screen after a withdrawal. It shows the amount from the "money" extra in a
 * sentence, and both the back icon in the custom bar and the confirm text close the screen.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;

public class SuccessActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;
    TextView tv_success_moeny,tv_success_yes;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Uses the shared title bar layout whose ids carry the av_ prefix.
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("提现成功");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        tv_success_moeny= (TextView) findViewById(R.id.tv_success_moeny);
        tv_success_yes= (TextView) findViewById(R.id.tv_success_yes);
        // The extra is concatenated as it is, so when it is absent the sentence shows null in
        // place of the amount.
        tv_success_moeny.setText("成功提现"+getIntent().getStringExtra("money")+"元");
        tv_success_yes .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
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
