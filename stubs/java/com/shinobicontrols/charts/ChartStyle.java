package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's ChartStyle (not served here): the background colour ChartView paints. */
public class ChartStyle {
    int backgroundColor;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setCanvasBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setPlotAreaBackgroundColor(int color) {
        backgroundColor = color;
    }
}
