package com.shinobicontrols.charts;

import android.graphics.Typeface;

/* Stand-in for the ShinobiCharts Android library's TickStyle (not served here): label look of an axis. */
public class TickStyle {
    boolean labelsShown = true;
    float labelTextSize = 12f;
    int labelColor;
    Typeface labelTypeface;

    public void setLabelsShown(boolean shown) {
        labelsShown = shown;
    }

    public void setLabelTextSize(float size) {
        labelTextSize = size;
    }

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public void setLabelTypeface(Typeface typeface) {
        labelTypeface = typeface;
    }

    public void setTickGap(float gap) {
    }

    public void setLineWidth(float width) {
    }

    public void setLineLength(float length) {
    }
}
