/*
 * Holds at most one prefetched ad. Putting a new ad overwrites the old one, and getting it hands
 * it out and empties the slot; both run under the instance's lock.
 */
package com.welvodor.breader.bookview.view.ad;

import com.welvodor.breader.commonlib.advertisement.model.CachedAd;

/** The reader's next float ad, fetched ahead; taken once. */
public class BookAdCache {
    private static final BookAdCache INSTANCE = new BookAdCache();
    private CachedAd ad;

    public static BookAdCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putBookCacheAd(CachedAd ad) {
        this.ad = ad;
    }

    public synchronized CachedAd getBookCacheAd() {
        // Emptying the slot means the same ad is never returned twice: a second call gives null.
        CachedAd result = ad;
        ad = null;
        return result;
    }
}
