/*
 * Labels the chart's x axis from the minute values that dataEntry holds.
 */
package com.drasaria.newnettool.Graph;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

// Minutes since midnight as the time of day, "HH:mm".
public class DateXAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int m = Math.round(value);
        // Rounds to the nearest minute and wraps hours past 24; for example, 825.5 rounds to 826
        // and shows 13:46.
        return String.format(Locale.US, "%02d:%02d", (m / 60) % 24, m % 60);
    }

    public int getDecimalDigits() {
        return 0;
    }
}
