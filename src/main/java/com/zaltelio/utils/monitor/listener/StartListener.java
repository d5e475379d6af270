package com.zaltelio.utils.monitor.listener;

/**
 * Listens for a monitor starting.
 */
public interface StartListener {
}
