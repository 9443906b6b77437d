/* Stand-in for MPAndroidChart (no registry here serves it): an axis's range, labels and grid. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mFormatter;
    protected int mGridColor = 0xFFCCCCCC;
    protected Float mMin, mMax;
    protected float mGranularity;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;

    public void setValueFormatter(IAxisValueFormatter f) { mFormatter = f; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setAxisMinimum(float min) { mMin = min; }
    public void setAxisMaximum(float max) { mMax = max; }
    public void setGranularity(float g) { mGranularity = g; }
    /**
     * Stores any count as given, unlike MPAndroidChart, which clamps the label count to the range
     * 2 to 25.
     */
    public void setLabelCount(int count, boolean force) { mLabelCount = count; mForceLabels = force; }
    public int getLabelCount() { return mLabelCount; }

    /** The range drawn: the one set, else the data's. */
    public float min(float dataMin) { return mMin != null ? mMin : dataMin; }
    public float max(float dataMax) { return mMax != null ? mMax : dataMax; }

    public String label(float value) {
        return mFormatter != null ? mFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
