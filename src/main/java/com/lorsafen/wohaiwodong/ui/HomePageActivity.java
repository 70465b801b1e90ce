/*
 * Shows another user's profile page. The user id comes from the intent's "uid" extra, and initData
 * asks the server for that user's home data. The response callback fills the avatar, nickname,
 * signature, and follow and fan counts into the layout. The custom action bar's back arrow closes
 * the screen.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.widget.AvatarView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 用户主页
 */
public class HomePageActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        // Both views are looked up inside the custom view set just above, so these lookups must
        // come after setCustomView.
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("个人主页");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // A missing "uid" extra falls back to 0, and that 0 is still sent to the server as the id.
        PhoneLiveApi.getUserHome(getIntent().getIntExtra("uid", 0), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // A null result is treated as failure, and the profile views then keep their
                // layout defaults.
                String res = ApiUtils.checkIsSuccess(response, HomePageActivity.this);
                if (res != null) {
                    // The success payload is parsed straight into UserBean. The counts get a label
                    // prefix, so a follow count of 12 shows as 关注：12 and a fan count of 3 as 粉丝：3.
                    UserBean user = new Gson().fromJson(res, UserBean.class);
                    ((AvatarView) findViewById(R.id.iv_home_avatar)).setAvatarUrl(user.getAvatar());
                    ((TextView) findViewById(R.id.tv_home_name)).setText(user.getUser_nicename());
                    ((TextView) findViewById(R.id.tv_home_sign)).setText(user.getSignature());
                    ((TextView) findViewById(R.id.tv_home_follow)).setText("关注：" + user.getAttentionnum());
                    ((TextView) findViewById(R.id.tv_home_fans)).setText("粉丝：" + user.getFansnum());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
