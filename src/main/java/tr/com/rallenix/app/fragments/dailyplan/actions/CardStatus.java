/*
 * Statuses a daily plan card can have, each tied to a numeric code from 0 to 28. There is no
 * getter for the code, so the only way to convert is from code to constant, through fromValue.
 */
package tr.com.rallenix.app.fragments.dailyplan.actions;

/**
 * List of card statuses
 */
public enum CardStatus {

    PROGRESS(0),
    COMPLETED(1),
    EXCEEDED(2),
    FALLS_SHORT(3),
    FAIL(4),

    UPCOMING(5),
    LOGREMINDER(6),
    INSUFFICIENT(7),
    OVERACHIEVED(8),

    NOTSTARTED(9),
    STARTED(10),
    IDLE(11),
    SUGGESTED(12),
    ABONDONED(13),
    RESTDAY_PLAN(14),
    RESTDAY_COMPLETED_PERSONAL(15),
    RESTDAY_LOGGED_ACTIVITY(16),
    RESTDAY_COMPLETED(17),
    EVENT_SUGGESTED(18),
    EVENT_FOLLOWUP(19),
    EVENT_LOGGED(20),
    CLASS_SUGGESTED(21),
    CLASS_FOLLOWUP(22),
    CLASS_LOGGED(23),
    PROGRESS1(24),
    END(25),

    READ(26),
    UNREAD(27),
    CONTENT_REMINDER(28);

    // Codes
    private int value;

    // Constructor
    CardStatus(int val) {
        this.value = val;
    }

    /**
     * Get the status for a number value, or null if none matches
     */
    public static CardStatus fromValue(int value) {

        CardStatus result = null;

        // Checks every constant; fromValue(5) gives UPCOMING, while fromValue(29) matches nothing
        // and returns null, so callers must handle null.
        for (CardStatus temp : values()) {
            if (temp.value == value) {
                result = temp;
            }
        }

        return result;
    }
}
