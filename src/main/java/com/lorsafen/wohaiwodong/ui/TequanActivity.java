/*
 * Shows the user's privilege subscription status and turns one button into the next step: one of
 * three UIHelper screens, or an unsubscribe. AllTag sends the login token, maps the reply's code,
 * isVip and isUnicomVip to payState 1–4, and labels the button to match. It runs from initView and
 * again on every onResume. The button does nothing until a reply has set loaded. Unsubscribing
 * goes through a confirm dialog, and a successful result runs AllTag again.
 */
package com.lorsafen.wohaiwodong.ui;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.interf.DialogInterface;
import com.lorsafen.wohaiwodong.utils.DialogHelp;
import com.lorsafen.wohaiwodong.utils.NoDoubleClickListener;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TequanActivity extends BaseActivity {

    private RelativeLayout re_more;
    private ImageView btn_start,mback;
    private Button btn_pay;
    private TextView mTvTitle;
    /**
     * Button action: 1 opens phonelt and closes this screen, 2 opens PayLTte with mobile and
     * number, 3 opens Payte, and 4 asks to unsubscribe. It defaults to 1 and keeps its last value
     * when a reply matches no branch.
     */
    private int payState = 1;
    String TAG = "TequanActivity";
    /**
     * Filled only from a reply whose code is not "0" and null before that. It is passed on to
     * PayLTte and to the unsubscribe request.
     */
    String mobile;
    String number;
    String tequan="";
    /**
     * Set once a reply yields its code and never reset, so later refreshes act on the previous
     * payState until they arrive.
     */
    boolean loaded=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tequan;
    }


    @Override
    public void initView() {
        //更多
        re_more = (RelativeLayout) findViewById(R.id.re_more);
        re_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.MoreTequan(TequanActivity.this);
            }
        });
        btn_pay=(Button)findViewById(R.id.btn_pay);
        //查询订购状态并刷新按钮
        AllTag();

        //确认订购
        btn_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clicks made before any status reply has produced a code are ignored instead of
                // acting on the default payState.
                if (loaded){
                    switch (payState) {
                        case 1:
                            btn_pay.setText("立即订购");
                            UIHelper.phonelt(TequanActivity.this);
                            // This screen closes here, so the status is fetched again only if it
                            // is opened anew.
                            TequanActivity.this.finish();
                            break;
                        case 2:
                            UIHelper.PayLTte(TequanActivity.this, mobile, number);
                            btn_pay.setText("立即订购");
                            break;
                        case 3:
                            UIHelper.Payte(TequanActivity.this);
                            btn_pay.setText("立即订购");
                            break;
                        case 4:
                            SHOW();
                            btn_pay.setText("立即退订");
                            break;
                    }
                }

            }
        });


    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback=(ImageView)actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("我的特权");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TequanActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void AllTag() {
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    JSONObject dataJson = resJson.getJSONObject("data");
                    String code = dataJson.getString("code");
                    // Set as soon as the code is read, so a reply that then fails on "list" still
                    // unlocks the button with payState unchanged.
                    loaded=true;
                    if (code.equals("0")) {
                        payState = 1;
                    } else {
                        JSONObject jlist = dataJson.getJSONObject("list");
                        String isVip = jlist.getString("isVip");
                         mobile = jlist.getString("mobile");
                         number = jlist.getString("number");
                        String isUnicomVip = jlist.getString("isUnicomVip");

                        // Code "0" gives 1. Code "2" gives 3 in every case. Code "1" gives 4 only
                        // when isVip is "1" and isUnicomVip is not "0", and 2 otherwise. Any other
                        // code leaves payState as it was. For example, code "1", isVip "1" and
                        // isUnicomVip "1" give 4 and the unsubscribe label.
                        if (isVip.equals("1")) {
                            if (code.equals("1")) {
                                if (isUnicomVip.equals("0")) {
                                    payState = 2;
                                } else {
                                    payState = 4;
                                }
                            } else if (code.equals("2")){
                                if (isUnicomVip.equals("0")) {
                                    payState = 3;
                                } else {
                                    payState = 3;
                                }
                            }
                        } else {
                            if (code.equals("1")) {
                                payState = 2;
                            } else if (code.equals("2")){
                                payState = 3;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, labelling the button from whatever payState
                // holds. Only state 4 gets a label different from the other three.
                switch (payState) {
                    case 1:
                        btn_pay.setText("立即订购");
                        break;
                    case 2:
                        btn_pay.setText("立即订购");
                        break;
                    case 3:
                        btn_pay.setText("立即订购");
                        break;
                    case 4:
                        btn_pay.setText("立即退订");
                        break;
                }
            }
        };
        // Both initView and onResume start this request, so two replies can be pending, and the
        // one that arrives last decides payState.
        PhoneLiveApi.getIsUnicomPhone(AppContext.getInstance().getToken(), callback);
    }

    @Override
    public void onClick(View v) {

    }

    public void SHOW() {
        DialogHelp.showDialog(TequanActivity.this, "您是否确认退订（联通会员下月起生效）", new DialogInterface() {
            @Override
            public void cancelDialog(View v, Dialog d) {
                d.dismiss();
            }

            @Override
            public void determineDialog(View v, Dialog d) {
                // Uses the mobile and number stored by the last status reply, with "2" as the
                // third argument. The label changes at once, before the server answers.
                PhoneLiveApi.getVerificationCode(mobile, number, "2", cancelCallback);
                btn_pay.setText("立即开通");
                d.dismiss();
            }
        });
    }
    StringCallback cancelCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            try {
                Log.d(TAG, "onCheckedChanged: onResponse" + response);
                JSONObject resJson = new JSONObject(response);
                int code = Integer.parseInt(resJson.getString("ret"));
                if (code == 200) {
                    JSONObject OB = resJson.getJSONObject("data");
                    // An inner code of "2" counts as success and runs AllTag again so that
                    // payState and the label follow the server. Any other code leaves payState at
                    // 4.
                    if (OB.getString("code").equals("2")) {
                        AppContext.showToastAppMsg(TequanActivity.this, "退订成功");
                        AllTag();
                    } else {
                        AppContext.showToastAppMsg(TequanActivity.this, "退订失败");
                    }
                    // The server's msg is shown after either toast. A ret other than 200 shows
                    // nothing.
                    String msg = OB.getString("msg");
                    AppContext.showToastAppMsg(TequanActivity.this, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        // Queried again on every return to this screen, so the button reflects changes made while
        // another screen was in front.
        AllTag();
        super.onResume();
    }
}
