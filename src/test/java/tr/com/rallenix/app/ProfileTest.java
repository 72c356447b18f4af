/*
 * Tests the profile and reports screens against logs put straight into the log lists the test
 * reads through logs(). logAWeek fills seven days of water, meal and weight logs. Each test then
 * taps through the menu and checks the texts, badge lists and chart series the app builds from
 * those logs. One test runs on an account without logs, where every badge is locked.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shinobicontrols.charts.ChartSeries;
import com.shinobicontrols.charts.ChartView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The profile with its goal ring, records and badges, and the reports, for a user with a week of
 * logs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends LoggedInTest {
    /**
     * Each of the last seven days: ten glasses of water (the goal is nine; today's in two logs),
     * a breakfast at half past seven of 400 kcal and 10 more a day further back, and a weighing.
     */
    private void logAWeek() {
        for (int back = 0; back < 7; back++) {
            // The date ends in "T" so each log can append a time of day; back 0 is today and back
            // 6 is six days ago.
            String day = LocalDate.now().minusDays(back) + "T";
            // Today gets two logs of 4 and 6 glasses, so its total of 10 has to be summed across
            // logs; every earlier day gets one log of 10.
            for (int glasses : back == 0 ? new int[] {4, 6} : new int[] {10}) {
                JsonObject water = new JsonObject();
                water.addProperty("Amount", glasses);
                water.addProperty("LogDate", day + "10:00:00");
                logs("WaterLog").add(water);
            }
            JsonObject food = new JsonObject();
            // Back 0 gives 400 kcal and back 6 gives 460, so the weekly chart runs from 460 down
            // to 400, oldest day first.
            food.addProperty("Calories", 400 + back * 10);
            JsonObject breakfast = new JsonObject();
            breakfast.addProperty("MealType", 0);
            breakfast.addProperty("LogDate", day + "07:30:00");
            breakfast.add("Foods", new JsonArray());
            breakfast.getAsJsonArray("Foods").add(food);
            logs("MealLog").add(breakfast);
            JsonObject weighing = new JsonObject();
            // Weights run from 80 kg today down to 74 kg six days ago.
            weighing.addProperty("Kilograms", 80 - back);
            weighing.addProperty("LogDate", day + "08:00:00");
            logs("WeightLog").add(weighing);
        }
    }

    @Test
    public void theProfileShowsTheGoalRingRecordsAndEarnedAndLockedBadges() throws Exception {
        logAWeek();
        host.steps("tap:Menu", "tap:Profile", "tap:exitImageView", "tap:Achievements");
        assertEquals("Deniz Yilmaz", host.text("headerNameTextView"));
        // Ten glasses against a goal of nine still reads %100.
        assertEquals("%100", host.text("progressTextView"));
        assertNotNull(host.find("Active days"));
        host.step("tap:allBadgesButton");
        assertNotNull(host.find("Water keeper"));
        assertNotNull(host.find("Early bird"));
        // First workout has no log behind it, so it is missing from the earned list and shows only
        // under Locked.
        assertNull(host.find("First workout"));
        host.steps("tap:Locked", "tap:First workout");
        assertEquals("Finish your first workout.", host.text("subtitleTextView"));
    }

    @Test
    public void aNewUsersLockedTabListsEveryBadge() throws Exception {
        host.steps("tap:Menu", "tap:Profile", "tap:exitImageView", "tap:Achievements", "tap:allBadgesButton", "tap:Locked");
        assertNotNull(host.find("Water keeper"));
        assertNotNull(host.find("Early bird"));
        host.step("tap:First workout");
        assertEquals("Finish your first workout.", host.text("subtitleTextView"));
    }

    @Test
    public void reportsChartTheLogsOfTheWeekAndTheMonth() throws Exception {
        logAWeek();
        host.steps("tap:Menu", "tap:Reports");
        // Seven days at ten glasses each; today's value is 10 only if the 4 and the 6 are added
        // together.
        assertEquals(Collections.nCopies(7, 10.0), series(R.id.waterWeeklyChart, 0));
        host.step("tap:Monthly");
        // The monthly chart holds 31 points: 24 days without logs at zero, then the week's seven
        // days at ten.
        List<Object> month = new ArrayList<>(Collections.nCopies(24, 0.0));
        month.addAll(Collections.nCopies(7, 10.0));
        assertEquals(month, series(R.id.waterMonthlyChart, 0));
        // Two swipes move the pager from the water page to the calories page, and one more moves
        // it to weight.
        host.steps("swipe:viewPager", "swipe:viewPager");
        // The breakfast totals sit in the calories chart's second series (index 1).
        assertEquals(List.of(460.0, 450.0, 440.0, 430.0, 420.0, 410.0, 400.0), series(R.id.caloriesWeeklyChart, 1));
        host.step("swipe:viewPager");
        assertEquals(List.of(74.0, 75.0, 76.0, 77.0, 78.0, 79.0, 80.0), series(R.id.weightWeeklyChart, 0));
    }

    /** The values of one series of the chart with that id. */
    private List<Object> series(int chart, int index) {
        // ChartSeries.values gives one list of values for each series of the chart, and get(index)
        // picks one of them.
        return ChartSeries.values((ChartView) host.current().findViewById(chart)).get(index);
    }
}
