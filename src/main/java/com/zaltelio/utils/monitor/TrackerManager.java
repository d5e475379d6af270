/*
 * Queues events stamped with the monitor's app key, session id, stored distinct id and a copy of
 * the shared lib facts, then sends them in batches. track() appends under a lock on the pending
 * list, and flush() hands send() to the monitor's post. send() takes the whole list before any
 * network work, so events can keep arriving meanwhile. Nothing is queued while the monitor is
 * disabled.
 */
package com.zaltelio.utils.monitor;

import android.content.Context;

import com.zaltelio.utils.log.DebugLog;
import com.zaltelio.utils.monitor.data.adapter.DataAdapter;
import com.zaltelio.utils.monitor.util.MonitorUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a monitor's tracked events and, on flush, posts them in order as one JSON array to the
 * config's server URL. Events that fail to go out are kept for the next flush.
 */
public class TrackerManager {
    private final MonitorInstance monitor;
    private final List<JSONObject> pending = new ArrayList<>();

    private TrackerManager(MonitorInstance monitor) {
        this.monitor = monitor;
    }

    public static TrackerManager create(Context context, MonitorInstance monitor) {
        return new TrackerManager(monitor);
    }

    public void track(String type, JSONObject properties) throws JSONException {
        if (!monitor.enabled)
            return;
        JSONObject event = new JSONObject();
        event.put("type", type);
        event.put("time", System.currentTimeMillis());
        event.put("appKey", monitor.appKey);
        // org.json removes a key whose value is null, so events tracked before initSession carry
        // no sessionId, and events tracked before DataAdapter.init carry no distinctId.
        event.put("sessionId", monitor.session == null ? null : monitor.session.sessionId);
        event.put("distinctId", DataAdapter.getDistinctId());
        event.put("lib", MonitorUtils.snapshot());
        event.put("properties", properties);
        synchronized (pending) {
            pending.add(event);
        }
    }

    public void flush() {
        monitor.post(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    private void send() {
        List<JSONObject> batch;
        synchronized (pending) {
            // Copying and then clearing under the lock means an event tracked during the request
            // lands in the now empty list and goes out on the next flush.
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        if (batch.isEmpty())
            return;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(BaseMonitor.getConfig().serverUrl).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new JSONArray(batch).toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any non-2xx status counts as failure: 204 / 100 is 2 and passes, while 302 / 100 is
            // 3 and throws into the retry path.
            if (code / 100 != 2)
                throw new IOException("HTTP " + code);
        } catch (IOException e) {
            synchronized (pending) {
                // Putting the batch back at index 0 keeps it ahead of events tracked during the
                // failed request, so the next flush still sends them oldest first.
                pending.addAll(0, batch);
            }
            DebugLog.logError(BaseMonitor.TAG, "flush failed: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
