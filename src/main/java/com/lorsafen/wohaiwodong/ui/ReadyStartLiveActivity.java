/*
 * Shows the topic passed in the "Title" extra and lets the user start or stop a live broadcast on
 * the server. It overrides the BaseActivity hooks for the layout, the action bar and the views,
 * and initView wires the two buttons. Each button calls PhoneLiveApi with the logged-in uid and
 * token from AppContext. Only a response that ApiUtils.checkIsSuccess accepts leads to a toast,
 * and for the stop button it also closes the screen.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 开始直播：用选好的话题"Title"和"stream"开播，结束后关闭
 */
public class ReadyStartLiveActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ready_live;
    }

    /**
     * Replaces the standard bar with the shared custom title layout, whose back arrow simply
     * finishes the screen.
     */
    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("直播");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // Read once and kept final, so the start request sends exactly the title shown on screen.
        final String title = getIntent().getStringExtra("Title");
        ((TextView) findViewById(R.id.tv_ready_title)).setText(title);
        findViewById(R.id.btn_ready_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "stream" extra is read again from the intent on every click, so repeated
                // taps send the same stream with the current login.
                PhoneLiveApi.startLive(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(),
                        getIntent().getStringExtra("stream"), title, new StringCallback() {
                            // A failed request leaves the screen as it is and shows no message.
                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                // A non-null result from checkIsSuccess is what counts as success
                                // here; on any other result checkIsSuccess receives the activity
                                // and nothing more happens in this callback.
                                if (ApiUtils.checkIsSuccess(response, ReadyStartLiveActivity.this) != null) {
                                    AppContext.showToastAppMsg(ReadyStartLiveActivity.this, "直播已开始");
                                }
                            }
                        });
            }
        });
        findViewById(R.id.btn_ready_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLiveApi.stopLive(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        if (ApiUtils.checkIsSuccess(response, ReadyStartLiveActivity.this) != null) {
                            AppContext.showToastAppMsg(ReadyStartLiveActivity.this, "直播已结束");
                            // The screen closes only after the server confirms the stop, so a
                            // failed stop leaves the user here to try again.
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
