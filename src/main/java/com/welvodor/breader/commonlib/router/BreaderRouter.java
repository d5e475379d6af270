package com.welvodor.breader.commonlib.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.colossus.common.AppContextHolder;

/**
 * Opens the app's screens by scheme: every page is a breader://page?params link, started as a VIEW
 * intent for this app (http links go to any browser). A link no screen takes is dropped.
 */
public class BreaderRouter {
    public static final String SCHEME = "breader";

    public static void navigationBreaderScheme(String url, String source) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppContextHolder.globalContext;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (SCHEME.equals(uri.getScheme())) {
            intent.setPackage(context.getPackageName());
        }
        intent.putExtra("source", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No screen for this link on this device.
        }
    }

    public static void startBookStoreFragment() {
        open("home", "tab", "0");
    }

    public static void startTaskFragment() {
        open("home", "tab", "2");
    }

    public static void startHistoryActivity(String source) {
        open("history", "source", source);
    }

    public static void startBookDetailActivity(String bookId, String source, String reportStr) {
        open("bookdetail", "bookId", bookId, "source", source, "report", reportStr);
    }

    public static void startSignActivity() {
        open("sign");
    }

    public static void startSearchActivity(String word, String source) {
        open("search", "word", word, "source", source);
    }

    public static void startBindPhoneActivity() {
        open("bindphone");
    }

    public static void startBookViewActivity(String bookId, int chapterIndex, String source, String reportStr) {
        open("bookview", "bookId", bookId, "chapter", String.valueOf(chapterIndex), "source", source, "report", reportStr);
    }

    /** breader://page?key=value&... from the key-value pairs. */
    private static void open(String page, String... params) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(page);
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        navigationBreaderScheme(builder.build().toString(), "");
    }
}
