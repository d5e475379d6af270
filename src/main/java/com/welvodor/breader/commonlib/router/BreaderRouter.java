package com.welvodor.breader.commonlib.router;

import android.content.Intent;
import android.net.Uri;

import com.colossus.common.AppContextHolder;

/**
 * Opens the app's pages by their breader:// scheme (the screen registered for it handles the
 * link) and web pages in the browser. Every page is started from the app's context.
 */
public class BreaderRouter {
    public static final String SCHEME = "breader://";
    public static final String EXTRA_SOURCE = "source";

    public static void startMainBrowser(String url, String source) {
        start(url, source);
    }

    public static void startBindPhoneActivity() {
        start(SCHEME + "bindPhone", null);
    }

    public static void startLoginActivity() {
        start(SCHEME + "login", null);
    }

    public static void startSettingActivity() {
        start(SCHEME + "setting", null);
    }

    public static void startMessageActivity() {
        start(SCHEME + "message", null);
    }

    public static void startChargeActivity() {
        start(SCHEME + "charge", null);
    }

    public static void startChargeHistoryActivity() {
        start(SCHEME + "chargeHistory", null);
    }

    /** The VIP page; ref is the book or video the offer is about (may be null). */
    public static void startVipActivity(String ref, String source, int type) {
        Uri.Builder uri = Uri.parse(SCHEME + "vip").buildUpon().appendQueryParameter("type", String.valueOf(type));
        if (ref != null) {
            uri.appendQueryParameter("ref", ref);
        }
        start(uri.build().toString(), source);
    }

    private static void start(String url, String source) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (source != null) {
            intent.putExtra(EXTRA_SOURCE, source);
        }
        try {
            AppContextHolder.globalContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
