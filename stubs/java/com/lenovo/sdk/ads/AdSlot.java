// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

/** Where an ad is asked for: the app's id and the position's id. */
public class AdSlot {
    public String aid;
    public String pid;

    public AdSlot(String aid, String pid) {
        this.aid = aid;
        this.pid = pid;
    }
}
