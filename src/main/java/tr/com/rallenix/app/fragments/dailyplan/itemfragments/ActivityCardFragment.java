/*
 * Shows one activity card of the daily plan. newInstance stores the DailyPlanItem in the fragment
 * arguments as a Serializable. onCreateView inflates the activity detail layout and reads the item
 * back from those arguments. Because the item lives only in the arguments, it is available again
 * whenever the framework recreates the fragment with them.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DailyPlanItem;

public class ActivityCardFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read in onCreateView; both must use the same key.
     */
    private static final String ARG_ACTIVITY_CARD = "activityCard";

    private DailyPlanItem activityCard;

    public static ActivityCardFragment newInstance(DailyPlanItem activityCard) {
        ActivityCardFragment fragment = new ActivityCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTIVITY_CARD, activityCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.daily_plan_activity_card_item_detail_layout, container, false);
        // When the arguments or the item are missing, activityCard keeps its previous value, which
        // is null on first creation.
        if (getArguments() != null && getArguments().getSerializable(ARG_ACTIVITY_CARD) != null) {
            activityCard = (DailyPlanItem) getArguments().getSerializable(ARG_ACTIVITY_CARD);
        }
        return contentView;
    }
}
