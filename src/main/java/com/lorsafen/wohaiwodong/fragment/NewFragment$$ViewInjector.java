/*
 * Binds views of NewFragment's inflated layout to its fields and sends clicks on the five tag
 * labels and the "more" view to the fragment's OnClick. inject runs once the layout is inflated:
 * each id is looked up in the source view, cast to the field's type and stored on the target, and
 * the clickable ones also get a listener. reset sets the stored fields back to null. Listeners are
 * not removed by reset, since they belong to the views themselves.
 */
package com.lorsafen.wohaiwodong.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.ui.MyGridView;

public class NewFragment$$ViewInjector<T extends NewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the given description when the id is absent from
    // the layout, so a renamed layout id shows up here rather than as a later null field.
    view = finder.findRequiredView(source, R.id.gv_img, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_img, "field 'gridView'");
    // The field and its click listener share one lookup, so the description names both.
    view = finder.findRequiredView(source, R.id.tx_list1, "field 'tx_list1' and method 'OnClick'");
    target.tx_list1 = finder.castView(view, R.id.tx_list1, "field 'tx_list1'");
    // The debouncing listener lets through only the first of several rapid clicks, so one tap does
    // not start a screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tx_list2, "field 'tx_list2' and method 'OnClick'");
    target.tx_list2 = finder.castView(view, R.id.tx_list2, "field 'tx_list2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tx_list3, "field 'tx_list3' and method 'OnClick'");
    target.tx_list3 = finder.castView(view, R.id.tx_list3, "field 'tx_list3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tx_list4, "field 'tx_list4' and method 'OnClick'");
    target.tx_list4 = finder.castView(view, R.id.tx_list4, "field 'tx_list4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tx_list5, "field 'tx_list5' and method 'OnClick'");
    target.tx_list5 = finder.castView(view, R.id.tx_list5, "field 'tx_list5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    // The scroll view and the refresh layout are bound but get no listener here; the fragment sets
    // up the refresh listener itself.
    view = finder.findRequiredView(source, R.id.sc_list, "field 'sv'");
    target.sv = finder.castView(view, R.id.sc_list, "field 'sv'");
    view = finder.findRequiredView(source, R.id.refreshnewLayout, "field 'newfresh'");
    target.newfresh = finder.castView(view, R.id.refreshnewLayout, "field 'newfresh'");
    // This view has no field, only a click handler, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_new_more_tlt, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
  }

  /**
   * Only fields are cleared; the views stay attached to their listeners until the layout itself is
   * discarded.
   */
  @Override public void reset(T target) {
    target.gridView = null;
    target.tx_list1 = null;
    target.tx_list2 = null;
    target.tx_list3 = null;
    target.tx_list4 = null;
    target.tx_list5 = null;
    target.sv = null;
    target.newfresh = null;
  }
}
