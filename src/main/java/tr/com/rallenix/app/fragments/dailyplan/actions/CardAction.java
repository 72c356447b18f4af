/*
 * Numeric codes for actions taken on daily plan cards, grouped by card kind. The codes run from 0
 * to 46 with no gaps, in declaration order, so each value equals the constant's ordinal. The daily
 * plan holders read them through getValue and pass them to postTimelineCardWithText when a card is
 * opened.
 */
package tr.com.rallenix.app.fragments.dailyplan.actions;

/**
 * The list of card actions, mapped to the numeric codes
 */
public enum CardAction {

    // Social
    CalorieIntakeCardFacebookShare(0),
    CalorieIntakeCardTwitterShare(1),
    CalorieIntakeCardInstagramShare(2),

    // Reports
    CalorieIntakeCardCalorieReport(3),

    FitTestCardStartSession(4),
    FitTestCardContinueSession(5),
    FitTestCardRestartSession(6),
    FitTestCardScheduleSession(7),

    MealCardLogMeal(8),
    MealCardViewSuggestionsForPremiumUser(9),
    MealCardViewSuggestionsGetaPersonalPlanForStandardUser(10),
    MealCardOtherActions(11),
    MealCardCalorieReport(12),
    MealCardHitDailyTarget(13),
    MealCardLogOtherMeal(14),

    StepCardStepReport(15),

    WaterCardLogOneGlass(16),
    WaterCardLogWater(17),
    WaterCardOtherActions(18),
    WaterCardWaterReport(19),
    WaterCardHitDailyTarget(20),

    WeightCardNoChange(21),
    WeightCardLogWeight(22),
    WeightCardWeightReport(23),

    WorkoutCardStartSessionForPremiumUser(24),
    WorkoutCardStartSessionGetaPersonalPlanForStandardUser(25),
    WorkoutCardScheduleSession(26),
    WorkoutCardLogActivity(27),
    WorkoutCardScheduleNextSession(28),
    WorkoutCardContineSession(29),
    WorkoutCardRestartSession(30),
    WorkoutCardGetAPersonalPlanForStandardUserCompletedStatus(31),
    WorkoutCardOtherActions(32),
    WorkoutCardHitDailyTarget(33),
    WorkoutCardViewAllWorkouts(34),

    /**
     * Generic detail code 35 is what the holders send when a card's plan type has no detail action
     * of its own.
     */
    ViewCardDetailAction(35),
    StepCardOtherActions(36),
    MealCardSkipMeal(37),
    BlogCardReadMore(38),

    // View Details action codes
    CalorieIntakeCardViewDetailAction(39),
    FitTestCardViewDetailAction(40),
    MealCardViewDetailAction(41),
    StepCardViewDetailAction(42),
    WaterCardViewDetailAction(43),
    WeightCardViewDetailAction(44),
    WorkoutCardViewDetailAction(45),

    BlogCardViewDetailAction(46);

    // Codes
    private int value;

    // Constructor
    CardAction(int val) {
        this.value = val;
    }

    // Getter
    public int getValue() {
        return value;
    }
}
