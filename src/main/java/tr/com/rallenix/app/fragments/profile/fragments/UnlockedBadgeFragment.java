/*
 * Shows the unlocked badges from a WorkoutStatistics object as a list. newInstance puts the
 * statistics into the fragment arguments under "userStatistics", and onCreate restores them.
 * onCreateView inflates the shared badge list layout and binds a BadgeListAdapter only when an
 * activity is attached and both the statistics and its unlocked badges are non-null.
 */
package tr.com.rallenix.app.fragments.profile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.profile.adapters.BadgeListAdapter;
import tr.com.rallenix.app.model.WorkoutStatistics;

public class UnlockedBadgeFragment extends Fragment {
    private ActivityMain activity;
    private Context context;


    private WorkoutStatistics statistics;
    private ListView badgesList;

    /**
     * The arguments bundle is kept by Android across fragment recreation, so the statistics are
     * restored without being passed in again.
     */
    public static UnlockedBadgeFragment newInstance(WorkoutStatistics statistics) {
        UnlockedBadgeFragment fragment = new UnlockedBadgeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userStatistics", statistics);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Absent arguments or a null entry leave statistics null, which later skips the adapter.
        if (getArguments() != null && getArguments().getSerializable("userStatistics") != null) {
            statistics = (WorkoutStatistics) getArguments().getSerializable("userStatistics");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_badge_list, container, false);


        badgesList = (ListView) v.findViewById(R.id.badgesListView);

        if (this.getActivity() != null) {
            context = getActivity();
            // Throws ClassCastException if the host activity is not an ActivityMain.
            activity = (ActivityMain) getActivity();

            if (statistics != null && statistics.getUnlockedBadges() != null) {
                // Passes false where LockedBadgeFragment passes true; that flag and the getter are
                // the only differences between the two fragments.
                BadgeListAdapter badgesAdapter = new BadgeListAdapter(context, statistics.getUnlockedBadges(), false);
                badgesList.setAdapter(badgesAdapter);
                // Setting a null divider and a zero height drops the separator lines between badge
                // rows.
                badgesList.setDivider(null);
                badgesList.setDividerHeight(0);
            }
        }


        // Returned with no adapter when any check above failed, leaving an empty list.
        return v;
    }
}
