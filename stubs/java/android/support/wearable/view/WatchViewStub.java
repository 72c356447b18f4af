package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/* Stand-in for the wearable support library's WatchViewStub: one layout for round and square watches, its children
 * given in the layout; the listener hears of it once the stub is on the screen, as after the real stub's inflation. */
public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutInflatedListener(final OnLayoutInflatedListener listener) {
        post(() -> listener.onLayoutInflated(this));
    }
}
