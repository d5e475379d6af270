// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import java.util.TimerTask;

/** The timer tick of a simulated reward ad. */
public class SimulatedRewardTask extends TimerTask {
    private final SimulatedRewardAd ad;

    public SimulatedRewardTask(SimulatedRewardAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.onTick();
    }
}
