/*
 * Robolectric tests of the forgot-password screen against the stub server. A helper types an
 * address, taps submit and waits until an AlertDialog is the latest dialog, which carries the
 * server's answer. The tests check the message for a registered member, for an unknown address and
 * for text that is not an address, and whether the neutral button closes the screen.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import io.daltavan.android.activity.ForgotPasswordActivity;
import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Asking the back-end (the stub server) for a password reset mail: for a member, for an unknown
 * address, and for text that is no address.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    /**
     * Returns the answer dialog only once the latest dialog is an AlertDialog, so the caller can
     * press its buttons at once.
     */
    private static AlertDialog submit(ForgotPasswordActivity screen, String email) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.forgot_email_field)).setText(email);
        screen.findViewById(R.id.btn_forgot_submit).performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void memberGetsTheMailAndTheScreenCloses() throws Exception {
        String email = Ui.newEmail();
        Ui.signUp(email, "Secret#2024", Ui.newMobile(), SplashLoginTest.THIS_DEVICE);
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        // The address is one that was just registered, so the server answers with the "sent"
        // message.
        AlertDialog sent = submit(screen, email);
        assertEquals("We have sent an email to " + email + " Please follow the instructions in the email to change your password.",
                Ui.dialogMessage());

        // On success the neutral button ends the screen; the looper is idled first so the click's
        // work has run.
        sent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Ui.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownOrInvalidAddressIsTold() throws Exception {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        ((EditText) screen.findViewById(R.id.forgot_email_field)).setText("nobody-at-example.in");
        screen.findViewById(R.id.btn_forgot_submit).performClick();
        // Text without an "@" is rejected on the field itself, with no answer dialog shown.
        assertEquals("Please enter a valid email address",
                ((EditText) screen.findViewById(R.id.forgot_email_field)).getError().toString());
        assertFalse(Ui.dialogShowing());

        AlertDialog unknown = submit(screen, Ui.newEmail());
        assertEquals("User does not exist with this email, Please register.", Ui.dialogMessage());
        // For an unknown address the neutral button only dismisses the dialog, and the screen
        // stays open for another try.
        unknown.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertFalse(screen.isFinishing());
    }
}
