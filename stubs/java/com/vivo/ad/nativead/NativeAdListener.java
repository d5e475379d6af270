// Stand-in for the vivo ad SDK (not served): the members the app calls; its ads come from the ad-server stand-in.
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** A native load's outcome, then the loaded ads' exposure and clicks. */
public interface NativeAdListener {
    void onNoAD(AdError adError);

    void onADLoaded(List<NativeResponse> responses);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);
}
