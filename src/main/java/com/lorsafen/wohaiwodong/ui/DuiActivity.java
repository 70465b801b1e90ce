/*
 * Shows an exchange store of two rows with three products each, filled from two separate
 * PhoneLiveApi.getDui requests whose third argument is 2 for the first row and 1 for the second.
 * initView reads the "coin" extra, binds the views, attaches one shared click listener and then
 * calls initData, which sends both requests at once. Each response is parsed into its own
 * ProductBean list and drawn into its row only when that list holds at least three products. A tap
 * then passes the coin string to a UIHelper screen, along with the chosen product's money, name
 * and id, and for the second row its picture too.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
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

public class DuiActivity extends BaseActivity {
    ImageView iv_dui_bunner;
    /**
     * Views of the first row: tv_re hold names, dong_re prices, iv_re pictures and bt_re the
     * buttons; the liu fields serve the second row, where the ll_liu containers take the taps.
     */
    ImageView iv_re1;
    ImageView iv_re2;
    ImageView iv_re3;
    TextView tv_re1;
    TextView tv_re2;
    TextView tv_re3;
    TextView tv_liu1;
    TextView tv_liu2;
    TextView tv_liu3;
    ImageView iv_liu1;
    ImageView iv_liu2;
    ImageView iv_liu3;
    TextView dong_re1;
    TextView dong_re2;
    TextView dong_re3;
    Button bt_re1;
    Button bt_re2;
    Button bt_re3;
    LinearLayout ll_liu1;
    LinearLayout ll_liu2;
    LinearLayout ll_liu3;
    private TextView mTvTitle;
    private ImageView mback;
    /**
     * First-row products from the request sent with 2; it stays null until a response parses, and
     * each response replaces it with a fresh list.
     */
    private ArrayList<ProductBean> listpb1;
    /**
     * Second-row products from the request sent with 1, set the same way as listpb1.
     */
    private ArrayList<ProductBean> listpb2;
    /**
     * Coin string from the launching intent, null when the extra is absent; it is only passed on,
     * unchanged, to every product screen.
     */
    private String sumcoin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duipage;
    }

    @Override
    public void initView() {
        // Read before the listeners are attached, since every tap forwards this value.
        sumcoin = getIntent().getStringExtra("coin");
        Log.d("DuiActivity", "onResponse: " + sumcoin);
        tv_re1 = (TextView) findViewById(R.id.tv_dui_re1);
        tv_re2 = (TextView) findViewById(R.id.tv_dui_re2);
        tv_re3 = (TextView) findViewById(R.id.tv_dui_re3);
        tv_liu1 = (TextView) findViewById(R.id.tv_dui_liu1);
        tv_liu2 = (TextView) findViewById(R.id.tv_dui_liu2);
        tv_liu3 = (TextView) findViewById(R.id.tv_dui_liu3);
        //动币
        dong_re1 = (TextView) findViewById(R.id.dong_dui_re1);
        dong_re2 = (TextView) findViewById(R.id.dong_dui_re2);
        dong_re3 = (TextView) findViewById(R.id.dong_dui_re3);
        iv_dui_bunner = (ImageView) findViewById(R.id.iv_dui_bunner);
        iv_re1 = (ImageView) findViewById(R.id.iv_dui_re1);
        iv_re2 = (ImageView) findViewById(R.id.iv_dui_re2);
        iv_re3 = (ImageView) findViewById(R.id.iv_dui_re3);
        iv_liu1 = (ImageView) findViewById(R.id.iv_dui_liu1);
        iv_liu2 = (ImageView) findViewById(R.id.iv_dui_liu2);
        iv_liu3 = (ImageView) findViewById(R.id.iv_dui_liu3);
        bt_re1 = (Button) findViewById(R.id.bt_dui_re1);
        bt_re2 = (Button) findViewById(R.id.bt_dui_re2);
        bt_re3 = (Button) findViewById(R.id.bt_dui_re3);
        ll_liu1 = (LinearLayout) findViewById(R.id.ll_dui_liu1);
        ll_liu2 = (LinearLayout) findViewById(R.id.ll_dui_liu2);
        ll_liu3 = (LinearLayout) findViewById(R.id.ll_dui_liu3);
        //监听
        bt_re1.setOnClickListener(onClickListener);
        bt_re2.setOnClickListener(onClickListener);
        bt_re3.setOnClickListener(onClickListener);
        ll_liu1.setOnClickListener(onClickListener);
        ll_liu2.setOnClickListener(onClickListener);
        ll_liu3.setOnClickListener(onClickListener);
        // Called last so all views exist before either response callback writes into them.
        initData();
    }

    /**
     * One listener serves all six slots and picks the product by view id: the three buttons map to
     * indexes 0, 1 and 2 of listpb1, and the three containers map to the same indexes of listpb2.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps do nothing until both lists have been assigned with three products each. Until
            // both requests have answered so, no product screen can open.
            if (listpb1 != null && listpb2 != null && listpb1.size() > 2 && listpb2.size() > 2) {
                switch (v.getId()) {
                    case R.id.bt_dui_re1:
                        // First-row slots open UIHelper.showList with the coin and the price, name
                        // and id of the product at that index.
                        UIHelper.showList(DuiActivity.this, sumcoin, listpb1.get(0).getMoney(), listpb1.get(0).getName(), listpb1.get(0).getId());
                        break;
                    case R.id.bt_dui_re2:
                        UIHelper.showList(DuiActivity.this, sumcoin, listpb1.get(1).getMoney(), listpb1.get(1).getName(), listpb1.get(1).getId());
                        break;
                    case R.id.bt_dui_re3:
                        UIHelper.showList(DuiActivity.this, sumcoin, listpb1.get(2).getMoney(), listpb1.get(2).getName(), listpb1.get(2).getId());
                        break;
                    case R.id.ll_dui_liu1:
                        // Second-row slots use UIHelper.showphoneList, which also receives the
                        // product picture.
                        UIHelper.showphoneList(DuiActivity.this, sumcoin, listpb2.get(0).getMoney(), listpb2.get(0).getName(), listpb2.get(0).getId(), listpb2.get(0).getPic());
                        break;
                    case R.id.ll_dui_liu2:
                        UIHelper.showphoneList(DuiActivity.this, sumcoin, listpb2.get(1).getMoney(), listpb2.get(1).getName(), listpb2.get(1).getId(), listpb2.get(1).getPic());
                        break;
                    case R.id.ll_dui_liu3:
                        UIHelper.showphoneList(DuiActivity.this, sumcoin, listpb2.get(2).getMoney(), listpb2.get(2).getName(), listpb2.get(2).getId(), listpb2.get(2).getPic());

                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * 开始数据加载
     */
    @Override
    public void initData() {
        // Both requests run independently and may answer in either order; the empty onError means
        // a failed request leaves its list null, so no tap ever opens a screen.
        PhoneLiveApi.getDui(1, 10, 2, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // A null result from ApiUtils.checkIsSuccess skips the response; otherwise res
                    // is read as a JSON array of product objects.
                    String res = ApiUtils.checkIsSuccess(response, DuiActivity.this);
                    if (res != null) {
                        try {
                            // The list is replaced before parsing, so a JSONException partway
                            // through leaves it holding only the products read so far, and with
                            // fewer than three the taps stay inert.
                            listpb1 = new ArrayList<>();
                            JSONArray resProductListJsonArr = new JSONArray(res);
                            Gson g = new Gson();

                            for (int i = 0; i < resProductListJsonArr.length(); i++) {
                                // Each array element is taken as its JSON text and mapped by Gson
                                // onto a ProductBean.
                                listpb1.add(g.fromJson(resProductListJsonArr.getString(i), ProductBean.class));
                            }
                            /**
                             *  填充数据
                             */
                            if (listpb1.size() > 2) {
                                // The filling code reads indexes 0 to 2 directly, so fewer than
                                // three products leave the slots as laid out.
                                tv_re1.setText(listpb1.get(0).getName());
                                tv_re2.setText(listpb1.get(1).getName());
                                tv_re3.setText(listpb1.get(2).getName());
                                // Prices get the unit after a space, so a money value of 30 shows
                                // as "30 动币".
                                dong_re1.setText(listpb1.get(0).getMoney() + " 动币");
                                dong_re2.setText(listpb1.get(1).getMoney() + " 动币");
                                dong_re3.setText(listpb1.get(2).getMoney() + " 动币");
                                // Each picture shows the dks drawable while loading and on
                                // failure, and Glide keeps both source and resized data in its
                                // disk cache.
                                Glide.with(DuiActivity.this).load(listpb1.get(0).getPic()).error(R.drawable.dks).placeholder(R.drawable.dks).crossFade().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_re1);
                                Glide.with(DuiActivity.this).load(listpb1.get(1).getPic()).error(R.drawable.dks).placeholder(R.drawable.dks).crossFade().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_re2);
                                Glide.with(DuiActivity.this).load(listpb1.get(2).getPic()).error(R.drawable.dks).placeholder(R.drawable.dks).crossFade().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_re3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Second-row request, sent with 1 where the first sent 2; its callback mirrors the first
        // one but fills only prices and pictures, not names.
        PhoneLiveApi.getDui(1, 10, 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    String res = ApiUtils.checkIsSuccess(response, DuiActivity.this);
                    if (res != null) {
                        try {
                            listpb2 = new ArrayList<>();
                            JSONArray resProductListJsonArr = new JSONArray(res);
                            Gson g = new Gson();

                            for (int i = 0; i < resProductListJsonArr.length(); i++) {
                                listpb2.add(g.fromJson(resProductListJsonArr.getString(i), ProductBean.class));
                            }
                            /**
                             *  填充数据
                             */
                            // Fewer than three products leave these slots as laid out too.
                            if (listpb2.size() > 2) {
                                // No space before the unit here, so a money value of 30 reads
                                // "30动币".
                                tv_liu1.setText(listpb2.get(0).getMoney() + "动币");
                                tv_liu2.setText(listpb2.get(1).getMoney() + "动币");
                                tv_liu3.setText(listpb2.get(2).getMoney() + "动币");
                                // thumbnail(0.5f) first shows a half-size rendering of each
                                // second-row picture before the full one.
                                Glide.with(DuiActivity.this).load(listpb2.get(0).getPic()).error(R.drawable.dks).placeholder(R.drawable.dks).crossFade().fitCenter().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_liu1);
                                Glide.with(DuiActivity.this).load(listpb2.get(1).getPic()).error(R.drawable.dks).placeholder(R.drawable.dks).crossFade().fitCenter().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_liu2);
                                Glide.with(DuiActivity.this).load(listpb2.get(2).getPic()).error(R.drawable.dks).placeholder(R.drawable.dks).crossFade().fitCenter().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_liu3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        // Replaces the default bar with a custom title view; its back icon simply finishes this
        // screen.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("兑换商城");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty; taps on the product slots go through the onClickListener field instead.
     */
    @Override
    public void onClick(View v) {

    }

}
