/*
 * Placeholder detail page for a sleep card: it inflates the sleep layout and restores the card
 * that newInstance stored under "sleepCard", but never puts any card data into the view.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DailyPlanItem;

public class SleepCardFragment extends Fragment {
    private DailyPlanItem card;

    public static SleepCardFragment newInstance(DailyPlanItem sleepCard) {
        SleepCardFragment fragment = new SleepCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("sleepCard", sleepCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.daily_plan_sleep_card_item_detail_layout, container, false);
        // The card is read here in onCreateView, not in onCreate. It stays null when the argument
        // is missing.
        if (getArguments() != null && getArguments().getSerializable("sleepCard") != null) {
            this.card = (DailyPlanItem) getArguments().getSerializable("sleepCard");
        }
        return mView;
    }
}
