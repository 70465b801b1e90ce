/*
 * Shows the coin balance passed in the "diamonds" extra and switches between an income list and a
 * spending list. Both tab views share onClick, which maps the income view to tab 0 and any other
 * click to tab 1. showTab creates each fragment on first use and afterwards only hides and shows
 * it.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.fragment.OneFragment;
import com.lorsafen.wohaiwodong.fragment.TwoFragment;

/**
 * 我的动币：余额，收入和支出两个标签
 */
public class MyDiamondsActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;
    /**
     * Slot 0 holds OneFragment and slot 1 holds TwoFragment; current stays at -1 until the first
     * tab is shown.
     */
    private Fragment[] fragments = new Fragment[2];
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydiamonds;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("我的动币");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_diamonds)).setText("动币余额：" + getIntent().getStringExtra("diamonds"));
        findViewById(R.id.tv_diamonds_income).setOnClickListener(this);
        findViewById(R.id.tv_diamonds_spend).setOnClickListener(this);
        showTab(0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the two tab views are registered with this listener, so any id other than income
        // selects the spending tab.
        showTab(v.getId() == R.id.tv_diamonds_income ? 0 : 1);
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // On the first call current is -1 and nothing is hidden. After that, the visible fragment
        // is hidden before the chosen one is added or shown.
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new OneFragment() : new TwoFragment();
            ft.add(R.id.fl_diamonds, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        current = index;
    }
}
