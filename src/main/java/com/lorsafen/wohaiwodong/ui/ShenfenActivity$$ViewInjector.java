/*
 * Binds the identity form's button and four EditTexts to the target's package-visible fields.
 * inject finds each view by id, stops with a described error if one is missing, and casts it to
 * the field's type. reset sets the same five fields back to null, so the activity no longer refers
 * to the views.
 */
package com.lorsafen.wohaiwodong.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorsafen.wohaiwodong.R;

public class ShenfenActivity$$ViewInjector<T extends ShenfenActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_bang, "field 'bt_bang'");
    // castView converts the view to the declared field type; a view of another type fails with the
    // "field 'bt_bang'" description.
    target.bt_bang = finder.castView(view, R.id.bt_bang, "field 'bt_bang'");
    view = finder.findRequiredView(source, R.id.ed_sf_name, "field 'ed_sf_name'");
    target.ed_sf_name = finder.castView(view, R.id.ed_sf_name, "field 'ed_sf_name'");
    view = finder.findRequiredView(source, R.id.ed_sf_tele, "field 'ed_sf_tele'");
    target.ed_sf_tele = finder.castView(view, R.id.ed_sf_tele, "field 'ed_sf_tele'");
    view = finder.findRequiredView(source, R.id.ed_sf_shenfen, "field 'ed_sf_shenfen'");
    target.ed_sf_shenfen = finder.castView(view, R.id.ed_sf_shenfen, "field 'ed_sf_shenfen'");
    view = finder.findRequiredView(source, R.id.ed_sf_zhifubao, "field 'ed_sf_zhifubao'");
    target.ed_sf_zhifubao = finder.castView(view, R.id.ed_sf_zhifubao, "field 'ed_sf_zhifubao'");
  }

  @Override
  public void reset(T target) {
    // These are the five fields assigned in inject, in the same order.
    target.bt_bang = null;
    target.ed_sf_name = null;
    target.ed_sf_tele = null;
    target.ed_sf_shenfen = null;
    target.ed_sf_zhifubao = null;
  }
}
