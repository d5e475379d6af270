/*
 * Robolectric tests check that a MonitorInstance built on the test application sends tracked
 * events to a local CollectorServer, and sends nothing when its config is disabled. Each test gets
 * a fresh collector, created with 0 before the test and stopped after it. trackTwoAndFlush tracks
 * two events and then flushes them. The test then asks collector.next, with a wait in
 * milliseconds, for the request the collector captured.
 */
package com.zaltelio.utils.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.collector.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorInstanceTest {
    private CollectorServer collector;

    @Before
    public void startCollector() throws Exception {
        collector = new CollectorServer(0);
    }

    @After
    public void stopCollector() {
        collector.stop();
    }

    /**
     * Tracks bookId 7 under "open_book" and then bookId 8 under "close_book" before flush, so the
     * first test can expect the events at positions 0 and 1 in that order.
     */
    private void trackTwoAndFlush(MonitorConfig config) throws Exception {
        MonitorInstance monitor = new MonitorInstance(RuntimeEnvironment.getApplication(), config);
        monitor.track("open_book", new JSONObject().put("bookId", 7));
        monitor.track("close_book", new JSONObject().put("bookId", 8));
        monitor.flush();
    }

    @Test
    public void tracksTwoEventsAndFlushesThemInOrderToTheServerUrl() throws Exception {
        MonitorConfig config = new MonitorConfig(collector.url("/events"));
        config.appKey = "app-key";
        config.autoInit = true;
        trackTwoAndFlush(config);

        // Waits up to 5000 ms for the captured request; the disabled test waits 1000 ms and takes
        // null to mean that no request came.
        CollectorServer.Request request = collector.next(5000);
        assertEquals("POST /events", request.method + " " + request.path);
        JSONArray events = new JSONArray(request.body);
        assertEquals(2, events.length());
        JSONObject first = events.getJSONObject(0);
        assertEquals("track", first.getString("type"));
        assertEquals("app-key", first.getString("appKey"));
        // Properties are nested under the event's name, so bookId 7 is read from
        // properties.open_book.bookId, not from properties.bookId.
        assertEquals(7, first.getJSONObject("properties").getJSONObject("open_book").getInt("bookId"));
        assertEquals(8, events.getJSONObject(1).getJSONObject("properties").getJSONObject("close_book").getInt("bookId"));
    }

    @Test
    public void disabledConfigSendsNothing() throws Exception {
        MonitorConfig config = new MonitorConfig(collector.url("/events"));
        // Only configDisabled is set here; appKey and autoInit keep whatever defaults
        // MonitorConfig gives them.
        config.configDisabled = true;
        trackTwoAndFlush(config);

        assertNull(collector.next(1000));
    }
}
