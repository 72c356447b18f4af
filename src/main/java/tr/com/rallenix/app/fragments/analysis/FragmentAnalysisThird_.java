/*
 * Binds the layout to the fields of FragmentAnalysisThird through the AndroidAnnotations view
 * notifier and starts the screen. onCreateView inflates fragment_analysis_third and keeps it as
 * rootView; onViewCreated then notifies the listener registered in onCreate, which lands in
 * onViewChanged. That method looks up every view by id, attaches submitForm to the next button and
 * only then calls initView, which needs those fields set. rootView is cleared in onDestroyView, so
 * lookups return null until the next view is created.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.DefaultButton;
import tr.com.rallenix.app.view.DefaultListCheckbox;

public final class FragmentAnalysisThird_ extends FragmentAnalysisThird implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper;

    public FragmentAnalysisThird_() {
        this.viewHelper = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Makes viewHelper the current notifier so the registration on the next line attaches this
        // fragment to it; the previous notifier is put back after super.onCreate.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int n) {
        // Returns null before the view exists or after onDestroyView, so fields bound then would
        // be null.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(n);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Fragment's default onCreateView returns null, so the layout is inflated here without
        // attaching it to the container.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_analysis_third, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Triggers onViewChanged with the new root, so fields are rebound and initView runs again
        // each time the view is recreated.
        this.viewHelper.notifyViewChanged((HasViews)this);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        this.sportFirstLayout = (LinearLayout)hasViews.internalFindViewById(R.id.doingSportFirstLinearLayout);
        this.diseaseCheckBox6 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox6);
        this.diseasesCopy = (TextView)hasViews.internalFindViewById(R.id.muscleDiseasesCopy);
        this.sportSecondLayout = (LinearLayout)hasViews.internalFindViewById(R.id.doingSportSecondLinearLayout);
        this.diseaseCheckBox2 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox2);
        this.diseaseCheckBox8 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox8);
        this.diseaseCheckBox5 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox5);
        this.gymMembershipCopy = (TextView)hasViews.internalFindViewById(R.id.gymClubMembershipCopy);
        this.sportCopy = (TextView)hasViews.internalFindViewById(R.id.doingSportCopy);
        this.diseasesCheckbox = (DefaultListCheckbox)hasViews.internalFindViewById(R.id.muscleDiseasesMainCheckbox);
        this.nextButton = (DefaultButton)hasViews.internalFindViewById(R.id.nextButton);
        this.diseaseCheckBox9 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox9);
        this.diseaseCheckBox4 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox4);
        this.diseaseCheckBox7 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox7);
        this.gymMembershipCheckbox = (DefaultListCheckbox)hasViews.internalFindViewById(R.id.gymClubMembershipCheckBox);
        this.diseasesLayout = (LinearLayout)hasViews.internalFindViewById(R.id.muscleDiseasesLinearLayout);
        this.diseaseCheckBox1 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox1);
        this.diseaseCheckBox3 = (CheckBox)hasViews.internalFindViewById(R.id.muscleDiseasesCheckBox3);
        // The click listener is attached only if the layout contains the button.
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    FragmentAnalysisThird_.this.submitForm();
                }
            });
        }
        // Runs last so every field above is set before initView reads them.
        this.initView();
    }
}
