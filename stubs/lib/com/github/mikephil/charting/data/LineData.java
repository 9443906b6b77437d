/* Stand-in for MPAndroidChart (no registry here serves it): the series of one chart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> sets;

    public LineData(List<ILineDataSet> sets) { this.sets = new ArrayList<>(sets); }
    public LineData(ILineDataSet... sets) { this(Arrays.asList(sets)); }

    public List<ILineDataSet> getDataSets() { return sets; }
}
