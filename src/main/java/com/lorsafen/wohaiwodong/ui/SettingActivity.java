/*
 * Settings screen with a custom action-bar title and a back arrow that finishes the activity.
 * initData loads the login user. Six rows are wired by the generated injector to onClick, which
 * switches on the view id: push management, about, a feedback web page, cache clearing, account
 * unbinding through PhoneLiveApi.Jiebang, and the blacklist. Page analytics start in onResume and
 * end in onPause, so each visit is timed.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.Core;

public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void initActionBar(final ActionBar actionBar) {
        // Only DISPLAY_SHOW_CUSTOM is set, so the default title and home views are replaced by the
        // inflated custom view, whose title and back views are looked up next.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar
                .setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(
                R.id.av_actionBarTitle);
        mback= (ImageView) actionBar.getCustomView().findViewById(
                R.id.av_back);
        mTvTitle.setText(getString(R.string.setting));
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // mUser is read once here; the unbind row later takes its id and token from it, so it must
        // be set before that row is tapped.
        mUser= AppContext.getInstance().getLoginUser();
    }

    @OnClick({R.id.ll_push_manage, R.id.ll_about, R.id.ll_feedback, R.id.ll_clearCache,R.id.ll_jiebang,R.id.ll_blank_list})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_push_manage:
                UIHelper.showPushManage(this);
                break;
            case R.id.ll_about:
                UIHelper.aboutus(this);
                break;
            case R.id.ll_feedback:
                // The logged-in uid is appended as the uid query parameter, so the page shown
                // belongs to the current account; the second argument is an empty string.
                UIHelper.showWebView(this, "http://app.example/public//appcmf/index.php?g=portal&m=page&a=newslist&uid="
                + AppContext.getInstance().getLoginUid(),"");
                break;
            case R.id.ll_clearCache:
                clearCache();
                break;
            case R.id.ll_jiebang:
                // onError covers transport failures and shows the failure toast; a body that did
                // arrive is judged in onResponse.
                PhoneLiveApi.Jiebang(mUser.getId(), mUser.getToken(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(SettingActivity.this,"解除绑定失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resJson=new JSONObject(response);
                            // "ret" is read as a string and parsed to an int. For example,
                            // {"ret":"200","data":{"code":"1","info":"x"}} reaches the else branch
                            // and shows "x" as the toast text.
                            int status=Integer.parseInt(resJson.getString("ret"));
                            if (status==200){
                                JSONObject dataJson=resJson.getJSONObject("data");
                                // Only ret 200 with data.code "0" counts as success; any other
                                // code shows the server's data.info text unchanged.
                                if (dataJson.getString("code").equals("0")){
                                    Toast.makeText(SettingActivity.this,"解除绑定成功",Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(SettingActivity.this,dataJson.getString("info"),Toast.LENGTH_LONG).show();
                                }
                            }else {
                                Toast.makeText(SettingActivity.this,"解除绑定失败",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key is only logged here, so the user
                            // sees no toast at all.
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.ll_blank_list:
                UIHelper.showBlackList(SettingActivity.this);
                break;
        }
    }

    private void clearCache() {
        // The success toast is shown before the cleanup call runs, so it appears whatever
        // cleanCache does.
        AppContext.showToastAppMsg(this, "缓存清理成功");
        // Clears the KJBitmap image cache held by the kjframe Core.
        Core.getKJBitmap().cleanCache();

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPauseʼs onPageEnd so the analytics pair the start
        // and end of this visit.
        MobclickAgent.onPageStart("设置"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }

    /**
     * mback and mTvTitle are assigned in initActionBar.
     */
    private ImageView mback;
    private TextView mTvTitle;
    private ImageView btn_start;
    private UserBean mUser;

}
