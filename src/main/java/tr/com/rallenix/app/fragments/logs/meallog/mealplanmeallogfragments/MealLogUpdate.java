/*
 * Finishes a successful meal log save on the UI thread. It reads the card id and card type stored
 * in AppPreferences. When a card id and a saved log id both exist, it posts a timeline card action
 * for that log. It then resets the stored card state, the pending meal log and the fm type,
 * reports success, and asks for a fresh meal plan summary. MealPlanSummaryCallback handles the
 * answer and redraws the screen.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;

final class MealLogUpdate implements Runnable {

    private final MealLogCallback painter;
    private final MealLog mealLog;

    MealLogUpdate(MealLogCallback painter, MealLog result) {
        this.painter = painter;
        mealLog = result;
    }

    @Override
    public final void run() {

        AppPreferences.getInstance();
        if (AppPreferences.getCardId(painter.fragment.activity) != null &&
                mealLog != null && mealLog.getId() != null) {
            AppPreferences.getInstance();
            String cardId = AppPreferences.getCardId(painter.fragment.activity);
            AppPreferences.getInstance();
            int cardIdType = AppPreferences.getCardIdType(painter.fragment.activity);
            // Type 1 posts the log-meal card action and type 2 the log-other-meal action; any
            // other value, such as the reset value 0, posts nothing.
            if (cardIdType == 1) {
                painter.fragment.activity.postTimelineCardWithText(CardAction.MealCardLogMeal.getValue(), cardId,
                        mealLog.getId());
            } else if (cardIdType == 2) {
                painter.fragment.activity.postTimelineCardWithText(CardAction.MealCardLogOtherMeal.getValue(), cardId,
                        mealLog.getId());
            }
        }

        // These resets run whether or not a card was posted, so the next save starts with no card
        // id and type 0.
        AppPreferences.getInstance();
        AppPreferences.setCardId(painter.fragment.activity, null);
        AppPreferences.getInstance();
        AppPreferences.setCardIdType(painter.fragment.activity, 0);

        AppPreferences.getInstance();
        AppPreferences.clearCurrentAddMealLog(painter.fragment.activity);
        AppPreferences.getInstance();
        AppPreferences.setFmType(painter.fragment.activity, 0);

        // Progress is hidden here, before the summary request below, and that request does not
        // show it again.
        painter.fragment.activity.hideProgress();
        painter.fragment.activity.showSnackbar(
                painter.fragment.getString(R.string.fragment_meal_log_alert_logged_title),
                painter.fragment.getString(R.string.dialogs_okay_button)
        );

        // Reuses the fragment's auth header and its current dateString, so the refreshed summary
        // is for the same day and time the save used.
        painter.fragment.webService.getMealPlanSummary(painter.fragment.authHeader,
                painter.fragment.dateString, painter.fragment.mealPlanSummaryCallback);
    }
}
