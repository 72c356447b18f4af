/*
 * Lists fitness goals, each pairing a server code string with a localized label resource. The
 * static helpers turn a stored goal string back into its label.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.res.Resources;

import tr.com.rallenix.app.R;

public enum FitnessGoal {
    LOSE_WEIGHT_GOAL("LoseWeightGoal", R.string.goal_get_lean),
    BECOME_FLEXIBLE_AND_FIT_GOAL("BecomeFlexibleandFitGoal", R.string.goal_get_flexible),
    GAIN_STRENGTH_GOAL("GainStrengthGoal", R.string.goal_get_strong),
    TAKE_FORM_GOAL("TakeFormGoal", R.string.goal_get_toned),
    BE_ACTIVE("BeActiveGoal", R.string.goal_be_active);

    private String code;
    private int labelRes;

    private FitnessGoal(String code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    public final String getCode() {
        return code;
    }

    public final String getLabel(Resources res) {
        return res.getString(labelRes);
    }

    /**
     * Loads the saved user profile and resolves its selected goal string to a label through
     * getLabelForGoal.
     */
    public static String getCurrentGoalLabel(Context ctx) {
        UserProfile user = UserProfile.loadSavedUser(ctx);
        String goal = user.getSelectedGoal();

        return getLabelForGoal(goal, ctx.getResources());
    }

    /**
     * Matches by substring in declaration order, so the first constant whose code appears anywhere
     * in goal wins. For example, "BeActiveGoal" yields the BE_ACTIVE label. If nothing matches, it
     * returns an empty string.
     */
    public static String getLabelForGoal(String goal, Resources res) {
        for (FitnessGoal g : FitnessGoal.values()) {
            if (goal.contains(g.code)) {
                return g.getLabel(res);
            }
        }

        return "";
    }
}
