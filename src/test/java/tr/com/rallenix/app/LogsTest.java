/*
 * Checks the water, weight and activity logs as a user already signed in through LoggedInTest.
 * Each test first adds a log from the dashboard's add button and compares the amount the back end
 * stored with what the dashboard card shows. It then edits the same log from the timeline and
 * checks that the single stored entry changed in place.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.fragments.dailyplan.actions.CardType;

/**
 * The water, weight and activity logs: added from the dashboard's add button, edited from the
 * timeline, with the user's units and the screens' own checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogsTest extends LoggedInTest {
    @Test
    public void waterIsAddedAndEdited() throws Exception {
        // The counter starts at one and each swipe adds one, so two swipes save 3 glasses.
        host.steps("tap:fabMenu", "tap:Water", "tap:Done", "swipe:waterLogCount", "swipe:waterLogCount", "tap:logWaterAdd");
        assertEquals(3, logs("WaterLog").get(0).getAsJsonObject().get("Amount").getAsInt());
        assertEquals(3, DashboardTest.card(host, CardType.WATER).getCurrentCount());

        // Editing opens the counter at the saved 3, so one swipe makes 4.
        host.steps("tap:Timeline", "tap:timelineCardItemActionImage", "tap:Edit", "swipe:waterLogCount", "tap:logWaterAdd");
        // The log count stays 1: the edit replaces the entry and adds none.
        assertEquals(1, logs("WaterLog").size());
        assertEquals(4, logs("WaterLog").get(0).getAsJsonObject().get("Amount").getAsInt());
    }

    @Test
    public void weightIsAddedAndEditedInTheUsersUnit() throws Exception {
        // The pickers give whole and tenth kilograms, so 72 and 5 save 72.5 kg.
        host.steps("tap:fabMenu", "tap:Weight", "tap:Done", "tap:weightLogButtonLayout", "type:firstNumberPickers=72",
                "type:secondNumberPickers=5", "tap:numberPickerOkayTextView", "tap:logWeightAdd", "tap:OK");
        assertEquals(72.5, logs("WeightLog").get(0).getAsJsonObject().get("Kilograms").getAsDouble(), 0.001);
        assertEquals(72.5, DashboardTest.card(host, CardType.WEIGHT).getCurrentAmount(0), 0.001);

        // Switching to English units in settings makes the next weight picker take pounds.
        host.steps("link:rallenix://settings", "tap:metricSettingsButtonTextView",
                "tap:chooseUnitEnglishTextView", "tap:Menu", "tap:Today");
        host.steps("tap:Timeline", "tap:timelineCardItemActionImage", "tap:Edit", "tap:weightLogButtonLayout", "type:firstNumberPickers=160", "type:secondNumberPickers=0",
                "tap:numberPickerOkayTextView", "tap:logWeightAdd", "tap:OK");
        assertEquals(1, logs("WeightLog").size());
        // The back end always stores kilograms: 160 lb × 0.45359237 ≈ 72.57 kg. The card shows
        // 160.0 in the user's unit.
        assertEquals(160 * 0.45359237, logs("WeightLog").get(0).getAsJsonObject().get("Kilograms").getAsDouble(), 0.001);
        assertEquals(160.0, DashboardTest.card(host, CardType.WEIGHT).getCurrentAmount(0), 0.001);
    }

    @Test
    public void activityWithoutDurationIsRefusedThenAddedAndEdited() throws Exception {
        // Saving with no duration set opens an alert with the no-duration title, and nothing
        // reaches the back end.
        host.steps("tap:fabMenu", "tap:Activity", "tap:Done", "tap:logActivityAdd");
        assertEquals(host.current().getString(R.string.fragment_activity_log_alert_no_duration_title),
                ((TextView) host.find("titleTextView")).getText().toString());
        assertEquals(0, logs("ActivityLog").size());
        // The second picker holds minutes, so 30 saves a log of 30 minutes, and the activity card
        // counts those same 30.
        host.steps("tap:OK", "tap:activityTimeLayout", "type:secondNumberPickers=30", "tap:numberPickerOkayTextView",
                "tap:logActivityAdd");
        assertEquals(30, logs("ActivityLog").get(0).getAsJsonObject().get("Minutes").getAsInt());
        assertEquals(30, DashboardTest.card(host, CardType.ACTIVITY).getCurrentCount());

        // In the edit, the first picker gives hours and the second gives minutes. The stored entry
        // keeps them apart as Hours 1 and Minutes 15.
        host.steps("tap:Timeline", "tap:timelineCardItemActionImage", "tap:Edit", "tap:activityTimeLayout", "type:firstNumberPickers=1", "type:secondNumberPickers=15",
                "tap:numberPickerOkayTextView", "tap:logActivityAdd");
        assertEquals(1, logs("ActivityLog").size());
        assertEquals(1, logs("ActivityLog").get(0).getAsJsonObject().get("Hours").getAsInt());
        assertEquals(15, logs("ActivityLog").get(0).getAsJsonObject().get("Minutes").getAsInt());
    }
}
