/*
 * Stand-in for MPAndroidChart's LineChart (no registry here serves it): a View that draws its
 * series as lines (or dots), axis labels from the formatters, grid, border and
 * legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private LineData data;
    private Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis left = new YAxis(), right = new YAxis();
    private final Legend legend = new Legend();
    private boolean drawBorders, scaleX = true, scaleY = true;
    private int borderColor = Color.BLACK;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(LineData data) { this.data = data; invalidate(); }
    public LineData getData() { return data; }
    /**
     * The description is stored but never drawn here, whereas MPAndroidChart draws its description
     * text in a corner of the chart.
     */
    public void setDescription(Description d) { description = d; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return left; }
    /**
     * The right axis is handed out but never drawn or used for scaling here; MPAndroidChart draws
     * it when it is enabled.
     */
    public YAxis getAxisRight() { return right; }
    public Legend getLegend() { return legend; }
    /**
     * The scale flags are only stored; this stub has no touch handling, unlike MPAndroidChart,
     * where they govern pinch and drag zoom.
     */
    public void setScaleXEnabled(boolean b) { scaleX = b; }
    public void setScaleYEnabled(boolean b) { scaleY = b; }
    public void setDrawBorders(boolean b) { drawBorders = b; }
    public void setBorderColor(int c) { borderColor = c; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float xmin = Float.MAX_VALUE, xmax = -Float.MAX_VALUE, ymin = Float.MAX_VALUE, ymax = -Float.MAX_VALUE;
        for (ILineDataSet s : data.getDataSets())
            for (Entry e : s.getEntries()) {
                xmin = Math.min(xmin, e.getX()); xmax = Math.max(xmax, e.getX());
                ymin = Math.min(ymin, e.getY()); ymax = Math.max(ymax, e.getY());
            }
        if (xmin > xmax) return;
        ymin = left.min(ymin);
        ymax = left.max(ymax);
        if (xmax == xmin) xmax = xmin + 1;
        if (ymax == ymin) ymax = ymin + 1;
        float text = 11 * getResources().getDisplayMetrics().scaledDensity;
        float l = text * 4, t = text, r = getWidth() - text * 2, b = getHeight() - text * (legend.isEnabled() ? 3.5f : 2f);
        paint.setTextSize(text);
        paint.setStrokeWidth(1);
        // grid and y labels
        int n = Math.max(2, left.getLabelCount());
        for (int i = 0; i < n; i++) {
            float v = ymin + (ymax - ymin) * i / (n - 1);
            float y = b - (b - t) * i / (n - 1);
            paint.setColor(left.getGridColor());
            canvas.drawLine(l, y, r, y, paint);
            paint.setColor(left.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(left.label(v), l - 4, y + text / 3, paint);
        }
        // x labels
        paint.setTextAlign(Paint.Align.CENTER);
        // X labels always fall at five fixed places here, unlike MPAndroidChart, which spaces them
        // by the axis's label count.
        for (int i = 0; i < 5; i++) {
            float v = xmin + (xmax - xmin) * i / 4;
            float x = l + (r - l) * i / 4;
            paint.setColor(xAxis.getGridColor());
            canvas.drawLine(x, t, x, b, paint);
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(xAxis.label(v), x, b + text * 1.2f, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawRect(l, t, r, b, paint);
        }
        // series
        float lx = l;
        for (ILineDataSet s : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : s.getEntries()) {
                float x = l + (r - l) * (e.getX() - xmin) / (xmax - xmin);
                float y = b - (b - t) * (Math.max(ymin, Math.min(ymax, e.getY())) - ymin) / (ymax - ymin);
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
                if (s.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(s.getCircleColor());
                    canvas.drawCircle(x, y, s.getCircleRadius(), paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(s.getColor());
            paint.setStrokeWidth(s.getLineWidth() * 2);
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(1);
            if (legend.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getColor());
                canvas.drawRect(lx, getHeight() - text * 1.2f, lx + text * 0.8f, getHeight() - text * 0.4f, paint);
                paint.setColor(legend.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(s.getLabel(), lx + text, getHeight() - text * 0.4f, paint);
                lx += text * 1.5f + paint.measureText(s.getLabel());
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
