/*
 * Hosts four bottom tabs and two action buttons. Every tab click goes through showTab, which
 * creates the tab's fragment on first use and afterwards only hides and shows it, so each fragment
 * keeps its state. The fragments array and the current index are shared state; current starts at
 * -1, so the first showTab hides nothing. The photo button opens StartImageActivity, and the live
 * button opens TitleListActivity with a newly built stream name.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.fragment.ClassFragment;
import com.lorsafen.wohaiwodong.fragment.HotFragment;
import com.lorsafen.wohaiwodong.fragment.MyInformationFragment;
import com.lorsafen.wohaiwodong.fragment.NewFragment;

/**
 * 主页：四个标签页，一个标签的Fragment在第一次选中时加入，之后只显示/隐藏
 */
public class MainActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;
    /**
     * There is one slot per tab, indexes 0 to 3, and each slot stays null until that tab is first
     * shown.
     */
    private Fragment[] fragments = new Fragment[4];
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("我嗨我动");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_tab_home).setOnClickListener(this);
        findViewById(R.id.tv_tab_hot).setOnClickListener(this);
        findViewById(R.id.tv_tab_tequan).setOnClickListener(this);
        findViewById(R.id.tv_tab_me).setOnClickListener(this);
        findViewById(R.id.tv_main_photo).setOnClickListener(this);
        findViewById(R.id.tv_main_live).setOnClickListener(this);
        // Tab 0 is shown at start, which also sets current for later hides.
        showTab(0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                showTab(0);
                break;
            case R.id.tv_tab_hot:
                showTab(1);
                break;
            case R.id.tv_tab_tequan:
                showTab(2);
                break;
            case R.id.tv_tab_me:
                showTab(3);
                break;
            case R.id.tv_main_photo:
                startActivity(new Intent(this, StartImageActivity.class));
                break;
            case R.id.tv_main_live:
                Intent intent = new Intent(this, TitleListActivity.class);
                // The stream name is the login uid, an underscore and the current epoch
                // milliseconds. For example, uid 1001 at 1500000000000 gives 1001_1500000000000,
                // so repeated starts by the same user get different names.
                intent.putExtra("stream", AppContext.getInstance().getLoginUid() + "_" + System.currentTimeMillis());
                startActivity(intent);
                break;
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The visible fragment is hidden first so only one tab shows. Clicking the tab that is
        // already shown hides and then shows the same fragment in one transaction.
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // Index 0 creates HotFragment, 1 NewFragment, 2 ClassFragment, and any other index
            // MyInformationFragment. So the home tab shows HotFragment and the hot tab shows
            // NewFragment.
            fragments[index] = index == 0 ? new HotFragment() : index == 1 ? new NewFragment()
                    : index == 2 ? new ClassFragment() : new MyInformationFragment();
            ft.add(R.id.fl_main, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        // current is updated after commit, so the next call hides this tab.
        current = index;
    }
}
