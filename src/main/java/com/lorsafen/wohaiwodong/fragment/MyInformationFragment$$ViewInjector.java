/*
 * Binds the profile fragment's view fields to views in its inflated layout and clears them again.
 * inject looks up each view id with findRequiredView, and castView then converts the view to the
 * field's declared type. ButterKnife reports a failure, with the quoted field description in the
 * message, when an id is missing or its view has the wrong type. reset nulls every field that
 * inject assigns, so the two methods must list the same fields.
 */
package com.lorsafen.wohaiwodong.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsafen.wohaiwodong.R;

/**
 * T is bounded by MyInformationFragment, so this injector can serve that fragment or a subclass of
 * it. The fields it writes must not be private, because it assigns them directly from this
 * package.
 */
public class MyInformationFragment$$ViewInjector<T extends MyInformationFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view handed to ButterKnife.inject; in onCreateView that is the freshly
   * inflated fragment_my_informations layout, so every id below must exist in that layout.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The string argument only describes the field in the error ButterKnife raises. It does not
    // affect the lookup itself.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'mIvGender'");
    target.mIvGender = finder.castView(view, R.id.iv_gender, "field 'mIvGender'");
    view = finder.findRequiredView(source, R.id.iv_lian, "field 'mIvlian'");
    target.mIvlian = finder.castView(view, R.id.iv_lian, "field 'mIvlian'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'mTvSignature'");
    target.mTvSignature = finder.castView(view, R.id.tv_signature, "field 'mTvSignature'");
    view = finder.findRequiredView(source, R.id.iv_editInfo, "field 'mIvEditInfo'");
    target.mIvEditInfo = finder.castView(view, R.id.iv_editInfo, "field 'mIvEditInfo'");
    // mMesView, mUserContainer and mUserUnLogin are declared as plain View, so they take the view
    // without castView.
    view = finder.findRequiredView(source, R.id.tv_mes, "field 'mMesView'");
    target.mMesView = view;
    view = finder.findRequiredView(source, R.id.ll_user_container, "field 'mUserContainer'");
    target.mUserContainer = view;
    view = finder.findRequiredView(source, R.id.rl_user_unlogin, "field 'mUserUnLogin'");
    target.mUserUnLogin = view;
    // The field rootView takes the view with id R.id.rootview, which is cast to the field's
    // LinearLayout type.
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootview, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.ll_loginout, "field 'mLoginOut'");
    target.mLoginOut = finder.castView(view, R.id.ll_loginout, "field 'mLoginOut'");
    view = finder.findRequiredView(source, R.id.tv_info_u_live_num, "field 'mLiveNum'");
    target.mLiveNum = finder.castView(view, R.id.tv_info_u_live_num, "field 'mLiveNum'");
    view = finder.findRequiredView(source, R.id.tv_info_u_image_num, "field 'mImageNum'");
    target.mImageNum = finder.castView(view, R.id.tv_info_u_image_num, "field 'mImageNum'");
    view = finder.findRequiredView(source, R.id.tv_info_u_follow_num, "field 'mFollowNum'");
    target.mFollowNum = finder.castView(view, R.id.tv_info_u_follow_num, "field 'mFollowNum'");
    view = finder.findRequiredView(source, R.id.tv_info_u_fans_num, "field 'mFansNum'");
    target.mFansNum = finder.castView(view, R.id.tv_info_u_fans_num, "field 'mFansNum'");
    view = finder.findRequiredView(source, R.id.iv_liantong, "field 'ivliantong'");
    target.ivliantong = finder.castView(view, R.id.iv_liantong, "field 'ivliantong'");
    view = finder.findRequiredView(source, R.id.iv_te_levle, "field 'ivtelevel'");
    target.ivtelevel = finder.castView(view, R.id.iv_te_levle, "field 'ivtelevel'");
    view = finder.findRequiredView(source, R.id.iv_info_changew, "field 'iv_info_changew'");
    target.iv_info_changew = finder.castView(view, R.id.iv_info_changew, "field 'iv_info_changew'");
    view = finder.findRequiredView(source, R.id.iv_info_changeg, "field 'iv_info_changeg'");
    target.iv_info_changeg = finder.castView(view, R.id.iv_info_changeg, "field 'iv_info_changeg'");
    view = finder.findRequiredView(source, R.id.iv_info_changed, "field 'iv_info_changed'");
    target.iv_info_changed = finder.castView(view, R.id.iv_info_changed, "field 'iv_info_changed'");
    view = finder.findRequiredView(source, R.id.iv_pass, "field 'iv_pass'");
    target.iv_pass = finder.castView(view, R.id.iv_pass, "field 'iv_pass'");
    view = finder.findRequiredView(source, R.id.tv_te_endtime, "field 'endtime'");
    target.endtime = finder.castView(view, R.id.tv_te_endtime, "field 'endtime'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'mSendNum'");
    target.mSendNum = finder.castView(view, R.id.tv_send, "field 'mSendNum'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mUId'");
    target.mUId = finder.castView(view, R.id.tv_id, "field 'mUId'");
    // The unread-message badge field mIvNewPrivateChat is bound to the view with id
    // R.id.fragment_message, not to an id named after the field.
    view = finder.findRequiredView(source, R.id.fragment_message, "field 'mIvNewPrivateChat'");
    target.mIvNewPrivateChat = finder.castView(view, R.id.fragment_message, "field 'mIvNewPrivateChat'");
    // This is the last binding, and the fragment's initView uses it as the click target that opens
    // private chat.
    view = finder.findRequiredView(source, R.id.iv_info_private_core, "field 'mPrivateCore'");
    target.mPrivateCore = finder.castView(view, R.id.iv_info_private_core, "field 'mPrivateCore'");
  }

  /**
   * Every field that inject assigned is set back to null so the fragment keeps no references into
   * a discarded layout. Any binding added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mIvGender = null;
    target.mIvlian = null;
    target.mTvSignature = null;
    target.mIvEditInfo = null;
    target.mMesView = null;
    target.mUserContainer = null;
    target.mUserUnLogin = null;
    target.rootView = null;
    target.mLoginOut = null;
    target.mLiveNum = null;
    target.mImageNum = null;
    target.mFollowNum = null;
    target.mFansNum = null;
    target.ivliantong = null;
    target.ivtelevel = null;
    target.iv_info_changew = null;
    target.iv_info_changeg = null;
    target.iv_info_changed = null;
    target.iv_pass = null;
    target.endtime = null;
    target.mSendNum = null;
    target.mUId = null;
    target.mIvNewPrivateChat = null;
    target.mPrivateCore = null;
  }
}
