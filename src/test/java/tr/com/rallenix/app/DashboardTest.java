/*
 * Runs the logged-in dashboard and checks its plan cards, card detail pages, the add menu, offline
 * loading and the bottom tabs. The assertions read either visible text or the locally cached cards
 * through card, so an action on a detail page counts only once it has reached that cache.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.activities.InAppBrowserActivity;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardStatus;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardType;
import tr.com.rallenix.app.fragments.dailyplan.cache.DailyPlanCardCache;
import tr.com.rallenix.app.fragments.logs.WaterLogFragment;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkout;
import tr.com.rallenix.app.model.DailyPlanItem;

/**
 * The dashboard: today's plan cards from the server, their detail pages and actions, the add
 * button, the offline cache and the bottom tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest extends LoggedInTest {
    /**
     * Casting assumes the current activity is a FragmentActivity; any other activity in front
     * throws ClassCastException here.
     */
    private Object screen() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.activityMainFragmentContainer);
    }

    /** Today's card of the type, as the dashboard last got and cached it from the server. */
    static DailyPlanItem card(AppHost host, CardType type) {
        // Returns the first cached card of the type, and a missing type fails the test instead of
        // returning null.
        for (DailyPlanItem card : DailyPlanCardCache.loadCards(host.current())) {
            if (card.getPlanType() == type) {
                return card;
            }
        }
        throw new AssertionError("no card " + type);
    }

    @Test
    public void listsTodaysCardsAndTheAddButtonOffersTheLogs() throws Exception {
        // Fifteen cards come from the server, and the first one is titled Good morning.
        assertEquals("15", host.text("cardItemTotalCount"));
        assertEquals("Good morning", host.text("cardTitle1"));
        host.step("tap:fabMenu");
        host.step("tap:Water");
        assertTrue(screen() instanceof WaterLogFragment);
    }

    @Test
    public void cardPagesLogWaterAndWeightAndOpenTheArticle() throws Exception {
        // Two swipes along the card strip bring the Water card into reach.
        host.step("swipe:dailyPlanCards");
        host.step("swipe:dailyPlanCards");
        host.step("tap:Water");
        assertEquals("0 / 9", host.text("waterCardCurrentGoal"));
        host.step("tap:Log one glass");
        // Logging a glass shows up in the cached water card as a count of 1.
        assertEquals(1, card(host, CardType.WATER).getCurrentCount());

        host.step("tap:Water");
        // Two swipes inside the detail pager lead to the blog page, whose Read more opens
        // InAppBrowserActivity with the article URL of the cached blog card.
        host.step("swipe:cardDetailViewPager");
        host.step("swipe:cardDetailViewPager");
        host.step("tap:Read more");
        assertTrue(host.current() instanceof InAppBrowserActivity);
        assertEquals(card(host, CardType.BLOG).getArticleUrl(), host.current().getIntent().getStringExtra(InAppBrowserActivity.EXTRA_URL));
        host.step("back");

        // Four more swipes lead to the Weight page, where No change has to mark the card COMPLETED
        // in the cache.
        for (int i = 0; i < 4; i++) {
            host.step("swipe:cardDetailViewPager");
        }
        assertEquals("Weight", host.text("cardTitles"));
        host.step("tap:No change");
        host.step("back");
        assertEquals(CardStatus.COMPLETED, card(host, CardType.WEIGHT).getStatus());
    }

    @Test
    public void offlineTheCardsComeFromTheCache() throws Exception {
        // With no active network set on the Robolectric shadow, reopening Today has to show the
        // same 15 cards from the cache.
        shadowOf((ConnectivityManager) host.current().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        host.step("tap:activityMainActionBarMenuImageView");
        host.step("tap:Today");
        assertEquals("15", host.text("cardItemTotalCount"));
        assertEquals("Good morning", host.text("cardTitle1"));
    }

    @Test
    public void bottomTabOpensItsScreen() throws Exception {
        host.step("tap:Workouts");
        assertTrue(screen() instanceof FragmentWorkout);
    }
}
