package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.com.rallenix.app.fragments.analysis.FragmentAnalysisMain;
import tr.com.rallenix.server.BackendServer;
import tr.com.rallenix.server.Store;

/**
 * The main screen after login: the drawer's user header and entries, and back navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendServer server;
    private AppHost host;

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendServer.DEFAULT_PORT, Store.inMemory()).start();
        host = new AppHost();
        host.launch();
        host.step("tap:signinButton");
        host.step("tap:Log in with Google");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void drawerEntryOpensItsScreenAndBackArrowReturns() throws Exception {
        host.step("tap:activityMainActionBarMenuImageView");
        assertEquals("Deniz Yilmaz", host.text("fragmentMenuUserInfoNameTextView"));
        assertEquals("1", host.text("fragment_menu_user_profile_level"));
        host.step("tap:Health analysis");
        FragmentActivity main = (FragmentActivity) host.current();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activityMainFragmentContainer)
                instanceof FragmentAnalysisMain);
        assertEquals("Health analysis", host.text("activityMainToolbarTitle"));
        host.step("tap:startButton");
        assertTrue(host.find("activityMainBackImageView").isShown());
        host.step("tap:activityMainBackImageView");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activityMainFragmentContainer)
                instanceof FragmentAnalysisMain);
        assertEquals("Health analysis", host.text("activityMainToolbarTitle"));
    }
}
