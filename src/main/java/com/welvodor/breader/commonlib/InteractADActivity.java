package com.welvodor.breader.commonlib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows an interactive ad's page (extra interactUrl) in a web view. */
public class InteractADActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("interactUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
