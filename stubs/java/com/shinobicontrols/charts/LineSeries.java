package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's LineSeries (not served here). */
public class LineSeries extends Series<LineSeriesStyle> {
    public LineSeries() {
        super(new LineSeriesStyle());
    }
}
