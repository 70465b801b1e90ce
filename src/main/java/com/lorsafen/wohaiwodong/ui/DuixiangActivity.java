/*
 * Shows one exchange order, received as a CarBean under the "ABC" extra, by drawing the order
 * fields and the first item of its list. When the order's status is 1, the repay and delete
 * controls are hidden. Otherwise repay asks for confirmation and sends getProductOrderPay, opening
 * OrderSuccessActivity on success, and delete sends getProductDel and returns to CarListActivity.
 * The "coin" extra is only carried along into whichever screen opens next, including the one
 * reached by the back icon.
 */
package com.lorsafen.wohaiwodong.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.CarBean;
import com.lorsafen.wohaiwodong.interf.DialogInterface;
import com.lorsafen.wohaiwodong.utils.DialogHelp;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DuixiangActivity extends BaseActivity {
    private TextView tv_duixiang_number;
    private TextView tv_duixiang_name;
    private TextView tv_duixiang_num;
    private TextView tv_duixiang_address;
    private TextView tv_duixiang_dong;
    private TextView iv_duixiang_dele;
    private TextView iv_duixiang_repay;
    private TextView tv_duixiang_phone;
    private TextView tv_duixiang_time;
    private TextView tv_duixiang_idname;
    private ImageView iv_duixiang_pic;
    private TextView mTvTitle;
    private ImageView mback;
    /**
     * Order passed in by the caller; when it is null nothing is filled and neither action gets a
     * listener.
     */
    CarBean car;
    /**
     * First entry of the order's item list; only this entry is shown, whatever the list's length.
     */
    CarBean.CarlistBean carlist;
    String sumcoin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duixiangs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        // Either extra may be absent; a missing "coin" travels on as null to the next screen.
        car = getIntent().getParcelableExtra("ABC");
        sumcoin = getIntent().getStringExtra("coin");
        tv_duixiang_number = (TextView) findViewById(R.id.tv_duixiang_number);
        tv_duixiang_name = (TextView) findViewById(R.id.tv_duixiang_name);
        tv_duixiang_num = (TextView) findViewById(R.id.tv_duixiang_num);
        tv_duixiang_address = (TextView) findViewById(R.id.tv_duixiang_address);
        tv_duixiang_dong = (TextView) findViewById(R.id.tv_duixiang_dong);
        tv_duixiang_phone = (TextView) findViewById(R.id.tv_duixiang_phone);
        tv_duixiang_time = (TextView) findViewById(R.id.tv_duixiang_time);
        tv_duixiang_idname = (TextView) findViewById(R.id.tv_duixiang_idname);
        iv_duixiang_pic = (ImageView) findViewById(R.id.iv_duixiang_pic);
        iv_duixiang_dele = (TextView) findViewById(R.id.iv_duixiang_dele);
        iv_duixiang_repay = (TextView) findViewById(R.id.iv_duixiang_repay);
        if (car != null) {
            // Precondition: the order's list must hold at least one item, since get(0) throws on
            // an empty list.
            carlist = car.getList().get(0);
            tv_duixiang_number.setText("订单编号：" + car.getOrderID().toString());
            tv_duixiang_name.setText(car.getName().toString());
            tv_duixiang_idname.setText(carlist.getName().toString());
            tv_duixiang_num.setText("×" + carlist.getNum());
            tv_duixiang_address.setText(car.getAddress().toString());
            // For an item price of 30 this reads "￥30 动币".
            tv_duixiang_dong.setText("￥" + carlist.getMoney() + " 动币");
            tv_duixiang_phone.setText("  " + car.getPhone());
            tv_duixiang_time.setText("创建时间：" + car.getAddTime());
            // Status 1 hides both actions, so such an order can be neither paid nor deleted from
            // here.
            if (car.getStatus() == 1) {
                iv_duixiang_dele.setVisibility(View.GONE);
                iv_duixiang_repay.setVisibility(View.GONE);
            }
            Glide.with(this).load(carlist.getPic()).placeholder(R.drawable.dks).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(iv_duixiang_pic);
            iv_duixiang_repay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmPay();
                }
            });
            iv_duixiang_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除对象
                    PhoneLiveApi.getProductDel(AppContext.getInstance().getLoginUid(), car.getOrderID(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            AppContext.showToastAppMsg(DuixiangActivity.this, "刪除失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                try {
                                    JSONObject resJson = new JSONObject(response);
                                    if (resJson.getInt("ret") == 200) {
                                        if (resJson.getString("data").equals("1")) {
                                            AppContext.showToastAppMsg(DuixiangActivity.this, "刪除成功");
                                            Intent intent = new Intent(DuixiangActivity.this, CarListActivity.class);
                                            intent.putExtra("coin", sumcoin);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            AppContext.showToastAppMsg(DuixiangActivity.this, "刪除失败");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppContext.showToastAppMsg(DuixiangActivity.this, "刪除失败");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void initData() {
    }


    /**
     * Asks for confirmation first; the pay request goes out only from the dialog's confirm
     * callback.
     */
    private void confirmPay() {
        DialogHelp.showDialog(getLayoutInflater(), this, "您确定兑换吗？", new DialogInterface() {

            @Override
            public void determineDialog(View v, Dialog d) {
                // Pays this order for the logged-in user, identified the same way as in the delete
                // request.
                PhoneLiveApi.getProductOrderPay(AppContext.getInstance().getLoginUid(), car.getOrderID(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        AppContext.showToastAppMsg(DuixiangActivity.this, "订单支付失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject resJson = new JSONObject(response);
                                // With ret 200 the data field decides the outcome: "1" opens
                                // OrderSuccessActivity with that value and the coin and closes
                                // this screen, "0" reports a failed payment, "-1" an insufficient
                                // balance and anything else an unknown failure. Any other ret is
                                // ignored silently.
                                if (resJson.getInt("ret") == 200) {
                                    String dataJson = resJson.getString("data");
                                    if (dataJson.equals("1")) {
                                        Intent intent = new Intent(DuixiangActivity.this, OrderSuccessActivity.class);
                                        intent.putExtra("data", dataJson);
                                        intent.putExtra("coin", sumcoin);
                                        startActivity(intent);
                                        finish();
                                    } else if (dataJson.equals("0")) {
                                        AppContext.showToastAppMsg(DuixiangActivity.this, "支付失败");
                                    } else if (dataJson.equals("-1")) {
                                        AppContext.showToastAppMsg(DuixiangActivity.this, "余额不足");
                                    } else {
                                        AppContext.showToastAppMsg(DuixiangActivity.this, "未知原因失败");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppContext.showToastAppMsg(DuixiangActivity.this, "订单支付失败");
                            }
                        }
                    }
                });
                // The dialog closes as soon as the request is queued, before any answer arrives.
                d.dismiss();
            }

            @Override
            public void cancelDialog(View v, Dialog d) {
                // Cancel only closes the dialog; nothing is sent.
                d.dismiss();
            }
        });
    }

    /**
     * Left empty; both actions use their own listeners set in initView.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Unlike a plain finish, the back icon reopens CarListActivity with the coin before closing,
     * the same place a successful delete leads to.
     */
    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("订单详情");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DuixiangActivity.this, CarListActivity.class);
                intent.putExtra("coin", sumcoin);
                startActivity(intent);
                finish();
            }
        });
    }

}
