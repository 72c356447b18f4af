package com.shinobicontrols.charts;

/* Stand-in for the ShinobiCharts Android library's DateFrequency (not served here). */
public class DateFrequency {
    public enum Denomination { SECONDS, MINUTES, HOURS, DAYS, WEEKS, MONTHS, YEARS }

    final int amount;
    final Denomination denomination;

    public DateFrequency(int amount, Denomination denomination) {
        this.amount = amount;
        this.denomination = denomination;
    }
}
