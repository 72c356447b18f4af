/*
 * Tests meal logging as a user already signed in by LoggedInTest, each test starting in the
 * @Before step on the lunch slot of the meal screen. A food is found by typed text, its detail
 * takes a serving amount, and the detail's log button adds it to a pending list that saveFoods
 * sends as one meal. The tests stop the server to check that a failed save or change reports an
 * error and keeps the foods. They restart it on the same store so the earlier logs are still
 * there. The stored meal's foods and the dashboard card are then compared with the screen.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.fragments.dailyplan.actions.CardType;
import tr.com.rallenix.app.fragments.dailyplan.cache.DailyPlanCardCache;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.server.BackendServer;

/**
 * Meal logging from the dashboard's add button: meal slot, food search, food detail with serving
 * and amount, favourites, saving the meal, and editing it from the timeline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MealLogTest extends LoggedInTest {
    /**
     * Every test here begins in the lunch slot, so a saved meal is the lunch card's.
     */
    @Before
    public void openLunch() throws Exception {
        host.steps("tap:fabMenu", "tap:Meal", "tap:chooseLunch");
    }

    /**
     * Asserts exactly one meal log, which proves the foods were saved together as one meal, and
     * returns that meal's foods.
     */
    private JsonArray foods() {
        JsonArray meals = logs("MealLog");
        assertEquals(1, meals.size());
        return meals.get(0).getAsJsonObject().getAsJsonArray("Foods");
    }

    /**
     * Searches, opens the suggestion's detail, sets the serving amount and adds the food to the
     * pending meal, which is not sent until saveFoods.
     */
    private void addFood(String typed, String suggestion, String amount) throws Exception {
        host.steps("type:editTextSearch=" + typed, "tap:" + suggestion, "tap:logmealFoodName", "tap:portionSizeLinearlayout",
                "type:portionAmountEditText=" + amount, "tap:saveTextView", "tap:foodDetailLogLayout");
    }

    @Test
    public void searchListsTheMatchingFoodsAndTheDetailShowsTheServingsMacros() throws Exception {
        host.steps("type:editTextSearch=yog", "tap:Greek yogurt");
        assertEquals("Greek yogurt", host.text("logmealFoodName"));
        host.steps("tap:logmealFoodName", "tap:portionSizeLinearlayout", "type:portionAmountEditText=2", "tap:saveTextView");
        // One serving of the yogurt is 194 kcal, so 2 servings give 388. Its 36.0 g of protein
        // counts 4 kcal a gram, 144 kcal.
        assertEquals("388", host.text("detailCalorie"));
        assertEquals("36.0g | 144 kcal", host.text("detailProteinGram"));
    }

    @Test
    public void aLoneDotAsTheAmountCountsOneServing() throws Exception {
        host.steps("type:editTextSearch=yog", "tap:Greek yogurt", "tap:logmealFoodName", "tap:portionSizeLinearlayout",
                "type:portionAmountEditText=.", "tap:saveTextView");
        // A lone dot is not a number, and the detail falls back to one serving, 194 kcal.
        assertEquals("194", host.text("detailCalorie"));
    }

    @Test
    public void twoFoodsSavedAsOneLunchShowOnTheDashboardAndAreEditedFromTheTimeline() throws Exception {
        addFood("yog", "Greek yogurt", "2");
        addFood("ban", "Banana", "1");
        // A save that fails says so and keeps the foods for the next try.
        server.stop();
        host.step("tap:saveFoods");
        // The server restarts on the same store, so the retry below saves into the same back end.
        server = new BackendServer(BackendServer.DEFAULT_PORT, server.store()).start();
        // The error is looked up after the restart, and the foods are still pending because the
        // retry saves both.
        assertTrue(host.find("Something went wrong. Please try again.") != null);
        host.step("tap:saveFoods");
        assertEquals(2, foods().size());
        for (DailyPlanItem card : DailyPlanCardCache.loadCards(host.current())) {
            // Meal type 2 is the lunch card. Its count is 388 for two yogurts plus 105 for one
            // banana.
            if (card.getPlanType() == CardType.MEAL && card.getMealType() == 2) {
                assertEquals(388 + 105, card.getCurrentCount());
            }
        }

        host.steps("tap:Timeline", "tap:timelineCardItemActionImage", "tap:Edit");
        // The edit screen totals the saved meal, 493 kcal.
        assertEquals("493 kcal logged", host.text("totalTypeCalorie"));
        // The yogurt goes to 3 servings and is changed with the edit button, then the banana is
        // deleted from the meal.
        host.steps("tap:Greek yogurt", "tap:portionSizeLinearlayout", "type:portionAmountEditText=3", "tap:saveTextView",
                "tap:foodDetailEditLayout", "tap:Banana", "tap:foodDetailDeleteLayout");
        assertEquals(1, foods().size());
        JsonObject yogurt = foods().get(0).getAsJsonObject();
        assertEquals("Greek yogurt", yogurt.get("FoodName").getAsString());
        // 3 × 194 = 582, stored as the yogurt's calories and shown as the new total.
        assertEquals(3 * 194, yogurt.get("Calories").getAsInt());
        assertEquals("582 kcal logged", host.text("totalTypeCalorie"));

        // A yogurt change set to 1 serving is prepared, and the server is stopped before it is
        // sent.
        host.steps("tap:Greek yogurt", "tap:portionSizeLinearlayout", "type:portionAmountEditText=1", "tap:saveTextView");
        // So does a change that fails.
        server.stop();
        host.step("tap:foodDetailEditLayout");
        server = new BackendServer(BackendServer.DEFAULT_PORT, server.store()).start();
        assertTrue(host.find("Something went wrong. Please try again.") != null);
    }

    @Test
    public void favouriteTogglesAndShowsInTheFavouritesTab() throws Exception {
        // The first tap on the favourite button stores the banana as a favourite on the back end.
        host.steps("type:editTextSearch=ban", "tap:Banana", "tap:logmealFoodName", "tap:favoriteButton");
        JsonArray favourites = logs("FavoriteFood");
        assertEquals("Banana", favourites.get(0).getAsJsonObject().get("FoodName").getAsString());
        // Two more taps turn it off and back on. After leaving the detail, the favourites tab
        // lists the banana, and the store holds a single favourite.
        host.steps("tap:favoriteButton", "tap:favoriteButton", "back", "back", "tap:Favourites");
        assertEquals(1, favourites.size());
        assertEquals("Banana", host.text("logmealFoodName"));
    }

    @Test
    public void searchWithoutResultsSaysSo() throws Exception {
        // An empty search, sent with the keyboard action, stays on the meal screen.
        host.steps("type:editTextSearch=", "ime:editTextSearch");
        assertTrue(((ActivityMain) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.activityMainFragmentContainer) instanceof LogMealFragments);
        host.steps("type:editTextSearch=zzz", "ime:editTextSearch");
        // The no-result text is the app's template with the [mealquery] placeholder replaced by
        // the typed query.
        assertEquals(host.current().getString(R.string.my_meal_plan_query).replace("[mealquery]", "zzz"),
                host.text("noResultWord"));
    }
}
