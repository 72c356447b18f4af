package com.shinobicontrols.charts;

import java.util.Date;

/* Stand-in for the ShinobiCharts Android library's DateTimeAxis (not served here). */
public class DateTimeAxis extends Axis<Date, DateFrequency> {
    DateFrequency majorTickFrequency;

    public void setMajorTickFrequency(DateFrequency frequency) {
        majorTickFrequency = frequency;
    }
}
