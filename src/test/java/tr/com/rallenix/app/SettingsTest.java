/*
 * Tests the settings screens by driving the app through host steps. Each test then checks the
 * server store's user or settings record, or the app's preferences. Some tests change conditions
 * partway through. One restarts the app to see that a reminder switch keeps its state. One stops
 * the back end so that a unit change fails. One deletes and then recreates the storage folder to
 * test the card choice.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.activities.VideoPlayerActivity;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.server.BackendServer;

/**
 * The settings: reminders, language, personal information and password, equipment and storage,
 * and the campaigns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends LoggedInTest {
    private JsonObject settings() {
        // Reads the logged-in user's settings record from the server store, not from what the app
        // shows.
        return server.store().settings(user());
    }

    @Test
    public void aReminderTurnedOffLandsOnTheServerAndStaysAfterARestart() throws Exception {
        host.steps("tap:Menu", "tap:Settings", "tap:waterNotificationSwitch");
        assertFalse(settings().get("EnableWaterNotifications").getAsBoolean());
        // The meal reminder is still on, so only the tapped switch changed.
        assertTrue(settings().get("EnableMealNotifications").getAsBoolean());
        host.steps("launch", "tap:Menu", "tap:Settings");
        // After a fresh launch, the switch still shows the saved off state.
        assertFalse(((CompoundButton) host.find("waterNotificationSwitch")).isChecked());
    }

    @Test
    public void theLanguageSwitchRestartsInTurkish() throws Exception {
        host.steps("tap:Menu", "tap:Settings", "tap:languagePreferenceSettingsButtonTextView",
                "tap:chooseLanguageTurkishTextView");
        // The choice is stored on the user record as the culture code, and the app then shows its
        // toolbar title in Turkish.
        assertEquals("tr", user().get("Culture").getAsString());
        assertEquals("Bugün", host.text("activityMainToolbarTitle"));
    }

    @Test
    public void personalInformationLandsAndAWrongPasswordIsRefused() throws Exception {
        host.steps("tap:Menu", "tap:Settings", "tap:personalSettingsButtonTextView",
                "type:fragment_settings_personal_surname_et=Kaya",
                "type:fragment_settings_personal_email_et=deniz@example.com",
                "tap:fragment_settings_personal_update_button");
        // Finding the user by the new email shows that the email change was saved along with the
        // surname.
        JsonObject user = server.store().userByEmail("deniz@example.com");
        assertEquals("Kaya", user.get("LastName").getAsString());

        // The deep link goes straight back to settings.
        host.steps("link:rallenix://settings", "tap:changePasswordButtonTextView",
                "type:passwordSettingsCurrentPasswordEditText=wrong1", "type:passwordSettingsNewPasswordEditText=secret9",
                "type:passwordSettingsNewPasswordAgainEditText=secret9", "tap:fragment_settings_personal_update_button");
        // Both new passwords match, but the current password is wrong, so the app shows this
        // refusal.
        assertEquals("The password was not changed", host.text("titleTextView"));
    }

    @Test
    public void aNameOfSpacesIsRefused() throws Exception {
        String first = user().get("FirstName").getAsString();
        host.steps("tap:Menu", "tap:Settings", "tap:personalSettingsButtonTextView",
                "type:fragment_settings_personal_name_et=   ", "tap:fragment_settings_personal_update_button");
        // A name of only spaces leaves the stored first name as it was.
        assertEquals(first, user().get("FirstName").getAsString());
    }

    @Test
    public void aUnitChangeThatFailsKeepsTheUnits() throws Exception {
        host.steps("tap:Menu", "tap:Settings", "tap:metricSettingsButtonTextView");
        // With the back end down, the unit change request cannot reach it.
        server.stop();
        host.step("tap:chooseUnitEnglishLinearLayout");
        // A new server on the default port, with the same store, takes the place of the stopped
        // one, and the field now points to it.
        server = new BackendServer(BackendServer.DEFAULT_PORT, server.store()).start();
        // The weight unit is still kg, and the app stays on Settings.
        assertEquals("kg", AppPreferences.getUnitWeight(host.current()));
        assertEquals("Settings", host.text("activityMainToolbarTitle"));
    }

    @Test
    public void equipmentAndTheSdCardChoiceStick() throws Exception {
        host.steps("tap:Menu", "tap:Settings", "tap:equipmentsButtonTextView", "tap:dumbellLO", "tap:saveButton");
        assertTrue(settings().get("Dumbbell").getAsBoolean());

        // A card whose folder is gone takes nothing: the media and the choice stay on the device.
        host.step("tap:storageSettingsTextView");
        File files = new File(AppPreferences.getStorageTypeP(host.current()));
        // delete works only on an empty folder, so this also shows the folder held nothing yet.
        assertTrue(files.delete());
        host.step("tap:chooseSDCard");
        // Storage type 0 is the device; the card is refused because its folder is gone.
        assertEquals(0, AppPreferences.getStorageType(host.current()));
        assertTrue(host.find("chooseDeviceStorageImageView").isShown());

        files.mkdirs();
        // With the folder back, the card is chosen, and CLOSE dismisses what comes up after the
        // choice.
        host.steps("tap:chooseSDCard", "tap:CLOSE");
        // Type 1 is the card, and a media folder now exists under it.
        assertEquals(1, AppPreferences.getStorageType(host.current()));
        File card = new File(files, "media");
        assertTrue(card.isDirectory());
        assertTrue(host.find("chooseSDCardImageView").isShown());
        // A workout downloaded now is put together on the card, where the player looks for it.
        host.steps("back", "tap:Menu", "tap:Today", "tap:Workouts", "tap:Core basics", "wait:2000", "tap:DOWNLOAD");
        waitFor(() -> host.current() instanceof VideoPlayerActivity);
        // The intro clip is under the card's media/video, not the device's.
        assertTrue(new File(card, "video/16_intro.mp4").isFile());
    }

    @Test
    public void aCampaignOpensItsPageWhoseLinksGoOnBackAndClose() throws Exception {
        host.steps("tap:Menu", "tap:Settings", "tap:campaignsButtonTextView", "tap:Spring steps challenge");
        assertEquals("Spring Steps Challenge", host.text("activityMainToolbarTitle"));
        WebView page = (WebView) host.find("campaignWeb");
        // The page is loaded from the app's media articles.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/media/articles/campaign.html"));
        // Following a link inside the page and then going back returns to the campaign page
        // instead of leaving the screen.
        host.steps("web:campaign-rules.html", "back");
        assertTrue(page.getOriginalUrl().endsWith("/media/articles/campaign.html"));
        assertEquals("Spring Steps Challenge", host.text("activityMainToolbarTitle"));
        // This link closes the web view and goes back to the campaign list.
        host.step("web:rallenix://hidewebview");
        assertEquals("Campaigns", host.text("activityMainToolbarTitle"));
    }
}
