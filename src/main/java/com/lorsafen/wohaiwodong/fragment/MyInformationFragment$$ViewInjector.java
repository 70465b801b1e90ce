package com.lorsafen.wohaiwodong.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.widget.AvatarView;

public class MyInformationFragment$$ViewInjector<T extends MyInformationFragment> implements ButterKnife.Injector<T> {
  /**
   * Every id is required: findRequiredView fails when the layout lacks it, and castView fails when
   * the view does not fit the field type. The quoted strings name the field in those error
   * messages.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = (AvatarView) finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = (View) finder.findRequiredView(source, R.id.iv_gender, "field 'mIvGender'");
    target.mIvGender = (ImageView) finder.castView(view, R.id.iv_gender, "field 'mIvGender'");
    view = (View) finder.findRequiredView(source, R.id.iv_lian, "field 'mIvlian'");
    target.mIvlian = (ImageView) finder.castView(view, R.id.iv_lian, "field 'mIvlian'");
    view = (View) finder.findRequiredView(source, R.id.tv_signature, "field 'mTvSignature'");
    target.mTvSignature = (TextView) finder.castView(view, R.id.tv_signature, "field 'mTvSignature'");
    view = (View) finder.findRequiredView(source, R.id.iv_editInfo, "field 'mIvEditInfo'");
    target.mIvEditInfo = (ImageView) finder.castView(view, R.id.iv_editInfo, "field 'mIvEditInfo'");
    // mMesView, mUserContainer and mUserUnLogin are declared as plain View, so they are assigned
    // without a cast.
    view = (View) finder.findRequiredView(source, R.id.tv_mes, "field 'mMesView'");
    target.mMesView = view;
    view = (View) finder.findRequiredView(source, R.id.ll_user_container, "field 'mUserContainer'");
    target.mUserContainer = view;
    view = (View) finder.findRequiredView(source, R.id.rl_user_unlogin, "field 'mUserUnLogin'");
    target.mUserUnLogin = view;
    view = (View) finder.findRequiredView(source, R.id.rootview, "field 'rootView'");
    target.rootView = (LinearLayout) finder.castView(view, R.id.rootview, "field 'rootView'");
    view = (View) finder.findRequiredView(source, R.id.ll_loginout, "field 'mLoginOut'");
    target.mLoginOut = (LinearLayout) finder.castView(view, R.id.ll_loginout, "field 'mLoginOut'");
    view = (View) finder.findRequiredView(source, R.id.tv_info_u_live_num, "field 'mLiveNum'");
    target.mLiveNum = (TextView) finder.castView(view, R.id.tv_info_u_live_num, "field 'mLiveNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_info_u_image_num, "field 'mImageNum'");
    target.mImageNum = (TextView) finder.castView(view, R.id.tv_info_u_image_num, "field 'mImageNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_info_u_follow_num, "field 'mFollowNum'");
    target.mFollowNum = (TextView) finder.castView(view, R.id.tv_info_u_follow_num, "field 'mFollowNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_info_u_fans_num, "field 'mFansNum'");
    target.mFansNum = (TextView) finder.castView(view, R.id.tv_info_u_fans_num, "field 'mFansNum'");
    view = (View) finder.findRequiredView(source, R.id.iv_liantong, "field 'ivliantong'");
    target.ivliantong = (ImageView) finder.castView(view, R.id.iv_liantong, "field 'ivliantong'");
    view = (View) finder.findRequiredView(source, R.id.iv_te_levle, "field 'ivtelevel'");
    target.ivtelevel = (ImageView) finder.castView(view, R.id.iv_te_levle, "field 'ivtelevel'");
    view = (View) finder.findRequiredView(source, R.id.iv_info_changew, "field 'iv_info_changew'");
    target.iv_info_changew = (ImageView) finder.castView(view, R.id.iv_info_changew, "field 'iv_info_changew'");
    view = (View) finder.findRequiredView(source, R.id.iv_info_changeg, "field 'iv_info_changeg'");
    target.iv_info_changeg = (ImageView) finder.castView(view, R.id.iv_info_changeg, "field 'iv_info_changeg'");
    view = (View) finder.findRequiredView(source, R.id.iv_info_changed, "field 'iv_info_changed'");
    target.iv_info_changed = (ImageView) finder.castView(view, R.id.iv_info_changed, "field 'iv_info_changed'");
    view = (View) finder.findRequiredView(source, R.id.iv_pass, "field 'iv_pass'");
    target.iv_pass = (ImageView) finder.castView(view, R.id.iv_pass, "field 'iv_pass'");
    view = (View) finder.findRequiredView(source, R.id.tv_te_endtime, "field 'endtime'");
    target.endtime = (TextView) finder.castView(view, R.id.tv_te_endtime, "field 'endtime'");
    view = (View) finder.findRequiredView(source, R.id.tv_send, "field 'mSendNum'");
    target.mSendNum = (TextView) finder.castView(view, R.id.tv_send, "field 'mSendNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_id, "field 'mUId'");
    target.mUId = (TextView) finder.castView(view, R.id.tv_id, "field 'mUId'");
    view = (View) finder.findRequiredView(source, R.id.fragment_message, "field 'mIvNewPrivateChat'");
    target.mIvNewPrivateChat = (ImageView) finder.castView(view, R.id.fragment_message, "field 'mIvNewPrivateChat'");
    view = (View) finder.findRequiredView(source, R.id.iv_info_private_core, "field 'mPrivateCore'");
    target.mPrivateCore = (ImageView) finder.castView(view, R.id.iv_info_private_core, "field 'mPrivateCore'");
  }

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
