/* Stand-in for MPAndroidChart (no registry here serves it): the legend under a chart. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE, LINE }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm form = LegendForm.SQUARE;
    private LegendVerticalAlignment vertical = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontal = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    /**
     * These setters only store values: unlike MPAndroidChart's Legend, this stub has no getters,
     * so nothing reads them back.
     */
    public void setForm(LegendForm form) { this.form = form; }
    public void setVerticalAlignment(LegendVerticalAlignment v) { vertical = v; }
    public void setHorizontalAlignment(LegendHorizontalAlignment h) { horizontal = h; }
    public void setOrientation(LegendOrientation o) { orientation = o; }
    public void setDrawInside(boolean inside) { drawInside = inside; }
}
