/*
 * Binds the fragment's views through the AndroidAnnotations view notifier. onCreate registers this
 * instance on its own notifier while the superclass is created. onCreateView inflates
 * daily_plan_big_card_item_layout when the superclass returns no view. onViewCreated then fires
 * onViewChanged, which looks up the views, wires the back button and calls fetchCards. Views are
 * bound before fetchCards because showCards uses the pager and indicator.
 */
package tr.com.rallenix.app.fragments.dailyplan.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;
import tr.com.rallenix.app.utils.pageindicator.LoginCirclePageIndicator;

public final class DailyPlanDetailCardItemFragment_ extends DailyPlanDetailCardItemFragment implements HasViews, OnViewChangedListener
{
    private View rootView;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped in only while the superclass is created, so this registration
        // goes to this instance's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int aId)
    {
        // Returns null before onCreateView and after onDestroyView, so lookups made at those times
        // find nothing.
        return (rootView == null) ? null : (T) rootView.findViewById(aId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.daily_plan_big_card_item_layout, container, false);
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        // Cleared before the superclass call so no later lookup reaches the destroyed view.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged each time a view is created, so fetchCards runs again for every new
        // view.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        backImage = (ImageView) hasViews.internalFindViewById(R.id.backImage);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbarFragment);
        titleView = (TextView) hasViews.internalFindViewById(R.id.cardTitles);
        cardPager = (CustomViewPager) hasViews.internalFindViewById(R.id.cardDetailViewPager);
        dotsIndicator = (LoginCirclePageIndicator) hasViews.internalFindViewById(R.id.cardDots);
        shareImage = (ImageView) hasViews.internalFindViewById(R.id.cardShare);
        // If the layout has no backImage, the back button gets no listener.
        if (backImage != null)
        {
            backImage.setOnClickListener(
                    new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View view) {
                            backPressed();
                        }
                    }
            );
        }
        fetchCards();
    }

}
