/*
 * Reads log and run-mode switches from a content provider and applies them. The constructor calls
 * querySwitchBundle, sets Logger's enabled state from the log switch, and sets the platform debug
 * flag when the mode value equals RunMode.DEBUG's value of 1. If the provider is absent or the
 * call fails, nothing is changed.
 */
package com.dm.sdk.config;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.constant.RunMode;
import com.dm.sdk.util.Logger;

/**
 * 上下文开关读取类,用于读取系统配置信息,包括日志开关状态和运行模式
 */

public class ContextSwitchReader {

    private boolean logSwitch = false;//日志开关标志

    public ContextSwitchReader(Context context) {
        // 查询系统配置信息
        Bundle callBundle = querySwitchBundle(context);
        // A null bundle means the provider call failed or the API level is below Honeycomb, so
        // logging and debug keep their current state.
        if (callBundle != null) {
            // 读取日志开关配置
            logSwitch = callBundle.getBoolean("DM_SDK_PROVIDER_LOG_SWITCH", false);
            // 读取运行模式配置
            int modeValue = callBundle.getInt("DM_SDK_PROVIDER_MODE_SWITCH", 0);
            //运行模式处理
            RunMode runMode = RunMode.fromValue(modeValue);
            boolean debugMode = false;
            // 设置日志模式状态
            Logger.setEnabled(logSwitch);
            Logger.setEnabled(logSwitch);
            // 设置debug状态
            if (modeValue == RunMode.DEBUG.getValue()) {
                debugMode = true;
            }
            PlatformSdk.getConfig().setDebug(debugMode);
        }
    }

    /**
     * Exceptions such as a missing provider are swallowed and turn into a null result.
     */
    public static Bundle querySwitchBundle(Context context) {
        Bundle callBundle = null;
        try {
            Uri CONTENT_URI = Uri.parse("content://com.domob.sdk.contextswitch.provider.ContextSwitchProvider");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                callBundle = context.getContentResolver().call(CONTENT_URI, "DM_SDK_CONTEXT_SWITCH_PROVIDER", null, null);
            }
        } catch (Exception e) {
            //忽略异常
        }
        return callBundle;
    }
}
