package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's ColumnSeries (not served here). */
public class ColumnSeries extends Series<ColumnSeriesStyle> {
    public ColumnSeries() {
        super(new ColumnSeriesStyle());
    }
}
