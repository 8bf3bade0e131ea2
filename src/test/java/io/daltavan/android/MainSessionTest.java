/*
 * Checks a logged-in member's session in MainActivity against the stub server. Before each test a
 * member is signed up and logged in under this device's id through the SplashLoginTest helpers,
 * stored as LoginActivity stores it, and then MainActivity is built. Logout and the notification
 * count both finish only after the server answers, so each test polls with Ui.waitFor and then
 * checks the stored login, the started screen, or what the server itself reports.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A member's session in the main screen, against the back-end (the stub server): the logout that
 * the page forces, and the count of unread notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSessionTest {
    /**
     * The content type sent with the direct API calls made by these tests.
     */
    private static final String JSON = "application/json; charset=utf-8";

    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** A member logged in on this device, as LoginActivity leaves it. */
    @Before
    public void logIn() throws Exception {
        // The id has to be set before signing up and logging in, so the session belongs to this
        // device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, SplashLoginTest.THIS_DEVICE);
        String email = SplashLoginTest.signUp();
        SplashLoginTest.storeLogin(SplashLoginTest.logIn(email, SplashLoginTest.THIS_DEVICE), email);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    @Test
    public void forcedLogoutEndsTheServerSessionClearsTheLoginAndOpensLogin() throws Exception {
        int memberId = Utils.getMemberId(main);
        String token = Utils.getUserAuthCookie(main);

        // The array lets the lambda keep the intent it found, because getNextStartedActivity
        // removes the intent it returns.
        main.nativeLogout(false, true, false);
        Intent[] next = new Intent[1];
        Ui.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals("io.daltavan.android.activity.LoginActivity", next[0].getComponent().getClassName());
        // After the logout, the stored login is cleared: member id 0, no auth cookie, and an empty
        // e-mail.
        assertEquals(0, Utils.getMemberId(main));
        assertNull(Utils.getUserAuthCookie(main));
        assertEquals("", Utils.getUserEmail(main));
        // The server no longer takes the member's token.
        assertEquals(401, JavaApiManager.getCloudApiServiceTwo().getDeatilsResponseData(JSON, memberId, token)
                .execute().code());
    }

    @Test
    public void splashAskingForALogoutLogsOut() throws Exception {
        // The needLogout extra alone runs the same logout as soon as the screen is set up.
        MainActivity asked = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("needLogout", true))
                .setup().get();
        Intent[] next = new Intent[1];
        Ui.waitFor(() -> (next[0] = shadowOf(asked).getNextStartedActivity()) != null);

        assertEquals("io.daltavan.android.activity.LoginActivity", next[0].getComponent().getClassName());
        assertEquals(0, Utils.getMemberId(asked));
    }

    @Test
    public void notificationMenuShowsTheUnreadCount() throws Exception {
        // The expected count is read from the server first, so the check holds whatever number of
        // unread notifications the member has.
        int unread = JavaApiManager.getCloudApiService().getNotificationData(JSON, "" + Utils.getMemberId(main),
                Utils.getUserAuthCookie(main)).execute().body().getHasBeenNotRead();
        TextView count = main.findViewById(R.id.tv_notification_count);

        MainActivity.showNotificationView(true);
        // The badge text is filled in only after the server answers, so the test waits for it to
        // be non-empty.
        Ui.waitFor(() -> count.getText().length() > 0);

        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_notification_layout).getVisibility());
        assertEquals(String.valueOf(unread), count.getText().toString());
        // The badge is shown only for a count above zero; with zero unread it is hidden.
        assertEquals(unread > 0 ? View.VISIBLE : View.GONE, count.getVisibility());
    }
}
