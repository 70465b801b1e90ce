/*
 * Binds MyLevelActivity's mWbView and mProgressBar fields to the views with ids wv_level and
 * pb_loading through ButterKnife's Finder. reset sets both fields back to null.
 */
package com.lorsafen.wohaiwodong.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lorsafen.wohaiwodong.R;

public class MyLevelActivity$$ViewInjector<T extends com.lorsafen.wohaiwodong.ui.MyLevelActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if the id is not found in source.
        view = finder.findRequiredView(source, R.id.wv_level, "field 'mWbView'");
        target.mWbView = finder.castView(view, R.id.wv_level, "field 'mWbView'");
        view = finder.findRequiredView(source, R.id.pb_loading, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.pb_loading, "field 'mProgressBar'");
    }

    @Override
    public void reset(T target) {
        target.mWbView = null;
        target.mProgressBar = null;
    }
}
