package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.fragments.nutritionprogramtest.FragmentNutritionProgramPremiumTestStart;
import tr.com.rallenix.server.BackendServer;

/**
 * The meal plan of a standard user, opened from the breakfast card, a premium user's meal logged
 * from today's plan, and the nutrition programme's tab, which first leads to the nutrition test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MealPlanTest extends LoggedInTest {
    @After
    public void unpaid() {
        PaidStore.paid = false;
    }

    @Test
    public void todaysPlanShowsEachMealsCaloriesAndTheNextDaysShowTheirMeals() throws Exception {
        host.steps("swipe:dailyPlanCards", "tap:Breakfast", "tap:See suggestions");
        // The plan's breakfast: two foods near a quarter of the day's calories each half.
        assertTrue(host.text("mealRecommendedExp").matches("[1-9][0-9]+ kcal"));
        host.step("tap:Next days");
        assertEquals("Breakfast", host.text("mealItemName"));
        assertTrue(host.text("mealFoodCalorie").matches("[1-9][0-9.]+ kcal"));
    }

    @Test
    public void aPremiumMealThatFailsToLogSaysSo() throws Exception {
        PaidStore.paid = true;
        user().addProperty("IsNutritionHabitsComplete", true);
        host.steps("tap:Menu", "tap:Settings", "tap:Upgrade to premium", "tap:cardViewMonthly", "tap:exitImageView",
                "swipe:dailyPlanCards", "tap:Breakfast", "tap:See suggestions");
        server.stop();
        host.step("tap:mealLogAll");
        server = new BackendServer(BackendServer.DEFAULT_PORT, server.store()).start();
        assertTrue(host.find("Something went wrong. Please try again.") != null);
    }

    @Test
    public void programmeTabLeadsToTheNutritionTestFirst() throws Exception {
        host.step("tap:Nutrition program");
        host.step("tap:Start");
        assertTrue(((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.activityMainFragmentContainer) instanceof FragmentNutritionProgramPremiumTestStart);
    }
}
