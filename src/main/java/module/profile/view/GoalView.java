/*
 * Custom LinearLayout that shows one goal: an icon, a name, a value and a unit. The constructors
 * read the image, label and unit XML attributes into fields before any child view exists. Once the
 * GoalView_ subclass has inflated the layout and bound the child views, afterViews applies fonts
 * and those stored values. setValue and setValueUnit then change the text, and both need the views
 * to be bound first.
 */
package module.profile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import utils.Fonts;

@EViewGroup(R.layout.fragment_profile_goal_view)

public class GoalView extends LinearLayout {

    // UI elements

    @ViewById
    TextView nameTextView;
    @ViewById
    TextView valueTextView;
    @ViewById
    TextView valueUnitTextView;
    @ViewById
    ImageView goalImageView;


    // Attribute values

    private String label;
    private String unit;
    private Drawable imageDrawable;

    // Custom

    private Context context;


    // Constructors

    public GoalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // This only stores the attribute values. The child TextViews are still null here, so
        // applying the values waits for afterViews.
        setViewValues(context, attributeSet);
    }

    public GoalView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setViewValues(context, attributeSet);
    }


    // Annotation methods

    @AfterViews
    void afterViews() {
        // Runs after the child views are bound, using the context saved by setViewValues.
        Fonts.setBookFont(context, nameTextView);
        Fonts.setBookFont(context, valueTextView);
        Fonts.setBookFont(context, valueUnitTextView);
        nameTextView.setText(label);
        valueUnitTextView.setText(unit);
        goalImageView.setImageDrawable(imageDrawable);
    }


    // Private methods

    private void setViewValues(Context context, AttributeSet attributeSet) {
        this.context = context;
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.GoalView);
            // Styleable indices: 0 = image, 1 = label, 2 = unit
            label = typedArray.getString(1);
            unit = typedArray.getString(2);
            imageDrawable = typedArray.getDrawable(0);
            // recycle returns the array for reuse, so every read has to happen before this call.
            typedArray.recycle();
        }
    }


    // Public methods

    public void setValue(String value) {
        // valueTextView is null until the views are bound, so this must not be called earlier.
        valueTextView.setText(value);
    }

    public void setValueUnit(String unit) {
        valueUnitTextView.setText(unit);
    }

}
