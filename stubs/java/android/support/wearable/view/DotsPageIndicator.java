package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/* Stand-in for the wearable support library's DotsPageIndicator: it draws no dots. */
public class DotsPageIndicator extends View {

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotSpacing(int spacing) {
    }

    public void setPager(GridViewPager pager) {
    }
}
