package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's AxisStyle (not served here). */
public class AxisStyle {
    private GridlineStyle gridlineStyle = new GridlineStyle();
    private TickStyle tickStyle = new TickStyle();
    private final TitleStyle titleStyle = new TitleStyle();

    public GridlineStyle getGridlineStyle() {
        return gridlineStyle;
    }

    public void setGridlineStyle(GridlineStyle style) {
        gridlineStyle = style;
    }

    public TickStyle getTickStyle() {
        return tickStyle;
    }

    public void setTickStyle(TickStyle style) {
        tickStyle = style;
    }

    public TitleStyle getTitleStyle() {
        return titleStyle;
    }
}
