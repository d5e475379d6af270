package com.dm.sdk.event;

/**
 * Marker interface for listeners.
 */
public interface BaseListener {
}
