package com.welvodor.breader.commonlib.bus;

/** Posted (sticky) when the lucky prize has changed and is to be fetched again. */
public class LuckyPrizeRefreshEvent {
}
