/*
 * Drives LoginActivity's Google, Apple and Facebook buttons with no provider UI. Google's sign-in
 * is answered by passing the activity an account built in the test as its activity result.
 * Facebook's is answered by setting the current AccessToken and calling handleFacebookSignInResult
 * directly. Each test then waits through Ui for the next screen, a toast or the progress dialog to
 * close. It checks what Utils stored afterwards. Before each test, ANDROID_ID is set to
 * THIS_DEVICE and a new activity is built.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.daltavan.android.activity.LoginActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

/**
 * Social sign-in against the back-end (the stub server), through the firebase-auth stand-in: a
 * Google account of a member, a new Google account (the mobile number popup), and Apple and
 * Facebook, whose accounts only their own servers could tell.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    /**
     * Rebuilt before each test by openLogin, so stored state from one test is read only through
     * Utils.
     */
    private LoginActivity login;

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void openLogin() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, SplashLoginTest.THIS_DEVICE);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Google's sign-in screen answers with the account whose ID token names these. */
    private void signInWithGoogle(String subject, String email, String name) throws Exception {
        login.findViewById(R.id.login_google).performClick();
        // The same sign-in Intent also sits in the plain started-activity queue; popping it there
        // keeps Ui.nextScreen from returning it later as the screen after login.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(signIn, shadowOf(login).getNextStartedActivity());
        // URL-safe Base64 without padding, the encoding of each part of a JWT.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String claims = new JSONObject().put("sub", subject).put("email", email).put("name", name).toString();
        // Three dot-joined parts in the shape of a JWT: a header, the claims carrying sub, email
        // and name, and a literal last part.
        String idToken = base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".signature";
        // zab builds the account from this JSON string; expirationTime is in seconds, now plus
        // 3600, so one hour ahead; grantedScopes is empty.
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("id", subject)
                .put("tokenId", idToken).put("email", email).put("displayName", name)
                .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                .put("obfuscatedIdentifier", subject).put("grantedScopes", new org.json.JSONArray()).toString());
        // Delivered with RESULT_OK under the "googleSignInAccount" extra, as if Google's screen
        // had returned.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void googleAccountOfAMemberLogsIn() throws Exception {
        String email = Ui.newEmail();
        // The member exists before the Google sign-in, so the account with this e-mail logs
        // straight in.
        Ui.signUp(email, "Secret#2024", Ui.newMobile(), SplashLoginTest.THIS_DEVICE);

        signInWithGoogle("google-uid-1", email, "Test Member");
        Intent main = Ui.nextScreen(login);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(email, Utils.getUserEmail(login));
        assertEquals("google-uid-1", Utils.getProviderId(login));
        // The stored auth joins the e-mail and "providerId-" plus the subject: for google-uid-1 it
        // reads e-mail + ":providerId-google-uid-1".
        assertEquals(email + ":providerId-google-uid-1", Utils.getAuth(login));
        int memberId = Utils.getMemberId(login);
        // The details call, made with the stored cookie, returns the same member id as a string,
        // which shows the cookie belongs to this member.
        assertEquals(String.valueOf(memberId), JavaApiManager.getCloudApiServiceTwo().getDeatilsResponseData(Ui.JSON,
                memberId, Utils.getUserAuthCookie(login)).execute().body().getMemberId());
    }

    @Test
    public void newGoogleAccountAsksForAMobileNumber() throws Exception {
        String email = Ui.newEmail();
        String mobile = Ui.newMobile();

        // No member has this e-mail, so the app asks for a mobile number before it can sign one
        // up.
        signInWithGoogle("google-uid-2", email, "New Member");
        // Waits until the latest dialog is the popup with et_contact, and not just the progress
        // dialog.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_contact) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText contact = popup.findViewById(R.id.et_contact);

        // A five-digit number is refused in the popup, and no screen opens.
        contact.setText("98765");
        popup.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter a valid mobile number", contact.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        contact.setText(mobile);
        popup.findViewById(R.id.btn_submit).performClick();
        Intent main = Ui.nextScreen(login);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A valid number closes the popup before MainActivity starts.
        assertFalse(popup.isShowing());
        assertEquals(email, Utils.getUserEmail(login));
        assertEquals(mobile, Utils.getMobile(login));
        // The stored name is the token's name claim.
        assertEquals("New Member", Utils.getUserName(login));
    }

    @Test
    public void appleSignInEndsWithoutALogin() throws Exception {
        login.findViewById(R.id.login_apple).performClick();
        // Waits only for the progress dialog to go; nothing is started and the member id stays 0.
        Ui.waitFor(() -> !Ui.dialogShowing());

        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, Utils.getMemberId(login));
    }

    @Test
    public void facebookTokenIsRefusedWithAMessage() throws Exception {
        // A token for facebook-user-1 with the e-mail permission, valid for one hour (3,600,000
        // ms), made current so the handler finds it.
        AccessToken.setCurrentAccessToken(new AccessToken("facebook-token", login.getString(R.string.facebook_app_id),
                "facebook-user-1", Collections.singletonList("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3_600_000), new Date(), null));

        // As the Graph request that Facebook's login runs calls back.
        login.handleFacebookSignInResult();
        // The app shows this toast when the Firebase sign-in with the Facebook token fails.
        Ui.waitForToast("Firebase Authentication Failed");

        assertFalse(Ui.dialogShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, Utils.getMemberId(login));
    }
}
