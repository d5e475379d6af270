package com.welvodor.breader.commonlib.external;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.R;

/** The platform's settings. */
public class PlatformConfig {

    /**
     * The API host: res/values/config.xml api_host (this machine's API stand-in), or the system
     * property api_host when set (tests point it at their own server port).
     */
    public static String getApiHost() {
        String host = System.getProperty("api_host");
        return host != null ? host : AppContextHolder.globalContext.getString(R.string.api_host);
    }
}
