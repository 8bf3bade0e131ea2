/*
 * Drives LoginActivity with Robolectric against the stub server, which is started once for the
 * class. Each test signs up a fresh member through Ui, then fills both fields and clicks the login
 * button with logInWith. It then reads what the screen produced: the started intent, a dialog, a
 * field error or a toast. The device id is set before every activity is built, so a member signed
 * up with that same id logs in directly, while one signed up with another id gets the takeover
 * prompt. The stored login is read back through Utils, and one check asks the server directly with
 * the stored token.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import io.daltavan.android.activity.ForgotPasswordActivity;
import io.daltavan.android.activity.LoginActivity;
import io.daltavan.android.activity.SignUpActivity;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.util.Util;
import io.daltavan.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Logging in with e-mail and password against the back-end (the stub server): the login stored
 * and the main screen, the prompt when another device holds the session, the checks of the
 * fields, a wrong password, and the guest link.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The password the members are signed up with; the wrong-password case changes only its last
     * character, so its length still passes the field check.
     */
    private static final String PASSWORD = "Secret#2024";

    /**
     * A new activity is built before every test, so no field text, error or started intent carries
     * over between tests.
     */
    private LoginActivity login;

    @BeforeClass
    public static void startServer() {
        // This must run before any activity is built, because the login button sends its request
        // to this server.
        StubServer.ensureStarted();
    }

    @Before
    public void openLogin() {
        // This has to happen before the activity is built; the server later reports this value as
        // the member's session id, which is what the takeover test compares against.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, SplashLoginTest.THIS_DEVICE);
        // setup() runs the activity through create, start and resume, so its views exist and
        // respond to clicks.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Field errors are set synchronously by the click, which is why callers can read getError()
     * straight after this returns.
     */
    private void logInWith(String email, String password) {
        ((EditText) login.findViewById(R.id.login_email_field)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_field)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginStoresTheMemberAndOpensMain() throws Exception {
        // A fresh address for every test keeps members at the shared server from colliding.
        String email = Ui.newEmail();
        // Signing up with this device's id means the server sees no other device, so no prompt
        // comes before the main screen.
        Ui.signUp(email, PASSWORD, Ui.newMobile(), SplashLoginTest.THIS_DEVICE);

        logInWith(email, PASSWORD);
        Intent main = Ui.nextScreen(login);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exact equality means only these two flags are set; clearing the task keeps back from
        // returning to the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(login.isFinishing());
        int memberId = Utils.getMemberId(login);
        assertEquals(email, Utils.getUserEmail(login));
        // The stored auth is the e-mail, a colon, then Util.SHA1 of the plain password.
        assertEquals(email + ":" + Util.SHA1(PASSWORD), Utils.getAuth(login));
        // The stored token is the member's at the server.
        assertEquals(String.valueOf(memberId), JavaApiManager.getCloudApiServiceTwo().getDeatilsResponseData(Ui.JSON,
                memberId, Utils.getUserAuthCookie(login)).execute().body().getMemberId());
    }

    /** Waits for the other-device prompt (the progress dialog is an AlertDialog too). */
    private static AlertDialog prompt() throws InterruptedException {
        // Clearing the latest dialog first stops the prompt from an earlier attempt being mistaken
        // for a new one. ProgressDialog is skipped because it extends AlertDialog and is shown
        // while the request runs.
        ShadowAlertDialog.reset();
        Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sessionOfAnotherDeviceIsTakenOverOnlyAfterYes() throws Exception {
        String email = Ui.newEmail();
        Ui.signUp(email, PASSWORD, Ui.newMobile(), "android-id-of-another-phone");

        logInWith(email, PASSWORD);
        AlertDialog prompt = prompt();
        assertEquals("User is logged in with different device, Are you sure you want to continue by disabling other device?",
                shadowOf(prompt).getMessage().toString());
        // On "no", nothing is started and the server keeps the other phone's id as the session.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("android-id-of-another-phone", Ui.serverLogin(email, PASSWORD).getSessionId());

        logInWith(email, PASSWORD);
        // Each login attempt raises its own prompt; answering "yes" moves the server session to
        // this device.
        prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivity.class.getName(), Ui.nextScreen(login).getComponent().getClassName());
        assertEquals(SplashLoginTest.THIS_DEVICE, Ui.serverLogin(email, PASSWORD).getSessionId());
    }

    @Test
    public void badFieldsAreMarkedAndAWrongPasswordIsRefused() throws Exception {
        String email = Ui.newEmail();
        Ui.signUp(email, PASSWORD, Ui.newMobile(), SplashLoginTest.THIS_DEVICE);
        EditText emailField = login.findViewById(R.id.login_email_field);
        EditText passwordField = login.findViewById(R.id.login_password_field);

        // The address without an "@" and the five-letter password are both refused before any
        // request is sent. That is why no dialog is showing afterwards.
        logInWith("member-at-example.in", PASSWORD);
        assertEquals("Please enter a valid email address", emailField.getError().toString());
        logInWith(email, "short");
        assertEquals("Incorrect password", passwordField.getError().toString());
        assertFalse(Ui.dialogShowing());

        // This password passes the field checks, so it reaches the server, which refuses it. The
        // login screen then stays usable, with its links enabled again and member id 0, meaning
        // nothing was stored.
        logInWith(email, "Secret#2025");
        Ui.waitForToast("Invalid username or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Ui.dialogShowing());
        assertTrue(login.findViewById(R.id.hyperlink_signup).isEnabled());
        assertEquals(0, Utils.getMemberId(login));
    }

    @Test
    public void passwordsDifferingInTheirLastLettersAreToldApart() throws Exception {
        // Letters outside ASCII take two bytes each in UTF-8.
        String email = Ui.newEmail();
        // The two passwords have the same length in characters and differ only in their last
        // character, so the login must compare the whole of each password.
        Ui.signUp(email, "Pässwörter#1", Ui.newMobile(), SplashLoginTest.THIS_DEVICE);

        logInWith(email, "Pässwörter#2");

        Ui.waitForToast("Invalid username or password");
        assertEquals(0, Utils.getMemberId(login));
    }

    @Test
    public void linksOpenSignUpForgotPasswordAndTheToolAsAGuest() {
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent.
        login.findViewById(R.id.hyperlink_signup).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.hyperlink_forgot_password).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        login.findViewById(R.id.hyperlink_guest_login).performClick();
        Intent guest = shadowOf(login).getNextStartedActivity();
        // Building MainActivity from the guest intent shows where the link leads: the guest device
        // id is stored and the home page is loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, guest).setup().get();

        assertEquals("MarketSmithINDUID-Web0000000000", Utils.getDeviceId(main));
        assertEquals(MainActivity.HOME_URL, shadowOf(main.mWebview).getLastLoadedUrl());
        assertTrue(login.isFinishing());
    }
}
