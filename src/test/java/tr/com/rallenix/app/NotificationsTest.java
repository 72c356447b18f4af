/*
 * Checks notifications for a user already signed in by LoggedInTest. One test opens the welcome
 * notification from the bell's list and checks that the back end marks it read. Another calls
 * NotificationPopups directly with the application context and checks that each popup activity
 * opens with the texts it was given.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.notifications.BadgePopupActivity;
import tr.com.rallenix.app.notifications.FBInviteActivity;
import tr.com.rallenix.app.notifications.NotificationPopups;
import tr.com.rallenix.app.notifications.PopupActivity;

/**
 * The reminders list (read marks, a reminder's target) and the popups that NotificationPopups opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest extends LoggedInTest {
    @Test
    public void aReminderIsMarkedReadAndOpensItsPopup() throws Exception {
        // Tapping the notification in the list opens it as a popup activity with the same title.
        host.steps("tap:fragmentTimelineNotificationCount", "tap:Welcome!");
        assertTrue(host.current() instanceof PopupActivity);
        assertEquals("Welcome!", host.text("titleTextView"));
        // Opening the notification sets its ReadTime on the back end, so ReadTime is no longer
        // JSON null.
        assertFalse(server.store().notifications(user())
                .get(0).getAsJsonObject().get("ReadTime").isJsonNull());
    }

    @Test
    public void badgeAndInvitePopupsShowTheirTexts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The popup is started from the application context. settle lets the new activity come up
        // before it is checked.
        NotificationPopups.showBadgePopup(app, "First workout", "You finished your first workout.", null, null);
        host.settle();
        assertTrue(host.current() instanceof BadgePopupActivity);
        assertEquals("You finished your first workout.", host.text("subtitleTextView"));
        host.step("tap:modalFacebookButton");
        // Back closes the badge popup before the invite popup is shown.
        host.step("back");
        NotificationPopups.showInvitePopup(app, "Ayse joined", "Ayse accepted your invitation.", null, null, 22,
                false, "", new ArrayList<>());
        host.settle();
        assertTrue(host.current() instanceof FBInviteActivity);
        assertEquals("Ayse joined", host.text("notificationInviteTitle"));
    }
}
