/*
 * Checks that BRAdActionHelper2.adActionReport follows HTTP redirects to the end. A loopback
 * HttpServer records each path it gets: /r1 answers 302 to /r2, /r2 answers 302 to /track, and
 * /track answers 200 with the body ok. The test waits for /track and then checks the full path
 * order.
 */
package com.welvodor.breader.commonlib.advertisement.adn.bradsdk.report;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.api.ApiTestSupport;

@RunWith(RobolectricTestRunner.class)
public class BRAdActionHelper2Test {
    @Test
    public void reportFollowsTwoRedirectsToTheServer() throws Exception {
        List<String> hits = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.add(path);
            if (!path.equals("/track")) {
                ex.getResponseHeaders().set("Location", path.equals("/r1") ? "/r2" : "/track");
                // A length of -1 sends the 302 with no body.
                ex.sendResponseHeaders(302, -1);
            } else {
                // Length 2 matches the two bytes of "ok" written next.
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("ok".getBytes());
            }
            ex.close();
        });
        server.start();
        try {
            // The port comes from the server because it was bound to port 0.
            BRAdActionHelper2.INSTANCE.adActionReport("ad-1", "http://127.0.0.1:" + server.getAddress().getPort() + "/r1");
            ApiTestSupport.await(() -> hits.contains("/track"));
            // The exact list proves the order and that no path had been requested twice by the
            // time of the check.
            assertEquals("[/r1, /r2, /track]", hits.toString());
        } finally {
            server.stop(0);
        }
    }
}
