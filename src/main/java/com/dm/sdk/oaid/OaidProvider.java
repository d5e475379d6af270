package com.dm.sdk.oaid;

import android.content.Context;

import com.dm.sdk.util.Logger;

/**
 * OAID lookup. The OAID comes from the phone maker's identifier service, which this build does not
 * carry; the host app can hand one in through PermissionConfig, which ConfigImpl stores.
 */
public class OaidProvider {
    public static void fetchOaid(Context context) {
        Logger.logPlatformError("没有可用的OAID服务,请通过PermissionConfig传入OAID");
    }
}
