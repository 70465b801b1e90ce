/*
 * Shows a screen of three tappable images, each of which opens a detail screen through
 * UIHelper.ItemTequan with its own index 0, 1 or 2. initActionBar installs a custom action bar
 * with a fixed title and a back image that finishes the activity. initView looks up the three
 * images and attaches one shared listener to all of them.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.utils.UIHelper;

public class MoreTequanActivity extends BaseActivity  {
    private TextView mTvTitle;
    private ImageView mback;
    private ImageView quan0,quan1,quan2;

    private ImageView btn_start;
    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        // The title and back views are looked up inside the custom view that was just set, so
        // setCustomView must run before these lookups.
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("特权中心");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        quan0= (ImageView) findViewById(R.id.iv_tequan0);
        quan1= (ImageView) findViewById(R.id.iv_tequan1);
        quan2= (ImageView) findViewById(R.id.iv_tequan2);

        quan0.setOnClickListener(ONCLICK);
        quan1.setOnClickListener(ONCLICK);
        quan2.setOnClickListener(ONCLICK);
    }
    /**
     * One listener serves all three images and tells them apart by view id. An id with no case
     * does nothing, so adding an image needs both a setOnClickListener call in initView and a case
     * here.
     */
    View.OnClickListener ONCLICK= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_tequan0:
                    UIHelper.ItemTequan(MoreTequanActivity.this,0);
                    break;
                case R.id.iv_tequan1:
                    UIHelper.ItemTequan(MoreTequanActivity.this,1);
                    break;
                case R.id.iv_tequan2:
                    UIHelper.ItemTequan(MoreTequanActivity.this,2);
                    break;
            }
        }
    };
    @Override
    protected int getLayoutId() {
        // This layout must contain iv_tequan0 to iv_tequan2, or initView calls setOnClickListener
        // on null.
        return R.layout.activity_moretequan;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }


}
