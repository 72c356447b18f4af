/*
 * Implements a stepper that shows a value with a unit label, where minus and plus move a counter
 * between minValue and maxValue. The type string chooses the behaviour. "WeightGoal" adds a
 * fractional part, shown as "72.4" or, in stones, "11 st 6". Water and cup types switch the unit
 * label between singular and plural. Any other type steps a plain integer. Presses also send
 * analytics events through the host, so the context must be an ActivityMain whenever the type
 * matches a tracked value. A subclass binds the views and wires the buttons.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class DefaultListAddSubView extends LinearLayout {

    /**
     * Starts at 1, which equals the default minimum.
     */
    private int counter = 1;
    /**
     * Multiplies the counter for display only. setProperties resets it to 1.0.
     */
    private double step = 1.0;

    private int maxValue = 50;
    private int minValue = 1;
    /**
     * Holds whole numbers only and is shown cast to int: tenths from 0 to 9, or pounds from 0 to
     * 13 when stones are used.
     */
    private double fraction = 0;

    private String unitLabel = "";
    /**
     * The empty default matches no type check, so the view steps a plain integer.
     */
    private String type = "";

    private boolean useStones = false;

    private Context context;

    TextView defaultListAddSubLayoutAnswer;

    DefaultAddSubButton subButton;

    DefaultAddSubButton addButton;


    /**
     * For WeightGoal, the fraction borrows from the counter. For example, 70.0 becomes 69.9, or 70
     * st 0 becomes 69 st 13. Once the counter reaches minValue, only the fraction can still fall,
     * so the floor is min.0.
     */
    final void defaultListAddSubLayoutSubButton() {

        if (context != null) {
            if (type.compareToIgnoreCase("WATER") == 0) {
                ((ActivityMain) context).trackEvent("User Interaction - Log", "Log Step 3", "Water Decrement");
            }
            trackInput();
        }
        if (type.compareToIgnoreCase("WeightGoal") == 0) {
            if (counter > minValue) {
                if (useStones) {
                    if (fraction > 0) {
                        fraction = fraction - 1;
                    } else {
                        counter = counter - 1;
                        fraction = 13;
                    }
                } else {
                    if (fraction > 0) {
                        fraction = fraction - 1;
                    } else {
                        counter = counter - 1;
                        fraction = 9;
                    }
                }
                updateDisplay();
            } else if (counter == minValue && fraction > 0) {
                fraction = fraction - 1;
                updateDisplay();
            }
        } else {
            if (counter > minValue) {
                counter = counter - 1;
                updateDisplay();
            }
        }
    }

    /**
     * For WeightGoal, the fraction carries into the counter. For example, 72.9 becomes 73.0, or 11
     * st 13 becomes 12 st 0. Steps stop once the counter equals maxValue, so the top value is
     * max.0.
     */
    final void defaultListAddSubLayoutAddButton() {

        if (context != null) {
            if (type.compareToIgnoreCase("WATER") == 0) {
                ((ActivityMain) context).trackEvent("User Interaction - Log", "Log Step 3", "Water Increment");
            }
            trackInput();
        }
        if (type.compareToIgnoreCase("WeightGoal") == 0) {
            if (counter < maxValue) {
                // The fraction runs 0-13 within a stone, otherwise 0-9 as tenths
                if (useStones) {
                    if (fraction < 13) {
                        fraction = fraction + 1;
                    } else {
                        counter = counter + 1;
                        fraction = 0;
                    }
                } else {
                    if (fraction < 9) {
                        fraction = fraction + 1;
                    } else {
                        counter = counter + 1;
                        fraction = 0;
                    }
                }
                updateDisplay();
            }
        } else {
            if (counter < maxValue) {
                counter = counter + 1;
                updateDisplay();
            }
        }
    }

    /**
     * Called once the answer view is bound.
     */
    final void initDisplay() {
        FontUtils.applyFont(context, defaultListAddSubLayoutAnswer);
        updateDisplay();
    }

    public DefaultListAddSubView(Context context) {
        super(context);
        this.context = context;
    }

    public DefaultListAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public DefaultListAddSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.
                    obtainStyledAttributes(attrs, R.styleable.DefaultAddSubButtonView);

            // Index 0 of the DefaultAddSubButtonView styleable. For water and cup types,
            // updateDisplay later replaces it.
            unitLabel = typedArray.getString(0);
            typedArray.recycle();
        }
    }

    public void setType(String Thetype){ type = Thetype; }

    /**
     * Chooses a plural label when the counter is above 1, for example singular at 1 and plural at
     * 2. The check happens before the fraction is considered.
     */
    private void updateDisplay() {

        if (type.compareToIgnoreCase("WATER") == 0 || type.compareToIgnoreCase("WaterGoal") == 0 || type.compareToIgnoreCase("WATERANALYSIS") == 0) {
            if (counter > 1)
                unitLabel = getResources().getString(R.string.fragment_timeline_water_activity_plural_subtitle);
            else
                unitLabel = getResources().getString(R.string.fragment_timeline_water_activity_singular_subtitle);
        } else if (type.compareToIgnoreCase("CUP") == 0) {
            if (counter > 1)
                unitLabel = getResources().getString(R.string.fragment_evaluation_forth_target_tea_coffee_glasses);
            else
                unitLabel = getResources().getString(R.string.fragment_evaluation_forth_target_tea_coffee_glass);
        }
        if (type.compareToIgnoreCase("WeightGoal") == 0) {
            // For example, counter 72 with fraction 4 gives "72.4", and in stones gives "72 st 4".
            String userVal = useStones ? counter + " st " + (int) fraction : counter + "." + (int) fraction;
            defaultListAddSubLayoutAnswer.setText(userVal + " " + unitLabel);
        } else {
            // For example, counter 3 with step 1.0 gives "3" followed by the unit.
            defaultListAddSubLayoutAnswer.setText((int) (counter * step) + " " + unitLabel);
        }
    }

    /**
     * Does not redraw; the new label appears on the next updateDisplay.
     */
    public final void setProperties(String unitLabel) {
            this.unitLabel = unitLabel;
            this.step = 1.0;
    }

    /**
     * Does not clamp the current counter; only later presses respect the new limit.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * Truncates toward zero, for example 2.7 becomes 2. The fraction and the limits are left
     * untouched.
     */
    public void setCounter(double value) {
        this.counter = (int) value;
        updateDisplay();
    }

    /**
     * Sends the onboarding event for the current type. The log event for WATER is sent separately
     * by the button handlers.
     */
    private void trackInput() {
        if (context != null) {
            if (type.compareToIgnoreCase("WaterGoal") == 0) {
                ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Goal Water");
            } else if (type.compareToIgnoreCase("WeightGoal") == 0) {
                ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Goal Weight");
            } else if (type.compareToIgnoreCase("WATERANALYSIS") == 0)
                ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Water Intake Amount");
            else if (type.compareToIgnoreCase("CUP") == 0)
                ((ActivityMain) context).trackEvent("Onboarding", "Form Input", "Caffeine Intake Amount");
        }
    }
}
