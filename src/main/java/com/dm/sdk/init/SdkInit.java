/*
 * Entry points for SDK startup. init reads the context switches and substitutes a default DMConfig
 * when none is given. It then installs the crash handler, configures permissions, and initialises
 * the HTTP, data and app managers. requestPermissions later asks for the permissions that
 * configuration produced, and once the helper reports a result it starts device-info collection on
 * a background thread.
 */
package com.dm.sdk.init;

import android.app.Activity;
import android.app.Application;

import com.didiglobal.booster.instrument.ShadowThread;
import com.dm.sdk.callback2.ResultCallback;
import com.dm.sdk.common.config.DMConfig;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.config.ContextSwitchReader;
import com.dm.sdk.report2.PermissionHelper;
import com.dm.sdk.util.LogReporter;
import com.dm.sdk.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.List;

public class SdkInit {

    public static void initDevice() {
        runDeviceInit();
    }

    public static void requestPermissions(Activity activity) {
        // The list is filled by configure during init, so init has to run before this.
        List<String> permissionList = PlatformSdk.getConfig().getPermissions();

        // 发起权限申请
        PermissionHelper.requestPermissions(activity, new ResultCallback() {
            @Override
            public void onResult() {
                // Device init starts from the callback, only after the permission request has
                // reported back.
                initDevice();
            }
        }, permissionList.toArray(new String[]{}));
    }

    public static void init(Application application, DMConfig config) {
        // Runs first so the log and debug switches are in effect for the setup steps after it.
        new ContextSwitchReader(application);
        // A null config falls back to a default DMConfig so configure still receives a
        // PermissionConfig.
        if (config == null) {
            Logger.logPlatformError("用户未设置DMConfig");
            config = new DMConfig();
        }
        LogReporter.registerCrashHandler(application);
        //配置管理
        PlatformSdk.getConfig().configure(application, config.getPermissionConfig());
        //网络管理
        PlatformSdk.getHttpManager().init(application);
        PlatformSdk.getDataManager().init(application);
        PlatformSdk.getAppManager().init(application);
    }

    private static void runDeviceInit() {
        // Device info is collected on a new thread so the caller is not blocked.
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                PlatformSdk.device().initDeviceInfo();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.j.a"), "\u200bcom.dm.sdk.j.a").start();
    }

}
