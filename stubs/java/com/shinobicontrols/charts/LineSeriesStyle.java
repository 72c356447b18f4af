package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's LineSeriesStyle (not served here). */
public class LineSeriesStyle extends SeriesStyle {
    float lineWidth = 1f;
    boolean lineShown = true;
    private final PointStyle pointStyle = new PointStyle();

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setLineShown(boolean shown) {
        lineShown = shown;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }
}
