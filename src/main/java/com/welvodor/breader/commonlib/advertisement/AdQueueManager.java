/*
 * Holds fetched ads per position in first-in, first-out queues behind one shared instance. Its
 * methods are synchronized, so several threads can call them.
 */
package com.welvodor.breader.commonlib.advertisement;

import com.welvodor.breader.commonlib.advertisement.model.CachedAd;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/** Fetched ads waiting to be shown, one queue per ad position. */
public class AdQueueManager {
    private static final AdQueueManager INSTANCE = new AdQueueManager();
    /**
     * Keyed by ad position; a position's queue is created on its first add.
     */
    private final Map<Integer, Queue<CachedAd>> queues = new HashMap<>();

    public static AdQueueManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addAd(int adPos, CachedAd ad) {
        queues.computeIfAbsent(adPos, k -> new ArrayDeque<>()).add(ad);
    }

    public synchronized int getAdQueueSize(int adPos) {
        Queue<CachedAd> queue = queues.get(adPos);
        // A position that was never added counts as 0.
        return queue == null ? 0 : queue.size();
    }
}
