/*
 * Plays a stream for the UserBean passed as the "USER_INFO" serializable extra. The user's
 * nickname becomes the title, and their play URL is given to a VideoView that starts at once.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.UserBean;

/**
 * 播放直播或回放："USER_INFO"里的用户，标题栏显示其名字
 */
public class PlayerActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;
    /**
     * This is set in initActionBar and read in initView, so initActionBar must run first or
     * initView would see null.
     */
    private UserBean user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        user = (UserBean) getIntent().getSerializableExtra("USER_INFO");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText(user.getUser_nicename());
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        VideoView vv_player = (VideoView) findViewById(R.id.vv_player);
        // start is requested right after the path is set with no listener; VideoView begins
        // playback once the source is ready.
        vv_player.setVideoPath(user.getPlayurl());
        vv_player.start();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
