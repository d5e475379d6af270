/*
 * Maps an integer run mode to RELEASE (0) or DEBUG (1).
 */
package com.dm.sdk.constant;

public enum RunMode {
    RELEASE(0), DEBUG(1);
    private final int value;

    RunMode(int value) {
        this.value = value;
    }

    /**
     * Only 1 yields DEBUG; 0 and every other value, including negative ones, fall back to RELEASE.
     */
    public static RunMode fromValue(int value) {
        switch (value) {
            case 1:
                return DEBUG;
            case 0:
            default:
                return RELEASE;
        }
    }

    public int getValue() {
        return this.value;
    }

}
