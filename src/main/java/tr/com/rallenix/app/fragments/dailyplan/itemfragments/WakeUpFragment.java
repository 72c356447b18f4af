/*
 * Shows a detail card for one DailyPlanItem. newInstance stores the item in the fragment's
 * argument Bundle under "wakeUpCard". onCreateView inflates the wake-up card layout and reads the
 * item back into wakeUpCard, then returns the view without filling it.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DailyPlanItem;

public class WakeUpFragment extends Fragment {

    private DailyPlanItem wakeUpCard;

    /**
     * Use this factory instead of the constructor, because the item has to be in the arguments
     * Bundle, which Android keeps when it re-creates the fragment.
     */
    public static WakeUpFragment newInstance(DailyPlanItem wakeupcard) {
        WakeUpFragment f = new WakeUpFragment();

        // kartı argüman olarak ekle
        Bundle args = new Bundle();
        args.putSerializable("wakeUpCard", wakeupcard);
        
        f.setArguments(args);
        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily_plan_wakeup_card_item_detail_layout, container, false);
        
        // argümanlarda kart varsa onu al
        if (getArguments() != null && getArguments().getSerializable("wakeUpCard") != null) {
        	// If the arguments lack the key, wakeUpCard stays null.
        	wakeUpCard = (DailyPlanItem) getArguments().getSerializable("wakeUpCard");
        }
        
        return view;
    }

}
