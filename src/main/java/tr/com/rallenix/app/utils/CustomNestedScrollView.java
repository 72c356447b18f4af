/*
 * Makes a nested scroll view pass mostly horizontal drags to its children, while keeping vertical
 * scrolling and two-finger gestures for itself.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomNestedScrollView extends NestedScrollView {
    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Movement summed since the last ACTION_DOWN, which resets both totals; lastX and lastY hold
     * the previous event's position.
     */
    private float totalDx;
    private float totalDy;
    private float lastX;
    private float lastY;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Absolute deltas are summed. Moves of (10, 2) then (8, 3) give 18 against 5, so
                // the drag is left to the children. Once vertical movement leads, super decides.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;

                if (totalDx > totalDy) { // sliding horizontally, leave the event to the children
                    return false;
                }
                break;
        }

        // With exactly two pointers down, the view intercepts whatever super returns.
        return super.onInterceptTouchEvent(ev) || ev.getPointerCount() == 2;

    }

}
