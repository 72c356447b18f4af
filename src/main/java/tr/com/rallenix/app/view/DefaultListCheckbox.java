/*
 * Shows a row of up to four labelled options, highlights at most one of them, and reports each
 * choice to an ItemClickListener. The constructors keep the styled attributes. applyAttributes
 * runs once DefaultListCheckbox_ has bound the child views; it reads labels, text size and item
 * count from those attributes and then recycles them. The select methods and setCurrentPosition
 * store a zero-based index in currentValue, notify the observer, and then restyle all four items
 * through updateSelection and styleItem. For the MealCount type, choosing the third or fourth
 * option also sends an onboarding event through the hosting ActivityMain; for SleepHours, only the
 * third does.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class DefaultListCheckbox extends FrameLayout {

    /**
     * The label and container fields are assigned in DefaultListCheckbox_.onViewChanged and are
     * null until then.
     */
    TextView thirdLabel;

    TextView secondLabel;

    LinearLayout fourthLayout;

    LinearLayout firstLayout;

    TextView firstLabel;

    LinearLayout secondLayout;

    TextView fourthLabel;

    LinearLayout thirdLayout;

    /**
     * Optional listener; each notification checks it for null first.
     */
    private ItemClickListener observer;
    /**
     * Stays null unless index 4 is present in the styled attributes, in which case it holds a
     * pixel size; null keeps the size the layout gives.
     */
    private Float textSize;
    private Context context;
    /**
     * Starts at 1, so getCurrentValue reports the second option before any selection. No item is
     * highlighted until a select method or setCurrentPosition calls updateSelection.
     */
    private int currentValue = 1;
    /**
     * An empty or null type turns off event tracking in selectThird and selectFourth.
     */
    private String type = "";

    /**
     * Held from construction until applyAttributes reads it, recycles it and sets it to null, so
     * applyAttributes can read it only once.
     */
    private TypedArray styledAttributes;

    /**
     * This constructor leaves styledAttributes null.
     */
    public DefaultListCheckbox(Context context) {
        super(context);

        this.context = context;
    }

    public DefaultListCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // The TypedArray obtained here stays open until applyAttributes recycles it.
        if (attrs != null)
            styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DefaultListCheckbox);
    }

    public DefaultListCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        if (attrs != null)
            styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DefaultListCheckbox);
    }

    /**
     * The observer runs before the restyle, so it already sees the new currentValue while the old
     * highlight is still drawn.
     */
    final void selectFirst() {
        currentValue = 0;
        if (observer != null)
            observer.onItemClick(this, currentValue);

        updateSelection();
    }

    final void selectSecond() {
        currentValue = 1;
        if (observer != null)
            observer.onItemClick(this, currentValue);

        updateSelection();
    }

    final void selectThird() {
        // A non-empty type is matched case-insensitively, so "mealcount" also matches. The cast
        // requires the context to be an ActivityMain.
        if (type != null && type.compareToIgnoreCase("") != 0) {
            if (type.compareToIgnoreCase("MealCount") == 0) {
                if (context != null)
                    ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Daily Meal Amount");
            } else if (type.compareToIgnoreCase("SleepHours") == 0) {
                if (context != null)
                    ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Sleep Amount");
            }
        }

        currentValue = 2;
        if (observer != null)
            observer.onItemClick(this, currentValue);

        updateSelection();
    }

    final void selectFourth() {
        // Only MealCount is tracked for the fourth option; SleepHours sends no event here.
        if (type != null && type.compareToIgnoreCase("") != 0) {
            if (type.compareToIgnoreCase("MealCount") == 0) {
                if (context != null)
                    ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Daily Meal Amount");
            }
        }

        currentValue = 3;
        if (observer != null)
            observer.onItemClick(this, currentValue);

        updateSelection();
    }


    /**
     * Fonts are applied before any attribute is read, and the label fields must already be bound.
     */
    final void applyAttributes() {
        //apply font
        FontUtils.applyFont(context, firstLabel);
        FontUtils.applyFont(context, secondLabel);
        FontUtils.applyFont(context, thirdLabel);
        FontUtils.applyFont(context, fourthLabel);

        // styleable indices: 0-3 labels, 4 text size, 5 item count
        String label1 = styledAttributes.getString(0);
        String label2 = styledAttributes.getString(1);
        String label3 = styledAttributes.getString(2);
        String label4 = styledAttributes.getString(3);

        // Because of the hasValue check, textSize stays null when the attribute is absent, and the
        // 40f default is never reached. getDimension returns pixels, which is why COMPLEX_UNIT_PX
        // is used.
        if (styledAttributes.hasValue(4)) {
            textSize = styledAttributes.getDimension(4, 40f);
        }

        if (textSize != null) {
            firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            thirdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            fourthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Read before recycle, because a recycled TypedArray must not be used. Defaults to 2
        // items.
        int item_count = styledAttributes.getInt(5, 2);
        styledAttributes.recycle();
        styledAttributes = null;
        // Example: an item_count of 2 passes both checks and hides items three and four; 3 hides
        // only item four; 4 or more hides nothing.
        if (item_count < 4) {
            fourthLabel.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.GONE);
        }

        if (item_count < 3) {
            thirdLabel.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
        }


        // A missing first or second label keeps the text the layout gives. The third and fourth
        // labels are set even when null, and a TextView shows null as empty text.
        if (firstLabel != null && label1 != null)
            firstLabel.setText(label1);

        if (secondLabel != null && label2 != null)
            secondLabel.setText(label2);

        if (thirdLabel != null)
            thirdLabel.setText(label3);

        if (fourthLabel != null)
            fourthLabel.setText(label4);
    }

    public void setObserver(ItemClickListener observer) {
        this.observer = observer;
    }

    /**
     * Value -1 clears every highlight. Any value outside -1 to 3 leaves the current styling
     * untouched.
     */
    private void updateSelection() {
        switch (currentValue) {
            case -1:
                styleItem(firstLabel, firstLayout, false);
                styleItem(secondLabel, secondLayout, false);
                styleItem(thirdLabel, thirdLayout, false);
                styleItem(fourthLabel, fourthLayout, false);
                break;
            case 0:
                styleItem(firstLabel, firstLayout, true);
                styleItem(secondLabel, secondLayout, false);
                styleItem(thirdLabel, thirdLayout, false);
                styleItem(fourthLabel, fourthLayout, false);
                break;
            case 1:
                styleItem(firstLabel, firstLayout, false);
                styleItem(secondLabel, secondLayout, true);
                styleItem(thirdLabel, thirdLayout, false);
                styleItem(fourthLabel, fourthLayout, false);
                break;
            case 2:
                styleItem(firstLabel, firstLayout, false);
                styleItem(secondLabel, secondLayout, false);
                styleItem(thirdLabel, thirdLayout, true);
                styleItem(fourthLabel, fourthLayout, false);
                break;
            case 3:
                styleItem(firstLabel, firstLayout, false);
                styleItem(secondLabel, secondLayout, false);
                styleItem(thirdLabel, thirdLayout, false);
                styleItem(fourthLabel, fourthLayout, true);
                break;
            default:
                break;
        }
    }

    /**
     * Colours change only when context is non-null. textSize is reapplied on every call.
     */
    private void styleItem(TextView label, LinearLayout layout, boolean active) {

        if(context != null) {
            if (active) {
                label.setTextColor(ContextCompat.getColor(context, R.color.default_button_selector_positive_label));
                label.setBackgroundResource(R.drawable.default_button_selector_positive_background);
                layout.setBackgroundColor(ContextCompat.getColor(context, R.color.default_list_checkbox_background_color_on));
            } else {
                label.setTextColor(ContextCompat.getColor(context, R.color.default_list_checkbox_color_off));
                label.setBackgroundResource(R.drawable.default_ripple_badge_bg);
                layout.setBackgroundResource(R.drawable.default_list_checkbox_background_off);
            }
        }

        if (textSize != null) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The observer is notified for programmatic changes too. Passing -1 clears the highlight
     * through updateSelection.
     */
    public void setCurrentPosition(int currentValue) {
        this.currentValue = currentValue;
        if (observer != null)
            observer.onItemClick(this, this.currentValue);

        updateSelection();
    }

    /**
     * Only the four label backgrounds are replaced; the layout backgrounds and text colours stay
     * as they are, and the next updateSelection overwrites the label backgrounds again.
     */
    public final void resetBackgrounds() {
        if (firstLabel != null)
            firstLabel.setBackgroundResource(R.drawable.edit_text_empty_shape);

        if (secondLabel != null)
            secondLabel.setBackgroundResource(R.drawable.edit_text_empty_shape);

        if (thirdLabel != null)
            thirdLabel.setBackgroundResource(R.drawable.edit_text_empty_shape);

        if (fourthLabel != null)
            fourthLabel.setBackgroundResource(R.drawable.edit_text_empty_shape);
    }
}
