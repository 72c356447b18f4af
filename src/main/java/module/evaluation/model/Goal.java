/*
 * Maps each goal between the name the server uses and a localized display string resource. Lookups
 * resolve a stored or received goal string by substring match, testing every constant in
 * declaration order. They fall back to an empty string when nothing matches.
 */
package module.evaluation.model;

import android.content.Context;
import android.content.res.Resources;

import model.User;

import tr.com.rallenix.app.R;

public enum Goal {

	LOSE_WEIGHT_GOAL("LoseWeightGoal", R.string.goal_get_lean), BECOME_FLEXIBLE_AND_FIT_GOAL("BecomeFlexibleandFitGoal", R.string.goal_get_flexible),

	GAIN_STRENGTH_GOAL("GainStrengthGoal", R.string.goal_get_strong),

	TAKE_FORM_GOAL("TakeFormGoal", R.string.goal_get_toned),

	BE_ACTIVE("BeActiveGoal", R.string.goal_be_active);

	private String serverName;
	private int humanreadableId;

	Goal(String serverName, int humanreadableId) {
		this.serverName = serverName;
		this.humanreadableId = humanreadableId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getHumanreadableName(Resources res) {
		return res.getString(humanreadableId);
	}

	/**
	 * Reads the saved user's selected goal and resolves its display name, so a goal that matches
	 * no constant yields an empty string.
	 */
	public static String getSelectedGoalHumanreadableName(Context context) {
		String selecedGoal = User.getSavedUser(context).getSelectedGoal();

		return getHumanreadableNameFromServerName(selecedGoal, context.getResources());
	}

	/**
	 * serverName must be non-null, because contains is called on it. Since the test is containment
	 * rather than equality, "Prefix.GainStrengthGoal" still matches GAIN_STRENGTH_GOAL, and the
	 * first constant in declaration order wins.
	 */
	public static String getHumanreadableNameFromServerName(String serverName, Resources res) {
		for (Goal goal : Goal.values()) {
			if (serverName.contains(goal.getServerName())) {
				return goal.getHumanreadableName(res);
			}
		}

		return "";
	}
}
