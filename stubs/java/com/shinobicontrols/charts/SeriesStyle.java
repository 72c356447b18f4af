package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's SeriesStyle (not served here). */
public class SeriesStyle {
    public enum FillStyle { NONE, FLAT, GRADIENT }

    int lineColor;

    public void setLineColor(int color) {
        lineColor = color;
    }
}
