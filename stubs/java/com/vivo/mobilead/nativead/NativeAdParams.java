// Stand-in for the vivo ad SDK (not served): the members the app calls; its ads come from the ad-server stand-in.
package com.vivo.mobilead.nativead;

/** What a native load asks for: the position id and how many ads. */
public class NativeAdParams {
    final String positionId;
    int adCount = 1;
    boolean usePrivacyAndPermission;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final NativeAdParams params;

        public Builder(String positionId) {
            params = new NativeAdParams(positionId);
        }

        public Builder setUsePrivacyAndPermission(boolean use) {
            params.usePrivacyAndPermission = use;
            return this;
        }

        public Builder setAdCount(int count) {
            params.adCount = count;
            return this;
        }

        public NativeAdParams build() {
            return params;
        }
    }
}
