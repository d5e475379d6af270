package com.dm.sdk.ads.code;

/**
 * How a splash ad closed.
 */
public enum DMAdCloseType {
    CLICK_SKIP,
    COUNT_DOWN_OVER
}
