/*
 * Lets the logged-in user pick a picture for their account from a grid filled by the server. The
 * Authority intent extra maps to authID, which chooses the picture list that
 * PhoneLiveApi.getMemPic fetches. The reply callback fills mPendantList and installs NewAdapter,
 * which draws each picture into one of three image slots chosen by the same extra. Tapping a cell
 * asks for confirmation, then sends that entry's picture with the user's uid through getMemPicEdit
 * and reports the outcome in a toast. The fetch callback, the adapter and the tap handler all
 * share mPendantList, so they must agree on its order.
 */
package com.lorsafen.wohaiwodong.ui;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.AuthBean;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.interf.DialogInterface;
import com.lorsafen.wohaiwodong.utils.DialogHelp;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageActivity extends BaseActivity {
    private TextView mTvTitle;
    private ImageView mback;
    /**
     * Set from Authority in initView to 2, 1 or 3, and sent to getMemPic to choose the picture
     * list.
     */
    int authID = 0;
    String Authority;
    private GridView GVimage;
    int uid;
    String token;
    String TAG = "ImageActivity";
    /**
     * Entries of the current grid, replaced on each getMemPic reply; grid positions index straight
     * into it.
     */
    private List<AuthBean> mPendantList = new ArrayList<AuthBean>();
    private UserBean mInfo;
    @Override
    protected void initActionBar(ActionBar actionBar) {
        // Replaces the default title bar with a custom view so its title text and back arrow can
        // be set below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("挂件");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        // initView runs on every onStart, so returning to this screen fetches the list again and
        // reattaches the tap listener.
        initView();
        super.onStart();
    }

    @Override
    public void initView() {
        // uid identifies the account whose picture getMemPicEdit changes.
        uid = AppContext.getInstance().getLoginUid();
        token = AppContext.getInstance().getToken();
        GVimage = (GridView) findViewById(R.id.gv_imagechang);
        Authority = getIntent().getStringExtra("Authority").toString();
        if (Authority != null) {

            // Maps the extra to a list id. For example "黄金" gives authID 1, and any value other
            // than the two named ones falls through to 3.
            if (Authority.equals("白金")) {
                authID = 2;
            } else if (Authority.equals("黄金")) {
                authID = 1;
            } else {
                authID = 3;
            }
            // The reply arrives in callback, which refills mPendantList and sets a new adapter on the
            // grid.
            PhoneLiveApi.getMemPic(callback,authID);

            // Attached before the reply arrives. A tap can only happen once the adapter exists,
            // because an empty grid has no cells.
            GVimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    Log.d(TAG, "onItemClick: "+String.valueOf(GVimage));
                    // Nothing is sent until the user confirms; cancel only dismisses the dialog.
                    DialogHelp.showDialog(getLayoutInflater(), ImageActivity.this, "确定就是这个挂件吗？", new DialogInterface() {
                        @Override
                        public void cancelDialog(View v, Dialog d) {
                            d.dismiss();
                        }

                        @Override
                        public void determineDialog(View v, Dialog d) {
                            d.dismiss();
                            // position indexes mPendantList, the same list the adapter draws from, so
                            // the tapped cell and the submitted picture match.
                            PhoneLiveApi.getMemPicEdit(uid, mPendantList.get(position).getPic(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    AppContext.showToastAppMsg(ImageActivity.this,"修改失败");
                                }

                                @Override
                                public void onResponse(String response) {
                                    if(response!=null){
                                        JSONObject resJson = null;
                                        try {
                                            resJson = new JSONObject(response);
                                            // ret arrives as a string and is parsed to an int.
                                            // Only 200 goes on to data, where "1" shows success
                                            // and "0" failure; any other data value, or any other
                                            // ret, shows nothing.
                                            if (Integer.parseInt(resJson.getString("ret")) == 200) {
                                                String dataJson = resJson.getString("data");
                                                if (dataJson.equals("1")){
                                                    AppContext.showToastAppMsg(ImageActivity.this,"修改成功");
                                                }else if(dataJson.equals("0")){
                                                    AppContext.showToastAppMsg(ImageActivity.this,"修改失败");
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                        }
                    });
                }

            });
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        initView();
    }

    /**
     * Empties mPendantList before parsing. A reply whose ret is not 200 still reaches fillUI, which
     * sets an empty grid.
     */
    StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            JSONObject resJson = null;
            try {
                mPendantList.clear();
                resJson = new JSONObject(response);
                if (Integer.parseInt(resJson.getString("ret")) == 200) {
                    JSONArray dataJson = resJson.getJSONArray("data");
                    Gson g = new Gson();
                    // Each array element is read back as a JSON string and mapped by Gson onto
                    // AuthBean in server order, so element i becomes grid position i.
                    for (int i = 0; i < dataJson.length(); i++) {
                        mPendantList.add(
                                g.fromJson(
                                        dataJson.getString(i),
                                        AuthBean.class));
                    }
                }
                fillUI();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets a fresh NewAdapter rather than notifying the old one; the grid then re-reads
     * mPendantList through getCount and getView.
     */
    private void fillUI() {
        GVimage.setAdapter(new NewAdapter());
    }

    class NewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the list live, so the list must not change without the grid being told; fillUI
            // runs right after each refill.
            return mPendantList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPendantList.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since no entry carries a separate key here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Inflates and looks up child views only for a new cell; a recycled cell brings its
            // ViewHolder back through its tag.
            if (convertView == null) {
                convertView = View.inflate(ImageActivity.this, R.layout.item_image_chang1, null);

                viewHolder = new ViewHolder();
                viewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.ll_item_change);
                viewHolder.mImagew = (ImageView) convertView.findViewById(R.id.iv_item_changew);
                viewHolder.mImageg = (ImageView) convertView.findViewById(R.id.iv_item_changeg);
                viewHolder.mImaged = (ImageView) convertView.findViewById(R.id.iv_item_changed);
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_item_change);
                viewHolder.mHead = (ImageView) convertView.findViewById(R.id.av_item_change);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The cell's caption is the entry's remarks text.
            viewHolder.mTitle.setText(mPendantList.get(position).getRemarks());

            // The extra is read again for each cell and tested against the same two literal values
            // as initView, so the slot chosen here matches the authID that chose the list.
            Authority = getIntent().getStringExtra("Authority").toString();

            if (Authority.equals("白金")) {
                // Glide shows the dks placeholder until the picture loads, shows a half-size
                // thumbnail first, fades in, and caches both source and resized images on disk.
                Glide.with(ImageActivity.this)
                        .load(mPendantList.get(position).getPic())
                        .placeholder(R.drawable.dks)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .thumbnail(0.5f)
                        .into(viewHolder.mImagew);

            } else if (Authority.equals("黄金")) {

                // Same load as above, into the second slot.
                Glide.with(ImageActivity.this)
                        .load(mPendantList.get(position).getPic())
                        .placeholder(R.drawable.dks)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .thumbnail(0.5f)
                        .into(viewHolder.mImageg);

            } else {

                // Any other Authority value loads into the third slot, matching authID 3.
                Glide.with(ImageActivity.this)
                        .load(mPendantList.get(position).getPic())
                        .placeholder(R.drawable.dks)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .thumbnail(0.5f)
                        .into(viewHolder.mImaged);

            }

            return convertView;

        }

        /**
         * Holds the cell's looked-up child views so getView can reuse them without calling
         * findViewById again.
         */
        class ViewHolder {
            public LinearLayout mLinear;
            //头像
            public ImageView mHead;
            //段位
            public ImageView mImagew;
            public ImageView mImageg;
            public ImageView mImaged;
            //名字
            public TextView mTitle;
        }
    }
    /**
     * When ApiUtils.checkIsSuccess returns a payload, it is mapped onto UserBean and kept in
     * mInfo; a null result leaves mInfo unchanged.
     */
    StringCallback stringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(String s) {
            String res = ApiUtils.checkIsSuccess(s, ImageActivity.this);
            if (res != null) {
                Gson g = new Gson();
                mInfo = g.fromJson(res, UserBean.class);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imagechange;
    }
}
