/*
 * Full-screen dialog that loads a URL in an embedded WebView, with a loading overlay and an error
 * panel. onCreate finds the views, configures the WebView and starts loading the URL, and then
 * wires the back, error-back and retry buttons. The shared webViewClient switches between loading,
 * content and error states as pages start, finish or fail. It also decides where each navigation
 * goes: APK links open the download dialog, http(s) links load in place, and other schemes go to
 * an outside app. dismiss destroys the WebView and nulls the field, which the retry handler
 * checks.
 */
package com.dm.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.action.AdActionHelper;
import com.dm.sdk.ads.utils.AdLog;
import com.dm.sdk.callback.CloseCallback;
import com.dm.sdk.common.base.BaseDialog;
import com.dm.sdk.util.ImageLoader;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.ResourceUtils;
import com.dm.sdk.util.ThrottledClickListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * 内置网页Dialog
 */
@NBSInstrumented
public class WebViewDialog extends BaseDialog {
    public Activity activity;
    /**
     * The initial URL; retry reloads this one, not the page last shown.
     */
    public String url;
    public LinearLayout layoutRoot;
    public ImageView backButton;
    public TextView titleText;
    /**
     * Passed along with callback to the download dialog when a link ends in .apk.
     */
    public AdInfo appInfo;

    public WebView webView;
    public LinearLayout loadingLayout;
    public ImageView loadingImage;

    public LinearLayout errorLayout;
    public ImageView errorImage;
    public TextView errorText;
    public Button errorBackButton;
    public Button retryButton;
    public CloseCallback callback;

    public WebViewDialog(Activity activity, AdInfo ad, String url, CloseCallback callback) {
        super(activity);
        this.activity = activity;
        this.appInfo = ad;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupWebView();
        bindClicks();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // Width and height both match the parent, so the dialog covers the screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
    }

    public final void initViews() {
        setContentView(ResourceUtils.getLayoutId(mContext, "dm_ads_webview"));

        layoutRoot = (LinearLayout) findViewById(ResourceUtils.getIdId("dm_ads_webveiw_layout"));
        backButton = (ImageView) findViewById(ResourceUtils.getIdId("dm_ads_webveiw_back"));
        PlatformUtils.expandTouchArea(backButton);

        titleText = (TextView) findViewById(ResourceUtils.getIdId("dm_ads_webveiw_title"));
        webView = (WebView) findViewById(ResourceUtils.getIdId("dm_ads_web_view"));

        // 加载中布局初始化
        loadingLayout = (LinearLayout) findViewById(ResourceUtils.getIdId("dm_ads_webview_loading_layout"));
        loadingImage = (ImageView) findViewById(ResourceUtils.getIdId("dm_ads_webview_loading_img"));
        // The loading animation comes from a drawable resource and is shown while a page loads.
        ImageLoader.loadImageResource(mContext, ResourceUtils.getDrawableId("dm_sdk_common_webview_loading"), loadingImage);

        // 加载失败布局初始化
        errorLayout = (LinearLayout) findViewById(ResourceUtils.getIdId("dm_ads_webview_error_layout"));
        errorImage = (ImageView) findViewById(ResourceUtils.getIdId("dm_ads_webview_error_img"));
        errorText = (TextView) findViewById(ResourceUtils.getIdId("dm_ads_webview_error_text"));
        errorBackButton = (Button) findViewById(ResourceUtils.getIdId("dm_ads_webview_error_back"));
        retryButton = (Button) findViewById(ResourceUtils.getIdId("dm_ads_webview_error_retry"));
    }

    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for loaded pages; dismiss turns it off again before destroying the
        // view.
        webSettings.setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持js localstorage
        webSettings.setDomStorageEnabled(true);
        // 不改变文字尺寸 与系统尺寸保持一致
        webSettings.setTextZoom(100);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // webView is typed WebView, so for a non-null view both instanceof tests choose the
        // NBSWebLoadInstrument branch for setting the client and for the first load.
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        }
        if (!(webView instanceof View)) {
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        } else {
            NBSWebLoadInstrument.loadUrl((View) webView, url);
        }
    }

    public WebViewClient webViewClient = new NBSWebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // A new load clears any earlier error panel and shows the loading overlay along with
            // the content root.
            PlatformUtils.hideView(errorLayout);
            PlatformUtils.showView(loadingLayout);
            PlatformUtils.showView(layoutRoot);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The title stays unchanged when the page has none.
            if (!TextUtils.isEmpty(view.getTitle())) {
                titleText.setText(view.getTitle());
            }
            PlatformUtils.hideView(loadingLayout);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AdLog.e("onReceivedError 加载页面的服务器出现错误: " + errorCode + " ,description : " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorImage != null) {
                // Only timeout, host-lookup and connect errors swap in the network error image and
                // text; other codes keep the layout defaults.
                if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT) {
                    //非正常加载
                    int errorImgResId = ResourceUtils.getDrawableId("dm_ads_image_network_error");
                    ImageLoader.loadImageResource(mContext, errorImgResId, errorImage);

                    if (errorText != null) {
                        errorText.setText("网络连接失败，请检查网络后重试");
                    }
                }
            }

            // Any error, whatever its code, shows the error panel and hides the content root until
            // onPageStarted for the next load reverses this.
            PlatformUtils.showView(errorLayout);
            PlatformUtils.hideView(layoutRoot);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.endsWith(".apk")) {
                    // 下载应用
                    AdActionHelper.showDownloadDialog(activity, appInfo, callback, null);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // 加载H5页面
                    if (!(view instanceof View)) {
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    } else {
                        NBSWebLoadInstrument.loadUrl((View) view, url);
                    }
                } else {
                    // 其它自定义的Scheme，激活第三方应用
                    Logger.logWarning("WebView打开三方应用 : " + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {

            }
            // Returning true in every case means the WebView never navigates on its own. An
            // exception, such as no app handling a scheme, is swallowed, and the link then does
            // nothing.
            return true;
        }
    };

    public final void bindClicks() {
        // Back and error-back both just close the dialog; each handler is a
        // ThrottledClickListener.
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        errorBackButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        retryButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                // webView is null after dismiss, so a retry click at that point does nothing.
                if (webView != null) {
                    if (!TextUtils.isEmpty(url)) {
                        if (!(webView instanceof View)) {
                            webView.loadUrl(url);
                            JSHookAop.loadUrl(webView, url);
                        } else {
                            NBSWebLoadInstrument.loadUrl((View) webView, url);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The teardown runs once: the field is nulled, so a second dismiss skips it.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
            webView = null;
        }
        if (mContext != null) {
            // Also clears ImageLoader's memory cache for this context.
            ImageLoader.clearMemory(mContext);
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // A back press walks back through the WebView history first and closes the dialog only
        // when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }
}
