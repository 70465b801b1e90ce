/*
 * Order confirmation screen whose content comes entirely from the activit_ltsuccess layout. Its
 * only behaviour is a custom action bar with an order-success title and a back icon that closes
 * the screen.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;

public class SuccessltActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;
    TextView tv_success_moeny,tv_success_yes;
    LinearLayout ll_lt_success;
    @Override
    protected int getLayoutId() {
        return R.layout.activit_ltsuccess;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        // Same custom bar as the withdrawal success screen; only the title text differs.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("订购成功");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

}
