/*
 * Displays one badge card of the daily plan. A DailyPlanItem passed to newInstance is placed in
 * the arguments bundle as a Serializable. In onCreateView the badge detail layout is inflated and
 * the item is restored from that bundle. Keeping it in the arguments means it comes back whenever
 * the fragment is recreated with them.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DailyPlanItem;

public class BadgeCardFragment extends Fragment {

    /**
     * Key shared by newInstance and onCreateView for storing and retrieving the item.
     */
    private static final String ARG_BADGE_CARD = "badgeCard";

    private DailyPlanItem badgeCard;

    public static BadgeCardFragment newInstance(DailyPlanItem badgeCard) {
        BadgeCardFragment fragment = new BadgeCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BADGE_CARD, badgeCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.daily_plan_badge_card_item_detail_layout, container, false);
        // Without arguments or a stored item, badgeCard is left as it was, null on first creation.
        if (getArguments() != null && getArguments().getSerializable(ARG_BADGE_CARD) != null) {
            badgeCard = (DailyPlanItem) getArguments().getSerializable(ARG_BADGE_CARD);
        }
        return contentView;
    }
}
