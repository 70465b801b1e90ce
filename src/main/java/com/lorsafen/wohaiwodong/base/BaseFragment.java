/*
 * Gives fragments empty defaults for the BaseFragmentInterface hooks, for clicks and for
 * requestData, so a subclass overrides only what it uses.
 */
package com.lorsafen.wohaiwodong.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lorsafen.wohaiwodong.interf.BaseFragmentInterface;

public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void requestData(boolean refresh) {
    }
}
