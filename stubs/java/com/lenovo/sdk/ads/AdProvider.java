// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import android.view.View;

/** A loaded ad that shows in a view. */
public interface AdProvider {
    void attachListener(AdListener listener);

    View getView();

    void setListener(AdListener listener);

    void setOptions(AdOptions options);

    void reportBidSuccess(int ecpm, int clientBid);

    void reportBidFailed(int ecpm, int clientBid, String reason);

    int getECPM();

    void setBidECPM(int ecpm);

    /** Releases the ad. */
    void de();
}
