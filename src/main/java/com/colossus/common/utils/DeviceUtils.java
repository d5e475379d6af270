package com.colossus.common.utils;

/** Facts about the device. */
public class DeviceUtils {
    /** The system's HTTP user agent. */
    public static String getDeviceUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "Android" : agent;
    }
}
