/*
 * Shows one photo from the ImageBean passed as the "IMAGE" parcelable extra. The thumbnail is
 * loaded with Glide and the text is set at once. A server call for the picture's info then
 * supplies the author's avatar and nickname, so the author section stays empty until that reply
 * arrives.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.ImageBean;
import com.lorsafen.wohaiwodong.em.ImageInfo;
import com.lorsafen.wohaiwodong.widget.AvatarView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片详情：图片、文字和作者
 */
public class PhotoDetailActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("照片详情");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // Precondition: the caller must put an ImageBean under "IMAGE", because its fields are
        // read straight away.
        ImageBean image = getIntent().getParcelableExtra("IMAGE");
        Glide.with(this).load(image.getThumb()).into((ImageView) findViewById(R.id.iv_photo));
        ((TextView) findViewById(R.id.tv_photo_content)).setText(image.getContent());
        // The picture id is sent together with the login uid.
        PhoneLiveApi.getPicInfo(image.getId(), AppContext.getInstance().getLoginUid(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // data.info is read as a string and parsed again by Gson into ImageInfo, and
                    // the author comes from that ImageInfo's getUser.
                    String jsonData = new JSONObject(response).getJSONObject("data").getString("info");
                    ImageInfo.Userinfo user = new Gson().fromJson(jsonData, ImageInfo.class).getUser();
                    ((AvatarView) findViewById(R.id.iv_photo_avatar)).setAvatarUrl(user.getAvatar());
                    ((TextView) findViewById(R.id.tv_photo_name)).setText(user.getUser_nicename());
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the author views keep their defaults.
                    e.printStackTrace();
                }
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
