// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2;

/** The app's registration with the SDK. */
public class GMAdConfig {
    String appId;
    /** Custom networks: name to adapter class; a code id "name-..." is theirs. */
    final java.util.Map<String, String> customAdapters = new java.util.HashMap<>();

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setCustomAdapter(String adnName, String className) {
            config.customAdapters.put(adnName, className);
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}
