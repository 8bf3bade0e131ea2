/*
 * Drives the main screen's drawer and three standalone screens through Robolectric, clicking their
 * views and reading back what was started, copied or loaded. Each check on a started screen takes
 * the next intent off the activity's queue, so it sees only what the action just before it
 * started. The web page test stands in for the browser by calling the screen's own WebViewClient
 * directly with the page that would start loading.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import io.daltavan.android.activity.LoginActivity;
import io.daltavan.android.activity.ReferAndEarn;
import io.daltavan.android.activity.TakeATourActivity;
import io.daltavan.android.activity.WebViewActivity;
import io.daltavan.android.activity.YoutubeDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The drawer's account entries of the main screen, and the screens that need no back-end: refer
 * and earn, the tour, and the web page (terms).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** The member's profile from the drawer: MyProfileTest. */
    @Test
    public void drawerOpensReferAndTourButNoProfileForAGuest() {
        // No login is done first, so the main screen runs as a guest and the profile entry is
        // GONE.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, guest.findViewById(R.id.nav_my_profile).getVisibility());

        // getNextStartedActivity removes the intent it returns, so the tour check that follows
        // sees only the intent started by its own click.
        guest.findViewById(R.id.nav_refer_and_earn).performClick();
        assertEquals(ReferAndEarn.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        guest.findViewById(R.id.nav_take_a_tour).performClick();
        assertEquals(TakeATourActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void referScreenShowsCopiesAndSharesTheCode() {
        // The code is saved in lower case, and the screen, the clipboard and the share text all
        // show it upper-cased.
        Utils.saveReferCode("dv4x9k", RuntimeEnvironment.getApplication());
        ReferAndEarn refer = Robolectric.buildActivity(ReferAndEarn.class).setup().get();
        TextView code = refer.findViewById(R.id.members_referal_code);
        assertEquals("DV4X9K", code.getText().toString());

        // Tapping the code puts the shown upper-case text on the clipboard as its first item.
        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DV4X9K", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Refer Code Copied", Ui.toast());

        refer.findViewById(R.id.iv_share).performClick();
        // The started intent wraps the ACTION_SEND intent under EXTRA_INTENT, as a chooser does,
        // so the send intent is read from there.
        Intent send = shadowOf(refer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text itself is passed as the failure message. It must name the upper-cased code and
        // end with the app's share string resource.
        assertTrue(text, text.contains("use code DV4X9K while signing up") && text.endsWith(refer.getString(R.string.share)));
    }

    @Test
    public void tourTurnsPagesPlaysTheVideoOfTheFirstAndSkips() {
        TakeATourActivity tour = Robolectric.buildActivity(TakeATourActivity.class).setup().get();
        ViewPager pager = tour.findViewById(R.id.pager);
        // The pager holds five pages, and it starts on the first.
        assertEquals(5, pager.getAdapter().getCount());

        // Tapping the first page starts the video screen with its video id in the "videoUrl"
        // extra.
        tap(pager);
        Intent video = shadowOf(tour).getNextStartedActivity();
        assertEquals(YoutubeDialogActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("18xhsvq0_4s", video.getStringExtra("videoUrl"));

        // The jump to index 3 is made without smooth scrolling, so the page is current at once.
        pager.setCurrentItem(3, false);
        Ui.idle();
        tap(pager);
        // A tap on that page starts nothing.
        assertNull(shadowOf(tour).getNextStartedActivity());

        tour.findViewById(R.id.btn_skip).performClick();
        // Skip finishes the tour screen.
        assertTrue(tour.isFinishing());
    }

    /** A finger's tap on the pager, then the wait that tells it from a double tap. */
    private static void tap(View view) {
        // Both events share one down time, and the up follows 50 ms after the down, at the same
        // point (50, 50).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Advancing the main looper's clock by 500 ms runs any delayed messages the touch posted.
        // A tap handler that waits out the double-tap window fires only then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void webPageShowsTheTermsAndHandsOnLoginAndSubscriptionPages() {
        // The page to load arrives in the "URL" extra.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", "https://app.example/legalagreement")).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://app.example/legalagreement", shadowOf(web).getLastLoadedUrl());
        // Holding the screen's own client lets the test report page starts as the web view would.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A sign-in page starting to load hands over to the login screen, and the web screen
        // finishes itself.
        client.onPageStarted(web, "https://app.example/mstool/landing.jsp#/signIn", null);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // A fresh screen is built because the first one has finished.
        page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", "https://app.example/legalagreement")).setup().get();
        web = page.findViewById(R.id.web_view);
        // A subscription page starting to load hands over to the main screen instead.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://app.example/mstool/subscription_f.jsp", null);
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isRedirectSubscription", false));
        // Equality with exactly these two flags means the main screen starts as a new task that
        // replaces the old one, with no other flags set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }
}
