/*
 * Sends SDK log messages to Android's Log, using the DM_SDK_ADS tag when none is given. The e
 * methods write only when PlatformSdk reports debug mode, while the ee methods write every time.
 * The d and i methods check debug mode and then forward to dd and ii, so their output depends on
 * those methods' bodies.
 */
package com.dm.sdk.ads.utils;

import android.util.Log;

import com.dm.sdk.common.core.PlatformSdk;

public class AdLog {

    public static void e(String msg) {
        if (PlatformSdk.getInstance().isDebug()) {
            Log.e("DM_SDK_ADS", msg);
        }
    }

    public static void e(String tag, String msg) {
        if (PlatformSdk.getInstance().isDebug()) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs the exception's toString under DM_SDK_ADS and then prints its stack trace to standard
     * error.
     */
    public static void e(Exception e) {
        if (PlatformSdk.getInstance().isDebug()) {
            Log.e("DM_SDK_ADS", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 打印具体的堆栈异常信息
     */
    public static void e(Throwable throwable) {
        if (PlatformSdk.getInstance().isDebug()) {
            Log.e("DM_SDK_ADS", throwable.toString());
            throwable.printStackTrace();
        }
    }

    public static void ee(String msg) {
        Log.e("DM_SDK_ADS", msg);
    }

    public static void ee(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Unlike e, these skip the debug check, and they print only the stack trace, with no Log.e
     * line.
     */
    public static void ee(Exception e) {
        e.printStackTrace();
    }

    public static void ee(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void d(String tag, String msg) {
        if (PlatformSdk.getInstance().isDebug()) {
            dd(tag, msg);
        }
    }

    public static void d(String msg) {
        if (PlatformSdk.getInstance().isDebug()) {
            dd(msg);
        }
    }


    public static void i(String tag, String msg) {
        if (PlatformSdk.getInstance().isDebug()) {
            ii(tag, msg);
        }
    }

    // 调试日志输出已关闭
    public static void dd(String tag, String msg) {

    }

    public static void dd(String msg) {

    }

    public static void i(String msg) {
        if (PlatformSdk.getInstance().isDebug()) {
            ii(msg);
        }
    }


    // 信息日志输出已关闭
    public static void ii(String tag, String msg) {

    }

    public static void ii(String msg) {

    }
}
