/*
 * Lists the images passed in by the launching intent under "LIB", showing each image's thumbnail
 * and text. For each row it also fetches the uploader's avatar, nickname and VIP flag from the
 * server. onCreate sets the layout, reads the list and fills the ListView through the inner
 * ListViewAdapter. Tapping a row opens its detail page. A row's delete control asks the server to
 * remove that image, then empties the list and closes the screen. The action bar title comes from
 * the "NAME" extra.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.ImageBean;
import com.lorsafen.wohaiwodong.em.ImageInfo;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.Core;

public class MyImageActivity extends BaseActivity {
    /**
     * onCreate replaces this with the intent's list, which may be null. The adapter counts null as
     * zero rows.
     */
    ArrayList<ImageBean> lib = new ArrayList<ImageBean>();
    ListViewAdapter listViewAdapter;
    ListView mTitleView;
    ImageView mIvBack;
    Intent intent = new Intent();
    private TextView mTvTitle;
    private TextView tv_text;
    /**
     * imageInfo and userb hold only the most recently parsed server reply, because each row's
     * callback overwrites them.
     */
    private ImageInfo imageInfo;
    private ImageInfo.Userinfo userb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titles_list);
        lib = getIntent().getParcelableArrayListExtra("LIB");

        mTitleView = (ListView) this.findViewById(R.id.ay_titlea_list);
        // onCreate runs on the UI thread, so runOnUiThread executes fillUI at once instead of
        // posting it for later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fillUI();
            }
        });
    }

    @Override
    public void initView() {

    }

    /**
     * 填充数据
     */
    public void fillUI() {
        mTitleView.setVisibility(View.VISIBLE);
        listViewAdapter = new ListViewAdapter();
        mTitleView.setAdapter(listViewAdapter);
        mTitleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions map one-to-one onto lib, because getCount returns lib's size.
                UIHelper.detailPage(MyImageActivity.this, lib.get(position));
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mTvTitle.setText("" + getIntent().getStringExtra("NAME"));
        mIvBack = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyImageActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return lib == null ? 0 : lib.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ImageBean. Code that needs the bean reads lib
            // directly, as the item click handler does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // View-holder reuse: a new row is inflated and its children are looked up once, with
            // the holder stored in the tag. A recycled row reads the holder back from its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_list, null);
                viewHolder = new ViewHolder();

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.image_name);
                viewHolder.image_dele = (TextView) convertView.findViewById(R.id.image_dele);
                viewHolder.iv_imgs = (ImageView) convertView.findViewById(R.id.image_image);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.image_title);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ImageBean lb = lib.get(position);

            Glide.with(MyImageActivity.this).load(lb.getThumb()).placeholder(R.drawable.dks)
                    .centerCrop().into(viewHolder.iv_imgs);
            viewHolder.tv_title.setText(lb.getContent());


            // Captured so the asynchronous callback can find image_cv on this row's view.
            final View finalConvertView = convertView;
            viewHolder.image_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneLiveApi.delPicInfo(lb.getId(), AppContext.getInstance().getLoginUid());
                    Toast.makeText(MyImageActivity.this, "图片删除成功", Toast.LENGTH_LONG).show();
                    // After the delete request is sent, the list is emptied and the activity
                    // finishes, so this screen does not refresh its rows.
                    lib.clear();
                    finish();
                }
            });
            final ViewHolder holder=viewHolder;
            // A request is sent each time getView binds a row, recycled rows included. Its reply
            // writes into the views captured when that request was made.
            PhoneLiveApi.getPicInfo(lb.getId(), AppContext.getInstance().getLoginUid(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(MyImageActivity.this, "图片列表获取失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response) {
                    Gson g = new Gson();
                    try {
                        JSONObject json = new JSONObject(response);
                        // The reply is expected to be an object whose data field holds an info
                        // string containing ImageInfo JSON. A missing key throws JSONException,
                        // which is only printed.
                        String jsonData = json.getJSONObject("data").getString("info");
                        imageInfo = g.fromJson(jsonData, ImageInfo.class);

                        userb = imageInfo.getUser();
                        //用户名称居红色
                        Core.getKJBitmap().display(finalConvertView.findViewById(R.id.image_cv),
                                userb.getAvatar());
                        holder.tv_name.setText(userb.getUser_nicename());
                        // Only an isVip value of exactly 1 turns the name red. Any other value
                        // leaves the current text color unchanged.
                        if (userb.getIsVip() == 1) {
                            holder.tv_name.setTextColor(Color.RED);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        public TextView image_dele;
        public ImageView iv_imgs;
        public TextView tv_name;
        public TextView tv_title;
    }
}
