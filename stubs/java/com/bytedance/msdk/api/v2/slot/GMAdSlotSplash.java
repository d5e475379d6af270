// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.slot;

/** The slot of a Splash load. */
public class GMAdSlotSplash extends GMAdSlotBase {
    public static class Builder {
        private final GMAdSlotSplash slot = new GMAdSlotSplash();

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            slot.timeOut = timeOut;
            return this;
        }

        public Builder setSplashButtonType(int type) {
            slot.adStyleType = type;
            return this;
        }

        public Builder setDownloadType(int type) {
            slot.downloadType = type;
            return this;
        }

        public GMAdSlotSplash build() {
            return slot;
        }
    }
}
