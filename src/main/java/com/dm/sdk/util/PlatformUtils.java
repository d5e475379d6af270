/*
 * Static helpers for an Android SDK covering unit conversion, date strings, device identifiers,
 * app and package info, screen metrics, toasts and view tweaks. Identifier reads (Android ID,
 * IMEI, OAID) first check consent flags on the PlatformSdk singleton and return an empty string
 * when refused. The cached variants read PrefsStore first and fall back to the live lookup,
 * writing back only non-empty results. Work that must touch the UI is posted either to the view's
 * parent or to a lazily created main-thread Handler, and the fade transition reads its animation
 * IDs from ResourceUtils, which has to be initialised first or both IDs come back as 0.
 */
package com.dm.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import com.didiglobal.booster.instrument.ShadowToast;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.oaid.OaidProvider;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class PlatformUtils {
    /**
     * Shared main-looper Handler, created on first use by getMainHandler; read it through that
     * method rather than directly, since it stays null until then.
     */
    public static Handler mainHandler;

    /**
     * 生成一个 1~rand 之间的随机整数
     *
     * @param rand 最大范围
     * @return [1, rand]
     */
    public static int randomBetweenOneAnd(int rand) {
        // A rand of zero or below makes nextInt throw IllegalArgumentException; for rand = 6 the
        // result is in 1..6.
        Random random = new Random();
        // nextInt(rand) ==> 获取一个 0~(rand-1) 范围的随机数
        return random.nextInt(rand) + 1;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dipValue * metrics.density + 0.5f);
    }

    /**
     * 根据日期转换时间戳
     *
     * @param date yyyy-MM-dd HH:mm:ss
     */
    public static long parseDateTime(String date) throws ParseException {
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // parsing uses the device's default time zone, and text not matching the pattern throws
        // ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = simpleDateFormat.parse(date);
        return parse.getTime();
    }

    /**
     * 构造安装intent
     * 调用的地方. Intent =PlatformUtils.createInstallIntent(apkUri); startActivity(intent);
     *
     * @param uri 文件的 uri 路径
     * @return intent
     */
    public static Intent createInstallIntent(Uri uri) {
        // Opens the package installer for the given APK Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // setFlags replaces any earlier flags; NEW_TASK lets the intent be started from a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long time) {
        // Formats epoch milliseconds with the default time zone and the same pattern that
        // parseDateTime accepts, so the two round-trip to second precision.
        String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        t = TextUtils.isEmpty(t) ? "" : t;
        return t;
    }

    /**
     * 获取AndroidId
     */
    public static String getAndroidId(Context context) {
        // Consent gate: when the SDK disallows Android ID access, an error is logged and an empty
        // string returned without touching Settings.
        if (!PlatformSdk.getInstance().isAndroidIdAllowed()) {
            Logger.logPlatformError("\u7528\u6237\u7981\u6b62\u83b7\u53d6AndroidId");
            return "";
        }
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings
                .Secure.ANDROID_ID);
        // A null setting is normalised to "" so callers only need an emptiness check.
        androidID = TextUtils.isEmpty(androidID) ? "" : androidID;
        Logger.logWarning("\u83b7\u53d6\u8bbe\u5907 ANDROID_ID : " + androidID);
        return androidID;
    }

    /**
     * 获取manifest配置的meta标签
     */
    public static String getMetaData(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (null != applicationInfo) {
                if (null != applicationInfo.metaData) {
                    // Bundle.get returns the raw typed value, so an integer meta-data such as 123
                    // becomes "123" through String.valueOf below; a missing key or metaData bundle
                    // yields "".
                    value = applicationInfo.metaData.get(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        return String.valueOf(value != null ? value : "");
    }

    /**
     * 扩大view的点击区域 30px
     */
    public static void expandTouchArea(final View view) {
        // The parent must be a View; the TouchDelegate is installed on it because touch delegation
        // works from the parent's side.
        final View parent = (View) view.getParent();
        // Posting defers the hit-rect read until after the pending layout pass, when the view has
        // real bounds.
        parent.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                Rect bounds = new Rect();
                // getHitRect gives bounds in the parent's coordinates, which is what TouchDelegate
                // expects; growing each edge by 30 turns a 100x40 rect into 160x100.
                view.getHitRect(bounds);
                bounds.top -= 30;
                bounds.bottom += 30;
                bounds.left -= 30;
                bounds.right += 30;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds one TouchDelegate, so this replaces any delegate set earlier for
                // a sibling view.
                parent.setTouchDelegate(touchDelegate);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 扩大view的点击区域 padding 像素值
     */
    public static void expandTouchArea(final View view, final int padding) {
        final View parent = (View) view.getParent();
        // Same as the fixed 30px version, but each side grows by the caller's padding in pixels,
        // not dp.
        parent.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= padding;
                bounds.bottom += padding;
                bounds.left -= padding;
                bounds.right += padding;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                parent.setTouchDelegate(touchDelegate);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    // 设置下划线，并设置抗锯齿
    public static void setUnderline(TextView textView) {
        if (textView != null) {
            // setFlags replaces all existing paint flags with only the underline flag, so
            // anti-aliasing is turned back on on the next line.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);
        }
    }

    /**
     * 检查Activity是否是存活状态
     */
    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed is checked alongside isFinishing so an activity that has finished tearing
        // down also counts as dead.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks until read returns -1.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer, 0, 4096)) != -1) {
                outputSteam.write(buffer, 0, len);
            }
            byte[] data = outputSteam.toByteArray();
            outputSteam.close();
            return data;
        } finally {
            // The input stream is closed here whether or not the read completes, so callers must
            // not reuse it.
            inputStream.close();
        }
    }

    /**
     * 根据手机 dpi 将像素值转成 dip 值(设计稿中用的单位)
     */
    public static int pxToDip(Context context, float pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Guards against a zero or negative density; 100px at density 3.0 gives 33.33 + 0.5,
        // truncated to 33.
        if (density <= 0) {
            density = 1.f;
        }
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 获取系统当前时间
     */
    public static String getCurrentTime() {
        String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        t = TextUtils.isEmpty(t) ? "" : t;
        return t;
    }

    /**
     * activity切换渐变动画
     */
    public static void applyFadeTransition(Activity activity) {
        if (activity != null) {
            // Both IDs come from ResourceUtils by name; if ResourceUtils has not been initialised
            // each ID is 0.
            activity.overridePendingTransition(ResourceUtils.getAnimId("dm_sdk_common_alpha_anim_in"), ResourceUtils.getAnimId("dm_sdk_common_alpha_anim_out"));
        }
    }

    /**
     * Shows a short toast from any thread: on the main thread directly, otherwise posted to the
     * shared main Handler; null context or empty message does nothing, and any exception is
     * swallowed.
     */
    public static void showToast(final Context context, final String message) {
        if (context == null) return;
        if (TextUtils.isEmpty(message)) return;
        try {
            if (isMainThread()) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                ShadowToast.show(toast);
                return;
            }
            getMainHandler().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    ShadowToast.show(toast);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } catch (Exception e) {
            // 忽略弹出提示时的异常
        }
    }

    /**
     * 隐藏指定view
     */
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 判断app是否在前台,true 前台运行  false 后台运行
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // With no process list the app is assumed to be in the foreground.
        if (appProcesses == null || appProcesses.isEmpty()) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
            // Only the entry whose process name equals the package name is checked; FOREGROUND or
            // VISIBLE importance counts as foreground.
            if (process.processName.equals(context.getPackageName())) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // If no process matches the package name, the method also falls back to true.
        return true;
    }

    /**
     * 生成UUID
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取AppName
     */
    public static String getAppName(Context context) {
        String appName;
        try {
            PackageManager packageManager = context.getPackageManager();
            // The label is resolved from ApplicationInfo, so it follows the app's locale and
            // resources; a missing package gives "".
            appName = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            appName = "";
        }
        return appName;
    }

    /**
     * view 删除自身view
     *
     * @param view 当前需要删除的view
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            // Only ViewGroup parents can remove children, so a view attached directly to a window
            // root is left in place.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * 获取安全的随机数
     */
    public static long nextSecureInt() {
        // Returns a full signed 32-bit value widened to long, so negative results are possible.
        SecureRandom random = new SecureRandom();
        return random.nextInt();
    }

    /**
     * 获取IMEI
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String imei = "";
        // Consent gate: the IMEI is never read when phone-state access is disallowed by the SDK.
        if (!PlatformSdk.getInstance().isPhoneStateAllowed()) {
            Logger.logPlatformError("\u7528\u6237\u7981\u6b62\u7533\u8bf7\u7535\u8bdd\u6743\u9650,\u65e0\u6cd5\u83b7\u53d6IMEI.");
            return imei;
        }
        try {
            // The device ID is read only below API 29 and only with READ_PHONE_STATE granted;
            // every other path logs and returns "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // sdk 29
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                            (Context.TELEPHONY_SERVICE);
                    @SuppressLint("MissingPermission")
                    String deviceId = telephonyManager.getDeviceId();
                    imei = TextUtils.isEmpty(deviceId) ? "" : deviceId;
                    Logger.logWarning("\u83b7\u53d6\u8bbe\u5907 IMEI : " + imei);
                } else {
                    Logger.logVerbose("\u83b7\u53d6\u8bbe\u5907 IMEI \u5931\u8d25,\u7cfb\u7edf>=\u5b89\u535310\u6216\u6ca1\u6709\u7535\u8bdd\u6743\u9650");
                }
            } else {
                Logger.logVerbose("\u83b7\u53d6\u8bbe\u5907 IMEI \u5931\u8d25,\u7cfb\u7edf>=\u5b89\u535310\u6216\u6ca1\u6709\u7535\u8bdd\u6743\u9650");
            }
        } catch (Exception e) {
            Logger.logPlatformError("\u83b7\u53d6\u8bbe\u5907 IMEI \u5f02\u5e38 : " + e.toString());
        }
        return imei;
    }

    /**
     * 显示view
     */
    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取本地SP缓存 Android_ID
     */
    public static String getCachedAndroidId(Context context) {
        // The application context is used for both the store and the lookup so an Activity is not
        // retained.
        Context con = context.getApplicationContext();

        String androidId = PrefsStore.getAndroidId(con);
        if (TextUtils.isEmpty(androidId)) {
            androidId = getAndroidId(con);
            // Only a non-empty ID is cached, so a refused or failed lookup is retried on the next
            // call.
            if (!TextUtils.isEmpty(androidId)) {
                PrefsStore.setAndroidId(con, androidId);
            }
        }

        Logger.logWarning("PlatformUtils \u83b7\u53d6 ANDROID_ID : " + androidId);
        return androidId;
    }

    /**
     * 是否是主线程
     */
    public static boolean isMainThread() {
        // Compares the calling thread's Looper with the main Looper; threads without a Looper get
        // null and so report false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Same cache-then-lookup flow as getCachedAndroidId, applied to the IMEI from getImei; empty
     * results are never stored, so they are looked up again each time.
     */
    public static String getCachedImei(Context context) {
        Context con = context.getApplicationContext();

        String imei = PrefsStore.getImei(con);
        if (TextUtils.isEmpty(imei)) {
            imei = getImei(con);
            if (!TextUtils.isEmpty(imei)) {
                PrefsStore.setImei(con, imei);
            }
        }

        Logger.logWarning("PlatformUtils \u83b7\u53d6 IMEI : " + imei);
        return imei;
    }

    /**
     * 获取OAID
     */
    public static String getOaid(Context context) {
        Context con = context.getApplicationContext();
        // Returns only the stored OAID; when none is stored and consent is given, fetchOaid is
        // started but its result is not part of this call's return value.
        String oaid = PrefsStore.getOaid(con);
        if (TextUtils.isEmpty(oaid)) {
            if (PlatformSdk.getInstance().isOaidAllowed()) {
                OaidProvider.fetchOaid(con);
            } else {
                Logger.logPlatformError("\u7528\u6237\u7981\u6b62\u83b7\u53d6OAID.");
            }
        }
        Logger.logWarning("PlatformUtils \u83b7\u53d6 OAID : " + oaid);
        return oaid;
    }

    /**
     * Returns the full physical display height in pixels, including system bars, on API 17 and
     * later via getRealMetrics.
     */
    @SuppressLint("PrivateApi")
    public static int getScreenHeight(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getApplicationContext().
                    getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // sdk 17
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                return metrics.heightPixels;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // sdk 14
                try {
                    // On API 14 to 16, the raw height is read through reflection; if that fails,
                    // getMetrics gives a height that excludes system decorations.
                    Method method = Display.class.getMethod("getRawHeight");
                    return (Integer) method.invoke(display);
                } catch (Exception e) {
                    // 反射失败时退回到 getMetrics
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    return metrics.heightPixels;
                }
            } else {
                // Below API 14, or after any outer exception, a fixed 1280 is returned.
                return 1280;
            }
        } catch (Exception e) {
            Logger.logPlatformError("\u83b7\u53d6\u5c4f\u5e55\u5206\u8fa8\u7387\u9ad8\u5ea6\u51fa\u73b0\u5f02\u5e38,\u4f7f\u7528\u9ed8\u8ba4\u5206\u8fa8\u7387.");
        }
        return 1280;
    }

    /**
     * Width counterpart of getScreenHeight using the same API-level chain, with 720 as the fixed
     * default.
     */
    @SuppressLint("PrivateApi")
    public static int getScreenWidth(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getApplicationContext().
                    getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // sdk 17
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                return metrics.widthPixels;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // sdk 14
                try {
                    Method method = Display.class.getMethod("getRawWidth");
                    return (Integer) method.invoke(display);
                } catch (Exception e) {
                    // 反射失败时退回到 getMetrics
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    return metrics.widthPixels;
                }
            } else {
                return 720;
            }
        } catch (Exception e) {
            Logger.logPlatformError("\u83b7\u53d6\u5c4f\u5e55\u5206\u8fa8\u7387\u5bbd\u5ea6\u51fa\u73b0\u5f02\u5e38,\u4f7f\u7528\u9ed8\u8ba4\u5206\u8fa8\u7387.");
        }
        return 720;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Context con = context.getApplicationContext();
        int statusBarHeight = PrefsStore.getStatusBarHeight(con);
        // A stored value of 0 or less means no usable cache, which triggers the system dimension
        // lookup.
        if (statusBarHeight < 1) {
            if (con.getResources() != null) {
                int resourceId = con.getResources().getIdentifier("status_bar_height", "dimen",
                        "android");
                if (resourceId > 0) {
                    statusBarHeight = con.getResources().getDimensionPixelSize(resourceId);
                    Logger.logVerbose("\u72b6\u6001\u680f\u9ad8\u5ea6:" + statusBarHeight + "px");
                }

                // Only a positive system value is cached and returned.
                if (statusBarHeight > 0) {
                    PrefsStore.setStatusBarHeight(con, statusBarHeight);
                    return statusBarHeight;
                }
            }

            // 40dp
            statusBarHeight = dipToPx(con, 40);
        }
        // The 40dp fallback, e.g. 80px at density 2.0, is returned but never cached, so the lookup
        // is retried next time.
        return statusBarHeight;
    }

    /**
     * 获取当前语言
     */
    public static String getLanguage2(Context context) {
        try {
            // Takes the language code of the first configured locale; any failure, such as an
            // empty locale list, gives "zh".
            return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0).getLanguage();
        } catch (Exception e) {
            return "zh";
        }
    }

    /**
     * 取app 版本
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
        }
        // A missing package gives ""; otherwise versionName is returned as stored, which may
        // itself be null.
        return pi == null ? "" : pi.versionName;
    }

    /**
     * 是否是垂直(竖直)方向
     */
    public static boolean isPortrait(Context context) {
        // Square or undefined orientations count as not portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
