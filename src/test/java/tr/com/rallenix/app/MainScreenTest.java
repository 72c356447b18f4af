/*
 * Exercises the main screen of a user already signed in by LoggedInTest. The tests cover drawer
 * navigation and the back arrow, the drawer-like top level reached after a saved log, the unread
 * count on the bell, the settings link, logout, and uploading a profile picture. The screen shown
 * is read from the fragment in activityMainFragmentContainer, and the back end's store is checked
 * wherever the app should have written to it.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.fragments.analysis.FragmentAnalysisMain;
import tr.com.rallenix.app.fragments.dailyplan.fragments.DashBoardFragment;
import tr.com.rallenix.app.fragments.notifications.fragment.DashBoardNotificationFragment;
import tr.com.rallenix.app.fragments.settings.fragments.FragmentSettings;
import tr.com.rallenix.app.model.UserProfile;

/**
 * The main screen after login: the drawer's user header and entries, back navigation, the
 * notification bell, links, logout and the profile picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends LoggedInTest {
    @Test
    public void drawerEntryOpensItsScreenAndBackArrowReturns() throws Exception {
        // Opening the drawer shows the user's name and level 1, the level of a new user.
        host.step("tap:activityMainActionBarMenuImageView");
        assertEquals("Deniz Yilmaz", host.text("fragmentMenuUserInfoNameTextView"));
        assertEquals("1", host.text("fragment_menu_user_profile_level"));
        host.step("tap:Health analysis");
        FragmentActivity main = (FragmentActivity) host.current();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activityMainFragmentContainer)
                instanceof FragmentAnalysisMain);
        assertEquals("Health analysis", host.text("activityMainToolbarTitle"));
        // Going one step deeper into the analysis shows the back arrow in place of the menu
        // button.
        host.step("tap:startButton");
        assertTrue(host.find("activityMainBackImageView").isShown());
        // The back arrow returns to the analysis screen, not to the dashboard, and the title is
        // unchanged.
        host.step("tap:activityMainBackImageView");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activityMainFragmentContainer)
                instanceof FragmentAnalysisMain);
        assertEquals("Health analysis", host.text("activityMainToolbarTitle"));
    }

    @Test
    public void aSavedLogReturnsToTheDashboardAsTheTopLevel() throws Exception {
        // With the counter left at its start value, one glass is saved.
        host.steps("tap:fabMenu", "tap:Water", "tap:Done", "tap:logWaterAdd");
        // After a save the dashboard is the top level again: the menu button is shown and a single
        // back press closes the activity, leaving none current.
        assertTrue(screen() instanceof DashBoardFragment);
        assertTrue(host.find("activityMainActionBarMenuImageView").isShown());
        host.step("back");
        assertNull(host.current());
    }

    /**
     * Reads the fragment in the main container of the current activity. This needs a current
     * FragmentActivity, so it only works while the main screen is open.
     */
    private Object screen() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.activityMainFragmentContainer);
    }

    @Test
    public void bellCountsUnreadNotificationsAndOpensThem() throws Exception {
        // The welcome notification is the user's only unread one, so the bell shows 1, and tapping
        // the count opens the list with that notification.
        assertEquals("1", host.text("fragmentTimelineNotificationCount"));
        host.step("tap:fragmentTimelineNotificationCount");
        assertTrue(screen() instanceof DashBoardNotificationFragment);
        assertEquals("Welcome!", host.text("notificationListViewItemTitleText"));
    }

    @Test
    public void settingsLinkOpensSettings() throws Exception {
        // The settings deep link opens settings inside the main activity, where the logout button
        // is shown.
        host.step("link:rallenix://settings");
        assertTrue(screen() instanceof FragmentSettings);
        assertTrue(host.find("logoutImageView").isShown());
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheUser() throws Exception {
        host.step("tap:activityMainActionBarMenuImageView");
        host.step("tap:Settings");
        host.step("tap:logoutImageView");
        host.step("tap:Log out");
        // Logout goes back to the login activity and clears the user saved on the device, so a
        // relaunch would not skip login.
        assertEquals(ActivityLogin.class, host.current().getClass());
        assertNull(UserProfile.loadSavedUser(host.current()));
    }

    @Test
    public void pictureFromTheGalleryIsUploaded() throws Exception {
        File picture = File.createTempFile("picture", ".jpg");
        // The first two bytes, FF D8, are a JPEG's start marker, which is enough for a gallery
        // pick.
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        host.step("tap:activityMainActionBarMenuImageView");
        host.step("tap:Profile");
        host.step("tap:exitImageView");
        // The first tap on the user info raises a permission request. Only after it is allowed
        // does the second tap offer the gallery.
        host.step("tap:userInfoView");
        host.step("tap:Allow");
        host.step("allow");
        host.step("tap:userInfoView");
        host.step("tap:Choose from gallery");
        host.step("pick:" + picture);
        // The back end stores a URL for the upload, and the same URL is saved in the user profile
        // on the device.
        String url = user().get("ProfileImage").getAsString();
        assertEquals(url, UserProfile.loadSavedUser(host.current()).getProfileImage());
        // Fetching that URL from the running server returns exactly the picked bytes.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
    }
}
