/*
 * Shows a fixed layout under a custom title bar whose back arrow closes the screen, and fills its
 * version label with the installed app's versionName.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;

public class LianxiActivity extends BaseActivity {
    private ImageView btn_start;
    private TextView mTvTitle;
    private ImageView mback;
    private TextView tv_version;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lianxi;
    }

    @Override
    public void initView() {


    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("联系我们");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The version label is filled here from the package info that AppContext exposes; initView
        // leaves the layout untouched.
        tv_version= (TextView) findViewById(R.id.tv_version);
        tv_version.setText(AppContext.getInstance().getPackageInfo().versionName);
    }

    @Override
    protected void onDestroy() {
        // Requests a garbage collection before the activity is torn down; the VM may treat the
        // request only as a hint.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

}
