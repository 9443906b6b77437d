/*
 * Stand-in for the web servers the app calls and these machines can't reach: the firmware
 * catalogue and files, and the further services later routes add. One HTTP server on 127.0.0.1;
 * the app's URLs keep their host names and a run points the JVM at this server as its HTTP proxy
 * (http.proxyHost / http.proxyPort), so requests arrive with their full URL.
 */
package com.drasaria.newnettool.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebStandIn {

    /** What a route answers: status and body. */
    public static class Reply {
        public final int status;
        public final byte[] body;

        public Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public static Reply text(String s) {
            return new Reply(200, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply answer(HttpExchange request, byte[] body) throws IOException;
    }

    /** The firmware catalogue text (sections, "VER =", "URL1 =", "URL2 =", "NOTES =", "VER_SIZE ="). */
    public volatile String catalogue = "";
    /** Files served by their path, such as firmware images the catalogue names. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    public WebStandIn() {
        route("/down/filewave", (ex, body) -> Reply.text(catalogue));
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points this JVM's HTTP at the stand-in. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            Route r = routes.get(path);
            byte[] file = files.get(path);
            reply = r != null ? r.answer(ex, body) : file != null ? new Reply(200, file) : new Reply(404, new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, new byte[0]);
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
