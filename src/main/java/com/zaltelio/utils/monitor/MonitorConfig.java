/*
 * Holds a monitor's settings as public fields, set directly apart from the server URL given at
 * construction. clone returns a field-by-field copy; every field is a String or a primitive, so
 * changing a copy's fields leaves the original unchanged.
 */
package com.zaltelio.utils.monitor;

/**
 * Settings of a monitor: where its events go and how it runs.
 */
public class MonitorConfig implements Cloneable {
    public String serverUrl;
    public String appKey;
    public boolean configDisabled;
    public boolean useHelper;
    public boolean autoInit;
    public boolean deferred;
    public int cacheSize;

    public MonitorConfig(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    @Override
    public MonitorConfig clone() {
        try {
            return (MonitorConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here.
            throw new AssertionError(e);
        }
    }
}
