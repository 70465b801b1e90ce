/*
 * Shows a grid of products fetched from the server, each with an image, a name and a price, and
 * opens an order screen when one is tapped. initView reads the "coin" extra into sumcoin and
 * requests the list through PhoneLiveApi.getDui. On success it parses the returned JSON array into
 * listpb and installs the inner ListViewAdapter. A click passes sumcoin and the product's fields
 * to one of two UIHelper screens, chosen by product type. The action bar shows a fixed title and a
 * back image that finishes the activity.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.ProductBean;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderSuccessActivity extends BaseActivity {
    GridView gv_car;

    @Override
    public void initView() {
        gv_car = (GridView) findViewById(R.id.gv_car);
        // sumcoin is kept as received and is only forwarded to the next screen on click.
        sumcoin = getIntent().getStringExtra("coin");
        PhoneLiveApi.getDui(1, 10, 0, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppContext.showToastAppMsg(OrderSuccessActivity.this, "商品列表获取失败");
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // A null from checkIsSuccess skips parsing, so listpb stays as it was and no
                    // new adapter is set.
                    String res = ApiUtils.checkIsSuccess(response, OrderSuccessActivity.this);
                    if (res != null) {
                        try {
                            // A fresh list is built for each reply before the adapter is created
                            // over it. Gson turns each array element's string into a ProductBean.
                            listpb = new ArrayList<ProductBean>();
                            JSONArray resProductListJsonArr = new JSONArray(res);
                            Gson g = new Gson();
                            for (int i = 0; i < resProductListJsonArr.length(); i++) {
                                listpb.add(g.fromJson(resProductListJsonArr.getString(i), ProductBean.class));
                            }
                            if (listpb != null) {
                                gv_car.setAdapter(new ListViewAdapter());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The grid has no items until a successful reply sets the adapter, so this handler cannot
        // read listpb while it is still null.
        gv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A typeid of 1 routes to showphoneList, which also receives the picture. Every
                // other typeid goes to showList without the picture.
                if (listpb.get(position).getTypeid() == 1) {
                    UIHelper.showphoneList(OrderSuccessActivity.this, sumcoin, listpb.get(position).getMoney(),
                            listpb.get(position).getName(), listpb.get(position).getId(), listpb.get(position).getPic());
                } else {
                    UIHelper.showList(OrderSuccessActivity.this, sumcoin, listpb.get(position).getMoney(),
                            listpb.get(position).getName(), listpb.get(position).getId());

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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carsuccess;
    }

    private TextView mTvTitle;
    private ImageView mback;
    String sumcoin;

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("订单");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * listpb is null until the first successful reply, and getCount reports zero rows meanwhile.
     */
    private ArrayList<ProductBean> listpb;

    class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listpb == null ? 0 : listpb.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_order_list, null);
                viewHolder = new ViewHolder();

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_order_name);
                viewHolder.tv_dong = (TextView) convertView.findViewById(R.id.tv_order_dong);
                viewHolder.iv_imgs = (ImageView) convertView.findViewById(R.id.order_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams para = viewHolder.iv_imgs.getLayoutParams();
            // Falls back to the display width when the grid has not been laid out yet and reports
            // a width of zero.
            int screenWidth = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Example: a width of 1080 gives a height of (1080 - 100) / 2 = 490 and a width of
            // (1080 - 10) / 2 = 535.
            para.height = (screenWidth - 100) / 2;
            para.width = (screenWidth - 10) / 2;

            // Glide decodes the image at height by height, a square of 490 by 490 in the example
            // above, not at the view's computed width.
            Glide.with(OrderSuccessActivity.this).load(listpb.get(position).getPic()).placeholder(R.drawable.dks)
                    .centerCrop().fitCenter()
                    .override(para.height, para.height).into(viewHolder.iv_imgs);
            viewHolder.tv_name.setText(listpb.get(position).getName());
            // The price is shown as the money value followed by the unit text 动币.
            viewHolder.tv_dong.setText(listpb.get(position).getMoney() + "动币");

            return convertView;
        }
    }

    class ViewHolder {
        public TextView image_dele;
        public ImageView iv_imgs;
        public TextView tv_name;
        public TextView tv_dong;
    }
}
