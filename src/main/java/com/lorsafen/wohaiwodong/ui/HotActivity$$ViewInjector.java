package com.lorsafen.wohaiwodong.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.widget.PullToRefreshView;

public class HotActivity$$ViewInjector<T extends HotActivity> implements butterknife.ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.Pull_hot_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) finder.castView(view, R.id.Pull_hot_view, "field 'mPullToRefreshView'");
    view = (View) finder.findRequiredView(source, R.id.lv_live_room, "field 'mListUserRoom'");
    target.mListUserRoom = (MyGridView) finder.castView(view, R.id.lv_live_room, "field 'mListUserRoom'");
    view = (View) finder.findRequiredView(source, R.id.ll_index_vv, "field 'll_index_vv'");
    target.ll_index_vv = (LinearLayout) finder.castView(view, R.id.ll_index_vv, "field 'll_index_vv'");
    view = (View) finder.findRequiredView(source, R.id.sc_hot_lists, "field 'sc_hot_lists'");
    target.sc_hot_lists = (ScrollView) finder.castView(view, R.id.sc_hot_lists, "field 'sc_hot_lists'");
    view = (View) finder.findRequiredView(source, R.id.tv_fulsh, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.im_unfulsh, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mPullToRefreshView = null;
    target.mListUserRoom = null;
    target.ll_index_vv = null;
    target.sc_hot_lists = null;
  }
}
