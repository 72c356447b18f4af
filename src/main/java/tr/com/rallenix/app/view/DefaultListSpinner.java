/*
 * Wraps a Spinner with a border and a clickable arrow image, and backs it with a
 * SpinnerItemAdapter whose list the caller fills through setItems. At construction, readAttributes
 * takes an item-layout value from the DefaultSpinner styleable. attachAdapter, called by
 * DefaultListSpinner_ after binding the views, creates an empty adapter with that value.
 * openDropdown runs when the arrow is clicked: it may send an onboarding event chosen by type,
 * then opens the spinner. The item and selection methods all go through the spinner and its
 * adapter, so attachAdapter must run before they are used.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

public class DefaultListSpinner extends LinearLayout {

    LinearLayout borderLayout;

    ImageView arrowImage;

    Spinner spinner;

    private Context context;

    int typeIndex = 0;

    /**
     * Stays at 2 when there are no attributes or index 0 is absent. It is passed to
     * SpinnerItemAdapter as its third argument.
     */
    private int itemLayoutRes = 2;

    private String type;

    public DefaultListSpinner(Context context) {
        super(context);

        this.context = context;
    }

    public DefaultListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        readAttributes(attrs);
    }

    public DefaultListSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        readAttributes(attrs);
    }

    final void openDropdown() {
        // Type names are matched case-insensitively; any other non-empty type opens the dropdown
        // without sending an event. The cast requires the context to be an ActivityMain.
        if (type != null && type.compareToIgnoreCase("") != 0) {
            if (type.compareToIgnoreCase("WorkoutTime") == 0) {
                if (context != null)
                    ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Daily Workout");
            } else if (type.compareToIgnoreCase("StepGoal") == 0) {
                if (context != null)
                    ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Goal Steps");
            } else if (type.compareToIgnoreCase("WakeUpTime") == 0) {
                if (context != null)
                    ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Wake-up Time");
            } else if (type.compareToIgnoreCase("SleepTime") == 0) {
                if (context != null)
                    ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Sleep Time");
            }
        }

        // Opens the dropdown just as a tap on the spinner would.
        spinner.performClick();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled straight after the single read.
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.DefaultSpinner);
            itemLayoutRes = styledAttrs.getInt(0, 2);
            styledAttrs.recycle();

        }
    }

    final void attachAdapter() {
        // Starts with an empty list; setItems fills it later.
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(context, new ArrayList<SpinnerItem>(), itemLayoutRes);
        spinner.setAdapter(adapter);
    }

    /**
     * The cast relies on the adapter being the SpinnerItemAdapter installed by attachAdapter.
     */
    public void setItems(List<SpinnerItem> items) {
        ((SpinnerItemAdapter) spinner.getAdapter()).setItems(items);
    }

    public List<SpinnerItem> getItems() {
        return ((SpinnerItemAdapter) spinner.getAdapter()).getItems();
    }

    /**
     * Looks up the adapter item at the spinner's current selected position.
     */
    public SpinnerItem getSelectedItem() {
        int index = getSelectedItemPosition();
        return (SpinnerItem) spinner.getAdapter().getItem(index);
    }

    public void setType(int value) {
        typeIndex = value;
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    /**
     * Overloads setType(int); this one sets the string that openDropdown matches for tracking,
     * while the int version writes typeIndex.
     */
    public void setType(String type) {
        this.type = type;
    }
}
