package com.dm.sdk.common.interfaces;

/**
 * SDK settings as the host app reads them through DMAdSdk.config().
 */
public interface ConfigInterface {
    String getSdkVersion();

    boolean isDebug();
}
