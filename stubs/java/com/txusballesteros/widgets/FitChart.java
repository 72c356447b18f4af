package com.txusballesteros.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/* Stand-in for the FitChart library's FitChart view (not served here): draws the values as arcs of one ring. */
public class FitChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<FitChartValue> values = new ArrayList<>();
    private float minValue = 0f;
    private float maxValue = 100f;

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMinValue(float value) {
        minValue = value;
        invalidate();
    }

    public void setMaxValue(float value) {
        maxValue = value;
        invalidate();
    }

    public void setValues(Collection<FitChartValue> chartValues) {
        values.clear();
        values.addAll(chartValues);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ring width is a tenth of the smaller side and the chart's own XML attributes go unread
        // here, unlike the FitChart library, which takes stroke size and colours from them.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float range = maxValue - minValue;
        float start = -90f;
        for (FitChartValue value : values) {
            float sweep = range <= 0 ? 0 : 360f * value.value / range;
            paint.setColor(value.color);
            canvas.drawArc(bounds, start, sweep, false, paint);
            start += sweep;
        }
    }
}
