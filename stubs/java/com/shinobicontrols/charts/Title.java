package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's Title (not served here): only its position values. */
public class Title {
    public enum Position { TOP_OR_RIGHT, CENTER, BOTTOM_OR_LEFT }
}
