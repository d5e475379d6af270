/*
 * Sends ad tracking beacons. Each public report method picks a URL list from the AdInfo, fills
 * placeholders in each URL with event data, and issues one HTTP GET per non-empty URL through
 * PlatformSdk.httpClient(); the callbacks only log the outcome. Exposure, click, dislike, deeplink
 * and bid-win reports do their URL work on a newly started ShadowThread, so the caller returns
 * after start(). reportBidFailure instead calls sendBidReport on the caller's thread. Both kinds
 * of bid report end in sendBidReport, which puts the encrypted price into {PRICE}. No method
 * returns a result or reports failure to its caller.
 */
package com.dm.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.didiglobal.booster.instrument.ShadowThread;
import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.http.HttpCallback;
import com.dm.sdk.ad.model.AdClick;
import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.util.AdPrefs;
import com.dm.sdk.util.AesEncryptor;
import com.dm.sdk.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.List;

/**
 * Ad Report Reporter
 * <p>
 * Responsible for Ad Event Reporting Related Network Request Logic
 * </p>
 */
public class AdEventReporter {

    /**
     * Report ad exposure events
     *
     * @param startAd Ad Load Start Moment
     * @param ad Ad
     * @param tag Ad type
     */
    public static void reportExposure(Context context, long startAd, final AdInfo ad, final String tag) {
        // Calculate exposure delay
        long costTime = System.currentTimeMillis() - startAd;
        // costTime is wall-clock milliseconds since startAd; for example, startAd 1000 and a
        // current time of 1350 give 350. That value is logged here and passed to addFillDelayTime
        // below.
        Logger.logWarning(tag + "广告曝光延迟: " + costTime + "ms");
        // The counters are updated on the calling thread before the background thread starts, so
        // they are recorded even when there is no impression URL or every GET fails.
        AdPrefs.incrementShowCount(context);
        AdPrefs.addFillDelayTime(context, costTime);

        // The same name string is passed both to the ShadowThread constructor and to
        // setThreadName. All URL work after this point runs on the new thread.
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // This preRunMethod is paired with a sufRunMethod on each normal exit path,
                // including the early return below.
                NBSRunnableInstrumentation.preRunMethod(this);
                // The exposure URLs are read from getImageUrls(). A null or empty list ends the
                // thread after a single log line.
                List<String> impressionUrls = ad.getImageUrls();
                if (impressionUrls == null || impressionUrls.isEmpty()) {
                    Logger.logPlatformError("广告曝光事件的链接为空,无需上报");
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }

                for (int i = 0; i < impressionUrls.size(); i++) {
                    String url = impressionUrls.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        // {PRICE} is replaced with AesEncryptor output for the decimal text of
                        // getCreateTime(); for example, a value of 1700 becomes encrypt("1700").
                        // Every occurrence is replaced, and a URL without the placeholder is sent
                        // unchanged.
                        url = url.replace("{PRICE}", AesEncryptor.encrypt(ad.getCreateTime() + ""));

                        // One GET is issued per non-empty URL. The callback only logs, and the
                        // loop goes on to the next URL whatever the result.
                        PlatformSdk.httpClient().get(url, new HttpCallback() {
                            @Override
                            public void onSuccess(byte[] response) {
                                // The response bytes are decoded with the platform default charset
                                // for the log line.
                                Logger.logWarning("广告曝光事件上报成功 : " + new String(response));
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Logger.logPlatformError("广告曝光事件上报失败 : " + msg);
                            }
                        });
                    } else {
                        // Empty link, skip it
                        Logger.logPlatformError("广告曝光事件上报时,第" + i + "条url链接为空,取消上报");
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.g.b"), "\u200bcom.dm.sdk.g.b").start();
    }

    /**
     * Report ad click events
     *
     * @param result Click coordinates
     */
    public static void reportClick(Context context, final AdInfo ad, final AdClick result) {
        // The click count is updated on the calling thread, before any URL is examined and whether
        // or not one is sent.
        AdPrefs.incrementClickCount(context);
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The click URLs are read from getImpressionUrls(). A null or empty list ends the
                // thread after logging.
                List<String> clickUrls = ad.getImpressionUrls();
                if (clickUrls == null || clickUrls.isEmpty()) {
                    Logger.logPlatformError("广告点击事件的链接为空,无需上报");
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }

                for (int i = 0; i < clickUrls.size(); i++) {
                    String url = clickUrls.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        // Each placeholder is replaced by the matching text from AdClick. Because
                        // the braces are part of each token, {DOWN_X} cannot match inside
                        // {R_DOWN_X}, so the order of these calls does not change the result. A
                        // null AdClick, or a getter that returns null, throws NullPointerException
                        // on this thread.
                        url = url.replace("{DOWN_X}", result.getDownParentXText())
                                .replace("{DOWN_Y}", result.getDownParentYText())
                                .replace("{UP_X}", result.getUpParentXText())
                                .replace("{UP_Y}", result.getUpParentYText())
                                .replace("{WIDTH}", result.getViewWidthText())
                                .replace("{HEIGHT}", result.getViewHeightText())
                                .replace("{R_DOWN_X}", result.getDownScreenXText())
                                .replace("{R_DOWN_Y}", result.getDownScreenYText())
                                .replace("{R_UP_X}", result.getUpScreenXText())
                                .replace("{R_UP_Y}", result.getUpScreenYText())
                                .replace("{SLD}", result.getSlideText());

                        PlatformSdk.httpClient().get(url, new HttpCallback() {
                            @Override
                            public void onSuccess(byte[] response) {
                                Logger.logWarning("广告点击事件上报成功 : " + new String(response));
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Logger.logPlatformError("广告点击事件上报失败 : " + msg);
                            }
                        });
                    } else {
                        // Empty link, skip it
                        Logger.logPlatformError("广告点击事件上报时,第" + i + "条url链接为空,取消上报");
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.g.b"), "\u200bcom.dm.sdk.g.b").start();
    }

    /**
     * Report dislike behavior
     *
     * @param type Feedback Label
     */
    public static void reportDislike(final AdInfo ad, final int type) {
        // A null ad is rejected here, before any thread is started.
        if (ad != null) {
            ShadowThread.setThreadName(new ShadowThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);

                    // Trackers with level 100 carry the dislike URLs; __OPERATE_TYPE__ is filled with the feedback type
                    List<AdInfo.TrackInfo> eventTrackers = ad.getTrackInfos();
                    if (eventTrackers == null || eventTrackers.isEmpty()) {
                        Logger.logPlatformError("Dislike行为上报失败,EventTrack为空");
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }

                    // Every tracker with level 100 is used, not just the first one. Null trackers
                    // and trackers of other levels are skipped.
                    for (int i = 0; i < eventTrackers.size(); i++) {
                        AdInfo.TrackInfo trackInfo = eventTrackers.get(i);
                        if (trackInfo != null && trackInfo.getLevel() == 100) {
                            List<String> dislikeUrls = trackInfo.getUrls();
                            // A level-100 tracker with no URLs is skipped without a log line,
                            // unlike the empty tracker list above, which is logged.
                            if (dislikeUrls == null || dislikeUrls.isEmpty()) {
                                continue;
                            }

                            for (int j = 0; j < dislikeUrls.size(); j++) {
                                String url = dislikeUrls.get(j);
                                if (!TextUtils.isEmpty(url)) {
                                    // type is written as its decimal text; for example, type 3
                                    // turns __OPERATE_TYPE__ into 3.
                                    url = url.replace("__OPERATE_TYPE__", type + "");
                                    PlatformSdk.httpClient().get(url, new HttpCallback() {
                                        @Override
                                        public void onSuccess(byte[] response) {
                                            Logger.logWarning("Dislike行为上报成功 : " + new String(response));
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            Logger.logPlatformError("Dislike行为上报失败 : " + msg);
                                        }
                                    });
                                } else {
                                    // Empty link, skip it
                                    Logger.logPlatformError("Dislike行为上报时,第" + j + "条url链接为空,取消上报");
                                }
                            }
                        }
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, "\u200bcom.dm.sdk.g.b"), "\u200bcom.dm.sdk.g.b").start();
        } else {
            // A null ad produces only this log line; no callback is made and no exception is
            // thrown.
            Logger.logPlatformError("Dislike行为上报失败,ad为空");
        }
    }

    /**
     * Reporting Ad Deeplink Events
     *
     * @param ad Advertising
     * @param dpResult Deeplink Call Result
     * @param dpReason Error reason for Deeplink call failure
     */
    public static void reportDeeplink(final AdInfo ad, final int dpResult, final String dpReason) {
        // ad is not null-checked here; a null ad throws NullPointerException inside the background
        // thread, not in the caller.
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The deeplink URLs are read from getWinUrls(). A null or empty list ends the
                // thread after logging.
                List<String> activateUrls = ad.getWinUrls();
                if (activateUrls == null || activateUrls.isEmpty()) {
                    Logger.logPlatformError("广告Deeplink事件上报的链接为空,无需上报");
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }

                for (int i = 0; i < activateUrls.size(); i++) {
                    String activateUrl = activateUrls.get(i);
                    if (!TextUtils.isEmpty(activateUrl)) {
                        // dpResult is written as decimal text, so 1 replaces {DP_RESULT} with 1.
                        // dpReason must be non-null, because String.replace throws
                        // NullPointerException for a null replacement.
                        activateUrl = activateUrl.replace("{DP_RESULT}", dpResult + "")
                                .replace("{DP_REASON}", dpReason);

                        // Start reporting
                        PlatformSdk.httpClient().get(activateUrl, new HttpCallback() {
                            @Override
                            public void onSuccess(byte[] response) {
                                Logger.logWarning("广告Deeplink点击事件上报成功 : " + new String(response));
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Logger.logPlatformError("广告Deeplink点击事件上报失败 : " + msg);
                            }
                        });
                    } else {
                        // Empty link, skip it
                        Logger.logPlatformError("广告Deeplink事件上报时,第" + i + "条url链接为空,取消上报");
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.g.b"), "\u200bcom.dm.sdk.g.b").start();
    }

    /**
     * Report successfully bidding events
     *
     * @param ad ad
     * @param dmAdsPrice final bidding price
     */
    public static void reportBidWin(AdInfo ad, long dmAdsPrice) {
        // This thread only loops over the URLs. Each URL is handed to reportBid, so the empty-URL
        // check and the price encryption happen in sendBidReport.
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The bid-win URLs are read from getClickUrls(). A null or empty list ends the
                // thread after logging.
                List<String> adsPriceUrls = ad.getClickUrls();

                if (adsPriceUrls == null || adsPriceUrls.isEmpty()) {
                    Logger.logPlatformError("竞价成功事件上报的链接为空,无需上报");
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }

                for (int i = 0; i < adsPriceUrls.size(); i++) {
                    String adsPriceUrl = adsPriceUrls.get(i);
                    // reportBid is called with success true and a null code, so {ERROR_CODE} stays
                    // in win URLs unchanged. The same dmAdsPrice is used for every URL.
                    reportBid(adsPriceUrl, dmAdsPrice, true, null);

                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.g.b"), "\u200bcom.dm.sdk.g.b").start();
    }

    /**
     * Report failure events during the bidding process
     *
     * @param ad ad
     * @param failPrice Final bidding price
     * @param code Failed error code
     */
    public static void reportBidFailure(AdInfo ad, long failPrice, DMAdBiddingCode code) {
        // Failure uses getExtra() as its only URL and calls sendBidReport directly, so the call is
        // made on the caller's thread rather than a new one.
        String url = ad.getExtra();
        sendBidReport(url, failPrice, false, code);
    }

    /**
     * Report Bid Events
     */
    public static void reportBid(String url, long dmAdsPrice, boolean success, DMAdBiddingCode code) {
        // Passes all four arguments through to sendBidReport unchanged.
        sendBidReport(url, dmAdsPrice, success, code);
    }

    /**
     * Report bidding information
     */
    public static void sendBidReport(String url, long finalPrice, boolean bindingSuccess, DMAdBiddingCode error) {
        // desc is final so that the anonymous callback below can use it in its log text.
        final String desc;
        if (bindingSuccess) {
            desc = "竞价成功事件";
        } else {
            desc = "竞价失败事件";
        }

        // A null or empty url is not sent; it is only logged together with desc.
        if (!TextUtils.isEmpty(url)) {
            // {PRICE} receives the AesEncryptor output for the decimal price text; for example,
            // finalPrice 150 becomes encrypt("150").
            url = url.replace("{PRICE}", AesEncryptor.encrypt(finalPrice + ""));
            // {ERROR_CODE} is filled only when an error code is given. With a null error, the
            // placeholder stays in the URL as sent.
            if (error != null) {
                url = url.replace("{ERROR_CODE}", error.getCode() + "");
            }

            PlatformSdk.httpClient().get(url, new HttpCallback() {
                @Override
                public void onSuccess(byte[] response) {
                    Logger.logWarning(desc + "上报成功 : " + new String(response));
                }

                @Override
                public void onFailed(int code, String msg) {
                    Logger.logPlatformError(desc + "上报失败 : " + msg);
                }
            });
        } else {
            // Empty link, skip it
            Logger.logPlatformError(desc + "上报时,url链接为空,取消上报");
        }
    }
}
