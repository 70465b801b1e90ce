/*
 * Shows the images for one tag, whose name comes from the launching intent's "NAME" extra.
 * initView asks PhoneLiveApi.getPicList for that tag. Its response handler parses data.info into
 * ImageBean objects, appends them to lib and attaches a ListViewAdapter that draws each row from
 * lib. The row click reads the same lib, so list positions and lib indices match one to one. The
 * action bar shows the tag wrapped in '#' and offers a '参与' button that passes that same '#NAME#'
 * string to UIHelper.showStartImageActivity.
 */
package com.lorsafen.wohaiwodong.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.ImageBean;
import com.lorsafen.wohaiwodong.em.ImageInfo;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.lorsafen.wohaiwodong.widget.AvatarView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleActivity extends BaseActivity {
    /**
     * Shared by the response handler, which fills it, the adapter, which reads it by position, and
     * the click listener. Entries are only appended and never cleared, so a second response would
     * add to the rows already shown.
     */
    ArrayList<ImageBean> lib = new ArrayList<ImageBean>();
    ListView mTitleView;
    ImageView mIvBack;
    ListViewAdapter listViewAdapter;
    // UI refs
    private TextView mTvTitle;
    private TextView tv_text;
    private ImageInfo.Userinfo userb;
    private ImageInfo imageInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_titles_list);

        mTitleView = (ListView) findViewById(R.id.ay_titlea_list);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes lib directly, which holds because the adapter builds its rows
                // from lib in order.
                UIHelper.detailPage(TitleActivity.this, lib.get(i));
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_title);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionBarTitle);
        // A missing "NAME" extra shows as "#null#", since string concatenation turns null into the
        // text null.
        mTvTitle.setText("#" + getIntent().getStringExtra("NAME") + "#");
        tv_text = (TextView) actionBar.getCustomView().findViewById(R.id.tv_text);
        tv_text.setText("参与");
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showStartImageActivity(TitleActivity.this, "#" + getIntent().getStringExtra("NAME") + "#");
            }
        });
        mIvBack = (ImageView) actionBar.getCustomView().findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        String tagName = null;
        try {
            // getBytes() encodes with the platform default charset and the bytes are then decoded
            // as UTF-8, so the text comes back unchanged only when the default is UTF-8. A missing
            // extra throws NullPointerException here, which this catch does not cover.
            tagName = new String(this.getIntent().getStringExtra("NAME").getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If the conversion above threw, tagName stays null and the request is sent with null.
        PhoneLiveApi.getPicList(tagName, new StringCallback() {
            // A failure leaves the list without an adapter, empty, and says so.
            @Override
            public void onError(Call call, Exception e) {
                AppContext.showToastAppMsg(TitleActivity.this, "图片列表获取失败");
            }

            @Override
            public void onResponse(String response) {
                Gson g = new Gson();
                if (response != null) {
                    JSONArray ja;
                    try {
                        // Expects a body shaped like {"data":{"info":[...]}}. A missing key or a
                        // non-object body throws JSONException, which is caught, so no adapter is
                        // set and no toast appears.
                        ja = new JSONObject(response).getJSONObject("data").getJSONArray("info");
                        for (int i = 0; i < ja.length(); i++) {

                            // getString(i) returns the element as JSON text, which Gson then maps
                            // onto an ImageBean.
                            lib.add(g.fromJson(ja.getString(i), ImageBean.class));
                        }
                        listViewAdapter = new ListViewAdapter();
                        mTitleView.setAdapter(listViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lib == null ? 0 : lib.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the ImageBean, so code that needs the bean reads
            // lib, as the click listener does.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                // A null view means there is no row to recycle. The new row's child views are
                // looked up once and kept in a ViewHolder on its tag, so recycled rows skip
                // findViewById.
                view = TitleActivity.this.getLayoutInflater().inflate(R.layout.item_title_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_tl_name);
                viewHolder.iv_imgs = (ImageView) view.findViewById(R.id.iv_title_image);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_tl_title);
                viewHolder.avatar = (AvatarView) view.findViewById(R.id.tl_userHeadr);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ImageBean lb = lib.get(i);
            // thumbnail(0.1f) first shows a copy at a tenth of the full size, e.g. 80x60 for an
            // 800x600 image, while the dks placeholder covers the wait. DiskCacheStrategy.ALL
            // keeps both the source and the resized result on disk.
            Glide.with(TitleActivity.this).load(lb.getThumb()).placeholder(R.drawable.dks).fitCenter().thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_imgs);
            viewHolder.tv_title.setText(lb.getRelation());
            viewHolder.tv_name.setText(lb.getName());
            viewHolder.avatar.setAvatarUrl(lb.getAvatar());
            // getIsVip must not be null. Only the exact string "1" turns the name red; any other
            // turns a reused row's name black again.
            if (lb.getIsVip().equals("1")) {
                viewHolder.tv_name.setTextColor(Color.RED);
            } else {
                viewHolder.tv_name.setTextColor(Color.BLACK);
            }

            return view;
        }
    }

    /**
     * Holds one row's four child views so getView can refill a recycled row without searching it
     * again.
     */
    class ViewHolder {
        public ImageView iv_imgs;
        public TextView tv_title;
        public TextView tv_name;
        public AvatarView avatar;
    }
}
