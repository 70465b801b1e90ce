/*
 * Shows a user's level page in a WebView. The page URL carries the "USER_ID" intent extra as its
 * uid parameter. A progress bar tracks loading and disappears when loading completes. The WebView
 * and progress bar are bound through @InjectView, and the action bar gets a custom title plus a
 * back image that finishes the activity. Umeng analytics records page start and end as the screen
 * resumes and pauses.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class MyLevelActivity extends BaseActivity {

    /**
     * These fields are package-visible rather than private so that MyLevelActivity$$ViewInjector,
     * in the same package, can assign them.
     */
    @InjectView(R.id.wv_level)
    WebView mWbView;
    @InjectView(R.id.pb_loading)
    ProgressBar mProgressBar;
    private TextView mTvTitle;
    private ImageView mback;
    private ImageView btn_start;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText(getString(R.string.myleve));
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // initData uses mWbView directly, so it relies on the injector having already set that
        // field.
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // The maximum matches WebChromeClient's progress range of 0 to 100.
        mProgressBar.setMax(100);
        mWbView.setWebChromeClient(new ProgressChromeClient());
        // JavaScript is enabled before loadUrl so the page's scripts run from the first load.
        mWbView.getSettings().setJavaScriptEnabled(true);
        mWbView.loadUrl("http://app.example/public/appcmf/index.php?g=user&m=level&a=index&uid="
                + getIntent().getStringExtra("USER_ID"));
    }

    @Override
    public void onClick(View v) {

    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // Only the exact value 100 hides the bar. Nothing in this class makes it visible
            // again.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name so that the analytics calls pair up.
        MobclickAgent.onPageStart("我的等级");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的等级");
        MobclickAgent.onPause(this);
    }

}
