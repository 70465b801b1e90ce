/*
 * Identity form. When bt_bang is clicked, the trimmed text of four fields is sent with the login
 * user's id and token through PhoneLiveApi.Toshenfen. The reply decides the outcome: finish on
 * success, show the server's info and clear the form on rejection, or show a message otherwise.
 * The generated injector fills the view fields before initView attaches the listener. mUser, set
 * in initData, is read only at click time.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenfenActivity extends BaseActivity {

    @InjectView(R.id.bt_bang)
    Button bt_bang;
    @InjectView(R.id.ed_sf_name)
    EditText ed_sf_name;
    @InjectView(R.id.ed_sf_tele)
    EditText ed_sf_tele;
    @InjectView(R.id.ed_sf_shenfen)
    EditText ed_sf_shenfen;
    @InjectView(R.id.ed_sf_zhifubao)
    EditText ed_sf_zhifubao;
    /**
     * Set in initData; its id and token authenticate each submission.
     */
    private UserBean mUser;

    private TextView mTvTitle;
    private ImageView mback;
    /**
     * String copies of the four inputs, refreshed on every click just before the request is sent.
     */
    String ed_sf_names;
    String ed_sf_teles;
    String ed_sf_shenfens;
    String ed_sf_zhifubaos;

    @Override
    public void initView() {
        bt_bang .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed, so " abc " is sent as "abc". There is no emptiness check,
                // so blank fields are sent as empty strings.
                ed_sf_names=ed_sf_name .getText().toString().trim();
                ed_sf_zhifubaos=ed_sf_zhifubao .getText().toString().trim();
                ed_sf_teles=ed_sf_tele .getText().toString().trim();
                ed_sf_shenfens=ed_sf_shenfen .getText().toString().trim();
                // Arguments go in the order id, token, zhifubao, name, tele, shenfen, which
                // differs from the order the fields were read above.
                PhoneLiveApi.Toshenfen(mUser.getId(), mUser.getToken(), ed_sf_zhifubaos, ed_sf_names, ed_sf_teles, ed_sf_shenfens, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(ShenfenActivity.this,"身份添加失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resJson=new JSONObject(response);
                            int status=Integer.parseInt(resJson.getString("ret"));
                            // ret 200 means the server processed the request; the nested data.code
                            // then separates acceptance ("0") from rejection.
                            if (status == 200) {
                                    JSONObject resJson2 = resJson.getJSONObject("data");
                                    if (resJson2.getString("code").equals("0")){
                                        AppContext.showToastAppMsg(ShenfenActivity.this,"身份添加成功");
                                        finish();
                                    }else {
                                        AppContext.showToastAppMsg(ShenfenActivity.this,resJson2.getString("info"));
                                        // On rejection all four fields are emptied, so the user
                                        // must re-enter everything, not only the field the info
                                        // text refers to.
                                        clearUI();
                                    }
                            } else {
                                // For any other ret the top-level "msg" is shown. If it is absent,
                                // getString throws and the catch below shows the failure.
                                AppContext.showToastAppMsg(ShenfenActivity.this,resJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike a rejection, a parse error leaves the entered text in place
                            // and shows only the generic failure toast.
                            Toast.makeText(ShenfenActivity.this,"身份添加失败",Toast.LENGTH_LONG).show();
                        }

                    }
                });

            }
        });
    }

    @Override
    public void initData() {
        mUser= AppContext.getInstance().getLoginUser();
    }

    @Override
    protected void initActionBar(final ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar
                .setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(
                R.id.av_actionBarTitle);
        mback= (ImageView) actionBar.getCustomView().findViewById(
                R.id.av_back);
        mTvTitle.setText("身份认证");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Left empty; the submit button gets its listener in initView instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shenfen;
    }

    /**
     * Called only after a server rejection; it clears the four inputs but not the cached strings,
     * which the next click overwrites anyway.
     */
    private void clearUI(){
        ed_sf_name.setText("");
        ed_sf_tele.setText("");
        ed_sf_shenfen.setText("");
        ed_sf_zhifubao.setText("");
    }

}
