package com.shinobicontrols.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

/* Stand-in for the ShinobiCharts Android library's ChartView (not served here): draws the chart's
   column and line series over its value range, with the date labels its tick listener keeps. */
public class ChartView extends View {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final ShinobiChart chart = new ShinobiChart(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShinobiChart getShinobiChart() {
        return chart;
    }

    public void onPause() {
    }

    public void onResume() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(chart.getStyle().backgroundColor);
        // With no NumberAxis default range this stub fixes the y range at 0 to 1, while
        // ShinobiCharts fits the range to the data.
        double min = 0, max = 1;
        if (!chart.yAxes.isEmpty() && chart.yAxes.get(0) instanceof NumberAxis
                && ((NumberAxis) chart.yAxes.get(0)).defaultRange != null) {
            NumberRange range = ((NumberAxis) chart.yAxes.get(0)).defaultRange;
            min = range.minimum;
            max = range.maximum;
        }
        long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
        for (Series<?> s : chart.series)
            if (s.dataAdapter != null)
                for (DataPoint<?, ?> p : s.dataAdapter.points) {
                    first = Math.min(first, ((Date) p.getX()).getTime());
                    last = Math.max(last, ((Date) p.getX()).getTime());
                }
        if (first > last)
            return;
        float labelSpace = 40f;
        float h = getHeight() - labelSpace;
        int days = (int) ((last - first) / DAY) + 1;
        float slot = getWidth() / (float) days;
        double span = max - min <= 0 ? 1 : max - min;
        for (Series<?> s : chart.series) {
            if (s.dataAdapter == null)
                continue;
            float px = 0, py = 0;
            boolean hasPrevious = false;
            for (DataPoint<?, ?> p : s.dataAdapter.points) {
                float x = ((((Date) p.getX()).getTime() - first) / (float) DAY + 0.5f) * slot;
                float y = (float) (h - (((Number) p.getY()).doubleValue() - min) / span * h);
                if (s instanceof ColumnSeries) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(((ColumnSeriesStyle) s.style).areaColor);
                    canvas.drawRect(x - slot * 0.35f, Math.min(y, h), x + slot * 0.35f, h, paint);
                } else {
                    LineSeriesStyle style = (LineSeriesStyle) s.style;
                    paint.setColor(style.lineColor);
                    paint.setStrokeWidth(style.lineWidth * 2);
                    if (hasPrevious && style.lineShown)
                        canvas.drawLine(px, py, x, y, paint);
                    if (style.getPointStyle().pointsShown) {
                        paint.setColor(style.getPointStyle().color);
                        canvas.drawCircle(x, y, style.lineWidth * 2, paint);
                    }
                }
                px = x;
                py = y;
                hasPrevious = true;
            }
        }
        if (chart.xAxis == null)
            return;
        TickStyle ticks = chart.xAxis.getStyle().getTickStyle();
        paint.setColor(ticks.labelColor);
        paint.setTextSize(ticks.labelTextSize * getResources().getDisplayMetrics().density);
        paint.setTypeface(ticks.labelTypeface);
        // This stub draws one label slot per day from the first point to the last and ignores the
        // DateTimeAxis major tick frequency and the gridline style; ShinobiCharts spaces ticks by
        // that frequency and draws gridlines that are set as shown.
        for (int i = 0; i < days; i++) {
            TickMark mark = new TickMark();
            if (chart.tickMarkListener != null)
                chart.tickMarkListener.onUpdateTickMark(mark, chart.xAxis);
            if (mark.labelShown && ticks.labelsShown && chart.xAxis.labelFormat != null)
                canvas.drawText(chart.xAxis.labelFormat.format(new Date(first + i * DAY)), i * slot, getHeight() - 8f, paint);
        }
    }
}
