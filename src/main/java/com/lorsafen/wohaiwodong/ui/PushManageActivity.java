/*
 * Holds the new-message notification switch. initView reads the "newmessage" flag from the
 * "pushmanage" preferences into a checkbox, defaulting to on, and each change is written back at
 * once.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.SharedPreferences;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;

/**
 * 推送管理：新消息通知开关，聊天通知按它发送
 */
public class PushManageActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_manage;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("推送管理");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // The preferences handle is final so the change listener can reuse it.
        final SharedPreferences pushmanage = getSharedPreferences("pushmanage", MODE_PRIVATE);
        CheckBox cb_push_message = (CheckBox) findViewById(R.id.cb_push_message);
        // The stored state is applied before the listener is attached, so loading it does not
        // trigger a write.
        cb_push_message.setChecked(pushmanage.getBoolean("newmessage", true));
        cb_push_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = pushmanage.edit();
                editor.putBoolean("newmessage", isChecked);
                // commit saves synchronously, so the new value is stored before the handler
                // returns.
                editor.commit();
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
