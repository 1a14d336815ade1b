package com.lanravex.profx.menu;

import android.os.Bundle;
import android.webkit.WebView;

import com.lanravex.profx.R;
import com.lanravex.profx.activities.BaseActivity;

/**
 * Shows a page: "full_url" is a whole address, "url" a path on the app's site.
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("full_url");
        if (url == null)
            url = getString(R.string.site_url) + getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }
}
