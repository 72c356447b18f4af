/*
 * Supplies one page fragment per daily plan item, chosen by the item's plan type. The
 * FragmentPagerAdapter base calls getItem to build the fragment for a position and getCount for
 * the number of pages. Meal, workout and weight fragments also receive the UserProfile given to
 * the constructor; the other fragments get only the item. Any plan type without its own case, such
 * as SEPARATOR or CAMPAIGN, is shown with the water fragment.
 */
package tr.com.rallenix.app.fragments.dailyplan.actions;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import tr.com.rallenix.app.fragments.dailyplan.itemfragments.ActivityCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.BadgeCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.BlogCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.CalorieIntakeCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.FitTestCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.MealCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.SleepCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.SocialCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.StepCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.WakeUpFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.WaterCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.WeightCardFragment;
import tr.com.rallenix.app.fragments.dailyplan.itemfragments.WorkoutCardFragment;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.UserProfile;

public final class DailyPlanPagerAdapter extends FragmentPagerAdapter {

    private Context             context;
    private List<DailyPlanItem> items;
    /**
     * Typed as UserProfile and passed only to the meal, workout and weight fragment factories.
     */
    private UserProfile cardCallbacks;

    public DailyPlanPagerAdapter(final FragmentManager fm, final Context context, final List<DailyPlanItem> items, final UserProfile callbacks)
    {
        super(fm);
        this.context = context;
        this.items = items;
        this.cardCallbacks = callbacks;
    }

    /**
     * Switching on a null enum throws NullPointerException in Java, so every item shown here needs
     * a plan type.
     */
    @Override
    public final Fragment getItem(final int index)
    {
        final DailyPlanItem item = this.items.get(index);
        Fragment fragment;
        final CardType cardType = item.getPlanType();

        switch (cardType)
        {
            case SLEEP:
                fragment = SleepCardFragment.newInstance(item);

                break;

            case STEP:
                fragment = StepCardFragment.newInstance(item);

                break;

            case WATER:
                fragment = WaterCardFragment.newInstance(item);

                break;

            case MEAL:
                fragment = MealCardFragment.newInstance(item, this.cardCallbacks);

                break;

            case WORKOUT:
                fragment = WorkoutCardFragment.newInstance(item, this.cardCallbacks);

                break;

            case FITTEST:
                fragment = FitTestCardFragment.newInstance(item);

                break;

            case CALORIEINTAKE:
                fragment = CalorieIntakeCardFragment.newInstance(item);

                break;

            case WEIGHT:
                fragment = WeightCardFragment.newInstance(item, this.cardCallbacks);

                break;

            case BADGE_ALERT:
                fragment = BadgeCardFragment.newInstance(item);

                break;

            case ACTIVITY:
                fragment = ActivityCardFragment.newInstance(item);

                break;

            case SOCIAL:
                fragment = SocialCardFragment.newInstance(item);

                break;

            case BLOG:
                fragment = BlogCardFragment.newInstance(item);

                break;

            case WAKEUP:
                fragment = WakeUpFragment.newInstance(item);

                break;

            // Types without a case of their own, such as SEPARATOR and CAMPAIGN, fall back to the
            // water card fragment.
            default:
                fragment = WaterCardFragment.newInstance(item);

                break;
        }

        return fragment;
    }

    @Override
    public final int getCount()
    {
        // Unlike the list adapter, this has no null check, so the list must be non-null.
        return this.items.size();
    }
}
