/*
 * Picks the decimals of a chart's y labels by the quantity the formatter was built for. For
 * pressure, it reads the user's pressure unit each time a label is drawn.
 */
package com.drasaria.newnettool.Graph;

import com.drasaria.newnettool.GW.GlobaGW;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/**
 * A y label for one quantity: 0 temperature, 1 pressure, 2 wind direction, 3 wind, 4 rain,
 * 5 humidity, 6 solar radiation, 7 UVI.
 */
public class ItemYAxisValueFormatter implements IAxisValueFormatter {

    private final int type;

    public ItemYAxisValueFormatter(int type) {
        this.type = type;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int decimals;
        switch (type) {
            case 0: case 3: decimals = 1; break;
            // Pressure unit 1 gets two decimals, as in 29.92; any other unit gets none, as in
            // 1013.
            case 1: decimals = GlobaGW.getM_nPressureUnit() == 1 ? 2 : 0; break;
            case 4: decimals = 2; break;
            // Direction, humidity, solar radiation, UVI and any unknown type show whole numbers.
            default: decimals = 0; break;
        }
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    public int getDecimalDigits() {
        return 0;
    }
}
