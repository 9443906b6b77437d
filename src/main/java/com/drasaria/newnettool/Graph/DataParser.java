package com.drasaria.newnettool.Graph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the station-data service's text: a header line, then one line per sample (lines end with
 * "<br>" or a newline):
 * Time,Temperature,DewPoint,Pressure,WindDirection,WindDirectionDegrees,WindSpeed,WindSpeedGust,
 * Humidity,PrecipRate,PrecipTotal,SolarRadiation,UV
 * with Time as "yyyy-MM-dd HH:mm:ss". Metric text is in °C, hPa, km/h and mm; imperial text in
 * °F, inHg, mph and in. A day with no samples is an offline station (date "--").
 */
public class DataParser {

    static final String HEADER = "Time,Temperature,DewPoint,Pressure,WindDirection,WindDirectionDegrees,"
            + "WindSpeed,WindSpeedGust,Humidity,PrecipRate,PrecipTotal,SolarRadiation,UV";

    /**
     * Returns null for null text or a wrong header, and an empty list for a header with no
     * samples. Lines with fewer than 13 fields are skipped, and extra fields are ignored.
     */
    private static List<String[]> rows(String text) {
        if (text == null) return null;
        String[] lines = text.replace("<br>", "\n").trim().split("\n");
        // An empty text splits to one empty line, which fails this check and gives null.
        if (!lines[0].trim().equals(HEADER)) return null;
        List<String[]> rows = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            String[] c = lines[i].trim().split(",");
            if (c.length >= 13) rows.add(c);
        }
        return rows;
    }

    /**
     * Takes the part after the first space; for a time of 13:45:30 this gives 780 + 45 + 0.5 =
     * 825.5.
     */
    private static float minutes(String time) {
        String[] hms = time.substring(time.indexOf(' ') + 1).split(":");
        return Integer.parseInt(hms[0]) * 60 + Integer.parseInt(hms[1]) + Integer.parseInt(hms[2]) / 60f;
    }

    private static float f(String[] row, int col) {
        return Float.parseFloat(row[col]);
    }

    private static String text(float v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    /** imperialText was fetched with flag 0, metricText with flag 1; null when either is unreadable. */
    public static weatherData getWeatherData_mk2(String imperialText, String metricText, String stationId) {
        List<String[]> metric = rows(metricText), imperial = rows(imperialText);
        if (metric == null || imperial == null) return null;
        weatherData d = new weatherData();
        if (metric.isEmpty() || imperial.isEmpty()) {
            d.date = "--";
            d.time = "";
            d.temperatureC = d.dewPointC = d.temperatureF = d.dewPointF = d.relHumidity = d.UVI = d.solarRad = "--";
            d.pressureMb = d.pressureIn = d.pressureMM = d.windDir = "--";
            d.windSpeedKph = d.windGustKph = d.windSpeedMph = d.windGustMph = "--";
            d.windSpeedMS = d.windGustMS = d.windSpeedKONTS = d.windGustKONTS = "--";
            d.rainRateM = d.rainDayM = d.rainRateI = d.rainDayI = "--";
            return d;
        }
        for (String[] r : metric) {
            float x = minutes(r[0]);
            d.tempDataM.add(new dataEntry(x, f(r, 1)));
            d.dewPointDataM.add(new dataEntry(x, f(r, 2)));
            d.pressDataM.add(new dataEntry(x, f(r, 3)));
            // hPa × 0.750062 gives mmHg; for example, 1013.2 hPa becomes about 760.0.
            d.pressDataA.add(new dataEntry(x, f(r, 3) * 0.750062f));
            d.windDirData.add(new dataEntry(x, f(r, 5)));
            d.windSpeedDataM.add(new dataEntry(x, f(r, 6)));
            d.windGustDataM.add(new dataEntry(x, f(r, 7)));
            // km/h ÷ 3.6 gives m/s, and km/h ÷ 1.852 gives knots; for example, 18 km/h becomes 5
            // m/s and about 9.7 kn.
            d.windSpeedDataA.add(new dataEntry(x, f(r, 6) / 3.6f));
            d.windGustDataA.add(new dataEntry(x, f(r, 7) / 3.6f));
            d.windSpeedDataK.add(new dataEntry(x, f(r, 6) / 1.852f));
            d.windGustDataK.add(new dataEntry(x, f(r, 7) / 1.852f));
            d.humidityData.add(new dataEntry(x, f(r, 8)));
            d.rainRateDataM.add(new dataEntry(x, f(r, 9)));
            d.totalRainDataM.add(new dataEntry(x, f(r, 10)));
            d.solarRadData.add(new dataEntry(x, f(r, 11)));
            d.UVIData.add(new dataEntry(x, f(r, 12)));
        }
        for (String[] r : imperial) {
            float x = minutes(r[0]);
            d.tempDataI.add(new dataEntry(x, f(r, 1)));
            d.dewPointDataI.add(new dataEntry(x, f(r, 2)));
            d.pressDataI.add(new dataEntry(x, f(r, 3)));
            d.windSpeedDataI.add(new dataEntry(x, f(r, 6)));
            d.windGustDataI.add(new dataEntry(x, f(r, 7)));
            d.rainRateDataI.add(new dataEntry(x, f(r, 9)));
            d.totalRainDataI.add(new dataEntry(x, f(r, 10)));
        }
        // The last row of each copy is taken as the latest; the two copies are not matched by
        // time.
        String[] m = metric.get(metric.size() - 1), i = imperial.get(imperial.size() - 1);
        d.date = m[0].substring(0, m[0].indexOf(' '));
        d.time = m[0].substring(m[0].indexOf(' ') + 1);
        // Most texts get one decimal, inHg and imperial rain get two, and humidity and UVI get
        // none.
        d.temperatureC = text(f(m, 1), 1);
        d.dewPointC = text(f(m, 2), 1);
        d.temperatureF = text(f(i, 1), 1);
        d.dewPointF = text(f(i, 2), 1);
        d.pressureMb = text(f(m, 3), 1);
        d.pressureIn = text(f(i, 3), 2);
        d.pressureMM = text(f(m, 3) * 0.750062f, 1);
        // The direction text comes from column 4, while the chart uses the degrees in column 5.
        d.windDir = m[4];
        d.windSpeedKph = text(f(m, 6), 1);
        d.windGustKph = text(f(m, 7), 1);
        d.windSpeedMph = text(f(i, 6), 1);
        d.windGustMph = text(f(i, 7), 1);
        d.windSpeedMS = text(f(m, 6) / 3.6f, 1);
        d.windGustMS = text(f(m, 7) / 3.6f, 1);
        d.windSpeedKONTS = text(f(m, 6) / 1.852f, 1);
        d.windGustKONTS = text(f(m, 7) / 1.852f, 1);
        d.relHumidity = text(f(m, 8), 0);
        d.rainRateM = text(f(m, 9), 1);
        d.rainDayM = text(f(m, 10), 1);
        d.rainRateI = text(f(i, 9), 2);
        d.rainDayI = text(f(i, 10), 2);
        d.solarRad = text(f(m, 11), 1);
        d.UVI = text(f(m, 12), 0);
        return d;
    }
}
