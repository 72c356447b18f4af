/*
 * Kinds of daily plan cards, with numeric codes 0 to 14 plus NONE at 1000; fromValue maps a code
 * back to its constant by a linear scan.
 */
package tr.com.rallenix.app.fragments.dailyplan.actions;

/**
 * List of card types (activity, campaign, etc.)
 */
public enum CardType {

    WAKEUP(0),
    SLEEP(1),
    WATER(2),
    STEP(3),
    MEAL(4),
    WORKOUT(5),
    ACTIVITY(6),
    BADGE_ALERT(7),
    BLOG(8),
    SOCIAL(9),
    WEIGHT(10),
    CALORIEINTAKE(11),
    SEPARATOR(12),
    FITTEST(13),
    CAMPAIGN(14),
    //add always the last
    NONE(1000);

    // Codes
    private int value;

    // Constructor
    CardType(int val) {
        this.value = val;
    }

    public static CardType fromValue(int value) {

        CardType result = null;

        // fromValue(1000) returns NONE, but an unknown code such as 15 returns null, not NONE.
        for (CardType temp : values()) {
            if (temp.value == value) {
                result = temp;
            }
        }

        return result;
    }

    /**
     * Get number value
     */
    public int getValue() {
        return this.value;
    }
}
