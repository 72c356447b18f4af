package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's GridlineStyle (not served here). */
public class GridlineStyle {
    boolean shown;
    int lineColor;
    float lineWidth = 1f;

    public void setGridlinesShown(boolean shown) {
        this.shown = shown;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }
}
