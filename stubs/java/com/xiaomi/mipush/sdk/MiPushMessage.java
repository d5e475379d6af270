package com.xiaomi.mipush.sdk;

import java.util.Map;

/** Stand-in for the Xiaomi push SDK's message (MiPush, not served): content and extras. */
public class MiPushMessage {
    private final String content;
    private final Map<String, String> extra;

    MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
