/*
 * Handles what happens when a user acts on an ad: it records touch coordinates, reports clicks,
 * dislikes and deep-link outcomes, and sends a click to a deep link, a download prompt, a mini
 * program launch or an in-app web dialog. openAdWithListeners does the routing, and
 * bindAdClickListener wires a view so that lifting the finger records the click, tells the
 * listener and then calls that router. Each of the three dialog kinds is held in one static field
 * shared by all callers. It is built lazily on the UI thread, ignored while it is showing, and set
 * back to null when dismissed, so the next request builds a new one. The show and open paths need
 * an Activity, because they go through runOnUiThread and startActivity.
 */
package com.dm.sdk.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.ads.utils.AdLog;
import com.dm.sdk.ad.model.AdClick;
import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.callback.CloseCallback;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.config.AdConfig;
import com.dm.sdk.dialog.DislikeDialog;
import com.dm.sdk.dialog.DownloadDialog;
import com.dm.sdk.dialog.WebViewDialog;
import com.dm.sdk.download.DownloadListener;
import com.dm.sdk.download.DownloadNotifier;
import com.dm.sdk.report.AdEventReporter;
import com.dm.sdk.util.AdFiles;
import com.dm.sdk.util.FileUriUtils;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.PrefsStore;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 广告相关的各种点击逻辑方法
 */
public class AdActionHelper {
    // 不感兴趣Dialog
    public static DislikeDialog dislikeDialog;

    /**
     * Setters store into the shared static field and return the same argument, so a caller can
     * store and use it in one expression; passing null is how a dismissed or failed dialog is
     * released.
     */
    public static DislikeDialog setDislikeDialog(DislikeDialog dislikeDialog) {
        AdActionHelper.dislikeDialog = dislikeDialog;
        return dislikeDialog;
    }

    public static DislikeDialog getDislikeDialog() {
        return dislikeDialog;
    }

    /**
     * Shared download prompt; it is non-null only from its creation in showDownloadDialog until it
     * is dismissed or that method fails.
     */
    public static DownloadDialog downloadDialog;

    public static DownloadDialog getDownloadDialog() {
        return downloadDialog;
    }

    public static DownloadDialog setDownloadDialog(DownloadDialog downloadDialog) {
        AdActionHelper.downloadDialog = downloadDialog;
        return downloadDialog;
    }

    /**
     * One web dialog is shared by showWebView and showWebDialog, so while a page opened by either
     * is showing, the other's request is ignored.
     */
    public static WebViewDialog webDialog;

    public static WebViewDialog setWebDialog(WebViewDialog dialog) {
        webDialog = dialog;
        return dialog;
    }

    /**
     * 显示不感兴趣弹框
     */
    public static void showDislikeDialog(final Activity activity, final DMTemplateAd.DislikeAdListener listener) {
        // The try covers building and posting the dialog. When this runs on the UI thread,
        // runOnUiThread runs the task at once, so its failures are caught too; from another
        // thread, failures inside the task are not caught here.
        try {
            final AdConfig config = PlatformSdk.getAdConfig();
            // Without a config or its dislike map there is nothing to show, so the listener gets
            // an item click with code 0 instead; through showDislikeAd this still reports dislike
            // 101.
            if (config == null || config.getDislikeMap() == null) {
                Logger.logPlatformError("");
                if (null != listener) {
                    listener.onItemClick(0, "");
                }
                return;
            }
            // A null activity returns silently, with no callback at all.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A dialog that is non-null but not showing is reused as it was built,
                        // with the activity, config and listener of the call that created it.
                        if (getDislikeDialog() == null) {
                            AdActionHelper.setDislikeDialog(new DislikeDialog(activity, config, listener));
                        } else {
                            if (getDislikeDialog().isShowing()) {
                                Logger.logPlatformError("DislikeDialog已经显示了,重复点击无效");
                                return;
                            }
                        }
                        // Clearing the field on dismiss makes the next call create a fresh dialog
                        // instead of finding the closed one.
                        getDislikeDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (getDislikeDialog() != null) {
                                    AdActionHelper.setDislikeDialog(null);
                                }
                            }
                        });
                        // The liveness check keeps show() from running on an activity that is
                        // finishing or destroyed.
                        if (!getDislikeDialog().isShowing() && PlatformUtils.isActivityAlive(activity)) {
                            getDislikeDialog().show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.logPlatformError("DislikeDialog显示异常 : " + e.toString());
            if (dislikeDialog != null) {
                dislikeDialog = null;

            }
        }
    }

    /**
     * 显示不感兴趣弹框
     */
    public static void showDislikeAd(final Activity activity, final AdInfo adInfo, final DMTemplateAd.DislikeAdListener listener) {
        // Wraps the caller's listener so that a null listener is only logged, while every item
        // click is still reported.
        showDislikeDialog(activity, new DMTemplateAd.DislikeAdListener() {

            @Override
            public void onShow() {
                if (null != listener) {
                    listener.onShow();
                } else {
                    Logger.logPlatformError("DislikeDialog显示被监听到,callback为空");
                }
            }

            @Override
            public void onItemClick(int code, String desc) {
                // Item codes are shifted by 101 before reporting, so code 0 reports 101 and code 2
                // reports 103; the report is sent whether or not a listener exists.
                if (null != listener) {
                    listener.onItemClick(code, desc);
                } else {
                    Logger.logPlatformError("DislikeDialog-onItemClick()被监听到,callback为空");
                }
                // 上报用户不喜欢该广告的事件 参数从101起
                AdEventReporter.reportDislike(adInfo, 101 + code);
            }

            @Override
            public void onClose() {
                if (null != listener) {
                    listener.onClose();
                } else {
                    Logger.logPlatformError("DislikeDialog-onClose()被监听到,callback为空");
                }
            }

        });
    }

    /**
     * Opens the ad with neither a close callback nor a download listener; the two variants below
     * differ only in which one of these they pass.
     */
    public static void openAd(Activity activity, AdInfo adInfo) {
        openAdWithListeners(activity, adInfo, null, null);
    }

    // 打开点击广告类型的逻辑
    public static void openAdWithCallback(Activity activity, AdInfo adInfo, DownloadListener listener) {
        openAdWithListeners(activity, adInfo, (CloseCallback) null, listener);
    }

    // 打开点击广告类型的逻辑
    public static void openAdWithCloseCallback(Activity activity, AdInfo adInfo, CloseCallback closeCallback) {
        openAdWithListeners(activity, adInfo, closeCallback, (DownloadListener) null);
    }

    // 打开点击广告类型的逻辑
    public static void openAdWithListeners(Activity activity, AdInfo adInfo, CloseCallback closeCallback, DownloadListener listener) {
        // Routing depends on which fields are non-empty. The getImageUrl value is tried as a deep
        // link first; if that fails, a click URL leads to the download prompt, and otherwise the
        // web dialog opens. With no deep link, a click URL goes to the download prompt; with
        // neither, button text plus subtitle try the mini program, and anything left ends in the
        // web dialog. A failed deep link never tries the mini program, because that branch is an
        // else-if.
        if (!TextUtils.isEmpty(adInfo.getImageUrl())) {
            // 优先使用deeplink唤起应用
            int result = openDeepLink(activity, adInfo);
            // openDeepLink returns 0 once startActivity has succeeded and 1 otherwise, so only 1
            // goes on to the fallbacks.
            if (result != 1) {
                // 已经使用deeplink唤起了应用，不需要再进行后续尝试了.
                return;
            }
            if (!TextUtils.isEmpty(adInfo.getClickUrl())) {
                // App唤起失败，有下载地址时打开下载提示弹框
                showDownloadDialog(activity, adInfo, closeCallback, listener);
                return;
            }
        } else if (!TextUtils.isEmpty(adInfo.getClickUrl())) {
            // 没有deeplink，有下载地址时弹框提示下载
            showDownloadDialog(activity, adInfo, closeCallback, listener);
            return;
        } else if (!TextUtils.isEmpty(adInfo.getButtonText()) && !TextUtils.isEmpty(adInfo.getSubTitle())) {
            // 解析出了小程序信息 + 拉起微信客户端成功 => 直接跳过.
            // 拉起客户端失败 => 使用webivew打开
            if (openWeChatMiniProgram(activity, adInfo)) {
                // 微信尝试拉起成功，不需要再走后续逻辑.
                return;
            }
        }
        // 使用webview打开h5页面.
        showWebDialog(activity, adInfo, closeCallback);
    }

    // 为View绑定广告点击的触摸监听
    public static void bindAdClickListener(final Activity activity, final AdInfo adInfo, final View parent, final AdClick adClick, final DMTemplateAd.AdListener adListener, final DownloadListener downloadListener) {
        // 触摸操作监听处理
        parent.setOnTouchListener(new View.OnTouchListener() {

            // ACTION_DOWN has to return true, because a view that does not consume the down event
            // gets no later events of that gesture, and no UP would arrive.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordPressPosition(activity, adClick, motionEvent);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // When the finger lifts, the coordinates are stored and the click is
                        // reported first, then the listener gets onAdClick, and only then does the
                        // ad open. Any action other than down or up records nothing and returns
                        // false.
                        recordClick(activity, adClick, motionEvent, adInfo);
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                        openAdWithCallback(activity, adInfo, downloadListener);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 展示H5广告
     */
    public static void showWebView(final Activity activity, final AdInfo adInfo, final String url) {
        // Works like showWebDialog, but the caller supplies the URL and there is no close
        // callback, so the caller is never told whether the page opened.
        try {
            if (TextUtils.isEmpty(url) || activity == null) {
                AdLog.e("无法跳转WebView展示广告,url地址为空");
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // As in the other dialogs, an existing non-showing dialog is reused with the
                    // URL and ad it was first built with.
                    if (getWebDialog() == null) {
                        AdActionHelper.setWebDialog(new WebViewDialog(activity, adInfo, url, null));
                    } else {
                        if (getWebDialog().isShowing()) {
                            Logger.logPlatformError("WebViewDialog已经显示了,重复点击无效");
                            return;
                        }
                    }
                    getWebDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (getWebDialog() != null) {
                                AdActionHelper.setWebDialog(null);
                            }
                        }
                    });
                    if (!getWebDialog().isShowing() && PlatformUtils.isActivityAlive(activity)) {
                        getWebDialog().show();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.e("打开H5页面异常 : " + e.toString());
            if (webDialog != null) {
                webDialog = null;
            }
        }
    }

    /**
     * 跟踪View的绘制大小
     */
    public static void trackViewSize(final Context context, final View view, final AdClick adClick) {
        // Waits for a layout pass, because a view's width and height are zero until it has been
        // laid out.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int width = view.getWidth();
                int height = view.getHeight();
                // A zero width or height, or a null adClick, records nothing, yet the listener is
                // still removed below, so only the first layout pass is ever measured.
                if (width > 0 && height > 0 && adClick != null) {
                    width = PlatformUtils.pxToDip(context, width);
                    height = PlatformUtils.pxToDip(context, height);
                    adClick.setViewWidth(width);
                    adClick.setViewHeight(height);
                    Logger.logVerbose("view的实际展示大小," + "width : " + width + " dp ," + "height : " + height + "");
                }
                // Without this removal the callback would run again on every later layout of the
                // tree.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 记录按下坐标
     */
    public static void recordPressPosition(Context context, AdClick dataBinder, MotionEvent motionEvent) {
        // The parent-relative X and Y are stored as raw pixels, while the screen coordinates go
        // through pxToDip, so the two pairs are in different units.
        if (dataBinder != null) {
            dataBinder.setDownParentX(motionEvent.getX());
            dataBinder.setDownParentY(motionEvent.getY());
            dataBinder.setDownScreenX(PlatformUtils.pxToDip(context, motionEvent.getRawX()));
            dataBinder.setDownScreenY(PlatformUtils.pxToDip(context, motionEvent.getRawY()));
        } else {
            Logger.logPlatformError("adClick为空,暂不获取屏幕按下的坐标");
        }
    }

    /**
     * 记录点击并触发上报点击事件
     */
    public static void recordClick(Context context, AdClick dataBinder, MotionEvent motionEvent, AdInfo adInfo) {
        // The convenience form always reports; recordClickAndReport with false only stores
        // coordinates.
        recordClickAndReport(context, dataBinder, motionEvent, adInfo, true);
    }

    /**
     * 记录点击并触发上报点击事件
     */
    public static void recordClickAndReport(Context context, AdClick dataBinder, MotionEvent motionEvent, AdInfo adInfo, boolean isNeedReport) {
        // The up coordinates use the same units as recordPressPosition, and slide is set to 0 on
        // every call. A null dataBinder skips the report as well as the coordinates.
        if (dataBinder != null) {
            dataBinder.setUpParentX(motionEvent.getX());
            dataBinder.setUpParentY(motionEvent.getY());
            dataBinder.setUpScreenX(PlatformUtils.pxToDip(context, motionEvent.getRawX()));
            dataBinder.setUpScreenY(PlatformUtils.pxToDip(context, motionEvent.getRawY()));
            dataBinder.setSlide(0);
            if (isNeedReport) {
                AdEventReporter.reportClick(context, adInfo, dataBinder);
            }
        } else {
            Logger.logPlatformError("adClick为空,无法触发广告点击上报事件");
        }

    }

    /**
     * 打开微信小程序
     *
     * @return true:打开微信小程序成功 false:打开微信小程序失败
     */
    public static boolean openWeChatMiniProgram(Context activity, AdInfo adInfo) {
        // result starts false and is set only from what sendReq returns. Every failing path
        // returns false: no stored app id, client not installed, classes missing, or any
        // reflection error.
        boolean result = false;
        try {
            String wxAppId = PrefsStore.getWxAppId(activity);
            if (!TextUtils.isEmpty(wxAppId)) {
                // 反射WXAPIFactory类,并执行其工厂方法
                Class<?> wxapiFactory = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
                Method factoryMethod = wxapiFactory.getMethod("", Context.class, String.class);
                factoryMethod.setAccessible(true);
                Object wxApi = factoryMethod.invoke(wxapiFactory, activity, wxAppId);
                // 执行其isWXAppInstalled方法
                Method isWXAppInstalled = wxApi.getClass().getMethod("isWXAppInstalled");
                boolean isWXInstalled = (Boolean) isWXAppInstalled.invoke(wxApi);
                if (isWXInstalled) {
                    // （微信客户端已安装）
                    // 反射WXLaunchMiniProgram.Req类,并生成实例
                    Class<?> reqClazz = Class.forName("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram$Req");
                    // newInstance needs an accessible no-argument constructor on the Req class;
                    // otherwise it throws and the method returns false.
                    Object reqObject = reqClazz.newInstance();

                    Field userName = reqObject.getClass().getDeclaredField("userName");
                    userName.setAccessible(true);
                    // The request is filled from the ad: its button text becomes userName and its
                    // subtitle becomes path.
                    userName.set(reqObject, adInfo.getButtonText());
                    Field path = reqObject.getClass().getDeclaredField("path");
                    path.setAccessible(true);
                    path.set(reqObject, adInfo.getSubTitle());

                    final Field miniProgramType = reqObject.getClass().getDeclaredField("MINIPTOGRAM_TYPE_RELEASE");
                    // get(null) works only because this is a static field; its value becomes the
                    // request's miniprogramType.
                    int miniProType = (Integer) miniProgramType.get(null);
                    Field miniprogramType = reqObject.getClass().getDeclaredField("miniprogramType");
                    miniprogramType.setAccessible(true);
                    miniprogramType.set(reqObject, miniProType);
                    // getMethod matches parameter types exactly, so sendReq is looked up with
                    // Req's superclass, the type its parameter is declared with, and not with Req
                    // itself.
                    Method sendReq = wxApi.getClass().getMethod("sendReq", reqObject.getClass().getSuperclass());
                    sendReq.setAccessible(true);
                    result = (Boolean) sendReq.invoke(wxApi, reqObject);
                    Logger.logWarning("打开微信小程序是否成功: " + result);
                } else {
                    Logger.logPlatformError("手机未安装微信,无法打开小程序");
                }
            } else {
                Logger.logPlatformError("");
            }
        } catch (Exception e) {
            Logger.logPlatformError("WX小程序打开异常 : " + e.toString());
        }
        return result;
    }

    /**
     * 打开Deeplink地址
     *
     * @return 0:已通过Deeplink唤起应用 1:未唤起应用,需要继续处理该资源
     */
    public static int openDeepLink(Activity activity, AdInfo adInfo) {
        // Starts as 1 (not opened) with an empty reason; only a startActivity that returns
        // normally changes it to 0.
        int openResult = 1;
        String openFailedReason = "";
        try {
            // The deep link is the ad's getImageUrl value; routing reaches here only when that
            // value is non-empty.
            final Uri uri = Uri.parse(adInfo.getImageUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            int activityFlag = !uri.getHost().endsWith("") && !uri.getHost().endsWith("tmall.com")
                    ? Intent.FLAG_ACTIVITY_NEW_TASK
                    : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            intent.setFlags(activityFlag);

            activity.startActivity(intent);
            // startActivity returns before the target comes up, so this app is still in front here;
            // an app that cannot take the link throws instead.
            boolean isAppInForeground = PlatformUtils.isAppInForeground(activity);
            Logger.logPlatformError("Deeplink打开应用, 当前App是否还在前台 : " + isAppInForeground);
            // The foreground check above is only logged; the result is 0 either way.
            openResult = 0;
        } catch (ActivityNotFoundException activityNotFound) {
            AdLog.e("使用DeepLink打开应用失败,App未安装: " + activityNotFound.toString());
            openFailedReason = "2";
        } catch (Exception e) {
            AdLog.e("使用DeepLink打开应用异常: " + e.toString());
            openFailedReason = "3";
        } finally {
            // Reporting in finally sends exactly one report per attempt: result 0 with an empty
            // reason, or 1 with reason 2 when no activity handles the link, or 3 for any other
            // failure, such as a URI with no host, where getHost() returns null.
            AdEventReporter.reportDeeplink(adInfo, openResult, openFailedReason);
        }
        return openResult;
    }

    /**
     * 获取webDialog
     *
     * @return WebViewDialog
     */
    public static WebViewDialog getWebDialog() {
        return webDialog;
    }

    /**
     * 打开WebView显示广告
     */
    public static void showWebDialog(final Activity activity, final AdInfo adInfo, final CloseCallback closeCallback) {
        try {
            // The page URL is the description if it is non-empty, otherwise the title; an ad with
            // an empty description and a non-empty title opens its title.
            String imageUrl = "";
            if (!TextUtils.isEmpty(adInfo.getDesc())) {
                imageUrl = adInfo.getDesc();
            } else if (!TextUtils.isEmpty(adInfo.getTitle())) {
                imageUrl = adInfo.getTitle();
            }
            // On failure the callback gets onResult(false) and then onClose, the same pair the
            // catch below sends.
            if (TextUtils.isEmpty(imageUrl) || activity == null) {
                AdLog.e("无法跳转WebView展示广告,url地址为空");
                if (closeCallback != null) {
                    closeCallback.onResult(false);
                    closeCallback.onClose();
                }
                return;
            }
            final String url = imageUrl;

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getWebDialog() == null) {
                        AdActionHelper.setWebDialog(new WebViewDialog(activity, adInfo, url, closeCallback));
                    } else {
                        if (getWebDialog().isShowing()) {
                            Logger.logPlatformError("WebViewDialog已经显示了,重复点击无效");
                            return;
                        }
                    }

                    // The dismiss listener is set again on every call, so closing the dialog calls
                    // the latest caller's onClose before the shared field is released.
                    getWebDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (closeCallback != null) {
                                closeCallback.onClose();
                            }
                            if (getWebDialog() != null) {
                                AdActionHelper.setWebDialog(null);
                            }
                        }
                    });
                    // onResult(true) is sent only after show(); if the activity is no longer
                    // alive, nothing is shown and this path sends no callback.
                    if (!getWebDialog().isShowing() && PlatformUtils.isActivityAlive(activity)) {
                        getWebDialog().show();
                        if (closeCallback != null) {
                            closeCallback.onResult(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            AdLog.e("打开H5页面异常 : " + e.toString());
            if (closeCallback != null) {
                closeCallback.onResult(false);
                closeCallback.onClose();
            }
            if (webDialog != null) {
                webDialog = null;
            }
        }
    }

    /**
     * 打开下载弹框
     */
    public static void showDownloadDialog(final Activity activity, final AdInfo adInfo, final CloseCallback closeCallback, final DownloadListener listener) {
        try {
            // Runs on the UI thread because it may start the installer activity or show a dialog.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String adId = adInfo.getAdId();
                    // A missing ad id falls back to the current millisecond time, so that file
                    // name never matches an earlier download and the existing-file check below
                    // cannot succeed.
                    if (TextUtils.isEmpty(adId)) {
                        adId = "" + System.currentTimeMillis();
                    }
                    final File downloadDir = AdFiles.getDownloadDir(activity);
                    final File file = new File(downloadDir, adId + ".apk");
                    // Canonical paths resolve "..", so an ad id such as ../x maps to a file
                    // outside the download directory and is refused before any file or dialog is
                    // touched.
                    if (!isInsideDir(downloadDir, file)) {
                        Logger.logPlatformError(adId + " 不是有效的安装包名称");
                        return;
                    }
                    // A file that already exists is installed straight away with no prompt, and
                    // the close callback is not called on this branch.
                    if (file.exists()) {
                        Uri uri = FileUriUtils.getUriForFile(activity, file);
                        Logger.logWarning(adId + ".apk包存在,直接安装, uri= " + uri);
                        Intent intent = PlatformUtils.createInstallIntent(uri);
                        activity.startActivity(intent);
                    } else {
                        // 判断downloadingUrls是不是存在该链接
                        List<String> downloadingUrls = DownloadNotifier.downloadingUrls;
                        // Active downloads are matched by click URL, so a second tap during a
                        // download shows a toast instead of a new prompt.
                        if (downloadingUrls != null
                                && !downloadingUrls.isEmpty()
                                && DownloadNotifier.downloadingUrls.contains(adInfo.getClickUrl())) {
                            PlatformUtils.showToast(activity, "应用正在下载中");
                            Logger.logPlatformError(adId + " 正在下载中,重复点击下载无效");
                            return;
                        }

                        if (getDownloadDialog() == null) {
                            AdActionHelper.setDownloadDialog(new DownloadDialog(activity, adInfo, listener));
                        } else {
                            if (getDownloadDialog().isShowing()) {
                                Logger.logPlatformError("DownloadDialog已经显示了,重复点击无效");
                                return;
                            }
                        }
                        // Dismissal tells the close callback first and then releases the shared
                        // field, so the next tap builds a new prompt.
                        getDownloadDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (closeCallback != null) {
                                    closeCallback.onClose();
                                }
                                if (getDownloadDialog() != null) {
                                    AdActionHelper.setDownloadDialog(null);
                                }
                            }
                        });
                        if (!getDownloadDialog().isShowing() && PlatformUtils.isActivityAlive(activity)) {
                            getDownloadDialog().show();
                            if (closeCallback != null) {
                                closeCallback.onResult(true);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.logPlatformError("打开下载提示弹框异常: " + e.toString());
            if (closeCallback != null) {
                closeCallback.onResult(false);
                closeCallback.onClose();
            }
            if (downloadDialog != null) {
                downloadDialog = null;
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops sibling paths from matching: with base /data/dl the
            // prefix is /data/dl/, so /data/dl2/a.apk fails, though it starts with /data/dl. The
            // directory itself also fails, since its path lacks that separator.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be resolved, the file counts as outside the directory.
            return false;
        }
    }

    private static void unusedPlaceholder(CloseCallback closeCallback) {
        try {
        } catch (Exception e) {
            if (closeCallback != null) {
                closeCallback.onResult(false);
                closeCallback.onClose();
            }
            if (downloadDialog != null) {
                downloadDialog = null;
            }
        }
    }
}
