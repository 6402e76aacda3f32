/*
 * Shows the page named by the "url" extra in an in-app WebView with JavaScript on. It titles the
 * screen from the "title" extra and closes on the back button.
 */
package com.zaldadex.yb;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldadex.yb.baise.BaseActivity;

/**
 * 网页：在 WebView 里打开 "url"；"title" 是页面的名字，推荐视频传 "commend_video"
 */
public class WebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra("title");
        // The title "commend_video" is shown as 推荐视频. Any other value, null included, is passed to
        // setTitle unchanged, after setContentView so the layout's title view exists.
        setTitle("commend_video".equals(title) ? "推荐视频" : title);
        // The activity itself is the listener, so the click lands in onClick below.
        findViewById(R.id.back).setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // 链接在本页里打开，不跳到浏览器
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
