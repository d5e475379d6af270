// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

/** Receives an ad's events. */
public interface AdListener {
    void onEvent(AdEvent2 event);
}
