/*
 * Drives the logged-in app from outside its screens with host steps such as push, home,
 * notification, token, walk, wake, boot and widget, then checks the result either on the current
 * screen or in what the in-memory server store holds for the user. Each test starts logged in and
 * reads back posted logs through logs and user, so a count there shows how many requests reached
 * the server during that test.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.notifications.PopupActivity;
import tr.com.rallenix.app.notifications.SpecialOfferActivity;

/**
 * What comes from outside the app's screens: pushes (a popup in front, a system notification behind
 * with its sound and its add-water action, whose tap opens its target), a new push token, the
 * pedometer's steps, also after the phone has started again, Google Fit's, the home-screen widget and the invite to friends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest extends LoggedInTest {
    /**
     * The push ends in an empty itemId so each test appends its own id, and the water.mp3 sound is
     * what the notification later has to resolve to the raw water resource.
     */
    private static final String WATER_PUSH = "push:id=1&alert=Time for a glass&title=Water&sound=water.mp3&itemId=";

    @Test
    public void aPushIsAPopupInFrontAndANotificationBehindWhoseActionAddsAGlass() throws Exception {
        // With the app in front, a push is shown as PopupActivity rather than as a system
        // notification.
        host.step(WATER_PUSH + "1");
        assertTrue(host.current() instanceof PopupActivity);
        assertEquals("Water", host.text("titleTextView"));

        // Once the popup is closed and the app sent home, the next push, with item 2, has to land
        // in the notification tray instead.
        host.steps("tap:CLOSE", "home", WATER_PUSH + "2");
        // Takes the first active notification, so this relies on the second push being the only
        // one still shown.
        Notification shown = host.current().getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
        assertTrue(shown.sound.toString().endsWith("/" + R.raw.water));
        // The notification's action posts exactly one WaterLog entry without the app being opened.
        host.step("notification:Add a glass");
        assertEquals(1, logs("WaterLog").size());
    }

    @Test
    public void aTappedNotificationOpensItsTarget() throws Exception {
        // The deep copy keeps the stored notification unchanged; the copy's Id 2 matches the id in
        // the push below, and its deep link with a SpecialOfferId is what the tap must lead to
        // SpecialOfferActivity.
        JsonObject offer = server.store().notifications(user()).get(0).getAsJsonObject().deepCopy();
        offer.addProperty("Id", "2");
        offer.addProperty("Deeplink", 27);
        JsonObject extra = new JsonObject();
        extra.addProperty("SpecialOfferId", "annual-campaign");
        offer.add("ExtraInfo", extra);
        server.store().notifications(user()).add(offer);
        host.steps("home", "push:id=2&alert=A gift for you&title=Offer&sound=knock.mp3&itemId=1", "notification:A gift for you");
        assertTrue(host.current() instanceof SpecialOfferActivity);
    }

    @Test
    public void aNewTokenRegistersTheDevice() throws Exception {
        host.step("token");
        assertEquals("firebase-standin-token",
                server.store().devices(user()).getAsJsonObject("").get("firebaseToken").getAsString());
    }

    @Test
    public void theStepsWalkedArePostedAndTheBootStartsThePedometerAgain() throws Exception {
        // Readings replace each other rather than add up: 100 then 250 posts 250, not 350, and
        // after boot 100 then 40 posts 40 as a second entry.
        host.steps("walk:100", "walk:250", "wake");
        assertEquals(250, logs("StepLog").get(0).getAsJsonObject().get("StepCount").getAsInt());
        host.steps("home", "boot", "walk:100", "walk:40", "wake");
        assertEquals(40, logs("StepLog").get(1).getAsJsonObject().get("StepCount").getAsInt());
    }

    @Test
    public void googleFitsStepsOfTheDayArePosted() throws Exception {
        // The second tap on gFitChoose reads the day from Google Fit after the permission was
        // allowed, giving one log of 250 steps.
        host.steps("tap:Menu", "tap:Settings", "tap:pedometerButtonTextView", "tap:gFitChoose", "tap:Allow", "allow",
                "walk:100", "walk:250", "tap:gFitChoose");
        assertEquals(1, logs("StepLog").size());
        assertEquals(250, logs("StepLog").get(0).getAsJsonObject().get("StepCount").getAsInt());
    }

    @Test
    public void theInviteSharesTheAppsLink() throws Exception {
        host.steps("tap:Menu", "tap:Facebook", "tap:inviteButton");
        assertTrue(host.shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://www.app-site.example/"));
    }

    @Test
    public void theWidgetShowsTodayAgainstTheGoalsAddsAGlassAndRefreshes() throws Exception {
        host.step("widget");
        assertEquals("0 / 9", ((TextView) host.widget().findViewById(R.id.water_goal_label)).getText().toString());
        host.step("widget:water_add_button");
        assertEquals(1, logs("WaterLog").size());
        assertEquals("1 / 9", ((TextView) host.widget().findViewById(R.id.water_goal_label)).getText().toString());

        // The extra glass is put straight into the server store, so 2 / 9 after refresh shows the
        // widget reads the server again instead of counting locally.
        JsonObject glass = logs("WaterLog").get(0).getAsJsonObject().deepCopy();
        glass.addProperty("Id", "another");
        logs("WaterLog").add(glass);
        host.step("widget:refreshButton");
        assertEquals("2 / 9", ((TextView) host.widget().findViewById(R.id.water_goal_label)).getText().toString());

        // A glass that can't be sent leaves the widget with today's numbers and its buttons.
        server.stop();
        host.step("widget:water_add_button");
        assertEquals("2 / 9", ((TextView) host.widget().findViewById(R.id.water_goal_label)).getText().toString());
        assertTrue(host.widget().findViewById(R.id.water_add_button).hasOnClickListeners());
    }
}
