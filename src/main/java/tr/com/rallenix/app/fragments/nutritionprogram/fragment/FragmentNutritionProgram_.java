/*
 * Binds this fragment's views and click handlers through an OnViewChangedNotifier. onCreate
 * installs the fragment's own notifier while registering itself as listener. onCreateView inflates
 * the program layout when the parent class returns no view. onViewCreated then fires the notifier,
 * so onViewChanged looks up the date label, the list and both arrows, wires the arrows to nextDay
 * and previousDay, and finally calls initialize.
 */
package tr.com.rallenix.app.fragments.nutritionprogram.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentNutritionProgram_ extends FragmentNutritionProgram
    implements HasViews, OnViewChangedListener
{

    public FragmentNutritionProgram_()
    {
        rootView = null;
        annotationHelper = new OnViewChangedNotifier();
    }

    public final void onCreate(Bundle bundle)
    {
        // The static registration below goes to whichever notifier is current, so this fragment's
        // notifier is swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final <T extends View> T internalFindViewById(int i)
    {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(i);
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_nutrition_program, viewgroup, false);
        return rootView;
    }

    public final void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Triggers onViewChanged, which needs rootView already set by onCreateView.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        dayBeforeButton = (ImageView)hasViews.internalFindViewById(R.id.dayBeforeImageView);
        dateText = (TextView)hasViews.internalFindViewById(R.id.dateTextView);
        programList = (ListView)hasViews.internalFindViewById(R.id.programListView);
        dayNextButton = (ImageView)hasViews.internalFindViewById(R.id.dayNextImageView);
        // Listeners are set only for views found in the layout.
        if(dayNextButton != null)
            dayNextButton.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view)
                {
                    nextDay();
                }

            }
);
        if(dayBeforeButton != null)
            dayBeforeButton.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view)
                {
                    previousDay();
                }

            }
);
        // Runs last, after every view field is assigned, because initialize writes to dateText and
        // may start a load.
        initialize();
    }

    private View rootView;
    private final OnViewChangedNotifier annotationHelper;
}
