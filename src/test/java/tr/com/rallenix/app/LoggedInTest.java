package tr.com.rallenix.app;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import tr.com.rallenix.server.BackendServer;
import tr.com.rallenix.server.Store;

/**
 * A test of the app after login: the back end runs in-process and the stand-in Google user has
 * signed up.
 */
public abstract class LoggedInTest {
    protected BackendServer server;
    protected AppHost host;

    /**
     * Logs the stand-in Google user in; as a new user it starts with the assessment, whose answers
     * complete the profile and lead to the dashboard, where the Google Fit prompt, the analysis
     * prompt and the tutorial are closed.
     */
    @Before
    public void logInNewUser() throws Exception {
        server = new BackendServer(BackendServer.DEFAULT_PORT, Store.inMemory()).start();
        host = new AppHost();
        host.launch();
        host.steps(("tap:signinButton;tap:Log in with Google;tap:checkBoxItem2;tap:customSeekBarBirthDateTextView;tap:OK;"
                + "tap:customSeekBarNextButton;tap:secondQuestionSecondRadioButton;tap:defaultButtonTextView;"
                + "tap:defaultButtonTextView;tap:closeButton;tap:choosetargetWeightTextView;tap:numberPickerOkayTextView;"
                + "tap:targetWeightTimeTextView;tap:OK;tap:acceptButton;tap:acceptButton;tap:acceptButton;"
                + "tap:gfitDialogExit;tap:No;wait;tap:Close").split(";"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets time pass, half a second a step, until that is so. */
    void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            host.step("wait:500");
        }
        assertTrue(done.getAsBoolean());
    }

    /** The stand-in user as the back end keeps it. */
    JsonObject user() {
        return server.store().userByEmail("standin.user@example.com");
    }

    /** The user's logs of one kind on the back end. */
    JsonArray logs(String kind) {
        return server.store().logs(user(), kind);
    }
}
