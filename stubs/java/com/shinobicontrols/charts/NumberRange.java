package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's NumberRange (not served here). */
public class NumberRange {
    final double minimum;
    final double maximum;

    public NumberRange(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }
}
