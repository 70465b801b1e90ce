/*
 * Binds a phone number to the logged-in account in two steps. The send button checks connectivity
 * and the number, requests an SMS code and starts a 60-second resend countdown. The bind button
 * then submits the number, the typed code and the session token. The countdown is one Runnable
 * that reposts itself through a Handler once a second and shares waitTime with sendCode. The bind
 * reply goes to bindCallback, which toasts per result code and closes the screen on success.
 */
package com.lorsafen.wohaiwodong.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.utils.TDevice;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneActivity extends BaseActivity {
    private EditText et_bangphone, et_bangcode;//手机号码，验证码
    private Button btn_bangsend, bt_bang;
    /**
     * Seconds left before the send button is usable again; the runnable decrements it and resets
     * it to 60 at zero, so each new countdown starts from 60.
     */
    private int waitTime = 60;
    String mPhone, bangcode;
    String TAG = "PhoneActivity";
    /**
     * Serves only as a queue for the delayed countdown ticks; being built with the activity, it
     * posts to the main thread, so the runnable may update the button directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Each run is one tick: from 60 the label reads 59, 58 and so on, and on the sixtieth tick,
     * about a minute after sendCode, the button gets its original caption back, is re-enabled and
     * the chain stops by not reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            waitTime--;
            btn_bangsend.setText("重新获取(" + waitTime + ")");
            if (waitTime == 0) {
                handler.removeCallbacks(runnable);
                btn_bangsend.setText("发送验证码");
                btn_bangsend.setEnabled(true);
                waitTime = 60;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Code 1 means bound: toast, hand off through UIHelper.phonequan, then finish. Codes 4 and 3
     * report a number already used and an account already bound, and any other code is a failure.
     * In every ret 200 case the server's own msg is toasted after the coded one; otherwise it is
     * the only toast. A parse failure is only printed.
     */
    StringCallback bindCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {
            AppContext.showToastAppMsg(PhoneActivity.this, "绑定失败");
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject resJson = new JSONObject(response);
                Log.d(TAG, "onResponse: " + resJson);

                if (Integer.parseInt(resJson.getString("ret")) == 200) {
                    JSONObject dataJson = resJson.getJSONObject("data");
                    String code = dataJson.getString("code");
                    if (code.equals("1")) {
                        AppContext.showToastAppMsg(PhoneActivity.this, "绑定成功");
                        UIHelper.phonequan(PhoneActivity.this);
                        finish();
                    } else if (code.equals("4")) {
                        AppContext.showToastAppMsg(PhoneActivity.this, "为这个手机号用过，不能在使用了");

                    } else if (code.equals("3")) {
                        AppContext.showToastAppMsg(PhoneActivity.this, "这个用户绑定过手机号，无需绑定");
                    } else {
                        AppContext.showToastAppMsg(PhoneActivity.this, "绑定失败");
                    }
                    Log.d(TAG, "onResponse: " + code);
                    String msg = dataJson.getString("msg");
                    AppContext.showToastAppMsg(PhoneActivity.this, msg);
                } else {
                    JSONObject dataJson = resJson.getJSONObject("data");
                    String msg = dataJson.getString("msg");
                    AppContext.showToastAppMsg(PhoneActivity.this, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phones;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private TextView mTvTitle;
    private ImageView mback;

    @Override
    protected void initActionBar(ActionBar actionBar) {

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.view_actionbar_titles);

        mTvTitle = (TextView) actionBar.getCustomView().findViewById(
                R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("绑定手机");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initView() {
        et_bangphone = (EditText) findViewById(R.id.et_bangphone);
        et_bangcode = (EditText) findViewById(R.id.et_bangcode);
        btn_bangsend = (Button) findViewById(R.id.btn_bangsend);
        bt_bang = (Button) findViewById(R.id.bt_bang);
        mPhone = et_bangphone.getText().toString();
        bangcode = et_bangcode.getText().toString();

        btn_bangsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no request is made and no countdown starts.
                if (!TDevice.hasInternet()) {
                    AppContext.showToastShort(R.string.tip_no_internet);
                } else {
                    sendCode();
                }
            }
        });
        bt_bang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are reread at each tap, so edits made after sending the code are
                // what get submitted.
                mPhone = et_bangphone.getText().toString();
                bangcode = et_bangcode.getText().toString();
                // Only the code's length is checked here: "1234" is refused with a toast, "12345"
                // is sent; the number goes out as typed, since format checking is done in
                // sendCode.
                if (bangcode.length() < 5) {
                    AppContext.showToastAppMsg(PhoneActivity.this, "验证码错误");
                } else {
                    PhoneLiveApi.getBindPhone(mPhone, AppContext.getInstance().getToken(), bangcode, bindCallback);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private void sendCode() {//发送验证码
        mPhone = et_bangphone.getText().toString();
        bangcode = et_bangcode.getText().toString();
        // A number failing the pattern, such as "12812345678", only gets a toast; nothing is sent
        // and the button stays enabled.
        if (isMobileNO(mPhone)) {
            if (mPhone.equals("") || mPhone.length() != 11) {
                AppContext.showToastAppMsg(this, getString(R.string.plasecheckyounumiscorrect));
                return;
            } else {
                AppContext.showToastAppMsg(this, getString(R.string.codehasbeensend));
                // The code request takes no callback, so the "code sent" toast above appears
                // before, and whatever the outcome of, the server's answer.
                PhoneLiveApi.getMessageCode(mPhone);
                // Disabling the button before posting the first tick keeps a second tap from
                // starting a parallel countdown; the runnable enables it again at zero.
                btn_bangsend.setEnabled(false);
                btn_bangsend.setTextColor(getResources().getColor(R.color.gray));
                btn_bangsend.setText("重新获取" + waitTime);
                handler.postDelayed(runnable, 1000);
            }
        } else {
            AppContext.showToastAppMsg(this, getString(R.string.plasecheckyounumiscorrect));
            return;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // The resend countdown stops with the screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Accepts exactly 11 digits, starting with 1 and followed by 3 to 9. Null or empty returns
     * false before matching. "13812345678" matches; "12812345678" does not.
     */
    public static boolean isMobileNO(String mobiles)//判断手机
    {
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9，"\\d{9}"代表后面是可以是0～9的数字，有9位。

        if (TextUtils.isEmpty(mobiles)) return false;

        else return mobiles.matches(telRegex);
    }

}
