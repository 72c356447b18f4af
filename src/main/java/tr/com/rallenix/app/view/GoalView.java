/*
 * Profile goal tile that shows an icon, a name, a value and its unit. The icon, name and unit come
 * from XML attributes and wait in fields until a subclass binds the four child views. The subclass
 * then calls updateViews, which applies the app font and shows them. setValue and setValueUnit
 * change the text afterwards, and setValueUnit replaces the unit read from XML.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class GoalView extends LinearLayout {
    /**
     * Kept from construction for the FontUtils calls in updateViews.
     */
    private Context context;
    private String nameText;
    private String valueUnitText;
    private Drawable drawable;

    TextView valueView;
    TextView valueUnitView;
    TextView nameView;
    ImageView imageView;

    public GoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public GoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    final void updateViews() {
        FontUtils.applyFont(context, valueView);
        FontUtils.applyFont(context, valueUnitView);
        FontUtils.applyFont(context, nameView);

        nameView.setText(nameText);
        valueUnitView.setText(valueUnitText);
        imageView.setImageDrawable(drawable);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Without attributes, all three fields stay null, so updateViews shows no name, unit or
        // icon.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GoalView);

            // Indices into R.styleable.GoalView: 0 is the drawable, 1 the name and 2
            // the unit.
            nameText = attributes.getString(1);
            // The string is read before recycle, since the array must not be used after it is
            // recycled.
            valueUnitText = attributes.getString(2);
            drawable = attributes.getDrawable(0);
            attributes.recycle();
        }
    }

    public void setValue(String value) {
        this.valueView.setText(value);
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnitView.setText(valueUnit);
    }
}
