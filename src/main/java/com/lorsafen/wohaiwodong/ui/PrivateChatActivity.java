/*
 * Lists received chat messages, newest first. initView copies the messages from the chat service,
 * reverses the copy and shows it in a ListView built in code. Each row shows the sender on the
 * first line and the message text on the second.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMMessage;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 私信：收到的消息，最新的在前
 */
public class PrivateChatActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("私信");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // The list is copied before reversing, so the service's own list keeps its order.
        ArrayList<EMMessage> messages = new ArrayList<EMMessage>(EMChatService.getInstance().getMessages());
        Collections.reverse(messages);
        ListView listView = new ListView(this);
        // simple_list_item_2 has two text views. Passing text1 as the field id lets ArrayAdapter
        // bind its row, and then getView overwrites both lines with the sender and the text.
        listView.setAdapter(new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getFrom());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getText());
                return view;
            }
        });
        // The list replaces whatever content view was set before, so it fills the whole screen.
        setContentView(listView);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
