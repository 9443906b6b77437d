/*
 * Fetches one station's day from the station-data service. buildUrl puts the station, day, month,
 * year and unit system into the query, and getResponseFromHttpUrl reads the whole reply body as
 * UTF-8 text for DataParser.
 */
package com.drasaria.newnettool.Graph;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The station-data service: a station's day of samples as text, flag 1 in metric units and
 * flag 0 in imperial units.
 */
public class NetworkUtils {

    static final String BASE_URL = "http://api.weatherhub.example/weatherstation/WXDailyHistory.asp";

    public static URL buildUrl(String stationId, String day, String month, String year, int flag) throws IOException {
        // Only the station ID is URL-encoded; day, month and year go in as given. Flag 1 asks for
        // metric units, and any other value asks for english units.
        return new URL(BASE_URL + "?ID=" + URLEncoder.encode(stationId, "UTF-8") + "&day=" + day + "&month=" + month
                + "&year=" + year + "&format=1&units=" + (flag == 1 ? "metric" : "english"));
    }

    public static String getResponseFromHttpUrl(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200 throws; each call waits at most 10 s to connect and 10 s
            // for each read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            conn.disconnect();
        }
    }
}
