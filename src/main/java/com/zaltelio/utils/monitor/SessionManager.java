package com.zaltelio.utils.monitor;

import java.util.UUID;

/**
 * One tracking session; every event tracked in it carries its id.
 */
public class SessionManager {
    public final String sessionId = UUID.randomUUID().toString();
}
