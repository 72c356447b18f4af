/*
 * Draws one timeline header tile for water, meal or steps: a title, a value, a unit label, icons
 * and a circular progress view. The tile kind and whether a progress ratio is shown come from XML
 * attributes read in the constructors. refreshContent then styles the views for that kind and is
 * run once the child views have been bound by the subclass. updateValue writes the value text, may
 * swap the small icon for a goal icon, and starts a two-second animation that fills the progress
 * view and picks its colour on the first frame. For steps, the app's step-counter preferences
 * decide between the normal and the disabled look.
 */
package tr.com.rallenix.app.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

/**
 *This class TimelineHeaderItem is used to connect data to view in timeline
 */
public class TimelineHeaderItem extends LinearLayout {

    /**
     * The child view fields are package-private and unset here; the subclass fills them from the
     * inflated layout before refreshContent runs.
     */
    TextView titleText;

    TextView valueText;

    ImageView indicatorImage;

    TextView unitText;

    ImageView iconImage;

    ImageView smallIconImage;

    CircleView progressView;

    /**
     * Stays null when no attributes were given or the type attribute is not 0, 1 or 2.
     */
    private ItemType itemType;
    private boolean showProgress;
    private Context context;
    /**
     * Set from setCurrentValue or, on the first progress update, from the value passed in; later
     * updates leave it unchanged.
     */
    private Integer currentValue;
    private Integer maxValue;

    private enum ItemType {
        WATER(0),
        MEAL(1),
        STEPS(2);

        private int value;
        ItemType(int value) {
            this.value = value;
        }

        /**
         * Maps the attribute's integer to a kind; any value other than 0, 1 or 2 yields null.
         */
        public static ItemType fromValue(int value) {
            switch (value) {
                case 0:
                    return WATER;
                case 1:
                    return MEAL;
                case 2:
                    return STEPS;
                default:
                    return null;
            }
        }
    }

    /**
     * Reads no attributes, so itemType and showProgress keep their field defaults.
     */
    public TimelineHeaderItem(Context context) {
        super(context);
        this.context = context;
    }

    public TimelineHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public TimelineHeaderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
    }

    // Applies fonts, texts, icons and colors for the configured item type once the views are bound
    final void refreshContent() {
        FontUtils.applyPrimaryFont(context, titleText);
        FontUtils.applyPrimaryFont(context, valueText);
        FontUtils.applySecondaryFont(context, unitText);

        // Water and meal share one pattern: with showProgress false they also get a small kind
        // icon, while with it true the small icon keeps its layout image until updateValue shows a
        // goal icon.
        switch (itemType) {
            case WATER:
                titleText.setText(getResources().getString(R.string.fragment_timeline_header_water_title));
                unitText.setText(getResources().getString(R.string.fragment_timeline_header_water_unit));
                indicatorImage.setImageResource(R.drawable.fragment_timeline_header_indicator_water);
                unitText.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_water_item_color));
                iconImage.setImageResource(R.drawable.fragment_timeline_header_icon_water);
                if (!showProgress) {
                    smallIconImage.setImageResource(R.drawable.fragment_profil_water_small_icon);
                }
                progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_water_item_color));
                break;
            case MEAL:
                titleText.setText(getResources().getString(R.string.fragment_timeline_header_meal_title));
                unitText.setText(getResources().getString(R.string.fragment_timeline_header_meal_unit));
                indicatorImage.setImageResource(R.drawable.fragment_timeline_header_indicator_meal);
                unitText.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_meal_item_color));
                iconImage.setImageResource(R.drawable.fragment_timeline_header_icon_meal);
                if (!showProgress) {
                    smallIconImage.setImageResource(R.drawable.fragment_profil_meal_small_icon);
                }
                progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_meal_item_color));
                break;
            case STEPS:
                // Steps have three looks: counter enabled with progress, counter off with progress
                // (steps-off icon and an information sign, no progress colour set here), and no
                // progress, which always uses the normal icon and colour.
                if (showProgress) {
                    // Either of the two step-counter preferences counts as enabled; both must be
                    // off for the disabled look.
                    if (AppPreferences.getInstance().getEnableStepCounter(context) || AppPreferences.getInstance().getEnableGoogleFitStepCounter(context)) {
                        titleText.setText(getResources().getString(R.string.fragment_timeline_header_steps_title));
                        unitText.setText(getResources().getString(R.string.fragment_timeline_header_steps_unit));
                        unitText.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                        indicatorImage.setImageResource(R.drawable.fragment_timeline_header_indicator_steps);
                        iconImage.setImageResource(R.drawable.fragment_timeline_header_icon_steps);
                        progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                    }
                    else {
                        titleText.setText(getResources().getString(R.string.fragment_timeline_header_steps_title));
                        unitText.setText(getResources().getString(R.string.fragment_timeline_header_steps_unit));
                        unitText.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                        indicatorImage.setImageResource(R.drawable.fragment_timeline_header_indicator_steps);
                        iconImage.setImageResource(R.drawable.fragment_timeline_header_icon_steps_off);
                        smallIconImage.setImageResource(R.drawable.information_sign);
                    }

                }
                else {
                    titleText.setText(getResources().getString(R.string.fragment_timeline_header_steps_title));
                    unitText.setText(getResources().getString(R.string.fragment_timeline_header_steps_unit));
                    unitText.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                    indicatorImage.setImageResource(R.drawable.fragment_timeline_header_indicator_steps);
                    iconImage.setImageResource(R.drawable.fragment_timeline_header_icon_steps);
                    smallIconImage.setImageResource(R.drawable.fragment_profil_steps_small_icon);
                    progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                }
                break;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // A TypedArray must be recycled after reading, so both values are copied out before
        // recycle.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimelineHeader);
        // index 1: item type, index 0: whether progress is shown
        int type = styledAttributes.getInt(1, 0);
        // Progress is shown by default, and the type defaults to 0, which maps to WATER.
        boolean showProgress = styledAttributes.getBoolean(0, true);
        styledAttributes.recycle();

        this.itemType = ItemType.fromValue(type);
        this.showProgress = showProgress;
    }

    public void setCurrentValue(int value) {
        this.currentValue = value;
    }

    /**
     * itemType here is a string compared case-insensitively with step, water and meal, separately
     * from the enum set from attributes. With showProgress the text is value/maxValue, e.g.
     * 1500/2000; without it only maxValue is shown and the circle is drawn full.
     */
    public final void updateValue(int value, int maxValue, String itemType) {
        if (showProgress) {
            if (itemType.compareToIgnoreCase("step") == 0){
                // When both step-counter preferences are off the numbers are hidden as -/-, but
                // the progress below is still computed from them.
                if (!AppPreferences.getInstance().getEnableStepCounter(context) && !AppPreferences.getInstance().getEnableGoogleFitStepCounter(context)) {
                    valueText.setText("-/-");
                }
                else {
                    valueText.setText(String.valueOf(value) + "/" + String.valueOf(maxValue));
                }
            }
            else {
                valueText.setText(String.valueOf(value) + "/" + String.valueOf(maxValue));
            }
            // The goal icon appears only when the value strictly exceeds the target; reaching it
            // exactly, say 2000 of 2000, keeps the current small icon.
            if (value > maxValue){
                if (itemType.compareToIgnoreCase("water") == 0){
                    smallIconImage.setImageResource(R.drawable.water_goal);
                }
                if (itemType.compareToIgnoreCase("meal") == 0){
                    smallIconImage.setImageResource(R.drawable.meal_goal);
                }
                if (itemType.compareToIgnoreCase("step") == 0){
                    smallIconImage.setImageResource(R.drawable.step_goal);
                }
            }
            // Ratio clamped to 1: 1500 of 2000 gives 0.75, while 2500 of 2000 gives 1.25 and then
            // 1. A maxValue of 0 with a positive value divides to infinity, which the clamp also
            // turns into 1.
            float progress = (float)value / (float)maxValue;
            progress = progress > 1 ? 1 : progress;
            if(currentValue == null) {
                currentValue = value;
            }
            this.maxValue = maxValue;

            // The target ratio is set directly, then the animation below keeps overwriting it with
            // each animated value.
            progressView.setProgress(progress);
            animateProgress(progress);
        }
        else {
            valueText.setText(String.valueOf(maxValue));
            progressView.setProgress(1);
            animateProgress(1);
        }
    }

    /**
     * Reset on each animation start so that the first update of every run sets the progress colour
     * once, on its first frame.
     */
    private boolean animationStarted = false;
    private void animateProgress(final float maxProgress) {
        // Animates a float property named progress on this view to maxProgress over 2000 ms; each
        // update passes the animated value on to progressView.
        ObjectAnimator progressAnim = ObjectAnimator.ofFloat(this, "progress", maxProgress);
        progressAnim.setDuration(2000);

        progressAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationStarted = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Colour choice mirrors refreshContent, except that steps with progress but both
                // counters off get the plain background colour, a case where refreshContent sets
                // no progress colour.
                if (!animationStarted) {
                    switch (itemType) {
                        case WATER:
                            progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_water_item_color));
                            break;
                        case MEAL:
                            progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_meal_item_color));
                            break;
                        case STEPS:
                            if (showProgress) {
                                if (AppPreferences.getInstance().getEnableStepCounter(context) || AppPreferences.getInstance().getEnableGoogleFitStepCounter(context)) {
                                    progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));

                                }
                                else {
                                    progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_item_background));
                                }
                            } else
                                progressView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                            break;
                    }
                    // Marks the colour as applied so later frames in this run only update the
                    // progress.
                    animationStarted = true;
                }
                progressView.setProgress((Float) animation.getAnimatedValue());
            }
        });
        progressAnim.start();
    }
}
