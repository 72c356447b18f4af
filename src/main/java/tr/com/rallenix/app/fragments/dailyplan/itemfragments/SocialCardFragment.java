/*
 * Holds one social card from the daily plan in a fragment. newInstance stores the card as a
 * serializable argument, and onCreateView inflates the card layout and reads the card back into a
 * field.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DailyPlanItem;

public class SocialCardFragment extends Fragment {

    private DailyPlanItem socialCard;

    public static SocialCardFragment newInstance(DailyPlanItem card) {
        SocialCardFragment fragmentFirst = new SocialCardFragment();
        Bundle args = new Bundle();
        // The key "socialCard" must match the one read back in onCreateView.
        args.putSerializable("socialCard", card);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.daily_plan_social_card_item_detail_layout, container, false);

        // Without arguments or with a null card, socialCard stays null and the inflated layout is
        // still returned.
        if (getArguments() != null && getArguments().getSerializable("socialCard") != null) {
            socialCard = (DailyPlanItem) getArguments().getSerializable("socialCard");
        }

        return result;
    }
}
