/* Stand-in for the Tingyun (networkbench) monitoring agent, which is not served: the instrumentation
 * calls compile and pass on to the framework; there is no monitoring. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {
    public static void loadUrl(View webView, String url) {
        ((WebView) webView).loadUrl(url);
    }

    public static void setWebViewClient(Object webView, WebViewClient client) {
        ((WebView) webView).setWebViewClient(client);
    }
}
