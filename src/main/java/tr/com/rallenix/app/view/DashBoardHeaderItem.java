/*
 * Drives a dashboard header tile that shows a circular progress ring, a title, a value, a unit and
 * icons for one of three categories: water, meal or steps. The category and the compact flag are
 * read from XML attributes in the constructors. The child view fields stay empty until a subclass
 * inflates the layout and assigns them, after which applyHeaderStyle sets texts, fonts, colours
 * and icons for the category. setValues writes the value text and starts a two-second ring
 * animation: its first frame recolours the ring, and every frame passes the animated fraction to
 * the circle view. incrementValue adds to the stored count and reruns setValues, so setValues must
 * have stored both counts first.
 */
package tr.com.rallenix.app.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public class DashBoardHeaderItem extends LinearLayout {

    /**
     * Kept because applyHeaderStyle and the animation listeners need it after construction for
     * fonts, colours and the step counter preferences.
     */
    private Context context;

    /**
     * These package-private child views are null until DashBoardHeaderItem_.onViewChanged assigns
     * them, so applyHeaderStyle, setValues and animateProgress may only run after inflation.
     */
    TextView dashboardHeaderName;

    CircleView dashboardHeadercircleView;

    TextView dashboardHeaderValueNameTextView;

    TextView dashboardHeaderValueTextView;

    ImageView dashboardHeaderAddIcon;

    ImageView dashboardHeaderMainIcon;

    /**
     * Set from the type attribute and left null by the one-argument constructor or by an unknown
     * code. Both switch statements need it non-null, because a switch on a null enum throws.
     */
    private HeaderType type;
    /**
     * When true, the tile shows current/max with a proportional ring. When false, it shows only
     * the maximum with a full ring, plus a category add icon.
     */
    private boolean compact;

    /**
     * Boxed so that null means "not yet set". incrementValue does nothing until setValues has
     * stored both counts.
     */
    private Integer currentCount;
    private Integer maxCount;

    /**
     * Cleared when an animation starts and set after its first update frame, so the ring is
     * recoloured once per animation rather than on every frame.
     */
    private boolean updateStarted = false;

    /**
     * Runs once from onViewChanged, after all six child views are bound. Each branch fills the
     * title, unit text and colour, main icon and ring colour for its category.
     */
    final void applyHeaderStyle() {

        FontUtils.applyFont(context, dashboardHeaderName);
        FontUtils.applyFont(context, dashboardHeaderValueTextView);
        FontUtils.applyBoldFont(context, dashboardHeaderValueNameTextView);

        switch (type) {
            case WATER:
                dashboardHeaderName.setText(getResources().getString(R.string.fragment_timeline_header_water_title));
                dashboardHeaderValueNameTextView.setText(getResources().getString(R.string.fragment_timeline_header_water_unit));
                dashboardHeaderValueNameTextView.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_water_item_color));
                dashboardHeaderMainIcon.setImageResource(R.drawable.fragment_timeline_header_icon_water);
                // In compact mode the add icon keeps whatever image the layout gives it.
                if (!compact) {
                    dashboardHeaderAddIcon.setImageResource(R.drawable.fragment_profil_water_small_icon);
                }
                dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_water_item_color));
                break;

            case MEAL:
                dashboardHeaderName.setText(getResources().getString(R.string.fragment_timeline_header_meal_title));
                dashboardHeaderValueNameTextView.setText(getResources().getString(R.string.fragment_timeline_header_meal_unit));
                dashboardHeaderValueNameTextView.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_meal_item_color));
                dashboardHeaderMainIcon.setImageResource(R.drawable.fragment_timeline_header_icon_meal);
                if (!compact) {
                    dashboardHeaderAddIcon.setImageResource(R.drawable.fragment_profil_meal_small_icon);
                }
                dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_meal_item_color));
                break;
            case STEPS:
                // A compact steps tile depends on whether either step counter preference is on.
                // With both off, it shows the "off" icon and an information sign, and sets no ring
                // colour here; the first animation frame later paints the ring in the background
                // colour.
                if (compact){
                    if(AppPreferences.getInstance().getEnableStepCounter(context) || AppPreferences.getInstance().getEnableGoogleFitStepCounter(context)){
                        dashboardHeaderName.setText(getResources().getString(R.string.fragment_timeline_header_steps_title));
                        dashboardHeaderValueNameTextView.setText(getResources().getString(R.string.fragment_timeline_header_steps_unit));
                        dashboardHeaderValueNameTextView.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                        dashboardHeaderMainIcon.setImageResource(R.drawable.fragment_timeline_header_icon_steps);
                        dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                    } else{
                        dashboardHeaderName.setText(getResources().getString(R.string.fragment_timeline_header_steps_title));
                        dashboardHeaderValueNameTextView.setText(getResources().getString(R.string.fragment_timeline_header_steps_unit));
                        dashboardHeaderValueNameTextView.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                        dashboardHeaderMainIcon.setImageResource(R.drawable.fragment_timeline_header_icon_steps_off);
                        dashboardHeaderAddIcon.setImageResource(R.drawable.information_sign);
                    }
                }else {
                    dashboardHeaderName.setText(getResources().getString(R.string.fragment_timeline_header_steps_title));
                    dashboardHeaderValueNameTextView.setText(getResources().getString(R.string.fragment_timeline_header_steps_unit));
                    dashboardHeaderValueNameTextView.setTextColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                    dashboardHeaderMainIcon.setImageResource(R.drawable.fragment_timeline_header_icon_steps);
                    dashboardHeaderAddIcon.setImageResource(R.drawable.fragment_profil_steps_small_icon);
                    dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                }
                break;
        }

    }

    /**
     * Maps the integer type attribute to a category. fromCode matches the literal numbers rather
     * than reading the stored code.
     */
    private enum HeaderType {

        WATER(0), MEAL(1), STEPS(2);

        private int code;

        private HeaderType(int code) {
            this.code = code;
        }

        /**
         * Any code other than 0, 1 or 2 returns null; for example, 5 gives null.
         */
        public static HeaderType fromCode(int typeCode) {
            switch (typeCode) {
                case 0:
                    return WATER;
                case 1:
                    return MEAL;
                case 2:
                    return STEPS;
            }
            return null;
        }
    }

    /**
     * Reads no attributes, so type stays null and compact keeps the field default of false.
     */
    public DashBoardHeaderItem(Context context) {
        super(context);
        this.context = context;
    }

    public DashBoardHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public DashBoardHeaderItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    /**
     * Index 1 of the DashBoardHeader styleable gives the type code, defaulting to 0 (WATER). Index
     * 0 gives the compact flag, defaulting to true. The TypedArray is recycled once both values
     * are copied out.
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.
                    obtainStyledAttributes(attrs, R.styleable.DashBoardHeader);


            final int typeCode = typedArray.getInt(1, 0);
            final boolean compactFlag = typedArray.getBoolean(0, true);
            typedArray.recycle();

            type = HeaderType.fromCode(typeCode);
            compact = compactFlag;
        }
    }

    /**
     * Replaces only the count that incrementValue adds to; the displayed text and ring are left
     * unchanged.
     */
    public void setCurrentValue(int count){
        currentCount = count;
    }

    /**
     * typeOfValue is only compared with "step", so a null value would throw in compact mode.
     */
    public final void setValues(int currentCount, int maxCount, String typeOfValue) {

        float currentProgess;

        if (compact) {
            // For the step type, the text becomes "-/-" when both counter preferences are off, but
            // the ring still receives the computed ratio.
            if(typeOfValue.compareToIgnoreCase("step")==0) {
                if (AppPreferences.getInstance().getEnableStepCounter(context) || AppPreferences.getInstance().getEnableGoogleFitStepCounter(context))
                    dashboardHeaderValueTextView.setText(currentCount + "/" + maxCount);
                else
                    dashboardHeaderValueTextView.setText("-/-");
            }
            else{
                dashboardHeaderValueTextView.setText(currentCount + "/" + maxCount);
            }
            // Float division, for example 1500/2000 gives 0.75 and 2500/2000 gives 1.25, which the
            // next line caps at 1. A maxCount of 0 gives Infinity, which the cap turns into 1, or
            // NaN for 0/0, which the comparison lets through.
            currentProgess = ((float) currentCount) / ((float) maxCount);
            currentProgess = currentProgess > 1 ? 1 : currentProgess;
            // The stored count is filled only while it is null, so later setValues calls keep the
            // earlier base. The stored maximum is replaced on every call.
            if(this.currentCount == null)
                this.currentCount = currentCount;
            this.maxCount = maxCount;
            // Jumps the ring to the final value, then the animation replays it frame by frame.
            dashboardHeadercircleView.setProgress(currentProgess);
            animateProgress(currentProgess);
        } else {
            // Non-compact tiles show only the maximum and always draw a full ring.
            dashboardHeaderValueTextView.setText(String.valueOf(maxCount));
            dashboardHeadercircleView.setProgress(1f);
            animateProgress(1f);
        }

    }

    /**
     * Adds newCount to the stored count. For example, stored 3 and max 8 with newCount 2 calls
     * setValues(5, 8, …), which shows "5/8" and a ring at 0.625. If either count is null, it only
     * logs.
     */
    public final void incrementValue(int newCount, String typeOfValue) {
        if(currentCount == null || maxCount == null){
            Log.e("header", "null");
        }else {
            Log.e("increment", "steps: current/new: " + currentCount + "/" + newCount);
            setValues(currentCount + newCount, maxCount, typeOfValue);
        }
    }

    /**
     * Animates a float property named "progress" on this view for 2000 ms. The update listener
     * forwards each animated value to the circle view.
     */
    private void animateProgress(float progress) {
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, "progress", progress);
        progressAnimator.setDuration(2000);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Resetting the flag here lets the first frame of each new animation apply the
                // colour again.
                DashBoardHeaderItem.this.updateStarted = false;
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
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!DashBoardHeaderItem.this.updateStarted) {
                    // Change color at first update
                    switch (type) {
                        case WATER:
                            dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_water_item_color));
                            break;
                        case MEAL:
                            dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_meal_item_color));
                            break;
                        case STEPS:
                            // A compact steps tile with both counters off uses the background
                            // colour, so the ring does not stand out.
                            if(compact) {
                                if (AppPreferences.getInstance().getEnableStepCounter(context) || AppPreferences.getInstance().getEnableGoogleFitStepCounter(context))
                                    dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                                else
                                    dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_item_background));
                            }
                            else{
                                dashboardHeadercircleView.setProgressColor(ContextCompat.getColor(context, R.color.timeline_header_steps_item_color));
                            }
                            break;
                    }
                    DashBoardHeaderItem.this.updateStarted = true;
                }

                // The cast holds because the animator was built with ofFloat.
                dashboardHeadercircleView.setProgress((Float) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }
}
