package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's NumberAxis (not served here): the value range ChartView scales to. */
public class NumberAxis extends Axis<Double, Double> {
    NumberRange defaultRange;
    double paddingLow;
    double paddingHigh;

    public void setDefaultRange(NumberRange range) {
        defaultRange = range;
    }

    public void setRangePaddingLow(double padding) {
        paddingLow = padding;
    }

    public void setRangePaddingHigh(double padding) {
        paddingHigh = padding;
    }
}
