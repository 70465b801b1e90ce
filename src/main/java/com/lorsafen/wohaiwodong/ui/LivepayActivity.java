/*
 * Lets the user buy a recorded video with coins. initView reads the logged-in user and the record
 * passed as a serialized UserBean under "USER_INFO", shows the balance, record id and price, and
 * wires the buy button. A buy first compares balance and price locally. Too little balance opens
 * the recharge dialog in SHOW; otherwise getLiveRecordPay goes out and the ST callback acts on the
 * server's data code. On success the same bundle is passed on to the playback screen.
 */
package com.lorsafen.wohaiwodong.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.interf.DialogInterface;
import com.lorsafen.wohaiwodong.utils.DialogHelp;
import com.lorsafen.wohaiwodong.utils.NoDoubleClickListener;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LivepayActivity extends BaseActivity {
    //视频id
    private TextView tv_id_livepay;
    //余额
    private TextView tv_livepay_money;
    //价格
    private TextView tv_livepay_dong;
    //购买
    private Button bt_lttepay;
    private TextView mTvTitle;
    private ImageView mback;
    /**
     * The logged-in user, whose coin string is the balance that is shown and checked.
     */
    protected UserBean mUser;
    /**
     * The video being bought, read from the intent. Its id is sent with the payment and its price
     * is compared against the balance.
     */
    private UserBean mLiveRecord = null;
    Bundle bundle;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_livepay;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("视频支付");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mUser= AppContext.getInstance().getLoginUser();
        bundle = getIntent().getBundleExtra("USER_INFO");
        // The intent must carry a bundle under "USER_INFO" holding the record under the same key;
        // without it this line fails before any view is set up.
        mLiveRecord = (UserBean) bundle.getSerializable("USER_INFO");
        tv_id_livepay= (TextView) findViewById(R.id.tv_id_livepay);
        tv_livepay_money= (TextView) findViewById(R.id.tv_livepay_money);
        tv_livepay_dong= (TextView) findViewById(R.id.tv_livepay_dong);
        bt_lttepay= (Button) findViewById(R.id.bt_lttepay);
        tv_livepay_money.setText(mUser.getCoin().toString());
        tv_id_livepay.setText(""+mLiveRecord.getId());
        tv_livepay_dong.setText(""+mLiveRecord.getLiveRecordCoin());
        bt_lttepay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                //判断余额和价格，余额不足时弹出充值提示
                try {
                   // The balance string is parsed to an int. For example "30" against a price of
                   // 50 gives 30 < 50 and opens the recharge dialog. A non-numeric balance is
                   // caught below, and the click then does nothing.
                   int b = Integer.valueOf(mUser.getCoin());
                    if (b<mLiveRecord.getLiveRecordCoin()){
                        SHOW(mUser.getCoin());
                    }else {
                        // Sends the uid, token and record id; the result is handled in ST.
                        PhoneLiveApi.getLiveRecordPay(AppContext.getInstance().getLoginUid(),AppContext.getInstance().getToken(),mLiveRecord.getId(),ST);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * Offers a recharge. Confirming passes the balance string under "diamonds" to showMyDiamonds
     * and closes this screen; cancelling only dismisses the dialog.
     */
    public void SHOW(final String coin) {
        DialogHelp.showDialog3(this, "您的动币余额不足", "充值", new DialogInterface() {

            @Override
            public void cancelDialog(View v, Dialog d) {
                d.dismiss();
            }

            @Override
            public void determineDialog(View v, Dialog d) {
                Bundle dBundle = new Bundle();
                dBundle.putString("diamonds", coin);
                UIHelper.showMyDiamonds(LivepayActivity.this, dBundle);
                finish();
                d.dismiss();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    StringCallback ST = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {
        }
        @Override
        public void onResponse(String response) {
            // Only data is read. "1" means bought, "2" means failed, "3" shows the recharge dialog
            // with the locally held balance, and any other value also reports failure.
            if(response!=null){
                JSONObject resJson = null;
                try {
                    resJson = new JSONObject(response);
                    String data = resJson.getString("data");
                    if (data.equals("1")){
                        Toast.makeText(LivepayActivity.this, "购买成功", Toast.LENGTH_LONG).show();
                        // Forwards the bundle received in initView, so the next screen gets the
                        // same record under "USER_INFO".
                        UIHelper.startVideoBack(LivepayActivity.this, bundle);
                        finish();
                    }else if(data.equals("2")){
                        Toast.makeText(LivepayActivity.this, "购买失败", Toast.LENGTH_LONG).show();

                    }else if(data.equals("3")){
                        SHOW(mUser.getCoin());
                    }else {
                        Toast.makeText(LivepayActivity.this, "购买失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
