package com.shinobicontrols.charts;

import java.text.Format;

/* Stand-in for the ShinobiCharts Android library's Axis (not served here): keeps its range, label format and style for ChartView. */
public abstract class Axis<T extends Comparable<T>, U> {
    public enum Orientation { HORIZONTAL, VERTICAL }

    Orientation orientation = Orientation.HORIZONTAL;
    Format labelFormat;
    private final AxisStyle style = new AxisStyle();

    public Orientation getOrientation() {
        return orientation;
    }

    public void setLabelFormat(Format format) {
        labelFormat = format;
    }

    public AxisStyle getStyle() {
        return style;
    }
}
