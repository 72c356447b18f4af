package com.txusballesteros.widgets;

/* Stand-in for the FitChart library's FitChartValue (not served here): one coloured share of the ring. */
public class FitChartValue {
    final float value;
    final int color;

    public FitChartValue(float value, int color) {
        this.value = value;
        this.color = color;
    }
}
