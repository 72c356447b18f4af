/*
 * Shows a user's badges in a list under two tabs, one for unlocked and one for locked badges.
 * After the views are bound, afterViews reads a serialized UserStatistics from the arguments and,
 * if one is present, gives the list a BadgesListAdapter built from it. Each tab click restyles
 * both tab buttons, reports a tab-change event to the host ActivityMain and asks that adapter to
 * switch lists. onStart and onStop report to the New Relic ApplicationStateMonitor, and
 * _nr_setTrace stores a Trace in _nr_trace.
 */
package module.profile.fragment;

import android.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import model.UserStatistics;

import module.profile.adapter.BadgesListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

@Instrumented
@EFragment(R.layout.fragment_profile_badges)
public class FragmentProfileBadges extends Fragment implements TraceFieldInterface {

    // Arguments
    public static final String USER_STATISTICS = "FragmentProfileBadgesUserStatistics";

    /**
     * Set only through _nr_setTrace; no code in this class reads it.
     */
    public Trace _nr_trace;

    // ViewById's
    @ViewById LinearLayout unlockedBadgesButtonLayout;
    /**
     * Bound by view id from R.layout.fragment_profile_badges and null until that binding runs, so
     * the click handlers and afterViews rely on it having happened first.
     */
    @ViewById LinearLayout lockedBadgesButtonLayout;
    @ViewById TextView unlockedBadgesButtonTextView;
    @ViewById TextView lockedBadgesButtonTextView;
    @ViewById ListView badgesListView;

    /**
     * Marks the unlocked tab active (on colors and ripple background) and resets the locked tab to
     * its off style; it mirrors onClickLockedBadges except that it passes false to updateList.
     */
    @Click(R.id.unlockedBadgesButtonTextView)
    void onClickUnlockedBadges() {
        unlockedBadgesButtonTextView.setTextColor(getResources().getColor(R.color.default_button_selector_negative_label_p));
        unlockedBadgesButtonTextView.setBackgroundResource(R.drawable.default_ripple_badge_bg);
        unlockedBadgesButtonLayout.setBackgroundColor(getResources().getColor(R.color.fragment_profil_button_on_background));
        lockedBadgesButtonTextView.setTextColor(getResources().getColor(R.color.default_button_selector_positive_label));
        lockedBadgesButtonTextView.setBackgroundResource(R.drawable.default_button_selector_positive_background);
        lockedBadgesButtonLayout.setBackgroundColor(getResources().getColor(R.color.fragment_profil_button_off_background));
        // Skips the event when the fragment is not attached; the cast assumes the host is
        // ActivityMain and throws ClassCastException otherwise.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Badges", "User Interaction - General", "Tab Changer", "My Badges");
        }
        // The adapter is null when no UserStatistics argument was given, because populateList
        // never ran; then the click only restyles the tabs.
        if (badgesListView.getAdapter() != null) {
            ((BadgesListAdapter) badgesListView.getAdapter()).updateList(false);
        }
    }

    @Click(R.id.lockedBadgesButtonTextView)
    void onClickLockedBadges() {
        lockedBadgesButtonTextView.setTextColor(getResources().getColor(R.color.default_button_selector_negative_label_p));
        lockedBadgesButtonTextView.setBackgroundResource(R.drawable.default_ripple_badge_bg);
        lockedBadgesButtonLayout.setBackgroundColor(getResources().getColor(R.color.fragment_profil_button_on_background));
        unlockedBadgesButtonTextView.setTextColor(getResources().getColor(R.color.default_button_selector_positive_label));
        unlockedBadgesButtonTextView.setBackgroundResource(R.drawable.default_button_selector_positive_background);
        unlockedBadgesButtonLayout.setBackgroundColor(getResources().getColor(R.color.fragment_profil_button_off_background));
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Badges", "User Interaction - General", "Tab Changer", "Remaining Badges");
        }
        if (badgesListView.getAdapter() != null) {
            ((BadgesListAdapter) badgesListView.getAdapter()).updateList(true);
        }
    }


    // Constructors
    public FragmentProfileBadges() {}

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    // Lifecycle Methods
    @AfterViews
    void afterViews() {

        // Both the arguments bundle and the stored value must be non-null; otherwise the list gets
        // no adapter and stays empty.
        if (getArguments() != null && getArguments().getSerializable(USER_STATISTICS) != null) {
            UserStatistics userStatistics = (UserStatistics) getArguments().getSerializable(USER_STATISTICS);
            populateList(userStatistics);
        }

        // Fonts are applied whether or not statistics were given.
        Fonts.setBookFont(getActivity(), unlockedBadgesButtonTextView);
        Fonts.setBookFont(getActivity(), lockedBadgesButtonTextView);
    }

    private void populateList(UserStatistics pUserStatistics) {

        // A new adapter is made on each call, replacing any adapter the list already had.
        BadgesListAdapter badgesListAdapter = new BadgesListAdapter(getActivity(), pUserStatistics);
        badgesListView.setAdapter(badgesListAdapter);
        // Passing null together with a divider height of 0 removes the separators between rows.
        badgesListView.setDivider(null);
        badgesListView.setDividerHeight(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reported here is matched by activityStopped in onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
