/*
 * Binds the views of HotFragment's layout to its fields and routes the clicks of five views into
 * its onClick. inject looks up each id in source through the Finder, casts the view to the field's
 * type and stores it, then attaches a debouncing click listener where the fragment declared a
 * handler. reset undoes only the field part by nulling every bound field. HotFragment starts the
 * binding with ButterKnife.inject in onCreateView.
 */
package com.lorsafen.wohaiwodong.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.widget.SlideshowView;

public class HotFragment$$ViewInjector<T extends HotFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous listeners below can capture it. Each lookup uses
   * findRequiredView, which fails with the quoted description in its message when the id is absent
   * from source, so a layout lacking any of these ids stops the binding at that view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slideshowView, "field 'slideshowView'");
    target.slideshowView = finder.castView(view, R.id.slideshowView, "field 'slideshowView'");
    view = finder.findRequiredView(source, R.id.gv_image, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_image, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.sc_lists, "field 'sv'");
    target.sv = finder.castView(view, R.id.sc_lists, "field 'sv'");
    view = finder.findRequiredView(source, R.id.tv_dialog_red_dong, "field 'tv_dialog_red_dong'");
    target.tv_dialog_red_dong = finder.castView(view, R.id.tv_dialog_red_dong, "field 'tv_dialog_red_dong'");
    view = finder.findRequiredView(source, R.id.ll_redbag_click, "field 'll_redbag_click'");
    target.ll_redbag_click = finder.castView(view, R.id.ll_redbag_click, "field 'll_redbag_click'");
    view = finder.findRequiredView(source, R.id.iv_hot, "field 'iv_hot' and method 'onClick'");
    target.iv_hot = finder.castView(view, R.id.iv_hot, "field 'iv_hot'");
    // The view found just above gets the listener. DebouncingOnClickListener drops repeat clicks
    // that come in before the previous one has been handled, then passes the view to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dialog_red_gong, "field 'tv_dialog_red_gong'");
    target.tv_dialog_red_gong = finder.castView(view, R.id.tv_dialog_red_gong, "field 'tv_dialog_red_gong'");
    view = finder.findRequiredView(source, R.id.iv_redbags_pass, "field 'iv_redbags_pass'");
    target.iv_redbags_pass = finder.castView(view, R.id.iv_redbags_pass, "field 'iv_redbags_pass'");
    view = finder.findRequiredView(source, R.id.iv_redbag_pass, "field 'iv_redbag_pass'");
    target.iv_redbag_pass = finder.castView(view, R.id.iv_redbag_pass, "field 'iv_redbag_pass'");
    view = finder.findRequiredView(source, R.id.hot_class, "field 'hot_class' and method 'onClick'");
    target.hot_class = finder.castView(view, R.id.hot_class, "field 'hot_class'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_redbags, "field 'rl_redbags'");
    target.rl_redbags = finder.castView(view, R.id.rl_redbags, "field 'rl_redbags'");
    // The id fragment_message is stored in the field mIvNewPrivateChat, so the id and the field
    // name differ here.
    view = finder.findRequiredView(source, R.id.fragment_message, "field 'mIvNewPrivateChat'");
    target.mIvNewPrivateChat = finder.castView(view, R.id.fragment_message, "field 'mIvNewPrivateChat'");
    // The last three ids have only a click handler and no field, so nothing is cast or stored for
    // them and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_hot_private_chat, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_hot_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_hot, "method 'onClick'");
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
   * Nulls the twelve fields set by inject. The click listeners stay attached to their views and
   * still hold target.
   */
  @Override public void reset(T target) {
    target.slideshowView = null;
    target.gridView = null;
    target.sv = null;
    target.tv_dialog_red_dong = null;
    target.ll_redbag_click = null;
    target.iv_hot = null;
    target.tv_dialog_red_gong = null;
    target.iv_redbags_pass = null;
    target.iv_redbag_pass = null;
    target.hot_class = null;
    target.rl_redbags = null;
    target.mIvNewPrivateChat = null;
  }
}
