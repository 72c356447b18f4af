package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's TitleStyle (not served here). */
public class TitleStyle {
    Title.Position position = Title.Position.CENTER;

    public void setPosition(Title.Position position) {
        this.position = position;
    }
}
