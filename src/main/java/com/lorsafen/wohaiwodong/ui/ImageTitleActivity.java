/*
 * Lists tag names fetched from the server. On a tap it opens the picture screen with the tapped
 * name joined to the Title extra, then closes itself. The list starts empty; the getAllTag reply
 * rebuilds tags and names and swaps in a new adapter over names.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.TagBean;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageTitleActivity extends BaseActivity {
    ListView lv;
    private ArrayList<TagBean> tags = new ArrayList<TagBean>();
    private ArrayList<String> names = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    Intent intent;
    String path;
    String name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_title_view);
        lv= (ListView) findViewById(R.id.list_title);
        name=getIntent().getStringExtra("Title");
        // AllTag only starts the request. The adapter set below shows the names list, which stays
        // empty until the reply arrives and replaces it.
        AllTag();
        adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag name comes first and the Title extra second, so a tag "A" with Title "B"
                // passes "AB". finish() then removes this screen from the back stack.
                UIHelper.showStartImageActivity(ImageTitleActivity.this,names.get(position).concat(name));
                finish();
            }
        });

    }
    private void AllTag(){
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppContext.showToastAppMsg(ImageTitleActivity.this, "获取最新失败");
            }
            @Override
            public void onResponse(String response) {
                // checkIsSuccess yields the payload as a string on success and null otherwise; on
                // null nothing changes.
                String res = ApiUtils.checkIsSuccess(response, ImageTitleActivity.this);
                if (res != null) {
                        try {
                            tags.clear();
                            // The payload is parsed as a JSON array of tags, and Gson maps each
                            // one onto TagBean.
                            JSONArray resTagListJsonArr = new JSONArray(res);
                            Gson g = new Gson();
                            for (int i = 0; i < resTagListJsonArr.length(); i++) {
                                tags.add(g.fromJson(
                                        resTagListJsonArr.getString(i), TagBean.class));
                            }
                            // names is filled in the same order as tags, so a list position picks
                            // the matching tag name.
                            for (int i=0;i<tags.size();i++){
                                names.add(tags.get(i).getTagName());
                            }
                            Log.d("TITLE", "onResponse: "+names.size());
                            adapter=new ArrayAdapter<String>(ImageTitleActivity.this,android.R.layout.simple_list_item_1,names);
                            lv.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                }
            }
        };
        PhoneLiveApi.getAllTag(1,10,callback);
    }
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }


}
