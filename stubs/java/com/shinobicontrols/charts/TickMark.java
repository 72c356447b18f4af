package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's TickMark (not served here): whether a tick's label is drawn. */
public class TickMark {
    boolean labelShown = true;

    public void setLabelShown(boolean shown) {
        labelShown = shown;
    }
}
