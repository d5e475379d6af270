package com.welvodor.breader.commonlib.router;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.colossus.common.AppContextHolder;

/** Opens the app's screens from their schemes, and web pages. */
public class BreaderRouter {
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_REPORT = "report";
    public static final String EXTRA_TITLE = "title";

    /** Opens the screen a scheme names (e.g. a book), passing where it came from and its report data. */
    public static void navigationBreaderScheme(String scheme, String source, String report) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_REPORT, report);
        start(intent);
    }

    /** Opens a web page. */
    public static void startMainBrowser(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(EXTRA_TITLE, title);
        start(intent);
    }

    private static void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContextHolder.globalContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
