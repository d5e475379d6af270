package com.zaltelio.utils.monitor.listener;

/**
 * Listens for a monitor stopping; registered through MonitorApi.addListener.
 */
public interface StopListener {
}
