/*
 * Static helpers, most of which pass straight through to ScreenUtils and ToastUtils; the rest
 * build date strings, read the default language, name a files-dir path and check the SIM. Every
 * method that touches a context reads AppContextHolder.globalContext. CommonApplication.onCreate
 * sets that field, so calling these methods before then hits a null context and throws
 * NullPointerException. The date, language and time methods need no context.
 */
package com.colossus.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.colossus.common.AppContextHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shared helpers: sizes, toasts, dates, language, paths. */
public class CommonUtils {
    public static int dipToPixel(int dip) {
        return ScreenUtils.dipToPixel(dip);
    }

    public static int dipToPixel(float dip) {
        return ScreenUtils.dipToPixel(dip);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public static void showToast(String message, boolean longDuration) {
        ToastUtils.showToast(message, longDuration);
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        // A new SimpleDateFormat is made per call, so no formatter is shared between threads; the
        // class is not thread-safe. Locale.US keeps the digits ASCII whatever the device language
        // is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getSystemLanguage() {
        // Returns only the language code, such as "en" or "zh", with no country; it is read from
        // the default locale on every call.
        return Locale.getDefault().getLanguage();
    }

    /** Where the home tab icons are kept. */
    public static String getHomeTabRootPath() {
        // This only builds the path and does not create the directory, so callers that write there
        // must create it first.
        return new File(AppContextHolder.globalContext.getFilesDir(), "hometab").getAbsolutePath();
    }

    public static boolean simCardReady() {
        TelephonyManager tm = (TelephonyManager) AppContextHolder.globalContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as not ready, and so does every state other than
        // SIM_STATE_READY, for example an absent or PIN-locked card.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Now in ms. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** A centred toast showing view (text when there is no view). */
    public static void showVipDialogToastInner(String text, View view) {
        // With no view, this falls back to a plain short text toast, which shows nothing for empty
        // text.
        if (view == null) {
            ToastUtils.showToast(text);
            return;
        }
        Toast toast = new Toast(AppContextHolder.globalContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
