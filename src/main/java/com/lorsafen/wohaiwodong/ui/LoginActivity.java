/*
 * Logs a user in with a mobile number and a one-time code. The code button checks the number's
 * format and asks the server to send a code. The login button sends the number and code; on
 * success it stores the returned user, records the VIP level and a new-user red packet flag in
 * shared preferences, then opens the main screen and closes itself.
 */
package com.lorsafen.wohaiwodong.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 手机号+验证码登录，新号码由服务器建新用户
 */
public class LoginActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;
    /**
     * The phone and code inputs are bound in initView and read again on each button click.
     */
    private EditText et_login_phone, et_login_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("登录");
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        findViewById(R.id.btn_login_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_login_phone.getText().toString();
                // An invalid number sends no request and shows a hint asking the user to check it.
                if (PhoneActivity.isMobileNO(mobile)) {
                    PhoneLiveApi.getMessageCode(mobile);
                    // The sent toast appears as soon as the request is issued, because
                    // getMessageCode is called here without a callback.
                    AppContext.showToastAppMsg(LoginActivity.this, getString(R.string.codehasbeensend));
                } else {
                    AppContext.showToastAppMsg(LoginActivity.this, getString(R.string.plasecheckyounumiscorrect));
                }
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number and code are sent exactly as typed, with no local format check on
                // this path.
                PhoneLiveApi.userLogin(et_login_phone.getText().toString(), et_login_code.getText().toString(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        String res = ApiUtils.checkIsSuccess(response, LoginActivity.this);
                        if (res != null) {
                            UserBean user = new Gson().fromJson(res, UserBean.class);
                            // The user is saved before the preferences are written and before
                            // MainActivity starts, so the next screen can read the logged-in uid.
                            AppContext.getInstance().saveLoginInfo(user);
                            // isVip is mapped to an int: "1" stores 1, "2" stores 2, and anything
                            // else, including null, stores 0. equals is called on the literal, so
                            // a null isVip does not throw.
                            getSharedPreferences("isVIP", MODE_PRIVATE).edit().putInt("isVIP",
                                    "1".equals(user.getIsVip()) ? 1 : "2".equals(user.getIsVip()) ? 2 : 0).commit();
                            // 首页据此显示新用户红包
                            SharedPreferences.Editor editor = getSharedPreferences("isred", MODE_PRIVATE).edit();
                            // This flag is set on every successful login, whether the number is
                            // new or not.
                            editor.putBoolean("isred", true);
                            editor.commit();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish removes the login screen, so pressing back from MainActivity
                            // does not return here.
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
