package com.welvodor.breader.commonlib.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.CommonUtils;
import com.welvodor.breader.bookshelf.model.BookshelfPushRecommendModel;
import com.welvodor.breader.bookshelf.request.AddBookshelfRequest;
import com.welvodor.breader.bookview.history.ReadHistoryManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.read.BookInfo;
import com.welvodor.breader.commonlib.router.service.AddBookshelfCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens by their breader:// address (breader://page?key=value...); other links
 * (http) go to whichever app takes them.
 */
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

    /** Opens a link from the server (a scheme or a page); a link no screen takes is dropped. */
    public static void navigationBreaderScheme(String url, String source) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("source", source);
        try {
            if (url.startsWith(SCHEME)) {
                start(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.globalContext.startActivity(intent);
            }
        } catch (ActivityNotFoundException ignored) {
            // No screen for this link on this device.
        }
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

    /** breader://page?key=value&... from the key-value pairs. */
    private static void open(String page, String... params) {
        Uri.Builder builder = Uri.parse(SCHEME + page).buildUpon();
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        navigationBreaderScheme(builder.build().toString(), "");
    }

    /**
     * The VIP purchase page; its result comes back to activity under requestCode. Without an
     * activity (a screen that awaits no result) it is started from the app.
     */
    public static void startVipActivity(Activity activity, String source, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "vip"));
        intent.putExtra("source", source);
        if (activity == null) {
            start(intent);
            return;
        }
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }

    /** The reader on bookId, at chapter (0: where the reader left off). */
    public static void startBookViewActivity(String bookId, int chapter, String source, String sourceDetail) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "bookView"));
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapter", chapter);
        intent.putExtra("source", source);
        intent.putExtra("sourceDetail", sourceDetail);
        start(intent);
    }

    /** The VIP charge page; source names the screen that sent the user. */
    public static void startChargeActivity(String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "charge"));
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
        try {
            start(intent);
        } catch (ActivityNotFoundException ignored) {
            // No screen for this link in the app.
        }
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
        startChargeActivity(null);
    }

    public static void startChargeHistoryActivity() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "chargeHistory")));
    }

    /**
     * Puts the books (by id) on the shelf, with no message to the user, and tells callback: the
     * server answers the books whole; a book already on the shelf stays as it is.
     */
    public static void callAddBookshelfNoMessageService(Activity activity, List<String> bookIds, AddBookshelfCallback callback) {
        new AddBookshelfRequest(activity, TextUtils.join(",", bookIds), new HttpCallback() {
            @Override
            public void success(Object result) {
                List<String> shelved = new ArrayList<>();
                ReadHistoryManager.getInstance().getTableBookInfos(shelf -> {
                    for (BookInfo book : (List<BookInfo>) shelf) {
                        shelved.add(book.getBookId());
                    }
                });
                List<BookInfo> books = new ArrayList<>();
                for (BookInfo book : ((BookshelfPushRecommendModel) result).bookInfoList) {
                    if (!shelved.contains(book.getBookId())) {
                        book.setTime(CommonUtils.getCurrentDateTime());
                        books.add(book);
                    }
                }
                ReadHistoryManager.getInstance().addShelfHistoryList(books);
                callback.onSuccess();
            }

            @Override
            public void fail(String msg) {
                callback.onFailed(msg);
            }
        });
    }
}
