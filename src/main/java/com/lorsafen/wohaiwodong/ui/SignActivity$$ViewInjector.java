/*
 * Binds the activity's gridView field to the gv_sign_datelist view on inject, failing if that view
 * is absent, and sets the field back to null on reset.
 */
package com.lorsafen.wohaiwodong.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.lorsafen.wohaiwodong.R;

public class SignActivity$$ViewInjector<T extends SignActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_sign_datelist, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gv_sign_datelist, "field 'gridView'");
    }

    @Override public void reset(T target) {
        target.gridView = null;
    }
}
