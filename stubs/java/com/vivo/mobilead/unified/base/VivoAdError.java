// Stand-in for the vivo ad SDK (not served): the members the app calls; its ads come from the ad-server stand-in.
package com.vivo.mobilead.unified.base;

/** A playback failure. */
public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
