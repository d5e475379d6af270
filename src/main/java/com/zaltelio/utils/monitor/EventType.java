package com.zaltelio.utils.monitor;

/**
 * Kinds of records a monitor sends; the name is what the collector receives as "type".
 */
public enum EventType {
    TRACK("track");

    private final String name;

    EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
