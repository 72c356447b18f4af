/*
 * Walks the nutrition programme test for a user already signed in by LoggedInTest. The steps are
 * wake and bed hours, meal times, the food group check lists, the required protein source and the
 * disclaimer. After each step, the screen's summaries and the habits stored on the back end user
 * are compared. PaidStore.paid is a static flag that one test sets to act as a premium buyer. The
 * @After step clears it so that no later test runs as premium.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.fragments.nutritionprogramtest.FragmentNutritionProgramPremiumTestStart;
import tr.com.rallenix.app.fragments.nutritionprogramtest.FragmentNutritionProgramPremiumTestThird;

/**
 * The nutrition programme test: meal times, wake and bed hours, the food groups' check lists, the
 * disclaimer and the habits that land on the back end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NutritionHabitTest extends LoggedInTest {

    @After
    public void unpaid() {
        // Resets the static premium flag after each test, which otherwise stays set for any later
        // test in the same run.
        PaidStore.paid = false;
    }

    @Test
    public void theHoursAndTheChosenHabitsLandOnTheServer() throws Exception {
        // The hours dialog is opened and accepted inside the test.
        host.steps("tap:Nutrition program", "tap:Start", "tap:Start the test", "tap:gotoChooseWakeUpBedHours",
                "type:wakeUpHourSpinner=06:00-07:00", "type:goSleepHourSpinner=23:00-00:00", "tap:acceptButton");
        // Only the first hour of each chosen range is stored: 06:00-07:00 gives 6 and 23:00-00:00
        // gives 23.
        assertEquals(6, user().get("WakeupTime").getAsInt());
        assertEquals(23, user().get("SleepTime").getAsInt());
        // The lunch range 13:00 - 14:00 is stored as 13.
        host.steps("type:ntLunchHourSpinner=13:00 - 14:00", "tap:testFirstAcceptButton",
                "tap:grainLegumesRelativeLayout", "tap:Soy", "tap:Legumes", "tap:Save");
        // The kinds were tapped Soy first, yet the summary lists Legumes first, so its order is
        // not the tap order.
        assertEquals("Legumes, Soy, ", host.text("grainLegumesExplainText"));
        // Select all, then one kind off again: the rest stay chosen.
        host.steps("tap:meatRelativeLayout", "tap:Select all");
        // Once every kind is chosen, the toggle offers to deselect all.
        assertEquals("Deselect all", host.text("ntGroupDialogSelectAllText"));
        host.steps("tap:Chicken", "tap:Save");
        assertFalse(host.text("meatExplainText").contains("Chicken"));
        assertTrue(host.text("meatExplainText").startsWith("Fish, Seafood, Turkey,"));
        host.steps("tap:testSecondAcceptButton", "tap:ntHabitCheckbox", "tap:testThirdAcceptButton");

        JsonObject habit = user().getAsJsonObject("NutritionHabit");
        assertEquals(13, habit.get("LunchTime").getAsInt());
        // Each kind is stored as 1 for chosen and 0 for not. Soy was chosen and Grains never was.
        assertEquals(1, habit.getAsJsonObject("Legume").get("LegumeSoy").getAsInt());
        assertEquals(0, habit.getAsJsonObject("Legume").get("Grains").getAsInt());
        assertEquals(1, habit.getAsJsonObject("Meat").get("Fish").getAsInt());
        assertEquals(0, habit.getAsJsonObject("Meat").get("Chicken").getAsInt());
        // Accepting the last step with the disclaimer checked stores the habits and marks them
        // complete.
        assertTrue(user().get("IsNutritionHabitsComplete").getAsBoolean());
    }

    @Test
    public void aProteinSourceAndTheDisclaimerAreRequired() throws Exception {
        host.steps("tap:Nutrition program", "tap:Start", "tap:Start the test", "tap:testFirstAcceptButton",
                "tap:testSecondAcceptButton");
        // Skipping the food groups is refused, because a protein source is needed.
        assertEquals("Choose a protein source", host.text("titleTextView"));
        // All meat chosen, then cleared again in the list: still no protein source.
        host.steps("tap:Close", "tap:meatRelativeLayout", "tap:Select all", "tap:Save", "tap:meatRelativeLayout");
        ((ViewGroup) host.find("Fish").getParent()).getChildAt(0).performClick();
        assertEquals("Select all", host.text("ntGroupDialogSelectAllText"));
        // Selecting all and then deselecting all leaves no meat chosen, so saving still has no
        // protein source.
        host.steps("tap:Select all", "tap:Deselect all", "tap:Save", "tap:testSecondAcceptButton");
        assertEquals("Choose a protein source", host.text("titleTextView"));

        // Egg counts as the protein source and the second step passes. The third step is accepted
        // without the disclaimer checkbox.
        host.steps("tap:Close", "tap:eggRelativeLayout", "tap:testSecondAcceptButton", "tap:testThirdAcceptButton");
        // Without the disclaimer the test stays on its third screen and no habits reach the back
        // end.
        assertTrue(shown() instanceof FragmentNutritionProgramPremiumTestThird);
        assertFalse(user().has("NutritionHabit"));
    }

    @Test
    public void aPremiumUserStartsTheTestFromSettingsAndTheMealCard() throws Exception {
        // With the premium flag set, the monthly plan is bought and the breakfast suggestions lead
        // to the test's start, because the habits are not complete.
        PaidStore.paid = true;
        host.steps("tap:Menu", "tap:Settings", "tap:Upgrade to premium", "tap:cardViewMonthly", "tap:exitImageView",
                "swipe:dailyPlanCards", "tap:Breakfast", "tap:See suggestions");
        assertTrue(shown() instanceof FragmentNutritionProgramPremiumTestStart);
        // The habits button in settings opens the same start screen.
        host.steps("link:rallenix://settings", "tap:nutritionHabitsButtonTextView");
        assertTrue(shown() instanceof FragmentNutritionProgramPremiumTestStart);
    }

    /**
     * Reads the fragment in the main container of the current activity, so a FragmentActivity must
     * be current.
     */
    private Object shown() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.activityMainFragmentContainer);
    }
}
