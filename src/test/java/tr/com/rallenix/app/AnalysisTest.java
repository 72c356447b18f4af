/*
 * Drives the analysis questionnaire through the UI under Robolectric as a logged-in user, then
 * checks what was saved on the user and what the score page shows. Each test starts on the first
 * question page. answer fixes every response except smoking, the blood unit and three blood
 * values, so the tests differ only in these.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.fragments.analysis.FragmentAnalysisFirst;

/**
 * The health analysis from the drawer: lifestyle, health with blood values in either unit, sports,
 * and the score page with the server's score and comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisTest extends LoggedInTest {
    @Before
    public void openAnalysis() throws Exception {
        // Opens the drawer menu, picks the health analysis entry and taps start.
        host.steps("tap:activityMainActionBarMenuImageView", "tap:Health analysis", "tap:startButton");
    }

    private void answer(String smoker, String unit, String total, String ldl, String sugar) throws Exception {
        // The steps cover three pages in order, and nextButton ends each one; HDL, blood pressure
        // and the other answers stay fixed, so only the arguments can change the score.
        host.steps("tap:+", "tap:+", "tap:+", "tap:+", "tap:+", "tap:+", "tap:+", "tap:+", "tap:2–3", "tap:8 or more",
                "tap:smokeCheckBox/" + smoker, "tap:alcoholCheckBox/No", "tap:nextButton",
                "tap:bloodTestCheckbox/Yes", "tap:" + unit, "type:totalCholesterolValueEditText=" + total,
                "type:ldlCholesterolValueEditText=" + ldl, "type:hdlCholesterolValueEditText=1.5",
                "type:bloodSugarEditText=" + sugar, "type:blodPressureHighValueEditText=120",
                "type:blodPressureLowValueEditText=80", "tap:knownDiseasesMainCheckbox/No",
                "tap:familyKnownDiseasesCheckBox/No", "tap:reqularCheckUpCheckBox/Yes", "tap:nextButton",
                "tap:muscleDiseasesMainCheckbox/No", "tap:gymClubMembershipCheckBox/Yes", "tap:Swimming",
                "tap:nextButton");
    }

    private JsonObject analysis() {
        // The Analysis object that the flow saved on the logged-in user's record.
        return user().getAsJsonObject("Analysis");
    }

    @Test
    public void healthyAnswersInMillimolesScoreFull() throws Exception {
        answer("No", "molText", "4.5", "2.5", "5.5");
        // Unit code 1 goes with the millimole choice; the next test pairs 0 with milligrams.
        assertEquals(1, analysis().get("BloodTestMeasurementUnit").getAsInt());
        assertEquals(4.5, analysis().get("TotalCholesterol").getAsDouble(), 0);
        assertEquals(5.5, analysis().get("BloodSugar").getAsDouble(), 0);
        // With these answers the score is the full 100.
        assertEquals("100", host.text("scoreTextView"));
        assertEquals("Healthy lifestyle", host.text("titleTextView"));
    }

    @Test
    public void smokingAndHighCholesterolInMilligramsCostPoints() throws Exception {
        answer("Yes", "mgText", "240", "160", "90");
        assertEquals(0, analysis().get("BloodTestMeasurementUnit").getAsInt());
        assertEquals(240, analysis().get("TotalCholesterol").getAsDouble(), 0);
        // 100 less 20 for smoking and 10 for the cholesterol.
        assertEquals("70", host.text("scoreTextView"));
        assertEquals("Room to improve", host.text("titleTextView"));
    }

    @Test
    public void aMissingAnswerIsRefused() throws Exception {
        // Tapping next with nothing answered must show the wrong-analysis dialog title and keep
        // the first analysis fragment in the main container.
        host.step("tap:nextButton");
        assertEquals(host.current().getString(R.string.dialog_doing_wrong_analysis_title), host.text("titleTextView"));
        assertTrue(((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.activityMainFragmentContainer) instanceof FragmentAnalysisFirst);
    }
}
