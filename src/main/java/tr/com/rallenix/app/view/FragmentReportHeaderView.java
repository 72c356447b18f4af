/*
 * Header row for a report that keeps the styled XML attributes until its child views exist. A
 * subclass finds the children and calls updateViews, which copies the header text, text color and
 * icon into them and applies the app fonts. setGoalText may change the goal value text at any time
 * after that.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentReportHeaderView extends LinearLayout {
    /**
     * Held from construction until updateViews, which recycles it and sets it to null, so it is
     * read once per instance.
     */
    private TypedArray attributes;

    ImageView iconImageView;
    TextView headerTextView;
    TextView goalValueTextView;

    public FragmentReportHeaderView(Context context) {
        super(context);
    }

    public FragmentReportHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            this.attributes = context.obtainStyledAttributes(attrs, R.styleable.FragmentReportHeaderView);
        }
    }

    public FragmentReportHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            this.attributes = context.obtainStyledAttributes(attrs, R.styleable.FragmentReportHeaderView);
        }
    }

    /**
     * The three child view fields must be set before this runs. A missing icon gives resource id
     * 0, and a missing color gives 0, which is fully transparent.
     */
    final void updateViews() {
        // Indices point into R.styleable.FragmentReportHeaderView: 0 is the icon
        // resource, 1 the header text and 2 the header color.
        String header = this.attributes.getString(1);
        int icon = this.attributes.getResourceId(0, 0);
        int headerTextColor = this.attributes.getColor(2, 0);
        this.attributes.recycle();
        this.attributes = null;

        headerTextView.setText(header);
        headerTextView.setTextColor(headerTextColor);
        iconImageView.setImageResource(icon);

        FontUtils.applySecondaryFont(getContext(), headerTextView);
        FontUtils.applyFont(getContext(), goalValueTextView);
    }

    public void setGoalText(String text) {
        this.goalValueTextView.setText(text);
    }
}
