package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's DataPoint (not served here). */
public class DataPoint<Tx, Ty> {
    private final Tx x;
    private final Ty y;

    public DataPoint(Tx x, Ty y) {
        this.x = x;
        this.y = y;
    }

    public Tx getX() {
        return x;
    }

    public Ty getY() {
        return y;
    }
}
