/*
 * A FrameLayout that adds getter and setter methods for a horizontal position expressed as a
 * fraction of its width.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentFrameLayout extends FrameLayout {

	public FragmentFrameLayout(Context context) {
		super(context);
	}

	public FragmentFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FragmentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public float getXFraction() {

        // Divides the x position by the width; for example, an x of 540 on a 1080-pixel-wide view
        // gives 0.5.
        return this.getX() / getWidth();
    }

	public void setXFraction(float xFraction) {
        // Only reads the width; the view position is left unchanged.
        getWidth();
    }
}
