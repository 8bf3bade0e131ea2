/*
 * Robolectric tests that call the main screen's JavaScript bridge directly, with the JSON strings
 * a page script would send. Each test then checks the side effect through Robolectric shadows: the
 * next started activity, WebView loads and reloads, dialogs, or files written under the app's
 * external files folder. The fields build a fresh main screen for each test, and the bridge under
 * test is the object registered on its WebView as "daltavanJSProxy". Report tests read the shared
 * file back through `sharedFile`, and the `@Before` step resets FileProvider's static cache so
 * that file uris resolve against this test's folder.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import io.daltavan.android.util.MSIUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The page's JavaScript bridge in the main screen, called as the page's script would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class DaltavanJSProxyTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own main
     * screen, WebView and bridge.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private WebView web = main.findViewById(R.id.main_webview);
    /**
     * Fetches the very object the page script would reach under that name, so its calls go through
     * the same code path.
     */
    private DaltavanJSProxy bridge = (DaltavanJSProxy) shadowOf(web).getJavascriptInterface("daltavanJSProxy");

    /**
     * FileProvider keeps each authority's roots in a static cache, which would hold an earlier
     * test's files folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // `sCache` is a private static field, so reflection is needed to read it; clearing the map
        // makes the provider rebuild its roots from the current context.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private Intent next() {
        // Each call takes the next intent off the shadow's queue and returns null when none is
        // left, so every intent is checked only once.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The shared file: a content uri under the provider's "downloads" root (MSI/). */
    private String sharedFile(Intent chooser, String name) throws Exception {
        // The chooser wraps the real send intent in `EXTRA_INTENT`, and the stream uri sits inside
        // that inner intent.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://io.daltavan.android.fileprovider/downloads/" + name, uri.toString());
        // Reads the bytes that the uri's "downloads" root points at, i.e. `MSI/<name>` under the
        // external files folder.
        return new String(Files.readAllBytes(new File(main.getExternalFilesDir(null), "MSI/" + name).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void shareArticleOffersTheArticleToOtherApps() {
        bridge.shareArticle("{\"url\":\"https://app.example/post/1\",\"title\":\"Markets\",\"description\":\"Up again\"}");

        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The subject is the title followed by a newline. The body is the description, a newline,
        // then the url.
        assertEquals("Markets\n", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Up again\nhttps://app.example/post/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void forcedLogoutOfAGuestClearsTheDataAndOpensLogin() {
        // Guest login sets a device id first, so the forced logout has stored data to clear.
        main.GuestAutoLogin("https://app.example/mstool/evaluation.jsp#/");

        bridge.nativeForceLogout();

        assertNull(Utils.getDeviceId(main));
        assertEquals("io.daltavan.android.activity.LoginActivity", next().getComponent().getClassName());
    }

    @Test
    public void reloadAndRenewRestartTheMainScreen() {
        bridge.reloadHomepageData();
        Intent reload = next();
        assertEquals(MainActivity.class.getName(), reload.getComponent().getClassName());
        // The flags must equal exactly these two, so the restart replaces the whole task and no
        // other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, reload.getFlags());
        assertFalse(reload.getBooleanExtra("isRedirectSubscription", false));
        assertTrue(main.isFinishing());

        bridge.renewSubscription();
        Intent renew = next();
        assertTrue(renew.getBooleanExtra("isRedirectSubscription", false));
        // Builds a main screen from the renew intent to check which page the subscription redirect
        // loads first.
        MainActivity renewed = Robolectric.buildActivity(MainActivity.class, renew).setup().get();
        assertEquals("https://app.example/mstool/subscription_f.jsp?",
                shadowOf((WebView) renewed.findViewById(R.id.main_webview)).getLastLoadedUrl());
    }

    @Test
    public void trackEventWithoutANameOrWithBrokenJsonIsPassedOver() {
        // The test has no assertions: it passes as long as neither a missing event name nor a
        // truncated JSON string throws.
        bridge.trackEvent("{\"parameters\":{\"subType\":\"Premium\"}}");
        bridge.trackEvent("{\"eventName\":");
    }

    @Test
    public void hardReloadReloadsThePage() {
        bridge.hardReload("{\"url\":\"https://app.example/mstool/home_f.jsp\"}");

        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void downloadReportSavesTheRowsAsCsvAndSharesTheFile() throws Exception {
        // The name "../ideas" must come out as "ideas.csv" in the MSI folder. The price "3,500" is
        // written as 3500, so its comma cannot split the CSV row.
        bridge.downloadReport("{\"fileName\":\"../ideas\",\"jsonData\":[{\"Symbol\":\"TCS\",\"Price\":\"3,500\"},"
                + "{\"Symbol\":\"INFY\",\"Price\":\"1500\"}]}");

        Intent chooser = next();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The expected CSV has a header with ", " between the keys, one row per JSON object, and a
        // blank line at the end.
        assertEquals("Symbol, Price\nTCS,3500\nINFY,1500\n\n", sharedFile(chooser, "ideas.csv"));
    }

    @Test
    public void downloadExcelReportFetchesTheFileAndSharesIt() throws Exception {
        // The report is fetched from a local file: URI, so the test needs no network.
        File source = File.createTempFile("report", ".xlsx");
        Files.write(source.toPath(), "PK sheet bytes".getBytes(StandardCharsets.UTF_8));

        bridge.downloadExcelReport("{\"excelData\":\"" + source.toURI() + "\",\"fileName\":\"holdings\"}");

        Intent chooser = null;
        // The share only arrives asynchronously, so the loop polls for up to ten seconds. Each
        // round it idles the main looper so posted work runs, then checks for a started activity.
        long deadline = System.currentTimeMillis() + 10_000;
        while (chooser == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = next();
            Thread.sleep(10);
        }
        assertNotNull(chooser);
        assertEquals("PK sheet bytes", sharedFile(chooser, "holdings.xlsx"));
    }

    @Test
    public void paymentOpensTheCheckoutAndTheResultPage() {
        bridge.onProccedPayment("{\"orderId\":\"order_1\",\"reqId\":\"77\",\"productNames\":\"Premium\","
                + "\"currency\":\"INR\",\"msauth\":\"tok\",\"amount\":\"149900\"}");

        // The loading dialog is already closed right after the call, before the looper is idled
        // and checkout starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.razorpay.CheckoutActivity", next().getComponent().getClassName());
        // Razorpay's checkout reports the payment to the main screen.
        main.onPaymentSuccess("pay_9");
        // The result page gets the order's fields in this order: reqId, orderId, amount, currency,
        // productNames, msauth, then the payment id reported by checkout.
        assertEquals(MSIUrls.PAYMENT_SUCCESS + "reqId=77&orderId=order_1&amount=149900&currency=INR"
                + "&productNames=Premium&msauth=tok&paymentId=pay_9", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void paymentWithAMissingKeyClosesItsLoadingDialog() {
        // Without amount, currency and the other keys, the loading dialog is still created but
        // must end up closed.
        bridge.onProccedPayment("{\"orderId\":\"order_1\",\"reqId\":\"77\"}");

        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertFalse(loading.isShowing());
    }
}
