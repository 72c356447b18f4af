/*
 * Drives the app from its first screen through sign-up, email and social login, password reset,
 * language choice and a relaunch with a remembered user. Each test gets a new in-memory back end
 * in the @Before step and stops it in the @After step. A test steps the host by widget id or
 * visible text, then checks both what the screen shows and what the server's store now holds. A
 * pass therefore means the app and the back end agree.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.server.BackendServer;
import tr.com.rallenix.server.Store;

/**
 * Sign-up, the three logins, password reset, language and the saved-user path, from the app's
 * start against the replacement back end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    private BackendServer server;
    private AppHost host;

    @Before
    public void start() throws Exception {
        // A new in-memory store for each test means users, resets and logs from one test never
        // reach the next, and the server is listening before the app's first screen comes up.
        server = new BackendServer(BackendServer.DEFAULT_PORT, Store.inMemory()).start();
        host = new AppHost();
        host.launch();
    }

    @After
    public void stop() {
        // Every test binds the same DEFAULT_PORT, so the server must be stopped here or the next
        // test's server could not start.
        server.stop();
    }

    /**
     * Fills all four sign-up fields and submits. Only the address changes between callers, so both
     * sign-up tests reach the assessment as the same named user.
     */
    private void signUp(String email) throws Exception {
        host.steps("tap:joinButton", "type:fragmentLoginSignUpFirstNameEditText=Ayse",
                "type:fragmentLoginSignUpLastNameEditText=Demir",
                "type:fragmentLoginSignUpEmailEditText=" + email,
                "type:fragmentLoginSignUpPasswordEditText=secret1", "tap:fragmentLoginSignUpButton");
    }

    @Test
    public void signUpLandsOnTheMainScreenWithTheUsersName() throws Exception {
        signUp("ayse@example.com");
        // A completed sign-up leaves the login activity, and the header joins the first and last
        // names with a space.
        assertEquals(ActivityMain.class, host.current().getClass());
        assertEquals("Ayse Demir", host.text("fragmentMenuUserInfoNameTextView"));
        assertNotNull(server.store().userByEmail("ayse@example.com"));
    }

    @Test
    public void anEmailSignUpsAssessmentLandsItsValuesInTheUnitThatTheScreenShows() throws Exception {
        signUp("leyla@example.org");
        // The phone's country, the US, gives the new user English units, and the screen shows them.
        assertEquals("lbs", host.text("userWeightUnitTextView"));
        // The first and second pickers of the height dialog take feet and inches here because the
        // unit is English, so 5 and 2 mean 5 ft 2 in.
        host.steps("tap:checkBoxItem2", "tap:customSeekBarBirthDateTextView", "tap:OK", "tap:userHeightTextView",
                "type:firstNumberPickers=5", "type:secondNumberPickers=2", "tap:numberPickerOkayTextView",
                "tap:userWeightTextView", "type:firstNumberPickers=180", "tap:numberPickerOkayTextView",
                "tap:customSeekBarNextButton", "tap:secondQuestionSecondRadioButton", "tap:defaultButtonTextView");
        JsonObject user = server.store().userByEmail("leyla@example.org");
        // Type 1 is the English unit the screen already showed as lbs.
        assertEquals(1, user.get("MeasurementUnitType").getAsInt());
        // 62 is 5 × 12 + 2 inches. Together with the weight of 180 it shows the back end keeps the
        // user's own unit, with no conversion to metric.
        assertEquals(62, user.get("Height").getAsDouble(), 0);
        assertEquals(180, user.get("Weight").getAsDouble(), 0);
        // 180 lb at 5 ft 2 in: 81.6 kg over 1.57 m squared.
        assertEquals("32", host.text("bmiValue"));
        // The ideal range is given in pounds, the same unit as the weight.
        assertEquals("101.0-137.0", host.text("idealWeight"));
    }

    @Test
    public void signUpRefusesAMalformedEmail() throws Exception {
        // The address has no @, so the form should not be sent.
        host.steps("tap:joinButton", "type:fragmentLoginSignUpFirstNameEditText=Ayse",
                "type:fragmentLoginSignUpLastNameEditText=Demir",
                "type:fragmentLoginSignUpEmailEditText=ayse.example.com",
                "type:fragmentLoginSignUpPasswordEditText=secret1", "tap:fragmentLoginSignUpButton");
        // The user stays on the login activity and sees the address error label, and the store has
        // no user under the malformed address.
        assertEquals(ActivityLogin.class, host.current().getClass());
        assertTrue(host.find("fragmentSignUpTextViewMail").isShown());
        assertEquals(null, server.store().userByEmail("ayse.example.com"));
    }

    /**
     * Seeds the store directly, without going through the app's sign-up. The password secret1 is
     * the one the login tests later type.
     */
    private void addUser(String email) {
        JsonObject fields = new JsonObject();
        fields.addProperty("Email", email);
        fields.addProperty("FirstName", "Ali");
        fields.addProperty("LastName", "Kaya");
        fields.addProperty("Culture", "en");
        server.store().addUser(fields, "secret1");
    }

    @Test
    public void emailLoginRefusesAWrongPasswordThenLogsIn() throws Exception {
        addUser("kaya@example.com");
        host.steps("tap:signinButton", "type:emailAddressEditText=kaya@example.com",
                "type:fragmentLoginByEmailPasswordEditText=wrong1", "tap:fragmentLoginByEmailAcceptButton");
        // A wrong password opens a failure dialog and the main screen is not reached.
        assertEquals("Login failed", host.text("titleTextView"));
        // Only the password is typed again, because the address field keeps what was entered
        // before the dialog.
        host.steps("tap:Close", "type:fragmentLoginByEmailPasswordEditText=secret1",
                "tap:fragmentLoginByEmailAcceptButton");
        assertEquals(ActivityMain.class, host.current().getClass());
    }

    @Test
    public void facebookLoginMapsTheStandInTokenToItsUser() throws Exception {
        // No details are typed: the back end maps the button's token to a user it already knows,
        // and that user's name appears in the header.
        host.steps("tap:signinButton", "tap:Log in with Facebook");
        assertEquals(ActivityMain.class, host.current().getClass());
        assertEquals("Deniz Yilmaz", host.text("fragmentMenuUserInfoNameTextView"));
    }

    @Test
    public void googleLoginMapsTheStandInTokenToItsUser() throws Exception {
        host.steps("tap:signinButton", "tap:Log in with Google");
        assertEquals(ActivityMain.class, host.current().getClass());
        assertEquals("Deniz Yilmaz", host.text("fragmentMenuUserInfoNameTextView"));
    }

    @Test
    public void passwordResetIsRecordedForAKnownAddressOnly() throws Exception {
        // An address the store doesn't know gets a refusal dialog, and the store records no reset.
        host.steps("tap:signinButton", "tap:fragmentLoginByEmailForgotPasswordTextView",
                "type:emailAddressEditText=nobody@example.com", "tap:acceptButton");
        assertEquals("Password not reset", host.text("titleTextView"));
        assertEquals(0, server.store().passwordResets().size());
        // Once the address exists, the same form, reopened by closing the dialog, succeeds, and
        // the first recorded reset carries that address.
        addUser("kaya@example.com");
        host.steps("tap:Close", "type:emailAddressEditText=kaya@example.com", "tap:acceptButton");
        assertEquals("kaya@example.com", server.store().passwordResets().get(0).getAsJsonObject().get("Email").getAsString());
    }

    @Test
    public void choosingTurkishSwitchesTheLoginTexts() throws Exception {
        assertEquals("Sign up", host.text("joinButton"));
        // The button's text changes on the same screen, with no relaunch.
        host.steps("tap:fragmentLoginWelcomeChangeLanguage", "tap:Türkçe", "tap:fragmentLoginChooseLanguageButton");
        assertEquals("Üye ol", host.text("joinButton"));
    }

    @Test
    public void aSavedUserGoesStraightToTheMainScreen() throws Exception {
        // The social login saves the user on the device. Finishing the activity and settling
        // leaves no activity current.
        host.steps("tap:signinButton", "tap:Log in with Google");
        host.current().finish();
        host.settle();
        assertEquals(null, host.current());
        // Launching again skips login and lands on the main screen. isFinishing being false shows
        // it stays open instead of passing straight on to another screen.
        host.steps("launch");
        assertEquals(ActivityMain.class, host.current().getClass());
        assertFalse(host.current().isFinishing());
    }
}
