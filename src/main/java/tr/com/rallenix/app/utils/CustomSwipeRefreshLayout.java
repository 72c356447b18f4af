/*
 * Lets a caller decide whether the content can still scroll up, which keeps the swipe-to-refresh
 * pull from starting. Without a callback, SwipeRefreshLayout's own check is used.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private CanScrollUpCallback canScrollUpCallback;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public interface CanScrollUpCallback {
        boolean canScrollUp();
    }

    public void setCanChildScrollUpCallback(CanScrollUpCallback c) {
        canScrollUpCallback = c;
    }

    @Override
    public boolean canChildScrollUp() {
        // A true result means the child can still scroll up, so the pull gesture scrolls content
        // instead of refreshing.
        return canScrollUpCallback != null ? canScrollUpCallback.canScrollUp() : super.canChildScrollUp();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);

    }


}
