/*
 * Shows a circular progress indicator with an icon picked by a card type read from XML attributes,
 * and animates that progress toward current divided by max. The type is set by readAttributes
 * during construction; refreshIcon then needs the circleView and icon fields, which
 * CardCircleItem_ fills after inflating its layout. animateProgress sets the final fraction at
 * once, then runs a two-second animator whose update listener pushes each animated value into
 * circleView. The start and update listeners share colorApplied so the progress color is set once
 * per run.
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

import tr.com.rallenix.app.R;

public class CardCircleItem extends LinearLayout {

    /**
     * Stays null until setCurrentValue is called or animateProgress first runs; animateProgress
     * only fills it while it is still null.
     */
    private Integer currentValue;
    private Integer maxValue;
    /**
     * Reset to false when an animation starts and set to true after its first update.
     */
    boolean colorApplied = false;

    CircleView circleView;

    ImageView icon;

    /**
     * Null when the one-argument constructor is used, since it never calls readAttributes, or when
     * fromValue gets an index outside 0 to 2.
     */
    CardType type;
    Context context;

    public CardCircleItem(final Context context) {
        super(context);
        this.context = context;
    }

    public CardCircleItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public CardCircleItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    final void refreshIcon() {
        // Each of the three types picks its own drawable but sets the same white progress color.
        switch (type) {
            case WATER:
                icon.setImageResource(R.drawable.big_card_water_image);
                circleView.setProgressColor(ContextCompat.getColor(context, R.color.white));
                break;
            case MEAL:
                icon.setImageResource(R.drawable.big_card_meal_image);
                circleView.setProgressColor(ContextCompat.getColor(context, R.color.white));
                break;
            case STEPS:
                icon.setImageResource(R.drawable.big_card_step_image);
                circleView.setProgressColor(ContextCompat.getColor(context, R.color.white));
                break;
            default:
                break;
        }
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashBoardHeader);
            // Index 1 of the DashBoardHeader styleable holds the type index; it defaults to 0,
            // which gives WATER.
            int typeIndex = a.getInt(1, 0);
            // the flag at index 0 is read but not used
            a.getBoolean(0, true);
            a.recycle();
            // For example, an index of 2 gives STEPS, while 5 gives null.
            type = CardType.fromValue(typeIndex);
        }
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public final void animateProgress(int current, int max) {
        // Float division so that fractions survive: current 1500 and max 2000 give 0.75, while
        // 2500 and 2000 give 1.25, which the next check caps to 1.
        float progress = (float) current / (float) max;
        if (progress > 1) {
            progress = 1;
        }

        if (currentValue == null) {
            currentValue = current;
        }
        maxValue = max;

        // The final fraction is applied before the animation starts, so the circle already shows
        // the end state if the animator never updates.
        circleView.setProgress(progress);
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(2000);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                colorApplied = false;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {

            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // set the progress color once, on the first update of each run
                if (!colorApplied) {
                    switch (type) {
                        case WATER:
                            circleView.setProgressColor(ContextCompat.getColor(context, R.color.white));
                            break;
                        case MEAL:
                            circleView.setProgressColor(ContextCompat.getColor(context, R.color.white));
                            break;
                        case STEPS:
                            circleView.setProgressColor(ContextCompat.getColor(context, R.color.white));
                            break;
                        default:
                            break;
                    }
                    colorApplied = true;
                }

                // The animated value comes from the animator as a boxed Float and is passed to
                // circleView on every frame.
                float value = (Float) animation.getAnimatedValue();
                circleView.setProgress(value);
            }
        });

        animation.start();
    }

    private enum CardType {
        WATER(0),
        MEAL(1),
        STEPS(2);

        private int value;

        CardType(int value) {
            this.value = value;
        }

        /**
         * Maps the stored index back to a constant; any value other than 0, 1 or 2 returns null.
         */
        public static CardType fromValue(int value) {
            switch (value) {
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
}
