/*
 * Supplies the landing screen of the diet assessment on top of
 * FragmentNutritionProgramPremiumTestStart. It inflates a layout when the superclass gives no
 * view, binds three text views and a start button once the view exists, and then styles and tracks
 * the screen. A per-instance OnViewChangedNotifier links these steps: onCreate registers this
 * fragment with it, and onViewCreated fires it, which runs onViewChanged. The content view is held
 * in contentView_ from onCreateView until onDestroyView, and every view lookup goes through it.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public final class FragmentNutritionProgramPremiumTestStart_ extends FragmentNutritionProgramPremiumTestStart
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier lifecycleHelper_ = new OnViewChangedNotifier();
    private View contentView_;

    public FragmentNutritionProgramPremiumTestStart_()
    {
    }

    /**
     * Returns null whenever no view is held, that is before onCreateView or after onDestroyView,
     * so callers must check the result for null.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // The static notifier is swapped for this instance's helper so that the registration
        // below, and any made during super.onCreate, land on lifecycleHelper_. The previous
        // notifier is put back afterwards so objects set up later are not bound to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_nutrition_program_premium_start_test, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Cleared before the superclass runs so that lookups after teardown return null instead of
        // reaching stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        lifecycleHelper_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        titleView = (TextView)hasViews.internalFindViewById(R.id.fragmentNutritionProgramPremiumStartTestHeaderCopy);
        subtitleView = (TextView)hasViews.internalFindViewById(R.id.fragmentNutritionProgramPremiumStartTestMainCopy);
        descriptionView = (TextView)hasViews.internalFindViewById(R.id.fragmentNutritionProgramPremiumStartTestSecondCopy);
        View view = hasViews.internalFindViewById(R.id.fragmentNutritionProgramPremiumStartTestButton);
        // Tapping the button replaces this screen with the first question screen, whose action bar
        // title comes from a string resource.
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view1)
                {
                    ((ActivityMain)getActivity()).showFragmentWithTitleRes(new FragmentNutritionProgramPremiumTestFirst_(), null, R.string.fragment_nt_habits_two_action_bar);
                }

            });
        // Skipped when the fragment is detached, because fonts, tracking and hiding the bars all
        // need the hosting activity.
        if(getActivity() != null)
        {
            FontUtils.applyFont(getActivity(), titleView);
            FontUtils.applyFont(getActivity(), subtitleView);
            FontUtils.applyFont(getActivity(), descriptionView);
            ((ActivityMain)getActivity()).trackScreen("Diet Assessment Landing Page");
            ((ActivityMain)getActivity()).hideNotification();
            ((ActivityMain)getActivity()).hideBottomBar();
            ((ActivityMain)getActivity()).trackEvent("User Interaction - Diet", "Screen Changer", "Start");
        }
    }

}
