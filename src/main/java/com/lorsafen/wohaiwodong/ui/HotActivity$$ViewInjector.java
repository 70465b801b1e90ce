/*
 * Binds the views and click handlers that HotActivity declares by id. Each required view is looked
 * up in the given source, cast to the field's type and stored on the target, and the two refresh
 * controls get listeners that forward to target.onClick; reset clears the view fields again.
 */
package com.lorsafen.wohaiwodong.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsafen.wohaiwodong.R;

public class HotActivity$$ViewInjector<T extends HotActivity> implements butterknife.ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // ids must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.Pull_hot_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.Pull_hot_view, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.lv_live_room, "field 'mListUserRoom'");
    target.mListUserRoom = finder.castView(view, R.id.lv_live_room, "field 'mListUserRoom'");
    view = finder.findRequiredView(source, R.id.ll_index_vv, "field 'll_index_vv'");
    target.ll_index_vv = finder.castView(view, R.id.ll_index_vv, "field 'll_index_vv'");
    view = finder.findRequiredView(source, R.id.sc_hot_lists, "field 'sc_hot_lists'");
    target.sc_hot_lists = finder.castView(view, R.id.sc_hot_lists, "field 'sc_hot_lists'");
    view = finder.findRequiredView(source, R.id.tv_fulsh, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that follow another click in quick succession before
    // it calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.im_unfulsh, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four view fields are nulled; the listeners set on tv_fulsh and im_unfulsh stay
   * attached to their views.
   */
  @Override public void reset(T target) {
    target.mPullToRefreshView = null;
    target.mListUserRoom = null;
    target.ll_index_vv = null;
    target.sc_hot_lists = null;
  }
}
