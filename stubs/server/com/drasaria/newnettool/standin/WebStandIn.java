/*
 * Stand-in for the web servers the app calls and these machines can't reach: the firmware
 * catalogue and files, the station-data service (a day of samples computed from the station and
 * date asked), the weather-image upload (kept as received) and the Ecowitt account server (its
 * own records of devices, authorizations, review stages and the photos applied with). One server
 * on 127.0.0.1 that the app's requests reach as their proxy: the app's URLs keep their host names;
 * http requests arrive with their full URL, https ones through CONNECT to a TLS server whose
 * certificate (made with the JDK's keytool) the run trusts through javax.net.ssl.trustStore.
 */
package com.drasaria.newnettool.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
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
        Reply answer(HttpExchange request, byte[] body) throws Exception;
    }

    /** The firmware catalogue text (sections, "VER =", "URL1 =", "URL2 =", "NOTES =", "VER_SIZE ="). */
    public volatile String catalogue = "";
    /** Files served by their path, such as firmware images the catalogue names. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Paths whose files are sent without a length, as some download servers do. */
    public final java.util.Set<String> unsized = ConcurrentHashMap.newKeySet();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket front;

    /** Stations the station-data service reports as offline (no samples) or fails for. */
    public final java.util.Set<String> offlineStations = ConcurrentHashMap.newKeySet();
    public final java.util.Set<String> failingStations = ConcurrentHashMap.newKeySet();
    /** Station-data requests answered so far, and how long each answer is held back. */
    public final java.util.concurrent.atomic.AtomicInteger stationRequests = new java.util.concurrent.atomic.AtomicInteger();
    public volatile long stationDelayMillis;

    /** Weather images uploaded: the device MAC sent with each and the image bytes. */
    public final Map<String, byte[]> weatherImages = new ConcurrentHashMap<>();

    /** The account server's devices by MAC: name, authorization, stage ("review" or "approved"). */
    public final Map<String, String[]> accountDevices = new ConcurrentHashMap<>();
    /** Names the account server knows for devices it has not been asked to add yet. */
    public final Map<String, String> deviceNames = new ConcurrentHashMap<>();
    /** Photos received with each device's application, by MAC. */
    public final Map<String, java.util.List<byte[]>> devicePhotos = new ConcurrentHashMap<>();
    /** When set, every account call answers with this error. */
    public volatile String accountError;

    public WebStandIn() {
        route("/down/filewave", (ex, body) -> Reply.text(catalogue));
        route("/user/app/device_add", (ex, body) -> {
            String mac = query(new String(body, StandardCharsets.UTF_8)).get("mac");
            if (accountError != null || mac == null) return error(accountError == null ? "no device" : accountError);
            String[] d = accountDevices.computeIfAbsent(mac, m -> new String[]{deviceNames.getOrDefault(m, ""),
                    "auth" + Integer.toHexString(m.hashCode()), "review"});
            return Reply.text(new JSONObject().put("errcode", "0").put("errmsg", "success").put("name", d[0])
                    .put("action", new JSONObject().put("to", "approved".equals(d[2]) ? "dashboard" : d[2]).put("authorize", d[1])).toString());
        });
        route("/user/app/device_review", (ex, body) -> {
            String[] d = accountDevices.get(String.valueOf(query(new String(body, StandardCharsets.UTF_8)).get("mac")));
            if (accountError != null || d == null) return error(accountError == null ? "unknown device" : accountError);
            JSONObject r = new JSONObject().put("errcode", "0").put("errmsg", "success");
            if (d[2].equals("approved")) r.put("action", new JSONObject().put("to", "dashboard").put("authorize", d[1]));
            else r.put("job_info", new JSONObject().put("state", d[2]).toString());
            return Reply.text(r.toString());
        });
        route("/user/app/device_name", (ex, body) -> {
            String auth = query(new String(body, StandardCharsets.UTF_8)).get("authorize");
            for (String[] d : accountDevices.values())
                if (accountError == null && d[1].equals(auth))
                    return Reply.text(new JSONObject().put("errcode", "0").put("errmsg", "success").put("name", d[0]).toString());
            return error(accountError == null ? "unknown device" : accountError);
        });
        route("/user/app/apply_job", (ex, body) -> {
            Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            String auth = parts.containsKey("authorize") ? new String(parts.get("authorize"), StandardCharsets.UTF_8) : "";
            for (Map.Entry<String, String[]> e : accountDevices.entrySet())
                if (accountError == null && e.getValue()[1].equals(auth)) {
                    java.util.List<byte[]> photos = new java.util.ArrayList<>();
                    for (int i = 0; i < 4; i++) if (parts.containsKey("device_image[" + i + "]")) photos.add(parts.get("device_image[" + i + "]"));
                    if (photos.isEmpty()) return error("no photos");
                    devicePhotos.put(e.getKey(), photos);
                    e.getValue()[1] = renewed(auth);
                    return Reply.text(new JSONObject().put("errcode", "0").put("errmsg", "Application received")
                            .put("action", new JSONObject().put("authorize", e.getValue()[1])).toString());
                }
            return error(accountError == null ? "unknown device" : accountError);
        });
        route("/user/app/authorize_check", (ex, body) -> {
            Map<String, String> q = query(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, String[]> e : accountDevices.entrySet())
                if (accountError == null && e.getValue()[1].equals(q.get("authorize")) && e.getValue()[2].equals("approved")
                        && md5(e.getKey()).equalsIgnoreCase(String.valueOf(q.get("passkey")))) {
                    e.getValue()[1] = renewed(e.getValue()[1]);
                    return Reply.text(new JSONObject().put("errcode", "0").put("errmsg", "success")
                            .put("action", new JSONObject().put("authorize", e.getValue()[1])).toString());
                }
            return error(accountError == null ? "authorization expired" : accountError);
        });
        route("/data/upload_weather_image", (ex, body) -> {
            Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (!parts.containsKey("mac") || !parts.containsKey("weather_image")) return new Reply(400, new byte[0]);
            weatherImages.put(new String(parts.get("mac"), StandardCharsets.UTF_8), parts.get("weather_image"));
            return Reply.text("{\"errcode\":\"0\",\"errmsg\":\"ok\"}");
        });
        route("/weatherstation/WXDailyHistory.asp", (ex, body) -> {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String id = q.get("ID");
            stationRequests.incrementAndGet();
            Thread.sleep(stationDelayMillis);
            if (id == null || failingStations.contains(id)) return new Reply(500, new byte[0]);
            String date = q.get("year") + "-" + q.get("month") + "-" + q.get("day");
            return Reply.text(stationDay(id, date, "metric".equals(q.get("units")), !offlineStations.contains(id)));
        });
    }

    private static Reply error(String message) throws Exception {
        return Reply.text(new JSONObject().put("errcode", "40001").put("errmsg", message).put("name", "").toString());
    }

    /** A new authorization the account server issues in place of auth. */
    private static String renewed(String auth) {
        return "auth" + Integer.toHexString((auth + "+").hashCode());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** The account server approves the device's review. */
    public void approve(String mac) {
        accountDevices.get(mac)[2] = "approved";
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new java.util.HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        byte[] delim = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.UTF_8);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (headEnd > 0 && n >= 0)
                parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new java.util.HashMap<>();
        for (String kv : (raw == null ? "" : raw).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), java.net.URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /**
     * A station's day in the service's text: a header, then a sample every 10 minutes, computed
     * from the station and the date; metric (°C, hPa, km/h, mm) or imperial (°F, inHg, mph, in).
     */
    public static String stationDay(String id, String date, boolean metric, boolean online) {
        StringBuilder b = new StringBuilder("Time,Temperature,DewPoint,Pressure,WindDirection,WindDirectionDegrees,"
                + "WindSpeed,WindSpeedGust,Humidity,PrecipRate,PrecipTotal,SolarRadiation,UV<br>\n");
        if (!online) return b.toString();
        int seed = Math.abs((id + date).hashCode());
        double base = 5 + seed % 20, rain = 0;
        String[] dirs = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        for (int m = 0; m < 24 * 60; m += 10) {
            double day = Math.sin((m - 360) * Math.PI / 720);
            double temp = base + 6 * day, dew = temp - 4 - seed % 3, press = 1005 + seed % 20 + 3 * Math.cos(m * Math.PI / 720);
            double wind = 5 + (seed % 7) + 4 * Math.abs(day), gust = wind * 1.5, rate = (m / 10 + seed) % 17 == 0 ? 2.4 : 0;
            rain += rate / 6;
            int deg = (seed + m) % 360;
            double solar = Math.max(0, 600 * day), uv = Math.max(0, Math.round(8 * day));
            if (!metric) {
                temp = temp * 1.8 + 32;
                dew = dew * 1.8 + 32;
                press = press * 0.02953;
                wind /= 1.609344;
                gust /= 1.609344;
                rate /= 25.4;
            }
            double total = metric ? rain : rain / 25.4;
            b.append(String.format(java.util.Locale.US, "%s %02d:%02d:00,%.1f,%.1f,%.2f,%s,%d,%.1f,%.1f,%d,%.2f,%.2f,%.1f,%.0f<br>\n",
                    date, m / 60, m % 60, temp, dew, press, dirs[deg / 45], deg, wind, gust, (int) (70 + seed % 20 - 15 * day), rate, total, solar, uv));
        }
        return b.toString();
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public int port() {
        return front.getLocalPort();
    }

    public void start() throws Exception {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        server = HttpServer.create(loopback, 0);
        server.createContext("/", this::handle);
        server.start();
        tls = HttpsServer.create(loopback, 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tls.createContext("/", this::handle);
        tls.start();
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::proxy, "webstandin-proxy");
        t.setDaemon(true);
        t.start();
    }

    /** Points this JVM's HTTP and HTTPS at the stand-in, trusting its certificate. */
    public void useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", TRUST);
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    public void stop() {
        try { front.close(); } catch (IOException ignored) { }
        server.stop(0);
        tls.stop(0);
    }

    private static final String KEYS = "target/standin-keys.p12", TRUST = "target/standin-trust.p12", PASSWORD = "standin";

    /** A key and certificate for the app's https hosts, made once with keytool, and a trust store. */
    private static synchronized SSLContext tlsContext() throws Exception {
        if (!new java.io.File(TRUST).exists()) {
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            run(keytool, "-genkeypair", "-keystore", KEYS, "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "standin",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=www.weatherhub.example",
                    "-ext", "SAN=dns:www.weatherhub.example,dns:test.vendor.example");
            run(keytool, "-exportcert", "-keystore", KEYS, "-storepass", PASSWORD, "-alias", "standin", "-file", "target/standin.cer");
            run(keytool, "-importcert", "-noprompt", "-keystore", TRUST, "-storetype", "PKCS12", "-storepass", PASSWORD,
                    "-alias", "standin", "-file", "target/standin.cer");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(KEYS)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        readAll(p.getInputStream());
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", command));
    }

    /** The proxy: CONNECT goes to the TLS server, any other request to the HTTP server. */
    private void proxy() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread t = new Thread(() -> tunnel(client), "webstandin-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            // The host and port named in a CONNECT line are never read: every tunnel ends at the
            // local TLS server. A standard HTTP proxy instead opens a connection to the host the
            // request names.
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            try (Socket up = new Socket(InetAddress.getLoopbackAddress(),
                    (connect ? tls : server).getAddress().getPort())) {
                // A standard proxy sends this 200 line only after it reaches the named host. Here
                // it goes out before any upstream check, and the TLS handshake then runs against
                // the local server's certificate.
                if (connect) c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                else up.getOutputStream().write(head.toByteArray());
                Thread back = new Thread(() -> pipe(up, c));
                back.setDaemon(true);
                back.start();
                pipe(c, up);
                back.join();
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            // Routes and files are looked up by path alone, so every host the app calls shares one
            // set of paths. On the real separate servers, the same path on two hosts could mean
            // different resources.
            Route r = routes.get(path);
            byte[] file = files.get(path);
            reply = r != null ? r.answer(ex, body) : file != null ? new Reply(200, file) : new Reply(404, new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, new byte[0]);
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : unsized.contains(path) ? 0 : reply.body.length);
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
