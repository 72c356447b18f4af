/*
 * Subclass that gives FragmentEvaluationSecond its view. It inflates the layout when the parent
 * supplies none, looks up each widget by id once the view exists, wires the next button to
 * customSeekBarNextButton, and fills the weekly-workout spinner with eight choices. onCreate
 * registers this object as the listener on its own OnViewChangedNotifier, and onViewCreated fires
 * that notifier, so onViewChanged runs after each view creation. Saved user data, when present,
 * then preselects the spinner and the body-type button. Lookups go through contentView_, which is
 * cleared in onDestroyView, so they return null while no view exists.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.DefaultButton;
import tr.com.rallenix.app.view.DefaultListSpinner;
import tr.com.rallenix.app.view.SpinnerItem;

public final class FragmentEvaluationSecond_
        extends FragmentEvaluationSecond
        implements HasViews, OnViewChangedListener {

    /**
     * Root of the current layout: null before onCreateView and again after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate and the previous one restored
        // afterwards, so the listener registration goes to this fragment's notifier and not to a
        // shared one.
        OnViewChangedNotifier onViewChangedNotifier_previous =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view, every lookup yields null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null and FragmentEvaluationSecond does not
        // override it, so the layout is inflated here. attachToRoot is false because the fragment
        // manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_evaluation_second, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that lookups made from here on return null instead of reaching
        // views that are being torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source, once the layout belongs to the
        // fragment.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id missing from the layout leaves its field null.
        nextButton = (DefaultButton) hasViews.internalFindViewById(R.id.customSeekBarNextButton);
        secondRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.secondQuestionSecondRadioButton);
        firstQuestionSpinner = (DefaultListSpinner) hasViews.internalFindViewById(R.id.fragmentEvaluationSecondFirstQuestionSpinner);
        firstQuestionCopy = (TextView) hasViews.internalFindViewById(R.id.fragmentEvaluationSecondFirstQuestionCopyTextView);
        fourthRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.secondQuestionFourthRadioButton);
        thirdRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.secondQuestionThirdRadioButton);
        secondQuestionGroup = (RadioGroup) hasViews.internalFindViewById(R.id.fragmentEvaluationSecondSecondQuestionRadioGroup);
        secondQuestionCopy = (TextView) hasViews.internalFindViewById(R.id.fragmentEvaluationSecondSecondQuestionCopyTextView);
        firstRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.secondQuestionFirstRadioButton);

        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customSeekBarNextButton();
                }
            });
        }
        getArguments().getSerializable("FragmentEvaluationAssessment");
        FontUtils.applyPrimaryFont(getActivity(), firstQuestionCopy);
        FontUtils.applyPrimaryFont(getActivity(), secondQuestionCopy);
        FontUtils.applyPrimaryFont(getActivity(), firstRadioButton);
        FontUtils.applyPrimaryFont(getActivity(), secondRadioButton);
        FontUtils.applyPrimaryFont(getActivity(), thirdRadioButton);
        FontUtils.applyPrimaryFont(getActivity(), fourthRadioButton);

        // The spinner and radio buttons are used below without null checks, so the layout must
        // contain them.
        firstQuestionSpinner.setType("WorkoutTime");
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Assessment 2");
        }

        List<SpinnerItem> items = new ArrayList<>();

        // Builds eight items at positions 0 to 7. Position 0 uses the "none" label. For i = 3 the
        // week string has its "[0]" placeholder replaced by "3". Because position equals the day
        // count, customSeekBarNextButton can store the position as is.
        for (int i = 0; i <= 7; i++) {
            SpinnerItem item = new SpinnerItem();
            if (i == 0) {
                item.setLabel(getString(R.string.fragment_evaluation_second_answer_weekly_days_of_exercise_none));
            } else {
                String text = getString(R.string.fragment_evaluation_second_exercise_situation_week);

                text = text.replace("[0]", String.valueOf(i));

                item.setLabel(text);
            }
            items.add(item);
        }

        firstQuestionSpinner.setItems(items);

        // Default answer, replaced below when a saved user has a body type from 0 to 3.
        firstRadioButton.setChecked(true);

        UserProfile user = UserProfile.loadSavedUser(getActivity());

        if (user != null) {

            // Restores the earlier answer, relying on the saved count being equal to a spinner
            // position from 0 to 7.
            firstQuestionSpinner.setSelection(user.getWeeklyWorkoutCount());

            // Any other body-type value leaves the default first button checked.
            switch (user.getBodyType()) {
                case 0:
                    firstRadioButton.setChecked(true);
                    break;
                case 1:
                    secondRadioButton.setChecked(true);
                    break;
                case 2:
                    thirdRadioButton.setChecked(true);
                    break;
                case 3:
                    fourthRadioButton.setChecked(true);
                    break;
            }

        }

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotification();
        }
    }

}
