package com.welvodor.breader.commonlib.bus;

/** Posted when SearchHotWordsHelper holds fresh search words. */
public class SearchRecommendWordsArrivedEvent {
}
