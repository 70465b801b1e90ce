/*
 * Binds two views of StartImageActivity by id. inject finds tv_text and iv_back in the source,
 * casts each one and stores them in mSaveInfo and mIvBack. reset sets both fields to null so the
 * target stops holding the views.
 */
package com.lorsafen.wohaiwodong.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsafen.wohaiwodong.R;

/**
 * Helper class created at compile-time to automatically inject views in {@link com.lorsafen.wohaiwodong.ui.StartImageActivity}.
 */
public class StartImageActivity$$ViewInjector<T extends com.lorsafen.wohaiwodong.ui.StartImageActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field in that failure's message.
    view = finder.findRequiredView(source, R.id.tv_text, "field 'mSaveInfo'");
    target.mSaveInfo = finder.castView(view, R.id.tv_text, "field 'mSaveInfo'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
  }

  @Override public void reset(T target) {
    target.mSaveInfo = null;
    target.mIvBack = null;
  }
}
