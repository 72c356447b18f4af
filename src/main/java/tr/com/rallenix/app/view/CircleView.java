/*
 * Draws a centred ring in the background colour, then a round-capped arc over it in the progress
 * colour, sized by the stored fraction. Each setter stores its value and calls invalidate, so the
 * next onDraw uses the change. init runs from every constructor, so both paints are ready before
 * the first draw.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import tr.com.rallenix.app.R;

/**
 * Ring with a progress arc drawn clockwise from the top. Progress is a fraction from 0 to 1.
 */
public class CircleView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress = 0f;

    public CircleView(Context context) {
        super(context);
        init(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The stroke is 4 density-independent pixels, which is 8 pixels on a density 2.0 screen;
        // both paints share it, so the arc lies exactly over the ring.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.circle_view_background));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * Values outside 0..1 are clamped; NaN (a level with no points between its bounds) shows an
     * empty ring.
     */
    public void setProgress(float progress) {
        this.progress = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke on every side because a stroke is centred on its
        // edge. A 100 by 60 view with an 8-pixel stroke gives a 60-pixel square at left 20, drawn
        // from 24,4 to 76,56.
        float inset = backgroundPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(bounds, backgroundPaint);
        if (progress > 0) {
            // -90 degrees is twelve o'clock on a Canvas and positive sweeps go clockwise, so
            // progress 0.25 sweeps 90 degrees and ends at three o'clock; useCenter false draws
            // only the stroke, not a wedge.
            canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
        }
    }
}
