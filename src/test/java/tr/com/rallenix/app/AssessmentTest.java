package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.server.BackendServer;
import tr.com.rallenix.server.Store;

/**
 * The assessment a new user starts with: body values in metric and English units, the suggested
 * goal and the daily targets that the server works out, and a missing birth date.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssessmentTest {
    private BackendServer server;
    private AppHost host;

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendServer.DEFAULT_PORT, Store.inMemory()).start();
        host = new AppHost();
        host.launch();
        host.steps("tap:signinButton", "tap:Log in with Google");
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject user() {
        return server.store().userByEmail("standin.user@example.com");
    }

    /** From the goals page on: the goal and the sixth page with the daily targets. */
    private void goalsAndTargets() throws Exception {
        host.steps("tap:customSeekBarNextButton", "tap:secondQuestionSecondRadioButton", "tap:defaultButtonTextView",
                "tap:defaultButtonTextView", "tap:closeButton", "tap:choosetargetWeightTextView",
                "tap:numberPickerOkayTextView", "tap:targetWeightTimeTextView", "tap:OK", "tap:acceptButton",
                "tap:acceptButton");
    }

    @Test
    public void metricValuesLandAndTheTargetsShow() throws Exception {
        host.steps("tap:checkBoxItem1", "tap:customSeekBarBirthDateTextView", "tap:OK", "tap:userWeightTextView",
                "type:firstNumberPickers=72", "type:secondNumberPickers=0", "tap:numberPickerOkayTextView");
        goalsAndTargets();
        // The birth date picker opens on 1 December 1979.
        assertEquals("1979-12-01", user().get("BirthDate").getAsString());
        assertEquals(170, user().get("Height").getAsDouble(), 0);
        assertEquals(72, user().get("Weight").getAsDouble(), 0);
        // 35 ml a kilogram in glasses of 250 ml: 72 kg drink 11 glasses.
        assertEquals("11", host.text("waterValue"));
        assertEquals("10000", host.text("stepsValue"));
    }

    @Test
    public void englishValuesLandInTheirUnitsAndTheBodyMassIndexFollows() throws Exception {
        host.steps("tap:checkBoxItem1", "tap:customSeekBarBirthDateTextView", "tap:OK", "tap:measurementChangeTextView",
                "tap:Imperial");
        assertEquals("5'7", host.text("userHeightTextView"));
        host.steps("tap:userWeightTextView", "type:firstNumberPickers=160", "type:secondNumberPickers=0",
                "tap:numberPickerOkayTextView", "tap:customSeekBarNextButton", "tap:secondQuestionSecondRadioButton",
                "tap:defaultButtonTextView");
        assertEquals(67, user().get("Height").getAsDouble(), 0);
        assertEquals(160, user().get("Weight").getAsDouble(), 0);
        assertEquals(1, user().get("MeasurementUnitType").getAsInt());
        // 160 lb at 5 ft 7 in: 72.6 kg over 1.70 m squared.
        assertEquals("25", host.text("bmiValue"));
        assertEquals("118.0-160.0", host.text("idealWeight"));
    }

    @Test
    public void aMissingBirthDateIsRefused() throws Exception {
        host.step("tap:customSeekBarNextButton");
        assertEquals(host.current().getString(R.string.fragment_evaluation_first_alert_invalid_birthdate_title),
                host.text("titleTextView"));
        assertEquals(false, user().get("IsAssesmentCompleted").getAsBoolean());
    }
}
