package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's Series (not served here): a style and the points to draw. */
public abstract class Series<T extends SeriesStyle> {
    final T style;
    SimpleDataAdapter<?, ?> dataAdapter;

    Series(T style) {
        this.style = style;
    }

    public SeriesStyle getStyle() {
        return style;
    }

    public void setDataAdapter(SimpleDataAdapter<?, ?> adapter) {
        dataAdapter = adapter;
    }
}
