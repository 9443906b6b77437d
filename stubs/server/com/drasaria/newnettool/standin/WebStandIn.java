/*
 * Stand-in for the web servers the app calls and these machines can't reach: the firmware
 * catalogue and files, the station-data service (a day of samples computed from the station and
 * date asked), the weather-image upload (kept as received), and the further services later
 * routes add. One HTTP server on 127.0.0.1;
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

    /** Stations the station-data service reports as offline (no samples) or fails for. */
    public final java.util.Set<String> offlineStations = ConcurrentHashMap.newKeySet();
    public final java.util.Set<String> failingStations = ConcurrentHashMap.newKeySet();

    /** Weather images uploaded: the device MAC sent with each and the image bytes. */
    public final Map<String, byte[]> weatherImages = new ConcurrentHashMap<>();

    public WebStandIn() {
        route("/down/filewave", (ex, body) -> Reply.text(catalogue));
        route("/data/upload_weather_image", (ex, body) -> {
            Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (!parts.containsKey("mac") || !parts.containsKey("weather_image")) return new Reply(400, new byte[0]);
            weatherImages.put(new String(parts.get("mac"), StandardCharsets.UTF_8), parts.get("weather_image"));
            return Reply.text("{\"errcode\":\"0\",\"errmsg\":\"ok\"}");
        });
        route("/weatherstation/WXDailyHistory.asp", (ex, body) -> {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String id = q.get("ID");
            if (id == null || failingStations.contains(id)) return new Reply(500, new byte[0]);
            String date = q.get("year") + "-" + q.get("month") + "-" + q.get("day");
            return Reply.text(stationDay(id, date, "metric".equals(q.get("units")), !offlineStations.contains(id)));
        });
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
