package com.shinobicontrols.charts;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the ShinobiCharts Android library's ShinobiChart (not served here): holds the axes and series that ChartView draws. */
public class ShinobiChart {
    public interface OnTickMarkUpdateListener {
        void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis);
    }

    final List<Series<?>> series = new ArrayList<>();
    final List<Axis<?, ?>> yAxes = new ArrayList<>();
    Axis<?, ?> xAxis;
    OnTickMarkUpdateListener tickMarkListener;
    private final ChartStyle style = new ChartStyle();
    private final ChartView view;

    ShinobiChart(ChartView view) {
        this.view = view;
    }

    public ChartStyle getStyle() {
        return style;
    }

    public void setXAxis(Axis<?, ?> axis) {
        axis.orientation = Axis.Orientation.HORIZONTAL;
        xAxis = axis;
        view.invalidate();
    }

    public void addYAxis(Axis<?, ?> axis) {
        axis.orientation = Axis.Orientation.VERTICAL;
        yAxes.add(axis);
        view.invalidate();
    }

    public void addSeries(Series<?> s) {
        series.add(s);
        view.invalidate();
    }

    public void setOnTickMarkUpdateListener(OnTickMarkUpdateListener listener) {
        tickMarkListener = listener;
    }
}
