/*
 * Exercises MainActivity with Robolectric and no server, by starting it with intent extras,
 * tapping links through its WebView client, clicking views and delivering activity results. Each
 * check reads the URL last handed to the WebView, the toolbar and drawer state, or the next
 * started intent. tap() calls the client's shouldOverrideUrlLoading directly and requires it to
 * return true. settle() advances the looper and the drawer's scroll, because Robolectric draws no
 * frames to do it. Member or guest state is set through Utils before the taps that depend on it.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import io.daltavan.android.activity.ChatBoxActivity;
import io.daltavan.android.activity.YoutubeDialogActivity;
import io.daltavan.android.util.MSIUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * MainActivity's web shell: the page each screen asks for, the web client's routing and menus, the
 * guest login, the drawer's tool pages, the results other screens send back and the payment result.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The device id that the guest login stores; two tests compare Utils.getDeviceId against it.
     */
    private static final String GUEST_ID = "MarketSmithINDUID-Web0000000000";

    /**
     * setup() runs onCreate, which reads the intent's extras and loads the first page.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MainActivity start() {
        return start(new Intent());
    }

    private static String shownUrl(MainActivity main) {
        // The shadow records the URL passed to loadUrl; no page is fetched, so this only shows
        // which page was asked for.
        return shadowOf((WebView) main.findViewById(R.id.main_webview)).getLastLoadedUrl();
    }

    /** A link tapped in the page, as the WebView hands it to the main WebView's client. */
    private static void tap(MainActivity main, String url) {
        WebView web = main.findViewById(R.id.main_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Requiring true means the app handled the link itself; a link the client let the WebView
        // load would fail here.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
    }

    private static void idle() {
        // Runs the tasks already due without moving the clock, such as the spinner's selection
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide to its end; Robolectric draws no frames, which would run it. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms advance the clock by 1.6 s, and computeScroll moves the drawer one
        // step each time until its slide ends.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void opensThePageTheStartingScreenAsksFor() {
        // Each of the three extras names the page to open, and that URL is loaded unchanged.
        assertEquals("https://app.example/mstool/home_f.jsp?source=signup", shownUrl(start(new Intent()
                .putExtra("signup_success_webpage", "https://app.example/mstool/home_f.jsp?source=signup"))));
        assertEquals("https://app.example/mstool/evaluation.jsp#/symbol/TCS", shownUrl(start(new Intent()
                .putExtra("destinationUrl", "https://app.example/mstool/evaluation.jsp#/symbol/TCS"))));
        assertEquals("https://app.example/mstool/ideaLists.jsp", shownUrl(start(new Intent()
                .putExtra("targetUrl", "https://app.example/mstool/ideaLists.jsp"))));
    }

    @Test
    public void renewalOpensTheSubscriptionPageWithTheInstallReferrer() {
        // The referrer is stored before the activity starts, because it is read while the first
        // page is chosen; it follows a "?" on the subscription page.
        RuntimeEnvironment.getApplication().getSharedPreferences("install_refer", Activity.MODE_PRIVATE).edit()
                .putString("install_refer", "utm_source=news,utm_medium=mail").apply();

        MainActivity main = start(new Intent().putExtra("isRedirectSubscription", true));

        assertEquals("https://app.example/mstool/subscription_f.jsp?utm_source=news,utm_medium=mail", shownUrl(main));
    }

    @Test
    public void pushedPageForAGuestStoresTheGuestIdThenOpens() {
        // With doAutoGuestLogin, the guest id is stored first and the pushed page is then opened
        // as given.
        MainActivity main = start(new Intent().putExtra("targetUrl", "https://app.example/mstool/marketoutlook.jsp#/")
                .putExtra("doAutoGuestLogin", true));

        assertEquals(GUEST_ID, Utils.getDeviceId(main));
        assertEquals("https://app.example/mstool/marketoutlook.jsp#/", shownUrl(main));
    }

    @Test
    public void guestGetsNeitherSearchNorNotificationsOnToolPages() {
        MainActivity main = start();
        // The guest login stores the guest id, so the tool page that is tapped next shows neither
        // search nor notifications.
        main.GuestAutoLogin("https://app.example/mstool/evaluation.jsp#/");

        tap(main, "https://app.example/mstool/evaluation.jsp#/symbol/INFY");

        assertEquals(View.GONE, main.findViewById(R.id.toolbar_search_icon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_notification_layout).getVisibility());
    }

    @Test
    public void memberGetsSearchAndNotificationsOnToolPagesInAnyLetterCase() {
        MainActivity main = start();
        // A stored device id together with a non-zero member id makes this a member, who gets
        // search and notifications on tool pages.
        Utils.saveDeviceId("cfuuid-of-a-member", main);
        Utils.saveMemberId(17, main);

        // BottomNavigationLayout opens the tool pages in lowercase.
        tap(main, "https://app.example/mstool/idealistmenu.jsp");

        assertEquals("https://app.example/mstool/idealistmenu.jsp", shownUrl(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_search_icon).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_notification_layout).getVisibility());

        // The home page is not a tool page, so search is hidden again even for a member.
        tap(main, "https://app.example/mstool/home_f.jsp");

        assertEquals(View.GONE, main.findViewById(R.id.toolbar_search_icon).getVisibility());
    }

    @Test
    public void webClientKeepsToolPagesAndSendsOtherLinksAway() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        tap(main, "https://www.example.org/article");
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://www.example.org/article", other.getDataString());
        // The app that opens the link gets no access to this app's own files.
        assertEquals(0, other.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Payment pages stay in the app, without the menu and the drawer.
        tap(main, "https://www.payumoney.com/transact");
        // The payment page loads inside the WebView; the menu icon is hidden and the drawer is
        // locked closed.
        assertEquals("https://www.payumoney.com/transact", shownUrl(main));
        assertEquals(View.GONE, MainActivity.menuIcon.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        tap(main, "https://youtu.be/18xhsvq0_4s");
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeDialogActivity.class.getName(), video.getComponent().getClassName());
        // The extra carries the link's path after the host, not the whole link.
        assertEquals("18xhsvq0_4s", video.getStringExtra("videoUrl"));

        tap(main, "mstool://app.example/evaluation.jsp#/symbol/TCS");
        assertEquals("https://app.example/mstool/evaluation.jsp#/symbol/TCS", shownUrl(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, MainActivity.menuIcon.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void backGoesBackInTheToolBeforeLeaving() {
        MainActivity main = start();
        main.loadUrl("https://app.example/mstool/evaluation.jsp#/");
        WebView web = main.findViewById(R.id.main_webview);
        // With the WebView able to go back, back steps once within the page history instead of
        // finishing the activity.
        shadowOf(web).setCanGoBack(true);

        main.onBackPressed();

        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
    }

    @Test
    public void subscriptionLinksGetTheInstallReferrer() {
        MainActivity main = start();
        main.getSharedPreferences("install_refer", Activity.MODE_PRIVATE).edit()
                .putString("install_refer", "utm_source=news,utm_medium=mail").apply();

        tap(main, "https://app.example/mstool/subscription_f.jsp");
        // A URL without a query gets "?" plus the referrer.
        assertEquals("https://app.example/mstool/subscription_f.jsp?utm_source=news,utm_medium=mail", shownUrl(main));

        tap(main, "https://app.example/mstool/subscription_f.jsp?plan=1");
        // A URL that already has a query gets "&" plus the referrer.
        assertEquals("https://app.example/mstool/subscription_f.jsp?plan=1&utm_source=news,utm_medium=mail", shownUrl(main));
    }

    @Test
    public void drawerHoldsTheToolPages() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Spinner pages = main.findViewById(R.id.segmented_control);

        main.findViewById(R.id.menu_nav_icon).performClick();
        // The drawer only counts as open once its slide has run to the end.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Spinner position 2 is the evaluation page; picking it also closes the drawer.
        pages.setSelection(2);
        idle();
        settle(drawer);
        assertEquals("https://app.example/mstool/evaluation.jsp#/", shownUrl(main));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The bottom bar's market-outlook shortcut.
        main.setPageSelect(1, 2);
        idle();
        assertEquals("https://app.example/mstool/marketoutlook.jsp#/", shownUrl(main));
        assertEquals("Market Outlook", pages.getSelectedItem());
    }

    @Test
    public void portfolioNeedingALoginGoesToLoginAndBack() {
        MainActivity main = start();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        HashMap<String, String> row = new HashMap<>();
        row.put("Symbol", "TCS");
        rows.add(row);

        // The rows go to the evaluation screen as the "psidata" extra, and are compared with
        // HashMap equality.
        main.portfolioEvaluation(rows);
        Intent evaluation = shadowOf(main).getNextStartedActivity();
        assertEquals("io.daltavan.android.activity.NewPortfolioEvaluationActivity", evaluation.getComponent().getClassName());
        assertEquals(rows, evaluation.getSerializableExtra("psidata"));

        // The evaluation hands the rows back when the report needs a login.
        shadowOf(main).receiveResult(evaluation, Activity.RESULT_OK, new Intent().putExtra("psidata", rows));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("io.daltavan.android.activity.LoginActivity", login.getComponent().getClassName());
        assertEquals(rows, login.getSerializableExtra("psidata"));

        // After the login, LoginActivity opens this screen with the rows: the evaluation again.
        MainActivity back = start(new Intent().putExtra("psidata", rows));
        Intent again = shadowOf(back).getNextStartedActivity();
        assertEquals("io.daltavan.android.activity.NewPortfolioEvaluationActivity", again.getComponent().getClassName());
        assertEquals(rows, again.getSerializableExtra("psidata"));
    }

    @Test
    public void pagesSentBackByOtherScreensOpen() {
        MainActivity main = start();

        // Request code 2 reads the "url" extra and code 3 reads "web_url"; either URL is loaded as
        // given, even on another host.
        main.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("url", "https://vendor.example/mstool/subscription_f.jsp"));
        assertEquals("https://vendor.example/mstool/subscription_f.jsp", shownUrl(main));

        main.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("web_url", "https://app.example/mstool/myportfolio.jsp"));
        assertEquals("https://app.example/mstool/myportfolio.jsp", shownUrl(main));
    }

    @Test
    public void razorpayResultOpensTheSuccessOrFailurePage() {
        MainActivity main = start();
        // The order fields given here are kept for the payment result that follows.
        main.openPaymentSdk("77", "order_1", "149900", "INR", "Premium 1 Year", "tok");

        main.onPaymentSuccess("pay_9");
        // The success page gets the kept fields as a query, with the spaces in the product name
        // encoded as %20, the token as msauth, and the payment id last.
        assertEquals(MSIUrls.PAYMENT_SUCCESS + "reqId=77&orderId=order_1&amount=149900&currency=INR"
                + "&productNames=Premium%201%20Year&msauth=tok&paymentId=pay_9", shownUrl(main));

        main.onPaymentError(0, "cancelled");
        // The failure page gets the same query, ending with errorCode instead of paymentId.
        assertEquals(MSIUrls.PAYMENT_FAILURE + "reqId=77&orderId=order_1&amount=149900&currency=INR"
                + "&productNames=Premium%201%20Year&msauth=tok&errorCode=0", shownUrl(main));
    }

    @Test
    public void toolbarOverlaysAndChatButtonOpenTheirPages() {
        MainActivity main = start();

        main.findViewById(R.id.toolbar_notification_layout).performClick();
        assertEquals(MSIUrls.ON_CLICK_NOTIFICATION, shownUrl(main));

        // The refer overlay is made visible by hand first; its button starts the refer screen and
        // hides the overlay again.
        main.referView.setVisibility(View.VISIBLE);
        main.findViewById(R.id.btn_refer_now).performClick();
        assertEquals("io.daltavan.android.activity.ReferAndEarn",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, main.referView.getVisibility());

        main.findViewById(R.id.btn_chat).performClick();
        assertEquals(ChatBoxActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
