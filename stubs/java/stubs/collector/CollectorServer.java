// Stand-in for the monitor's event collector (the server at MonitorConfig.serverUrl): a loopback
// HTTP server that answers 200 to every request and records each one's method, path and body in
// the order they arrive. Default port 18082; tests pass 0 for a free port.
package stubs.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CollectorServer {
    public static final int DEFAULT_PORT = 18082;

    /** One request as it arrived. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Request> received = new LinkedBlockingQueue<>();

    public CollectorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request in order of arrival, waiting up to timeoutMs; null if none came. */
    public Request next(long timeoutMs) throws InterruptedException {
        return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; )
                body.write(buf, 0, n);
        }
        received.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                body.toString(StandardCharsets.UTF_8.name())));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        CollectorServer collector = new CollectorServer(port);
        System.out.println("collector on " + collector.url("/"));
        while (true) {
            Request r = collector.next(Long.MAX_VALUE);
            System.out.println(r.method + " " + r.path + " " + r.body);
        }
    }
}
