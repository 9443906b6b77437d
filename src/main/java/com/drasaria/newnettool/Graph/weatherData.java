/*
 * Holds what DataParser makes of one station's day, and the screens read the public fields
 * directly. The String fields are the latest sample formatted for display. When the station had no
 * samples they are "--" and every list stays empty. Each list otherwise holds one dataEntry per
 * sample, in the service's row order.
 */
package com.drasaria.newnettool.Graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A station's day: the latest values as text and each quantity's samples in every unit the
 * dashboard shows (M metric, I imperial, A mmHg and m/s, K knots).
 */
public class weatherData {

    /**
     * date is the part of Time before the space, and time is the part after it.
     */
    public String date, time;
    public String temperatureC, dewPointC, temperatureF, dewPointF, relHumidity, UVI, solarRad;
    public String pressureMb, pressureIn, pressureMM, windDir;
    public String windSpeedKph, windGustKph, windSpeedMph, windGustMph, windSpeedMS, windGustMS, windSpeedKONTS, windGustKONTS;
    public String rainRateM, rainDayM, rainRateI, rainDayI;

    public List<dataEntry> tempDataM = new ArrayList<>(), dewPointDataM = new ArrayList<>();
    public List<dataEntry> tempDataI = new ArrayList<>(), dewPointDataI = new ArrayList<>();
    /**
     * One list each, filled from the metric text only.
     */
    public List<dataEntry> humidityData = new ArrayList<>(), UVIData = new ArrayList<>(), solarRadData = new ArrayList<>();
    public List<dataEntry> pressDataM = new ArrayList<>(), pressDataI = new ArrayList<>(), pressDataA = new ArrayList<>();
    /**
     * Holds degrees, not the direction text kept in windDir.
     */
    public List<dataEntry> windDirData = new ArrayList<>();
    public List<dataEntry> windSpeedDataM = new ArrayList<>(), windGustDataM = new ArrayList<>();
    public List<dataEntry> windSpeedDataI = new ArrayList<>(), windGustDataI = new ArrayList<>();
    public List<dataEntry> windSpeedDataA = new ArrayList<>(), windGustDataA = new ArrayList<>();
    public List<dataEntry> windSpeedDataK = new ArrayList<>(), windGustDataK = new ArrayList<>();
    public List<dataEntry> rainRateDataM = new ArrayList<>(), totalRainDataM = new ArrayList<>();
    public List<dataEntry> rainRateDataI = new ArrayList<>(), totalRainDataI = new ArrayList<>();
}
