/*
 * Lists tag names under the action-bar title '更多热门话题' and opens UIHelper.ShowTitleActivity for the
 * tapped one with every '#' removed. AllTag sends the tag request from onCreate. Its callback
 * parses the reply into TagBean objects, appends their names to names and only then attaches an
 * adapter, so the list stays empty until a successful reply. onResume and onPause report the same
 * page name to MobclickAgent, pairing a page start with each page end.
 */
package com.lorsafen.wohaiwodong.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.ImageBean;
import com.lorsafen.wohaiwodong.bean.TagBean;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class TitleListActivitys extends BaseActivity {
    ListView lv;
    //  UI refs
    private TextView mTvTitle;
    private ArrayList<TagBean> tags = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    ImageView mIvBack;
    private ArrayList<ImageBean> lmb;
    public static final String url = "http://app.example/public/appapi/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_title_view);
        lv = (ListView) findViewById(R.id.list_title);
        AllTag();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // replace removes every '#', e.g. "#abc#" becomes "abc". Taps can only happen once
                // the adapter exists, so names already holds the tapped row's entry.
                UIHelper.ShowTitleActivity(TitleListActivitys.this, names.get(position).replace("#",""));
            }
        });
    }

    @Override
    public void initView() {

    }


    private void AllTag() {
        StringCallback tc = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppContext.showToastAppMsg(TitleListActivitys.this, "获取最新直播失败");
            }

            @Override
            public void onResponse(final String response) {
                // A null result from checkIsSuccess skips parsing. A non-null one must be JSON
                // array text, or the JSONException is caught and no adapter is set.
                String res = ApiUtils.checkIsSuccess(response, TitleListActivitys.this);
                if (res != null) {
                    try {
                        // Only tags is reset. names keeps earlier entries, so a repeated response
                        // would list each name twice.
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
                        // Built only after every name is added, so the first draw already shows
                        // the full list.
                        adapter = new ArrayAdapter<String>(TitleListActivitys.this, android.R.layout.simple_list_item_1, names);
                        lv.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        PhoneLiveApi.getAllTag(1, 10, tc);
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mTvTitle.setText("更多热门话题");
        mIvBack = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so MobclickAgent can
        // pair start and end for this screen.
        MobclickAgent.onPageStart("更多热门话题");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("更多热门话题");
        MobclickAgent.onPause(this);
    }
}
