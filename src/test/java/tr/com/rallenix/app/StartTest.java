/*
 * Checks the app's start without a login: a new AppHost launches it, and once the splash has had
 * time to run, the current activity must be the login screen holding the onboarding fragment.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.fragments.login.FragmentLoginOnBoarding;

/**
 * The app starts: the splash opens the login screen with its onboarding page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void splashOpensLoginOnboarding() throws Exception {
        // A plain AppHost rather than LoggedInTest, so no user is signed in.
        AppHost host = new AppHost();
        host.launch();
        // Lets 2.5 seconds pass so the splash can hand over to the login screen.
        host.step("wait:2500");
        assertEquals(ActivityLogin.class, host.current().getClass());
        ActivityLogin login = (ActivityLogin) host.current();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.activityLoginFragmentContainer)
                instanceof FragmentLoginOnBoarding);
    }
}
