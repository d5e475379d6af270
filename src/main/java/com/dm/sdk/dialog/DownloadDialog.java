/*
 * Bottom-anchored dialog that shows an app's details from an AdInfo and starts its download.
 * onCreate inflates the layout and finds the views, fills them from appInfo, and then sets the
 * window animation and the click handlers; onStart stretches the window to full width at the
 * bottom. A tap on the privacy, permissions or introduce text opens the matching appInfo string in
 * a web view. The start button hands appInfo and the DownloadListener to a new DownloadNotifier
 * and then dismisses. A null appInfo dismisses the dialog during onCreate.
 */
package com.dm.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.action.AdActionHelper;
import com.dm.sdk.common.base.BaseDialog;
import com.dm.sdk.download.DownloadListener;
import com.dm.sdk.download.DownloadNotifier;
import com.dm.sdk.event.BaseListener;
import com.dm.sdk.util.ImageLoader;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.ResourceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 应用下载弹框
 */
@NBSInstrumented
public class DownloadDialog extends BaseDialog {
    /**
     * Passed to AdActionHelper.showWebView when a link text is tapped.
     */
    public Activity activity;
    public ImageView logoView;
    public TextView nameText;
    public TextView versionText;
    public TextView developerText;
    public TextView privacyText;
    public TextView permissionsText;
    public TextView introduceText;

    public AdInfo appInfo;
    /**
     * Passed on to DownloadNotifier when the download starts.
     */
    public DownloadListener listener;

    /**
     * 应用下载弹框
     *
     * @param activity 调用的activity
     * @param appInfo  数据
     */
    public DownloadDialog(Activity activity, AdInfo appInfo, DownloadListener listener) {
        super(activity);
        this.activity = activity;
        this.appInfo = appInfo;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        bindData();
        bindClicks();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when the dialog has no window; otherwise the window fills the width and sits at
        // the bottom edge.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;  //显示在底部
            getWindow().setAttributes(params);
        }
    }

    public final void initViews() {
        setContentView(ResourceUtils.getLayoutId(mContext, "dm_ads_download_dialog"));

        logoView = (ImageView) findViewById(ResourceUtils.getIdId("dm_ads_download_dialog_logo"));

        nameText = (TextView) findViewById(ResourceUtils.getIdId("dm_ads_download_dialog_app_name"));
        versionText = (TextView) findViewById(ResourceUtils.getIdId("dm_ads_download_dialog_app_version"));
        developerText = (TextView) findViewById(ResourceUtils.getIdId("dm_ads_download_dialog_app_develop"));

        // The start button's click handler is set here; the three link texts get theirs in
        // bindClicks.
        View startButton = findViewById(ResourceUtils.getIdId("dm_ads_download_dialog_start"));
        startButton.setOnClickListener(customClick);

        privacyText = (TextView) findViewById(ResourceUtils.getIdId("dm_ads_download_dialog_privacy"));
        permissionsText = (TextView) findViewById(ResourceUtils.getIdId("dm_ads_download_dialog_permissions"));
        introduceText = (TextView) findViewById(ResourceUtils.getIdId("dm_ads_download_dialog_introduce"));


        // Enlarges the tap areas of the three small link texts.
        PlatformUtils.expandTouchArea(privacyText);
        PlatformUtils.expandTouchArea(permissionsText);
        PlatformUtils.expandTouchArea(introduceText);
    }

    public final void bindData() {
        if (appInfo != null) {
            BaseListener material = appInfo.getMaterial();
            if (material != null) {
                // The material is cast to AdInfo.AdMaterialInfo to read the icon URL, which is
                // loaded as a rounded image; if loading fails, the logo is hidden rather than left
                // blank.
                ImageLoader.loadRoundedImageDefault(mContext, ((AdInfo.AdMaterialInfo) material).getIconUrl(), logoView, new ImageLoader.ImageCallback() {
                    @Override
                    public boolean onReady() {
                        return false;
                    }

                    @Override
                    public boolean onFailed(String message) {
                        Logger.logPlatformError("应用下载弹框,logo渲染失败: " + message);
                        PlatformUtils.hideView(logoView);
                        return true;
                    }
                });
            } else {
                Logger.logPlatformError("应用下载弹框,原生广告素材为空");
                PlatformUtils.hideView(logoView);
            }

            // Each text field keeps its layout default when its source string is empty; the
            // version and developer values get a fixed Chinese label in front.
            if (!TextUtils.isEmpty(appInfo.getAdId())) {
                nameText.setText(appInfo.getAdId());
            }
            if (!TextUtils.isEmpty(appInfo.getLandingUrl())) {
                versionText.setText("版本： " + appInfo.getLandingUrl());
            }
            if (!TextUtils.isEmpty(appInfo.getPageUrl())) {
                developerText.setText("开发者： " + appInfo.getPageUrl());
            }
            // A link text is hidden when its target string is empty, so a visible link never opens
            // an empty target in onClick.
            if (TextUtils.isEmpty(appInfo.getSourceName())) {
                PlatformUtils.hideView(privacyText);
            }
            if (TextUtils.isEmpty(appInfo.getAdTag())) {
                PlatformUtils.hideView(permissionsText);
            }
            if (TextUtils.isEmpty(appInfo.getDeeplinkUrl())) {
                PlatformUtils.hideView(introduceText);
            }
        } else {
            Logger.logPlatformError("应用下载弹框,广告信息为空,关闭页面");
            // This dismisses before bindClicks runs; onCreate still goes on to set the click
            // handlers.
            dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Views are told apart by comparing their id with ids looked up by resource name; each
        // link opens the same string whose emptiness decided its visibility in bindData.
        if (v.getId() == ResourceUtils.getIdId("dm_ads_download_dialog_privacy")) {
            AdActionHelper.showWebView(activity, appInfo, appInfo.getSourceName());
        } else if (v.getId() == ResourceUtils.getIdId("dm_ads_download_dialog_permissions")) {
            AdActionHelper.showWebView(activity, appInfo, appInfo.getAdTag());
        } else if (v.getId() == ResourceUtils.getIdId("dm_ads_download_dialog_introduce")) {
            AdActionHelper.showWebView(activity, appInfo, appInfo.getDeeplinkUrl());
        } else if (v.getId() == ResourceUtils.getIdId("dm_ads_download_dialog_start")) {
            // 开始下载按钮
            new DownloadNotifier().startDownload(mContext, appInfo, listener);
            // The dialog closes right after the download request is handed off.
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void bindClicks() {
        if (getWindow() != null) {
            // The slide animation style is applied only when the window exists.
            getWindow().setWindowAnimations(ResourceUtils.getStyleId(getContext(), "dm_sdk_common_dialog_translate_anim"));
        }

        privacyText.setOnClickListener(customClick);
        permissionsText.setOnClickListener(customClick);
        introduceText.setOnClickListener(customClick);
    }
}
