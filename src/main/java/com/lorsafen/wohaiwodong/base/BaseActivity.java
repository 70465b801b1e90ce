/*
 * Common base for screens. It registers each activity with AppManager and sets the layout from
 * getLayoutId. It then lets subclasses set up the action bar, injects views with ButterKnife, and
 * calls initView and initData in that order, so both can use the injected fields.
 */
package com.lorsafen.wohaiwodong.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.lorsafen.wohaiwodong.AppManager;
import com.lorsafen.wohaiwodong.interf.BaseViewInterface;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The default 0 skips setContentView, so a subclass returning 0 sets no layout through
        // this class.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // The custom action bar view must exist before injection: some screens inject its views.
        initActionBar(getSupportActionBar());
        ButterKnife.inject(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so finishAllActivity never reaches an activity that
        // is already destroyed.
        AppManager.getAppManager().removeActivity(this);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initActionBar(ActionBar actionBar) {
    }

    protected boolean hasBackButton() {
        return false;
    }
}
