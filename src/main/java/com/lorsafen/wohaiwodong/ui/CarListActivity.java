/*
 * Lists the user's exchange orders fetched from the server and lets unpaid ones be deleted. Each
 * time the screen resumes, initView binds the ListView and its click handler again, and initData
 * reloads the records through Fill, which rebuilds alist from the JSON reply and refreshes the
 * adapter. The adapter shows each order by its first product line and offers deletion only when
 * status is 0; confirmDelete asks first, then removes the row locally after the server confirms.
 * Tapping a row opens UIHelper.showduixiang with the balance and that order, and closes this list.
 */
package com.lorsafen.wohaiwodong.ui;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.CarBean;
import com.lorsafen.wohaiwodong.interf.DialogInterface;
import com.lorsafen.wohaiwodong.utils.DialogHelp;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录页面
 */

public class CarListActivity extends BaseActivity {
    String TAG = "CarListActivity";

    private TextView mTvTitle;
    private ImageView mback;

    private ListView lv_carlist;
    /**
     * Orders backing the adapter; filled only by Fill and shrunk only by confirmDelete, both on
     * server replies.
     */
    private ArrayList<CarBean> alist = new ArrayList<CarBean>();
    /**
     * Created once with the activity, so the same adapter instance is set again on every resume.
     */
    ListViewAdapter listViewAdapter = new ListViewAdapter();
    String sumcoin;
    @Override
    protected void initActionBar(ActionBar actionBar) {

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("兑换记录");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarListActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carlistpage;
    }

    @Override
    protected void onResume() {
        // Running initView and initData on every resume, not only at creation, reloads the list
        // whenever the user returns here.
        super.onResume();
        initView();
        initData();
    }

    @Override
    public void initView() {
        // The balance is only carried through to the screen opened on a row tap.
        sumcoin=getIntent().getStringExtra("coin");
        lv_carlist = (ListView) findViewById(R.id.lv_carlist);
        lv_carlist.setAdapter(listViewAdapter);
        lv_carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the balance and the tapped order on, then finishes so this list does not
                // stay behind the new screen.
                UIHelper.showduixiang(CarListActivity.this,sumcoin,alist.get(position));
                CarListActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        Fill();
    }

    /////////////////////////listview提供数据//////////////////////////////
    class ViewHolder {
        public TextView tv_name;//商品名称
        public TextView tv_time;//商品成为订单时间
        public TextView tv_dele;//删除/支付
        public ImageView iv_imgs;//商品图片
        public TextView tv_carlist_number;
    }

    class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count follows alist directly, so after alist changes the adapter needs only
            // notifyDataSetChanged.
            return alist == null ? 0 : alist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as the item; the click handler reads the order from alist
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Row views are recycled: a new one is inflated and its child views cached in a
            // ViewHolder tag only when no old row is supplied.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_carlist, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_carlist_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_carlist_time);
                viewHolder.tv_dele = (TextView) convertView.findViewById(R.id.tv_carlist_dele);
                viewHolder.iv_imgs = (ImageView) convertView.findViewById(R.id.iv_carlist_pic);
                viewHolder.tv_carlist_number = (TextView) convertView.findViewById(R.id.tv_carlist_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An order can hold several product lines; the row shows only the first one's picture
            // and name.
            ArrayList<CarBean.CarlistBean> c = alist.get(position).getList();
            // Glide shows the placeholder until the picture loads and requests a half-size
            // thumbnail first.
            Glide.with(CarListActivity.this).load(c.get(0).getPic()).placeholder(R.drawable.dks).crossFade().fitCenter().thumbnail(0.5f).into(viewHolder.iv_imgs);
            viewHolder.tv_name.setText(c.get(0).getName());
            viewHolder.tv_time.setText(alist.get(position).getAddTime());
            viewHolder.tv_carlist_number.setText(alist.get(position).getOrderID().toString());
            // Status 0 rows get a delete action bound to this position; any other status is shown
            // as paid.
            if (alist.get(position).getStatus() == 0) {
                viewHolder.tv_dele.setText("删除订单");
                viewHolder.tv_dele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(alist.get(position).getOrderID().toString(), position);

                    }
                });
            } else {
                viewHolder.tv_dele.setText("已支付");
                // 复用的条目可能还带着删除监听
                viewHolder.tv_dele.setOnClickListener(null);
            }

            return convertView;
        }
    }

    public void Fill() {

        // Requests the user's records with a fixed argument of 2; errors are ignored, leaving the
        // current list as it is.
        PhoneLiveApi.getProductRecord(AppContext.getInstance().getLoginUid(), 2, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // Cleared on any non-null response, before the ret check; rows are added back
                    // only when ret is 200. The list is told either way.
                    CarListActivity.this.alist.clear();
                    try {
                        JSONObject resJson = new JSONObject(response);
                        if (resJson.getInt("ret") == 200) {//网络请求成功
                            Gson gson = new Gson();
                            JSONArray dataJson = resJson.getJSONArray("data");
                            for (int i = 0; i < dataJson.length(); i++) {
                                // Each array element is turned back into a string and mapped to a
                                // CarBean by Gson; a JSONException partway through keeps the rows
                                // parsed so far.
                                alist.add(gson.fromJson(dataJson.getString(i), CarBean.class));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listViewAdapter.notifyDataSetChanged();

                }

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows a confirm dialog for one order; nothing is sent unless the confirm button is pressed.
     */
    private void confirmDelete(final String ID, final int position) {//点击删除订单
        DialogHelp.showDialog(getLayoutInflater(), this, "是否删除此订单？", new DialogInterface() {
            @Override
            public void cancelDialog(View v, Dialog d) {
                // Cancel only closes the dialog; no request is made.
                d.dismiss();
            }

            @Override
            public void determineDialog(View v, final Dialog d) {
                // Deletes the order for the logged-in user; a failed request only shows a toast
                // and leaves the row in place.
                PhoneLiveApi.getProductDel(AppContext.getInstance().getLoginUid(), ID, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        AppContext.showToastAppMsg(CarListActivity.this, "刪除失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject resJson = new JSONObject(response);
                                if (resJson.getInt("ret") == 200) {//网络请求成功
                                    String dataJson = resJson.getString("data");
                                    if (dataJson.equals("1")) {//1成功
                                        AppContext.showToastAppMsg(CarListActivity.this, "刪除成功");
                                        // The row is removed locally only when the server answers
                                        // "1"; the list is not fetched again. It is found by its
                                        // order ID, as rows may have moved since the tap.
                                        for (int i = 0; i < alist.size(); i++) {
                                            if (alist.get(i).getOrderID().equals(ID)) {
                                                alist.remove(i);
                                            }
                                        }
                                        listViewAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                d.dismiss();
            }
        });
    }
}
