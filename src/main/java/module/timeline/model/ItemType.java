/*
 * Maps each timeline item kind to a key string and two string resource ids, a title and a
 * subtitle, and turns those ids into text through the Resources a caller passes in. getByType
 * turns a key string back into its constant.
 */
package module.timeline.model;

import android.content.res.Resources;

import tr.com.rallenix.app.R;

public enum ItemType {
    /**
     * Only WATER and WEIGHT have their own title and subtitle resources. Every other constant
     * points both its title and subtitle at the same shared resource.
     */
    MEAL("Meal", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    WATER("Water", R.string.fragment_timeline_item_source_type_water, R.string.fragment_timeline_item_source_type_water_unit),
    WEIGHT("Weight", R.string.fragment_timeline_item_source_type_weight, R.string.fragment_timeline_item_source_type_weight_unit),
    WORKOUT("Workout", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    ACTIVITY("Activity", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    STEP("Step", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    BADGE("Badge", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    HEARTRATE("HeartRate", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    WALKINGDISTANCE("WalkingDistance", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null);
    
    private String mType;
    private int mTitle;
    private int mSubtitle;
    
    ItemType (String type, int title, int subtitle) {
        this.mType = type;
        this.mTitle = title;
        this.mSubtitle = subtitle;
    }
    
    /**
     * Scans values() in order and needs an exact, case-sensitive match, so "water" finds nothing.
     * Unknown or null input returns null, so callers must check the result.
     */
    public static ItemType getByType(String type) {
        ItemType rtrn = null;
        for (ItemType item : ItemType.values()) {
            if (item.getType().equals(type)) {
                rtrn = item;
                break;
            }
        }
        return rtrn;
    }
    
    public String getType() {
        return mType;
    }
    
    /**
     * The text is resolved on each call, so it follows whichever Resources is passed, for example
     * after a locale change.
     */
    public String getTitle(Resources res) {
        return res.getString(mTitle);
    }
    
    public String getSubtitle(Resources res) {
        return res.getString(mSubtitle);
    }
}
