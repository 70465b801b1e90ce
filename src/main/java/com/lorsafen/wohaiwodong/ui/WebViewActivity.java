/*
 * Loads the "url" extra in a WebView with JavaScript enabled and shows the "title" extra in the
 * custom bar. A WebViewClient fetches requests for two fixed hosts through OkHttpUtils' shared
 * client and hands the bodies back to the WebView. The WebView loads every other request itself.
 */
package com.lorsafen.wohaiwodong.ui;

import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网页，url和title由调用者给出
 */
public class WebViewActivity extends BaseActivity {
    TextView mTvTitle;
    ImageView mback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText(getIntent().getStringExtra("title"));
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        WebView webView = (WebView) findViewById(R.id.wv_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // 应用自己的服务器上的页面走应用的OkHttpClient，和接口用同一个服务器
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // getHost leaves out scheme, port and path, so the check is an exact host-name
                // match; a subdomain of either host falls through.
                String host = Uri.parse(url).getHost();
                if (!"app.example".equals(host) && !"api.example".equals(host)) {
                    // Returning null tells the WebView to load the request itself.
                    return null;
                }
                try {
                    // This call blocks, and WebView calls shouldInterceptRequest on a background
                    // thread rather than the UI thread.
                    Response response = OkHttpUtils.getClient().newCall(new Request.Builder().url(url).build()).execute();
                    // Only the MIME part of the header is kept: "text/html; charset=gbk" becomes
                    // "text/html", and a missing header gives "text/html". The encoding is always
                    // reported as utf-8, and the HTTP status code is not passed on.
                    return new WebResourceResponse(response.header("Content-Type", "text/html").split(";")[0], "utf-8", response.body().byteStream());
                } catch (IOException e) {
                    // On a network error the WebView falls back to loading the URL itself.
                    return null;
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
