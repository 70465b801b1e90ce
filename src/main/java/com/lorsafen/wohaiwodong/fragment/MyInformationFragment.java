/*
 * Shows the logged-in user's profile page: avatar, name, counters, VIP tier and unread-message
 * badge, and it routes taps to other screens. onCreateView inflates and binds the layout, opens
 * the "isVIP" and "message" preference files and registers a receiver that raises the unread flag.
 * requestData chooses between the profile block and the login prompt. onStart, onResume and fillUI
 * each call sendRequestData, which sends two HTTP requests: one for user info and one for the
 * photo list. Their callbacks replace mInfo, store the VIP state and fill in the counters. The
 * "message" preference carries the unread flag between the receiver, onCreateView and the
 * private-chat click.
 */
package com.lorsafen.wohaiwodong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.AppManager;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseFragment;
import com.lorsafen.wohaiwodong.bean.ImageBean;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.utils.LoginUtils;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.lorsafen.wohaiwodong.widget.AvatarView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的——Fragment
 * 包含个人资料、直播、余额等信息
 */
public class MyInformationFragment extends BaseFragment {
    /**
     * Holds the most recently created fragment, assigned in onCreateView.
     */
    private static MyInformationFragment instance = null;
    /**
     * Android needs a public no-argument constructor to re-create fragments.
     */
    public MyInformationFragment() {
    }

    /**
     * True while nobody is logged in. Only requestData sets it, and setupUser reads it to choose
     * between the profile block and the login prompt.
     */
    private boolean mIsWatingLogin;

    /**
     * The fields from here to mPrivateCore are filled by MyInformationFragment$$ViewInjector
     * during ButterKnife.inject. They stay non-private so that class can assign them.
     */
    @InjectView(R.id.iv_avatar)
    AvatarView mIvAvatar;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.iv_gender)
    ImageView mIvGender;
    @InjectView(R.id.iv_lian)
    ImageView mIvlian;
    @InjectView(R.id.tv_signature)
    TextView mTvSignature;
    @InjectView(R.id.iv_editInfo)
    ImageView mIvEditInfo;

    @InjectView(R.id.tv_mes)
    View mMesView;

    @InjectView(R.id.ll_user_container)
    View mUserContainer;
    @InjectView(R.id.rl_user_unlogin)
    View mUserUnLogin;
    @InjectView(R.id.rootview)
    LinearLayout rootView;
    @InjectView(R.id.ll_loginout)
    LinearLayout mLoginOut;

    @InjectView(R.id.tv_info_u_live_num)
    TextView mLiveNum;
    @InjectView(R.id.tv_info_u_image_num)
    TextView mImageNum;
    @InjectView(R.id.tv_info_u_follow_num)
    TextView mFollowNum;
    @InjectView(R.id.tv_info_u_fans_num)
    TextView mFansNum;
    @InjectView(R.id.iv_liantong)
    ImageView ivliantong;
    @InjectView(R.id.iv_te_levle)
    ImageView ivtelevel;
    @InjectView(R.id.iv_info_changew)
    ImageView iv_info_changew;
    @InjectView(R.id.iv_info_changeg)
    ImageView iv_info_changeg;
    @InjectView(R.id.iv_info_changed)
    ImageView iv_info_changed;
    @InjectView(R.id.iv_pass)
    ImageView iv_pass;
    @InjectView(R.id.tv_te_endtime)
    TextView endtime;
    @InjectView(R.id.tv_send)
    TextView mSendNum;
    @InjectView(R.id.tv_id)
    TextView mUId;

    /**
     * Badge for an unread private message. It is visible while the "message" preference flag is
     * true.
     */
    @InjectView(R.id.fragment_message)
    protected ImageView mIvNewPrivateChat;

    @InjectView(R.id.iv_info_private_core)
    ImageView mPrivateCore;

    /**
     * Preference file "isVIP". onResponse writes 1 or 2 under key "isVIP", and fillUI colours the
     * name red when it reads 1.
     */
    SharedPreferences isvippre = null;

    /**
     * Preference file "message". Its boolean key "message" is the persisted unread-private-message
     * flag.
     */
    SharedPreferences message = null;
    /**
     * Holds the photos from User.getPicList whose uid equals the logged-in uid. Each response
     * builds a new list, and it stays null until the first response arrives, which is also the
     * value ll_image passes on in that case.
     */
    private ArrayList<ImageBean> imageList;


    /**
     * The current user. onStart loads it from AppContext and every successful user-info response
     * replaces it, and most onClick cases dereference it.
     */
    private UserBean mInfo;
    private AvatarView[] mOrderTopThree;
    private AsyncTask<String, Void, UserBean> mCacheTask;

    /**
     * Shows exactly one of the two blocks: the login prompt while mIsWatingLogin is set, otherwise
     * the profile container.
     */
    private void setupUser() {
        if (mIsWatingLogin) {
            mUserContainer.setVisibility(View.GONE);
            mUserUnLogin.setVisibility(View.VISIBLE);
        } else {
            mUserContainer.setVisibility(View.VISIBLE);
            mUserUnLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        // Refreshes the data from the server on every resume, before the superclass runs.
        setNotice();
        super.onResume();
    }

    public void setNotice() {
        sendRequestData();
    }

    @Override
    public void onDestroy() {
        // This pairs with the registerReceiver call in onCreateView. An IllegalArgumentException
        // whose message contains "Receiver not registered" is ignored, and any other one is
        // rethrown.
        if (broadCastReceiver != null) {
            try {
                getActivity().unregisterReceiver(broadCastReceiver);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().contains("Receiver not registered")) {

                } else {
                    throw e;
                }
            }
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Created once per fragment instance in onCreateView and kept when the view is re-created.
     */
    protected BroadcastReceiver broadCastReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_informations, container, false);
        instance = this;
        // Injection must come before any use of the bound fields below, such as mIvNewPrivateChat
        // here and mUserUnLogin in initView.
        ButterKnife.inject(this, view);
        // Both preference files are opened here, before fillUI and onResponse use them. Those run
        // in onViewCreated, onStart or later, so the fields are already set.
        isvippre = getActivity().getSharedPreferences("isVIP", getActivity().MODE_PRIVATE);
        message = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
        // The receiver only fires for broadcasts carrying this action string.
        IntentFilter cmdFilter = new IntentFilter("com.weilian.phonelive");
        if (broadCastReceiver == null) {
            broadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Shows the badge and saves the flag as true so it survives a re-created view
                    // or a restart.
                    mIvNewPrivateChat.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = message.edit();
                    editor.putBoolean("message", true);
                    editor.commit();
                }
            };
        }
        // Restores the badge from the saved flag each time the view is built.
        if (message.getBoolean("message", false)) {
            mIvNewPrivateChat.setVisibility(View.VISIBLE);
        } else {
            mIvNewPrivateChat.setVisibility(View.GONE);
        }
        // Registration happens on every onCreateView, while onDestroy unregisters it once.
        getActivity().registerReceiver(broadCastReceiver, cmdFilter);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requestData sets the login flag and visibility first. On the first creation onStart has
        // not yet loaded mInfo, so fillUI does nothing here.
        requestData(true);
        fillUI();
    }

    @Override
    public void onStart() {
        // When a cached user exists, fillUI already calls sendRequestData, so onStart issues both
        // network requests twice.
        mInfo = AppContext.getInstance().getLoginUser();
        fillUI();
        sendRequestData();
        super.onStart();
    }

    @Override
    public void initView(View view) {
        // Each listener routes to onClick below, which switches on the view id.
        view.findViewById(R.id.ll_live).setOnClickListener(this);
        view.findViewById(R.id.ll_image).setOnClickListener(this);
        view.findViewById(R.id.ll_following).setOnClickListener(this);
        view.findViewById(R.id.ll_fans).setOnClickListener(this);
        view.findViewById(R.id.ll_profit).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_level).setOnClickListener(this);
        view.findViewById(R.id.ll_diamonds).setOnClickListener(this);
        view.findViewById(R.id.ll_diamondy).setOnClickListener(this);
        view.findViewById(R.id.rl_info_order_btn).setOnClickListener(this);
        view.findViewById(R.id.ll_tequan).setOnClickListener(this);
        view.findViewById(R.id.ll_list).setOnClickListener(this);
        view.findViewById(R.id.ll_dui).setOnClickListener(this);
        view.findViewById(R.id.rl_qiandao).setOnClickListener(this);
        view.findViewById(R.id.ll_authenticate).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar).setOnClickListener(this);
        mUserUnLogin.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
        mIvEditInfo.setOnClickListener(this);
        mPrivateCore.setOnClickListener(this);
        mSendNum.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Fills the header from mInfo and does nothing while it is null. The red name depends on the
     * "isVIP" value saved by an earlier response. Sex 1 shows the male icon and any other value
     * the female icon. A signature equal to "" is replaced by the default string, but a null one
     * would throw. The two unicom flags show their icons only when they equal 1.
     */
    private void fillUI() {
        if (mInfo != null) {
            mIvAvatar.setAvatarUrl(mInfo.getAvatar());
            mTvName.setText(mInfo.getUser_nicename());

            if (isvippre.getInt("isVIP", 0) == 1) {
                mTvName.setTextColor(Color.RED);
            }
            mIvGender.setImageResource(mInfo.getSex() == 1 ? R.drawable.global_male : R.drawable.global_female);
            mTvSignature.setText(mInfo.getSignature().equals("") ? getString(R.string.defaultsign) : mInfo.getSignature());
            mUId.setText("ID:" + mInfo.getId());

            if (mInfo.getIsunicomzhibo() == 1) {
                ivliantong.setVisibility(View.VISIBLE);
            } else {
                ivliantong.setVisibility(View.GONE);
            }
            if (mInfo.getIsunicom() == 1) {
                mIvlian.setVisibility(View.VISIBLE);
            } else {
                mIvlian.setVisibility(View.GONE);
            }
            // Each fillUI with a user also refreshes from the server, and this includes the ones
            // made after the following and fans taps.
            sendRequestData();
        }
    }

    @Override
    protected void requestData(boolean refresh) {
        // 未登录时显示登录入口
        if (AppContext.getInstance().isLogin()) {
            mIsWatingLogin = false;
            Log.d("AppContext", "requestData: MyInformationFragmentrequestData+false");
            sendRequestData();
        } else {
            mIsWatingLogin = true;
            Log.d("AppContext", "requestData: MyInformationFragmentrequestData+true");
        }
        setupUser();
    }

    /**
     * A shared callback for the user-info request. onError ignores failures, so the screen keeps
     * its previous values.
     */
    StringCallback stringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(String s) {
            // A null result from checkIsSuccess sends the user to login selection, logs them out
            // and then finishes the hosting activity.
            String res = ApiUtils.checkIsSuccess(s, getActivity());
            if (res == null) {
                UIHelper.showLoginSelectActivity(getActivity());
                LoginUtils.outLogin(getActivity());
                getActivity().finish();
            } else {
                // The parsed user replaces both mInfo and AppContext's copy, so later taps and the
                // next onStart see the fresh values.
                mInfo = new Gson().fromJson(res, UserBean.class);
                AppContext.getInstance().updateUserInfo(mInfo);
                // Concatenating with "" turns each value into text before it is passed to setText.
                mLiveNum.setText("" + mInfo.getLiverecordnum());
                mFollowNum.setText("" + mInfo.getAttentionnum());
                mFansNum.setText("" + mInfo.getFansnum());
                mSendNum.setText("" + mInfo.getCoin());
                SharedPreferences.Editor huieditor = isvippre.edit();
                // The isVip string chooses the case: "1" is a member, "2" shows the pass badge,
                // and anything else hides both icons without writing the preference. getIsVip must
                // not be null.
                if (mInfo.getIsVip().equals("1")) {

                    huieditor.putInt("isVIP", 1);
                    huieditor.commit();
                    endtime.setText("会员日期：" + mInfo.getVipEndTime().toString());
                    iv_pass.setVisibility(View.GONE);
                    // The authority label picks the level badge and the image view for getAuthPic:
                    // "白金" uses write and iv_info_changew, "黄金" uses gold and iv_info_changeg, and
                    // "钻石" uses diamoe and iv_info_changed. Any other label changes nothing.
                    if (mInfo.getAuthority() != null) {
                        if (mInfo.getAuthority().equals("白金")) {
                            ivtelevel.setBackgroundResource(R.drawable.write);
                            if (mInfo.getAuthPic() != null) {
                                Glide.with(MyInformationFragment.this)
                                        .load(mInfo.getAuthPic())
                                        .crossFade()
                                        .into(iv_info_changew);
                            }
                        } else if (mInfo.getAuthority().equals("黄金")) {
                            ivtelevel.setBackgroundResource(R.drawable.gold);
                            if (mInfo.getAuthPic() != null) {
                                // The gold and diamond pictures skip Glide's disk cache, while the
                                // platinum load keeps Glide's default caching.
                                Glide.with(MyInformationFragment.this)
                                        .load(mInfo.getAuthPic())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .crossFade()
                                        .into(iv_info_changeg);
                            }
                        } else if (mInfo.getAuthority().equals("钻石")) {
                            ivtelevel.setBackgroundResource(R.drawable.diamoe);

                            if (mInfo.getAuthPic() != null) {
                                Glide.with(MyInformationFragment.this)
                                        .load(mInfo.getAuthPic())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .crossFade()
                                        .into(iv_info_changed);
                            }

                        }
                    }

                } else if (mInfo.getIsVip().equals("2")) {
                    // Value 2 is saved, so fillUI does not colour the name red.
                    iv_pass.setBackgroundResource(R.drawable.pass);
                    huieditor.putInt("isVIP", 2);
                    huieditor.commit();
                } else {
                    ivtelevel.setVisibility(View.GONE);
                    iv_pass.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Sends two independent requests whose responses may arrive in either order. Each writes
     * different fields, except that both read the login uid.
     */
    private void sendRequestData() {
        int uid = AppContext.getInstance().getLoginUid();
        String token = AppContext.getInstance().getToken();
        PhoneLiveApi.getMyUserInfo(uid, token, stringCallback);
        //获取照片数量
        OkHttpUtils.get()
                .url("http://api.example/public/appapi/?service=User.getPicList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson g = new Gson();
                        // The list is replaced before parsing, so a JSONException partway through
                        // leaves a partial list. mImageNum then keeps its previous text.
                        imageList = new ArrayList<ImageBean>();
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.getJSONObject("data");
                            JSONArray ja = data.getJSONArray("info");
                            if (ja == null) {
                                mImageNum.setText("" + 0);
                            } else {
                                for (int i = 0; i < ja.length(); i++) {
                                    // Only entries whose "uid" matches the logged-in uid are
                                    // counted. For example, 5 entries with 2 matching give "2". An
                                    // entry without "uid" throws and is caught below.
                                    int cont = ja.getJSONObject(i).getInt("uid");
                                    if (cont == AppContext.getInstance().getLoginUid()) {
                                        imageList.add(g.fromJson(ja.getString(i), ImageBean.class));
                                    }
                                }
                                // Set after the loop, so an empty array shows "0".
                                mImageNum.setText("" + imageList.size());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Builds a per-user key; uid 42 gives "my_information42".
     */
    private String getCacheKey() {
        return "my_information" + AppContext.getInstance().getLoginUid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_info_private_core:
                UIHelper.showPrivateChatSimple(getActivity(), mInfo.getId());
                // Opening the private chat hides the badge and saves the flag as false.
                mIvNewPrivateChat.setVisibility(View.GONE);
                SharedPreferences.Editor editor = message.edit();
                editor.putBoolean("message", false);
                editor.commit();
                break;
            case R.id.ll_image:
                UIHelper.showMyImageActivity(getContext(), imageList, "我的照片");
                break;
            case R.id.ll_following:
                UIHelper.showAttentionActivity(getActivity(), mInfo.getId());
                fillUI();
                break;
            case R.id.ll_fans:
                UIHelper.showFansActivity(getActivity(), mInfo.getId());
                fillUI();
                break;
            case R.id.rl_user_unlogin:
                // Closes every activity through AppManager, opens login selection, then finishes
                // the host.
                AppManager.getAppManager().finishAllActivity();
                UIHelper.showLoginSelectActivity(getActivity());
                getActivity().finish();
                break;
            // ll_diamondy, tv_send and ll_diamonds all open the same diamonds screen with the coin
            // value under the key "diamonds".
            case R.id.ll_diamondy:
                Bundle dBun = new Bundle();
                dBun.putString("diamonds", mInfo.getCoin());
                UIHelper.showMyDiamonds(getActivity(), dBun);
                break;
            case R.id.tv_send:
                Bundle dBund = new Bundle();
                dBund.putString("diamonds", mInfo.getCoin());
                UIHelper.showMyDiamonds(getActivity(), dBund);
                break;
            case R.id.ll_diamonds:
                Bundle dBundle = new Bundle();
                dBundle.putString("diamonds", mInfo.getCoin());
                UIHelper.showMyDiamonds(getActivity(), dBundle);
                break;
            case R.id.rl_info_order_btn:
                UIHelper.showDedicateOrderActivity(getActivity(), mInfo.getId());
                break;
            case R.id.rl_qiandao:
                UIHelper.showSign(mInfo.getCoin(), getActivity());
                break;
            case R.id.ll_profit:
                Bundle pBundle = new Bundle();
                pBundle.putString("votes", mInfo.getVotes());
                UIHelper.showProfitActivity(getActivity(), pBundle);
                break;

            case R.id.ll_level:
                UIHelper.showLevel(getActivity(), AppContext.getInstance().getLoginUid());
                break;
            case R.id.ll_tequan:
                UIHelper.showtequan(getActivity(), mInfo.getId());
                break;
            case R.id.ll_list:
                UIHelper.ShouduiList(mInfo.getCoin(), getActivity());
                break;
            case R.id.ll_dui:
                UIHelper.ShouDui(mInfo.getCoin(), getActivity());
                break;
            case R.id.ll_authenticate:
                // Opens the authentication web page with the logged-in uid appended as the uid
                // parameter.
                UIHelper.showWebView(getActivity(), "http://api.example/public//appcmf/index.php?g=User&m=Rz&a=auth&uid=" + AppContext.getInstance().getLoginUid(), "申请认证");
                break;
            case R.id.ll_setting:
                UIHelper.showSetting(getActivity());
                break;
            case R.id.ll_loginout:
                // Logs out, then finishes the hosting activity.
                LoginUtils.outLogin(getActivity());
                getActivity().finish();
                break;

            // The avatar and the edit icon both open the profile detail screen.
            case R.id.iv_avatar:
                UIHelper.showMyInfoDetailActivity(getActivity());
                break;
            case R.id.iv_editInfo:
                UIHelper.showMyInfoDetailActivity(getActivity());
                break;
        }
    }
}
