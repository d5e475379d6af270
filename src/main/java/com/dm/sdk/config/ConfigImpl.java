/*
 * Process-wide settings singleton that keeps the application context, SDK version, debug flag and
 * data-collection switches in static fields. configure reads a PermissionConfig at startup,
 * rebuilds the list of runtime permissions to request, and persists any device identifiers the
 * host app supplied. The getters then expose those switches to the rest of the SDK. Because the
 * state is static, every reference to the instance sees the values from the latest configure or
 * setter call.
 */
package com.dm.sdk.config;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dm.sdk.common.config.PermissionConfig;
import com.dm.sdk.common.interfaces.ConfigInterface;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class ConfigImpl implements ConfigInterface {

    private static Context context = null;//上下文
    private static String sdkVersion = "1.0.0";//版本
    private static boolean debug = false;//调试模式
    private static boolean canGetLocation = true;//是否可以获取位置信息
    private static boolean canGetAppList = true;//是否可以获取应用列表
    private static boolean canGetPhoneState = true;//是否可以获取PhoneState
    private static boolean canGetAndroidId = true;//是否可以获取AndroidId
    private static boolean canGetOAID = true;//是否可以获取oaid
    private static List<String> permissions = new ArrayList<>();

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily under the JVM's class-initialisation locking.
     */
    private static class ConfigHolder {
        private static ConfigImpl INSTANCE = new ConfigImpl();

        public static ConfigImpl getInstance() {
            return INSTANCE;
        }
    }

    /**
     * While the holder is initialising, INSTANCE is still null, so this check passes once; any
     * later constructor call made through reflection sees the built instance and throws.
     */
    private ConfigImpl() {
        //防止反射绕过私有构造器
        if (ConfigHolder.getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 ConfigImpl 对象!");
        }
    }

    public static ConfigImpl getInstance() {
        return ConfigHolder.getInstance();
    }

    public Context getContext() {
        return context;
    }

    /**
     * A null context is ignored and the previous one is kept; otherwise only the application
     * context is stored, so no Activity is retained.
     */
    public void setContext(Context context) {
        if (context != null) {
            ConfigImpl.context = context.getApplicationContext();
        }
    }

    /**
     * 配置方法
     */
    public void configure(Context context, PermissionConfig permissionConfig) {
        // Both context and permissionConfig must be non-null, since methods are called on them
        // directly; the application context is stored so an Activity passed in is not retained.
        ConfigImpl.context = context.getApplicationContext();
        sdkVersion = PlatformUtils.getMetaData(context, "DM_ADS_SDK_VERSION");
        // Cleared first so that calling configure again rebuilds the list instead of appending
        // duplicate permissions.
        permissions.clear();
        canGetLocation = permissionConfig.isCanGetLocation();
        if (canGetLocation) {
            // 添加精确和粗略定位权限
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // AppList权限处理
        canGetAppList = permissionConfig.isCanGetAppList();
        // 电话状态权限
        canGetPhoneState = permissionConfig.isCanGetPhoneState();
        if (canGetPhoneState) {
            // READ_PHONE_STATE is only added below API 29; on newer levels the switch is still
            // recorded but contributes no permission to the list.
            if (Build.VERSION.SDK_INT < 29) {
                // 低版本需要申请电话状态权限
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        Logger.logPlatformError("要申请的权限：" + permissions.toString());
        canGetAndroidId = permissionConfig.isCanGetAndroidId();
        canGetOAID = permissionConfig.isCanGetOAID();
        //保存用户传过来的设备信息到本地
        String imeivalue = permissionConfig.getImei();
        // Each identifier is written to preferences only when non-empty, so a blank value leaves
        // any earlier stored value intact.
        if (!TextUtils.isEmpty(imeivalue)) {
            PrefsStore.setImei(context, imeivalue);
        }
        String oaidvalue = permissionConfig.getOAID();
        if (!TextUtils.isEmpty(oaidvalue)) {
            PrefsStore.setOaid(context, oaidvalue);
        }
        String androidIdvalue = permissionConfig.getAndroidId();
        if (!TextUtils.isEmpty(androidIdvalue)) {
            PrefsStore.setAndroidId(context, androidIdvalue);
        }
    }

    /**
     * 设置调试模式
     */
    public void setDebug(boolean debug) {
        ConfigImpl.debug = debug;
    }

    /**
     * Returns the live list that configure clears and refills, not a snapshot.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public boolean isCanGetAndroidId() {
        return canGetAndroidId;
    }

    public boolean isCanGetAppList() {
        return canGetAppList;
    }

    public boolean isCanGetLocation() {
        return canGetLocation;
    }

    public boolean isCanGetOAID() {
        return canGetOAID;
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    public boolean isCanGetPhoneState() {
        return canGetPhoneState;
    }

}
