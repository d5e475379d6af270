// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

/** A failure: its code and message. */
public class AdError {
    public final int code;
    public final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
