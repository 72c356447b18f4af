package com.shinobicontrols.charts;

import java.util.ArrayList;
import java.util.List;

/** What a chart of the stand-in holds, for the tests: the values of each series, in order. */
public final class ChartSeries {
    private ChartSeries() {
    }

    public static List<List<Object>> values(ChartView view) {
        List<List<Object>> all = new ArrayList<>();
        for (Series<?> series : view.getShinobiChart().series) {
            List<Object> values = new ArrayList<>();
            if (series.dataAdapter != null) {
                for (DataPoint<?, ?> point : series.dataAdapter.points) {
                    values.add(point.getY());
                }
            }
            all.add(values);
        }
        return all;
    }
}
