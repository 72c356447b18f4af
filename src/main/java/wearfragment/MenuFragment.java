package wearfragment;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.RallenixWearActivity;

/**
 * The watch screen's first page: an entry for each other page, in the pages' order, with the
 * day's water, calories and steps that the phone last sent.
 */
public class MenuFragment extends WearPageFragment {

    @Override
    void createContent() {
        updateList();
    }

    public void updateList() {
        RallenixWearActivity wear = wear();
        String[] values = {"", "", wear.getWater(), wear.getCalorie(), wear.getStep(), ""};
        String[] entries = getResources().getStringArray(R.array.wear_menu);
        content.removeAllViews();
        for (int i = 0; i < entries.length; i++) {
            final int page = i + 1;
            button(content, (entries[i] + " " + values[i]).trim(), v -> wear().moveToPage(page));
        }
    }
}
