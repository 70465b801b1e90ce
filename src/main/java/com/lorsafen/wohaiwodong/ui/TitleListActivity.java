/*
 * Lets the user pick one tag name and hands it, with the incoming "stream" extra, to
 * ReadyStartLiveActivity. onCreate starts the tag request through AllTag and attaches an adapter
 * over names. The response callback parses the returned array into TagBean objects in tags, copies
 * each tag name into names and sets a new adapter over that same list. Because both adapters wrap
 * names, whichever is attached last shows the loaded names.
 */
package com.lorsafen.wohaiwodong.ui;

import android.app.Activity;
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
import com.lorsafen.wohaiwodong.bean.TagBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class TitleListActivity extends Activity {
    private String TAG = "TitleListActivity";
    ListView lv;
    private ArrayList<TagBean> tags = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_title_view);
        lv = (ListView) findViewById(R.id.list_title);
        AllTag();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TitleListActivity.this, ReadyStartLiveActivity.class);
                // Position i indexes names directly, so rows and names stay aligned. The tapped
                // text goes out as the "Title" extra, and finish() ends this picker so going back
                // skips it.
                intent.putExtra("Title", names.get(i));
                intent.putExtra("stream", getIntent().getStringExtra("stream"));
                startActivity(intent);
                finish();
            }
        });
    }

    private void AllTag() {
        StringCallback tc = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppContext.showToastAppMsg(TitleListActivity.this, "获取最新直播失败");
            }

            @Override
            public void onResponse(final String response) {
                // Only a non-null result from ApiUtils.checkIsSuccess is parsed, and it must be
                // the text of a JSON array. A JSONException is caught after tags may already be
                // cleared, with names left as it was.
                String res = ApiUtils.checkIsSuccess(response, TitleListActivity.this);
                if (res != null) {
                    try {
                        // tags is cleared but names is not, so each response appends its names
                        // after any names from an earlier one.
                        tags.clear();
                        JSONArray resTagListJsonArr = new JSONArray(res);
                        Gson g = new Gson();
                        for (int i = 0; i < resTagListJsonArr.length(); i++) {
                            tags.add(g.fromJson(resTagListJsonArr.getString(i), TagBean.class));
                        }
                        for (int i = 0; i < tags.size(); i++) {
                            names.add(tags.get(i).getTagName());
                        }
                        Log.d("TITLE", "onResponse: " + names.size());
                        adapter = new ArrayAdapter<String>(TitleListActivity.this, android.R.layout.simple_list_item_1, names);
                        lv.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        PhoneLiveApi.getAllTag(1, 10, tc);
    }
}
