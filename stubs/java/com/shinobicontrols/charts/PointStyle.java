package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's PointStyle (not served here). */
public class PointStyle {
    boolean pointsShown;
    int color;

    public void setPointsShown(boolean shown) {
        pointsShown = shown;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
