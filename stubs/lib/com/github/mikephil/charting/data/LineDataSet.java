/* Stand-in for MPAndroidChart (no registry here serves it): a series and how it is drawn. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = 0xFF1E88E5, circleColor = 0xFF1E88E5, fillColor = 0xFF1E88E5, fillAlpha = 85;
    private float lineWidth = 1f, circleRadius = 4f;
    private boolean drawCircles = true, drawValues = true, drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setDrawCircles(boolean b) { drawCircles = b; }
    public void setDrawValues(boolean b) { drawValues = b; }
    /**
     * Keeps only the first color and throws on an empty call, unlike MPAndroidChart, which stores
     * every color given and cycles through them.
     */
    public void setColors(int... colors) { color = colors[0]; }
    public void setColor(int c) { color = c; }
    public void setLineWidth(float w) { lineWidth = w; }
    public void setCircleColor(int c) { circleColor = c; }
    public void setCircleRadius(float r) { circleRadius = r; }
    public void setDrawFilled(boolean b) { drawFilled = b; }
    public void setFillColor(int c) { fillColor = c; }
    public void setFillAlpha(int a) { fillAlpha = a; }

    @Override public List<Entry> getEntries() { return entries; }
    @Override public String getLabel() { return label; }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    @Override public int getCircleColor() { return circleColor; }
    @Override public float getCircleRadius() { return circleRadius; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    @Override public int getFillColor() { return fillColor; }
    @Override public int getFillAlpha() { return fillAlpha; }
}
