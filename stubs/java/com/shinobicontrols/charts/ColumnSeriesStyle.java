package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's ColumnSeriesStyle (not served here). */
public class ColumnSeriesStyle extends SeriesStyle {
    int areaColor;
    FillStyle fillStyle = FillStyle.FLAT;

    public void setAreaColor(int color) {
        areaColor = color;
    }

    public void setFillStyle(FillStyle style) {
        fillStyle = style;
    }
}
