/*
 * Drives the report's PDF from start to finish under Robolectric. A report fetched from the stub
 * server opens GenerateActivity, and the test checks its tab strip. It then waits for the first
 * showing to queue one download and offer an option to open it. Clicking that option must start
 * PdfViewerActivity with the same link, and shownPdfTitle starts that activity and reads the text
 * of the document it shows. The test and the shadow share the static ShownPdf.last, so the order
 * matters: clear it, start the viewer, then poll until it is set.
 */
package com.privetix.portfoliosmithsdk;

import static io.daltavan.android.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.privetix.portfoliosmithsdk.Activity.GenerateActivity;
import com.privetix.portfoliosmithsdk.Activity.PdfViewerActivity;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/**
 * The report screen's frame (its tabs) and its PDF: the server makes it from the report, the
 * screen downloads it and opens it in PdfViewerActivity, which hands it to the PDF view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.github.barteksc.pdfviewer", shadows = ReportPdfTest.ShownPdf.class)
public class ReportPdfTest {

    /** Keeps the bytes of the last document given to a PDF view (pdfium can't draw it here). */
    @Implements(PDFView.class)
    public static class ShownPdf extends ShadowViewGroup {
        /**
         * Static, so one value serves every PDFView in the process; it is null until some view
         * receives a stream, and each later call replaces it.
         */
        public static byte[] last;
        @RealObject
        PDFView real;

        @Implementation
        protected PDFView.Configurator fromStream(InputStream stream) throws Exception {
            // Reading all bytes uses up the caller's stream, so the real method is given a fresh
            // stream over the same copy.
            last = stream.readAllBytes();
            // The @Direct reflector calls PDFView's own fromStream rather than this shadow, which
            // would otherwise call itself forever.
            return reflector(PdfViewReflector.class, real).fromStream(new ByteArrayInputStream(last));
        }
    }

    /**
     * Reflector view of PDFView used only to reach the real fromStream from inside the shadow.
     */
    @ForType(PDFView.class)
    interface PdfViewReflector {
        @Direct
        PDFView.Configurator fromStream(InputStream stream);
    }

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, since both the token call and the report call go to this
        // server.
        StubServer.ensureStarted();
    }

    @Test
    public void reportPdfIsDownloadedAndOpened() throws Exception {
        // the storage permissions are not granted: this Android version never grants them
        Context app = RuntimeEnvironment.getApplication();
        Intent report = new Intent(app, GenerateActivity.class)
                .putExtra("jsonArray", report("[{\"SlNo\":\"1\",\"Symbol\":\"AARVBANK\",\"Quantity\":\"10\","
                        + "\"BuyPrice\":\"1500\",\"BuyDate\":\"2021-03-17\"}]").toString())
                .putExtra("remainDays", 0).putExtra("isPremium", false).putExtra("memberId", "1");
        // setup() takes the activity through create, start and resume, so the tabs and the first
        // page exist at once.
        GenerateActivity screen = Robolectric.buildActivity(GenerateActivity.class, report).setup().get();

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Eight tabs, with fixed titles at each end.
        assertEquals(8, tabs.getTabCount());
        assertEquals("Trading Analysis", tabs.getTabAt(0).getText().toString());
        assertEquals("Existing vs Restructured", tabs.getTabAt(7).getText().toString());
        tabs.getTabAt(5).select();
        // Selecting tab 5 must move the pager to the same index.
        assertEquals(5, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());

        // the first showing asks the server for the PDF, downloads it, then offers to open it
        View decor = screen.getWindow().getDecorView();
        // Each check first advances the main looper by 500 ms of virtual time, so the network
        // reply and the download can post their results before the option view is looked for.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return decor.findViewById(R.id.txtOne) != null;
        });
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download is queued for the first showing.
        assertEquals(1, downloads.getRequestCount());
        // No permission request is made before the download is queued.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        // The link the download uses is kept, because the viewer intent must carry the same
        // string.
        String link = shadowOf(downloads.getRequest(0)).getUri().toString();
        assertTrue(link, link.startsWith("https://storage.googleapis.com/psi-evaluation-archive/"));
        // The file is saved under a name ending in .pdf.
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().toString().endsWith(".pdf"));

        decor.findViewById(R.id.txtOne).performClick();
        // The click's work may be posted, so 1.5 s of virtual time passes before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), open.getComponent().getClassName());
        // PdfViewerActivity receives the downloaded link as its url extra.
        assertEquals(link, open.getStringExtra("url"));

        assertEquals("Portfolio report", shownPdfTitle(open));
    }

    /** Starts PdfViewerActivity and reads the first line of text of the PDF it shows. */
    public static String shownPdfTitle(Intent open) throws Exception {
        // Cleared first so the wait below cannot pass on bytes left by an earlier view or test.
        ShownPdf.last = null;
        Robolectric.buildActivity(PdfViewerActivity.class, open).setup();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShownPdf.last != null;
        });
        // ISO-8859-1 maps each byte to one char, so binary bytes survive and the text keeps the
        // file's layout.
        String pdf = new String(ShownPdf.last, StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // Keeps the first string shown with a Tj operator; for a stream holding "BT (Portfolio
        // report) Tj ET" the result is "Portfolio report". If nothing matches, replaceAll returns
        // the whole text unchanged, and the caller's assertEquals then fails.
        return pdf.replaceAll("(?s).*?\\((.*?)\\) Tj.*", "$1");
    }

    /** The report the server makes of these rows, asked as the import screen asks it. */
    private static JsonArray report(String rows) throws Exception {
        String clientCredentials = Base64.getEncoder().encodeToString("PSI_CLIENT_ID:PSI_CLIENT_SECRET".getBytes());
        // The token reply is a JSON array whose first object carries the token.
        String token = new JSONArray(JavaApiManager.getPSIToken().getPsiToken("Basic " + clientCredentials)
                .execute().body()).getJSONObject(0).getString("token");
        // The token goes in as the Basic user name with an empty password, following the
        // user:password form of Basic auth.
        String auth = "Basic " + Base64.getEncoder().encodeToString((token + ":").getBytes());
        // The same report call as ReportTabsTest.premiumReport, but with 0 where that passes 1 as
        // the third argument.
        JsonArray report = PsiApiManager.getPsiCloudApiInstance().generateReport(auth, 0, 0, 0, 22, 0, rows, 3).execute().body();
        assertNotNull(report);
        return report;
    }
}
