/*
 * Binds six clickable rows of the settings screen to one handler. inject looks up each row by id
 * in the source and gives it a DebouncingOnClickListener that passes the clicked view to
 * target.onClick. The target then switches on the view id to choose the action. No fields of the
 * target are assigned, so reset has nothing to undo.
 */
package com.lorsafen.wohaiwodong.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsafen.wohaiwodong.R;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops injection with the description "method 'onClick'" if the layout lacks
    // this id, so every one of the six rows must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ll_clearCache, "method 'onClick'");
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap on a row runs its action once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_push_manage, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_about, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_blank_list, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This row starts a network unbind request in the target, so debouncing also keeps a double
    // tap from sending it twice.
    view = finder.findRequiredView(source, R.id.ll_jiebang, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nothing to clear, because inject only attached listeners and stored no views on the target.
   */
  @Override
  public void reset(T target) {
  }
}
