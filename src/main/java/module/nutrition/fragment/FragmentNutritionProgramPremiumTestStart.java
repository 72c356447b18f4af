/*
 * Shows the diet assessment landing screen. It applies the book font to its three texts, reports
 * the screen name to the analytics tracker when one exists, and logs a screen-change event. When
 * the start button is pressed, it switches the content to the generated assessment fragment.
 */
package module.nutrition.fragment;

import android.app.Fragment;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

@Instrumented
@EFragment(R.layout.fragment_nutrition_program_premium_start_test)
public class FragmentNutritionProgramPremiumTestStart extends Fragment implements TraceFieldInterface{
    @ViewById(R.id.fragmentNutritionProgramPremiumStartTestHeaderCopy)
    TextView headerCopy;
    @ViewById(R.id.fragmentNutritionProgramPremiumStartTestMainCopy)
    TextView mainCopy;
    @ViewById(R.id.fragmentNutritionProgramPremiumStartTestSecondCopy)
    TextView secondCopy;

    @AfterViews
    void afterViews() {
        Fonts.setBookFont(getActivity(), headerCopy);
        Fonts.setBookFont(getActivity(), mainCopy);
        Fonts.setBookFont(getActivity(), secondCopy);

        // The screen name is reported only when a tracker exists, while the event below is logged
        // whenever an activity is attached.
        if (getActivity() != null && ((ActivityMain)getActivity()).getTracker() != null) {
            ((ActivityMain)getActivity()).getTracker()
                .setScreenName("Diet Assessment Landing Page");
            ((ActivityMain)getActivity()).setTrackerValues();
        }

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Diet Assessment Landing Page", "User Interaction - Diet", "Screen Changer", "Start");
        }

    }

    /**
     * The generated FragmentNutritionProgramPremiumTestFirst_ subclass is used so its annotated
     * views get bound; the action-bar title resource is the same one the hours screen passes on
     * success.
     */
    @Click(R.id.fragmentNutritionProgramPremiumStartTestButton)
    void onClickStart() {
        ((ActivityMain) getActivity())
                .switchContent(new FragmentNutritionProgramPremiumTestFirst_(), null,
                    true, R.string.fragment_nt_habits_two_action_bar);
    }

    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        // Unlike the hours screen, super.onStop runs before the state monitor is told the screen
        // stopped.
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
