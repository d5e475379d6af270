package com.dm.sdk.ads.code;

/**
 * Why a bid was lost; the code fills {ERROR_CODE} in the loss notice.
 */
public enum DMAdBiddingCode {
    FLOOR_PRICE_OVERSHOOT(1);

    private final int code;

    DMAdBiddingCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
