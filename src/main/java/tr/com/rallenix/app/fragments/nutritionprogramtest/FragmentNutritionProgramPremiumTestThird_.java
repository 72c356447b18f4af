/*
 * Connects the disclaimer fragment to its layout. It inflates the layout when the superclass
 * returns no view, finds the nine views into the superclass fields after the view is created,
 * wires the accept button to saveHabit, and then runs setupScreen. Binding follows the notifier
 * steps: onCreate registers this fragment with a per-instance OnViewChangedNotifier, and
 * onViewCreated fires it.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentNutritionProgramPremiumTestThird_ extends FragmentNutritionProgramPremiumTestThird
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier lifecycleHelper_ = new OnViewChangedNotifier();
    private View contentView_;

    public FragmentNutritionProgramPremiumTestThird_()
    {
    }

    /**
     * Lookups return null while no content view is held, that is before onCreateView and after
     * onDestroyView.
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
        // Swapping the static notifier lets this registration reach lifecycleHelper_ rather than
        // another object's notifier. The old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_nutrition_program_premium_test_third, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Cleared first so that later lookups return null instead of reaching views that are being
        // torn down.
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
        checkBoxText = (TextView)hasViews.internalFindViewById(R.id.ntHabitCheckBoxText);
        attentionText = (TextView)hasViews.internalFindViewById(R.id.ntHabitAttention);
        attentionParagraphTwoText = (TextView)hasViews.internalFindViewById(R.id.ntHabitAttentionParagraphTwo);
        acceptButton = (Button)hasViews.internalFindViewById(R.id.testThirdAcceptButton);
        attentionParagraphThreeText = (TextView)hasViews.internalFindViewById(R.id.ntHabitAttentionParagraphThree);
        titleText = (TextView)hasViews.internalFindViewById(R.id.ntHabitTitleOne);
        paragraphOneText = (TextView)hasViews.internalFindViewById(R.id.ntHabitParagraphOne);
        habitCheckbox = (CheckBox)hasViews.internalFindViewById(R.id.ntHabitCheckbox);
        attentionParagraphOneText = (TextView)hasViews.internalFindViewById(R.id.ntHabitAttentionParagraphOne);
        // The click handler is set only if the button exists in the inflated layout.
        if(acceptButton != null)
            acceptButton.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view) {
                    saveHabit();
                }

            });
        // setupScreen must run after the fields above are set, because it styles these views and
        // attaches a listener to habitCheckbox.
        setupScreen();
    }

}
