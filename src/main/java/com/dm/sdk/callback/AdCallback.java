package com.dm.sdk.callback;

/**
 * Marker interface for callbacks.
 */
public interface AdCallback {
}
