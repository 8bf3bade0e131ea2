/*
 * Drives SignUpActivity's form in Robolectric and follows each submission to its end: a field
 * error, a toast, or the next screen. Before every test, ANDROID_ID is set to the shared device id
 * and a fresh activity is built. fillIn writes all six fields and register taps the button. The Ui
 * helpers then idle the main looper until the server's reply shows up. Each member gets a new
 * e-mail and mobile, so runs never collide at the server. A valid referral code comes from signing
 * up a second member on another device and reading its code back from a server-side login. The OTP
 * test reads the resent code out of the request the OTP screen logs.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.daltavan.android.activity.OtpVerificationActivity;
import io.daltavan.android.activity.SignUpActivity;
import io.daltavan.android.activity.WebViewActivity;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signing up against the back-end (the stub server): straight away without a referral code, and
 * with one through the texted OTP (a wrong one, a new one, the right one); the checks of the form
 * and the refusals of the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * The one password every member in these tests is given; the mismatch check changes only the
     * confirmation field so it differs from this.
     */
    private static final String PASSWORD = "Secret#2024";
    /**
     * Both success paths, direct and through OTP, must hand MainActivity this page in the
     * signup_success_webpage extra.
     */
    private static final String SIGNUP_PAGE = "https://app.example/mstool/home_f.jsp?source=signup";

    /**
     * Rebuilt by openSignUp before each test, so no field text, error or tint carries over from
     * another test.
     */
    private SignUpActivity signUp;

    @BeforeClass
    public static void startServer() {
        // SocialLoginTest, SplashLoginTest and StockSearchTest make the same call in their own
        // @BeforeClass.
        StubServer.ensureStarted();
    }

    @Before
    public void openSignUp() {
        // Set before the activity is built, so anything it reads during setup already sees
        // THIS_DEVICE.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, SplashLoginTest.THIS_DEVICE);
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    private EditText field(int id) {
        return signUp.findViewById(id);
    }

    /**
     * All six fields are overwritten on each call, so one activity can be submitted several times
     * with only the value under test changed; an empty referral code is what keeps the form on the
     * direct path.
     */
    private void fillIn(String name, String email, String password, String confirm, String mobile, String referralCode) {
        field(R.id.sign_up_name).setText(name);
        field(R.id.sign_up_email).setText(email);
        field(R.id.sign_up_password).setText(password);
        field(R.id.sign_up_confirm_password).setText(confirm);
        field(R.id.sign_up_phone).setText(mobile);
        field(R.id.sign_up_referral).setText(referralCode);
    }

    /**
     * Validation errors are set before performClick returns, as formIsCheckedBeforeAnythingIsSent
     * asserts them at once; server replies need Ui.waitFor or Ui.nextScreen.
     */
    private void register() {
        signUp.findViewById(R.id.btn_signup).performClick();
    }

    /** A member's referral code, as the server gives it. */
    private static String referralCodeOfAMember() throws Exception {
        String email = Ui.newEmail();
        // The referrer signs up from a different device id, so its session never becomes
        // THIS_DEVICE's.
        Ui.signUp(email, PASSWORD, Ui.newMobile(), "android-id-of-another-phone");
        // serverLogin sends an empty device, so reading the code back takes no session from
        // anyone.
        return Ui.serverLogin(email, PASSWORD).getMemberReferralCode();
    }

    @Test
    public void withoutReferralCodeTheMemberIsRegisteredAgreedAndWelcomed() throws Exception {
        String email = Ui.newEmail();
        String mobile = Ui.newMobile();
        fillIn("New Member", email, PASSWORD, PASSWORD, mobile, "");
        ((CheckBox) signUp.findViewById(R.id.sign_up_agree_terms)).setChecked(true);

        register();
        // Polls, idling the main looper, until the activity starts an Intent, and fails after 20
        // s.
        Intent main = Ui.nextScreen(signUp);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(SIGNUP_PAGE, main.getStringExtra("signup_success_webpage"));
        assertEquals(email, Utils.getUserEmail(signUp));
        assertEquals(mobile, Utils.getMobile(signUp));
        assertNotNull(Utils.getReferCode(signUp));
        // The id stored on the phone must equal the one the server gives at login, which proves it
        // was taken from the server's reply.
        int memberId = Utils.getMemberId(signUp);
        assertEquals(memberId, Ui.serverLogin(email, PASSWORD).getMemberid());
        // Ticking the terms accepted the legal agreement at the server.
        String agreement = JavaApiManager.getGcloudUserMigration().getLegalAgreement(Utils.getUserAuthCookie(signUp),
                "MSI", "" + memberId).execute().body();
        // The reply nests the flag under "response"; 0 here would mean the ticked box never
        // reached the server.
        assertEquals(1, new JSONObject(agreement).getJSONObject("response").getInt("isAccepted"));
    }

    @Test
    public void formIsCheckedBeforeAnythingIsSent() {
        String email = Ui.newEmail();
        CheckBox terms = signUp.findViewById(R.id.sign_up_agree_terms);

        // A single space must fail like an empty name, so the check rejects blank text and not
        // only empty text.
        fillIn(" ", email, PASSWORD, PASSWORD, Ui.newMobile(), "");
        register();
        assertEquals("Please enter a valid name", field(R.id.sign_up_name).getError().toString());

        fillIn("New Member", email, PASSWORD, "Secret#2025", Ui.newMobile(), "");
        register();
        assertEquals("Password mismatch", field(R.id.sign_up_confirm_password).getError().toString());

        // Five digits fail the mobile check, while newMobile's ten digits starting with 9 pass it.
        fillIn("New Member", email, PASSWORD, PASSWORD, "98765", "");
        register();
        assertEquals("Please enter a valid mobile number", field(R.id.sign_up_phone).getError().toString());

        // Terms not ticked: the box turns red.
        fillIn("New Member", email, PASSWORD, PASSWORD, Ui.newMobile(), "");
        // Every field is now valid and only the terms box is unticked, so the red tint can come
        // from nothing else.
        register();
        assertEquals(signUp.getColor(R.color.bright_red), terms.getButtonTintList().getDefaultColor());
        // No progress dialog and no started screen: the form sent nothing.
        assertFalse(Ui.dialogShowing());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // The terms link opens the agreement in WebViewActivity through its URL extra, without any
        // sign-up.
        signUp.findViewById(R.id.hyperlink_tnc).performClick();
        Intent page = shadowOf(signUp).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/legalagreement", page.getStringExtra("URL"));
    }

    @Test
    public void serverRefusesAKnownMemberAndABadReferralCode() throws Exception {
        String email = Ui.newEmail();
        // The e-mail is registered through the API first, so the form below reuses a taken address
        // with a fresh mobile.
        Ui.signUp(email, PASSWORD, Ui.newMobile(), SplashLoginTest.THIS_DEVICE);
        ((CheckBox) signUp.findViewById(R.id.sign_up_agree_terms)).setChecked(true);

        fillIn("Known Member", email, PASSWORD, PASSWORD, Ui.newMobile(), "");
        register();
        Ui.waitForToast("User already exists with this Email Id/Mobile No.");

        // With a referral code, the server is asked first whether the member exists.
        ShadowToast.reset();
        // referralCodeOfAMember makes the code valid, so this refusal can only come from the
        // existence check.
        fillIn("Known Member", email, PASSWORD, PASSWORD, Ui.newMobile(), referralCodeOfAMember());
        register();
        Ui.waitForToast("User already exists with this Email Id/Mobile No.");

        // A new e-mail and mobile pass the existence check, leaving the unknown code as the only
        // cause of refusal.
        fillIn("New Member", Ui.newEmail(), PASSWORD, PASSWORD, Ui.newMobile(), "NOSUCHCODE");
        register();
        Ui.waitForToast("Referral code is invalid");
        // After the refusal the progress dialog is gone and no screen was opened.
        assertFalse(Ui.dialogShowing());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void withReferralCodeTheTextedOtpCompletesTheSignUp() throws Exception {
        String email = Ui.newEmail();
        String mobile = Ui.newMobile();
        // A member's real code sends the form to the OTP screen instead of straight to
        // MainActivity.
        fillIn("Referred Member", email, PASSWORD, PASSWORD, mobile, referralCodeOfAMember());
        ((CheckBox) signUp.findViewById(R.id.sign_up_agree_terms)).setChecked(true);
        register();
        Intent otpScreen = Ui.nextScreen(signUp);
        assertEquals(OtpVerificationActivity.class.getName(), otpScreen.getComponent().getClassName());
        // The OTP activity is built from the very Intent the form started, so everything the form
        // put in its extras reaches it.
        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, otpScreen).setup().get();
        EditText code = otp.findViewById(R.id.et_otp_text);
        TextView header = otp.findViewById(R.id.tv_otp_header_text);

        otp.findViewById(R.id.btn_submit_otp).performClick();
        // An empty code is refused on the field itself, before any request.
        assertEquals("Please enter OTP", code.getError().toString());

        code.setText("000000");
        otp.findViewById(R.id.btn_submit_otp).performClick();
        // A code that isn't the texted one is answered in the header, in the otp_error colour, and
        // opens no screen.
        Ui.waitFor(() -> header.getText().toString().startsWith("The OTP you entered does not match"));
        assertEquals(otp.getColor(R.color.otp_error), header.getCurrentTextColor());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // A new OTP is texted; the app logs the request it sent to the SMS gateway.
        ShadowLog.clear();
        otp.findViewById(R.id.btn_resent_otp).performClick();
        // A one-element array lets the lambda hand back the code it found, since a lambda can't
        // assign a local.
        String[] texted = new String[1];
        // Waits for both the logged code and the progress dialog to close, so the submit below
        // doesn't run while the resend is still in progress.
        Ui.waitFor(() -> (texted[0] = textedOtp()) != null && !Ui.dialogShowing());
        code.setText(texted[0]);
        otp.findViewById(R.id.btn_submit_otp).performClick();
        Intent main = Ui.nextScreen(otp);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(SIGNUP_PAGE, main.getStringExtra("signup_success_webpage"));
        assertEquals(email, Utils.getUserEmail(otp));
        assertEquals(mobile, Utils.getMobile(otp));
        // 0 is what the member id reads with no login stored, as appleSignInEndsWithoutALogin
        // asserts.
        assertTrue(Utils.getMemberId(otp) != 0);
        assertEquals(Utils.getMemberId(otp), Ui.serverLogin(email, PASSWORD).getMemberid());
    }

    /** The OTP in the SMS gateway request that the OTP screen logged, if it did yet. */
    private static String textedOtp() {
        // Captures the six digits after "App:" in a logged sendsms request; a message ending
        // "…smpp/sendsms?…App:123456" yields "123456".
        Pattern otp = Pattern.compile("smpp/sendsms\\?.*App:(\\d{6})");
        // Only logs under the tag "TAG" are searched, and the first match wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            Matcher m = otp.matcher(item.msg);
            if (m.find()) {
                return m.group(1);
            }
        }
        // Null until the request has been logged, which keeps the waitFor above polling.
        return null;
    }
}
