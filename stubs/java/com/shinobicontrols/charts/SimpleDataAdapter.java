package com.shinobicontrols.charts;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the ShinobiCharts Android library's SimpleDataAdapter (not served here): a list of points. */
public class SimpleDataAdapter<Tx, Ty> {
    final List<DataPoint<Tx, Ty>> points = new ArrayList<>();

    public void add(DataPoint<Tx, Ty> point) {
        points.add(point);
    }
}
