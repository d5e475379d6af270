// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import java.util.List;

/**
 * An ad event: 101 loaded, 102 failed, 103 presented, 104 exposed, 105 clicked, 106 closed,
 * 107 rewarded, 109 rendered, 110 render failed, 114 countdown over, 201 cached, 206 video done.
 */
public class AdEvent2 {
    private final int type;
    private AdSlot slot;
    private int errorCode;
    private String errorMsg;
    private List<AdProvider> ads;

    private AdEvent2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<AdProvider> getAds() {
        return ads;
    }

    public static class Builder {
        private final AdEvent2 event;

        public Builder(int type) {
            event = new AdEvent2(type);
        }

        public Builder setSlot(AdSlot slot) {
            event.slot = slot;
            return this;
        }

        public Builder setError(int code, String msg) {
            event.errorCode = code;
            event.errorMsg = msg;
            return this;
        }

        public Builder setAds(List<AdProvider> ads) {
            event.ads = ads;
            return this;
        }

        public AdEvent2 build() {
            return event;
        }
    }
}
