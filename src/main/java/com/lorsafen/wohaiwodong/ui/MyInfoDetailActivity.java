/*
 * Lets the logged-in user edit nickname and signature. initView fills both fields from the cached
 * login user, and the save button posts them with the uid and token. A successful reply replaces
 * the cached user info. A pendant entry appears only when the user has an authority value, and it
 * opens ImageActivity with that value.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 编辑资料：昵称、签名，有会员等级时可选挂件
 */
public class MyInfoDetailActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;
    private EditText et_info_name, et_info_sign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myinfo_detail;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("编辑资料");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // The cached login user is read once and must be non-null, since its fields are read at
        // once. It is declared final so the pendant click listener can capture it.
        final UserBean user = AppContext.getInstance().getLoginUser();
        et_info_name = (EditText) findViewById(R.id.et_info_name);
        et_info_sign = (EditText) findViewById(R.id.et_info_sign);
        et_info_name.setText(user.getUser_nicename());
        et_info_sign.setText(user.getSignature());
        findViewById(R.id.btn_info_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field values are read at click time, so any edits made after the screen
                // opened are what gets sent.
                PhoneLiveApi.saveUserInfo(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(),
                        et_info_name.getText().toString(), et_info_sign.getText().toString(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                String res = ApiUtils.checkIsSuccess(response, MyInfoDetailActivity.this);
                                // Only a success result updates the cache and shows the saved
                                // toast; otherwise the fields keep the user's edits.
                                if (res != null) {
                                    // The user returned by the server becomes the cached info, not
                                    // the typed text.
                                    AppContext.getInstance().updateUserInfo(new Gson().fromJson(res, UserBean.class));
                                    AppContext.showToastAppMsg(MyInfoDetailActivity.this, "保存成功");
                                }
                            }
                        });
            }
        });
        View pendant = findViewById(R.id.tv_info_pendant);
        // An empty authority hides the pendant row, and no click listener is set on it.
        if (StringUtils.isEmpty(user.getAuthority())) {
            pendant.setVisibility(View.GONE);
        } else {
            pendant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyInfoDetailActivity.this, ImageActivity.class);
                    // The pendant screen receives the authority value captured when initView ran.
                    intent.putExtra("Authority", user.getAuthority());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
