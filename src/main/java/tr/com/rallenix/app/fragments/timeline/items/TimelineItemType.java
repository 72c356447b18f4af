/*
 * Lists the kinds of timeline items, each with a text label plus a title and a unit string
 * resource. fromLabel maps a label to its constant by exact, case-sensitive match: "Water" gives
 * WATER, while "water", an unknown label or null gives null, since equals(null) is false.
 */
package tr.com.rallenix.app.fragments.timeline.items;

import tr.com.rallenix.app.R;

public enum TimelineItemType {

    // ENUMS
    MEAL("Meal", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    /**
     * Only WATER and WEIGHT have their own title and unit resources; every other constant uses one
     * shared resource for both.
     */
    WATER("Water", R.string.fragment_timeline_item_source_type_water, R.string.fragment_timeline_item_source_type_water_unit),
    WEIGHT("Weight", R.string.fragment_timeline_weight_activity_title, R.string.fragment_timeline_item_source_type_weight_unit),
    WORKOUT("Workout", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    ACTIVITY("Activity", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    STEP("Step", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    BADGE("Badge", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    HEARTRATE("HeartRate", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null),
    WALKINGDISTANCE("WalkingDistance", R.string.fragment_timeline_item_source_type_null, R.string.fragment_timeline_item_source_type_null);

    // MEMBERS
    private String label;
    private int titleRes;
    private int unitRes;

    // CTOR
    TimelineItemType(String label, int titleRes, int unitRes) {
        this.label = label;
        this.titleRes = titleRes;
        this.unitRes = unitRes;
    }

    public static TimelineItemType fromLabel(String label) {
        // Linear scan over all nine constants that returns the first whose label matches.
        for (TimelineItemType type : values()) {
            if (type.label.equals(label)) {
                return type;
            }
        }
        return null;
    }

}
