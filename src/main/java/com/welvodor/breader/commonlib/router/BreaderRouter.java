package com.welvodor.breader.commonlib.router;

import android.content.Intent;
import android.net.Uri;

import com.colossus.common.AppContextHolder;

/** Opens the app's screens by their breader:// address. */
public class BreaderRouter {
    public static final String SCHEME = "breader://";

    private static void start(Intent intent) {
        intent.setPackage(AppContextHolder.globalContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.globalContext.startActivity(intent);
    }

    public static void startBindPhoneActivity() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "bindPhone")));
    }

    /** The in-app browser on url, with title over it. */
    public static void startMainBrowser(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "browser"));
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        start(intent);
    }

    public static void startBookStoreFragment() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "bookstore")));
    }

    public static void startLoginActivity() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "login")));
    }

    public static void startSettingActivity() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "setting")));
    }

    public static void startMessageActivity() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "message")));
    }

    public static void startChargeActivity() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "charge")));
    }

    public static void startChargeHistoryActivity() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "chargeHistory")));
    }

    /** The VIP page, opened from source; ref is the book or video the offer is about (may be null). */
    public static void startVipActivity(String ref, String source, int type) {
        Uri.Builder uri = Uri.parse(SCHEME + "vip").buildUpon().appendQueryParameter("type", String.valueOf(type));
        if (ref != null) {
            uri.appendQueryParameter("ref", ref);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.putExtra("source", source);
        start(intent);
    }

    /** Opens the screen a scheme names (e.g. a book), with where it came from and its report data. */
    public static void navigationBreaderScheme(String scheme, String source, String report) {
        if (android.text.TextUtils.isEmpty(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.putExtra("source", source);
        intent.putExtra("report", report);
        start(intent);
    }
}
