/*
 * Builds a stored login by calling the same API chain the account screens use. signUp registers a
 * member, logIn takes the session for a device id, and storeLogin fetches the auth cookie and
 * writes Utils and the USER_AUTHORIZATION preferences. startSplash then builds SplashActivity and
 * polls for the Intent it starts. A second login from another device is what makes the stored
 * session stale. A proxy selector that fails after N connections cuts the network partway through
 * the check.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.LoginResponse;
import io.daltavan.android.model.RegisterResponse;
import io.daltavan.android.model.SignupResponse;
import io.daltavan.android.util.Util;
import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ProxySelector;

/**
 * A stored login, checked by SplashActivity against the back-end (the stub server): the same
 * device's session opens MainActivity as it is, another device's asks it to log out.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    /**
     * The content type passed as the first argument of every API call here.
     */
    private static final String JSON = "application/json; charset=utf-8";
    /** What LoginActivity stores as sessionId: this device's ANDROID_ID. */
    static final String THIS_DEVICE = "android-id-of-this-phone";
    /**
     * signUp, logIn and storeLogin all use this password, so the session they build stays
     * consistent.
     */
    private static final String PASSWORD = "Secret#2024";

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Test
    public void storedLoginOfThisDeviceOpensMainWithoutLogout() throws Exception {
        String email = signUp();
        storeLogin(logIn(email, THIS_DEVICE), email);

        Intent main = startSplash();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("needLogout", true));
    }

    @Test
    public void loginTakenByAnotherDeviceOpensMainWithLogout() throws Exception {
        String email = signUp();
        storeLogin(logIn(email, THIS_DEVICE), email);
        // Another device takes the session after it was stored, so the stored sessionId no longer
        // matches the server's.
        logIn(email, "android-id-of-another-phone");

        Intent main = startSplash();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("needLogout", false));
    }

    @Test
    public void failedLoginOrDetailsRequestStillOpensMain() throws Exception {
        String email = signUp();
        storeLogin(logIn(email, THIS_DEVICE), email);
        // The JVM-wide selector is saved so the finally block can put it back for later tests.
        ProxySelector system = ProxySelector.getDefault();
        try {
            // The login reaches the server, the details request after it doesn't.
            ProxySelector.setDefault(Ui.failingAfter(1));
            assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
            // The login itself doesn't reach the server.
            ProxySelector.setDefault(Ui.failingAfter(0));
            assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    /** Signs a new member up as SignUpActivity does (no referral code); returns the e-mail. */
    public static String signUp() throws IOException {
        long n = System.nanoTime() % 1_000_000_000L;
        String email = "member" + n + "@example.in";
        String mobile = String.format("9%09d", n);
        // The first call returns a request id, which the register call below needs; the password
        // goes both as its SHA-1 and as plain text.
        SignupResponse request = JavaApiManager.getCloudApiServiceTwo().getSignupData(JSON, "Test Member", email,
                Util.SHA1(PASSWORD), mobile, "Requested", "", "", "", "India", "Android", "", PASSWORD).execute().body();
        assertNotNull(request);
        RegisterResponse registered = JavaApiManager.getBasicApiService().getRegisterData(JSON, "Test Member", email,
                Util.SHA1(PASSWORD), mobile, "", request.getRequestId(), "", "", "India", "Android", THIS_DEVICE,
                PASSWORD).execute().body();
        // success 1 means the server registered the member from THIS_DEVICE.
        assertEquals(1, registered.getSuccess());
        return email;
    }

    /** Logs in from the given device, as LoginActivity.proceedLogin does. */
    public static LoginResponse logIn(String email, String device) throws IOException {
        LoginResponse login = JavaApiManager.getCloudApiServiceTwo().getLoginResponseData(JSON, email,
                Util.SHA1(PASSWORD), "Android", device, "").execute().body();
        // A member id of 0 would mean the login was refused.
        assertTrue(login.getMemberid() != 0);
        return login;
    }

    /** Fetches the auth token and stores the login the way LoginActivity.setLoginAuthMemberId does. */
    public static void storeLogin(LoginResponse login, String email) throws IOException {
        // The auth cookie is requested with the login's cfuuid, passed twice, along with fixed
        // device-description strings.
        String authCookie = JavaApiManager.getBasicApiTwoString().getLoginAuthData(JSON, "Android Phone",
                login.getCfuuid(), login.getCfuuid(), "android6.0.1", "2.0", "SM-G925I").execute().body();
        assertFalse(authCookie.isEmpty());
        Context context = RuntimeEnvironment.getApplication();
        Utils.saveAuthCookie(authCookie, context);
        Utils.saveReferCode(login.getMemberReferralCode(), context);
        // authorization is the e-mail joined to the password's SHA-1 by a colon, and sessionId is
        // THIS_DEVICE, the value the session check compares.
        context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).edit()
                .putString("authorization", email + ":" + Util.SHA1(PASSWORD))
                .putString("userauth", login.getCfuuid())
                .putString("emailId", email)
                .putString("passKey", Util.SHA1(PASSWORD))
                .putString("name", login.getName())
                .putString("sessionId", THIS_DEVICE)
                .apply();
        // The cfuuid is saved as the device id too.
        Utils.saveDeviceId(login.getCfuuid(), context);
        Utils.saveMemberId(login.getMemberid(), context);
        Utils.saveMobile(login.getMobile(), context);
        // An empty provider id marks this as a password login rather than a social one.
        Utils.saveProviderId("", context);
    }

    /** Starts SplashActivity and waits (idling the main looper) for the screen it opens. */
    private static Intent startSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles the main looper every 10 ms, so callbacks posted by network replies run, and gives
        // up after 20 s.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("SplashActivity opened no screen within 20 s");
    }
}
