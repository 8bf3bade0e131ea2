/*
 * Exercises the older PortfolioEvaluationActivity against StubServer: tab contents loaded for a
 * logged-in member, report and sample links into the PDF viewer, the hand-off to the SDK import
 * screen, and how the Continue request behaves on failure and after the screen is destroyed.
 * Member state comes from PortfolioEvaluationTest.logIn, and server data is set up through the
 * same API clients the app uses. Because loading is asynchronous, steps wait with Ui.waitFor and
 * idle the main looper after tab changes before reading views. Dialog checks go through
 * noDialogShown, which looks at every dialog shown so far.
 */
package io.daltavan.android.activity;

import static io.daltavan.android.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privetix.portfoliosmithsdk.Activity.ImportFileActivity;
import com.privetix.portfoliosmithsdk.Activity.PdfViewerActivity;
import com.privetix.portfoliosmithsdk.ReportPdfTest;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;

import io.daltavan.android.R;
import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The older evaluation screen: its three tabs show the member's subscription, saved portfolios
 * and reports from the server, and its sample report opens in the PDF viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.github.barteksc.pdfviewer", shadows = ReportPdfTest.ShownPdf.class)
public class OldEvaluationScreenTest {

    @BeforeClass
    public static void startServer() {
        // The screens fetch from StubServer as soon as they are created, so it has to be running
        // before any test. PortfolioEvaluationTest makes the same call.
        StubServer.ensureStarted();
    }

    @Test
    public void tabsShowTheMembersSubscriptionPortfoliosAndReports() throws Exception {
        String memberId = PortfolioEvaluationTest.logIn();
        String pdf = "https://storage.googleapis.com/psi-evaluation-archive/report_1.pdf";
        // Registers a report for this member synchronously, so it already exists when the screen
        // asks for it. It uses the same 108 that PortfolioEvaluationTest.reports reads with.
        PsiApiManager.MSIAPI().subscriptionUpdate(memberId, "108", pdf, "report_1.pdf").execute();

        PortfolioEvaluationActivity screen = Robolectric.buildActivity(PortfolioEvaluationActivity.class).setup().get();
        // The premium button text only settles after the subscription reply arrives. Reading the
        // remaining count before that could see the layout's default.
        waitFor(() -> "Try Premium".equals(text(screen, R.id.btnTryPremium)));
        assertEquals("0", text(screen, R.id.tv_remain_count));

        TabLayout tabs = screen.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // Selecting a tab only posts work to the main looper; idling runs it so the tab's fetch
        // actually starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner container becomes visible once the saved portfolios have loaded, and only
        // then is its label meaningful.
        waitFor(() -> screen.findViewById(R.id.rlSpinnerContainer).getVisibility() == View.VISIBLE);
        assertEquals("My Portfolio", text(screen, R.id.tv_spinner));

        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reports = screen.findViewById(R.id.recyclerView_report);
        // A RecyclerView creates no child rows until it is measured and laid out. Without these
        // calls getChildAt(0) below would be null. 1080 by 2000 is enough room for the first row.
        reports.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reports.layout(0, 0, 1080, 2000);
        assertEquals("report_1.pdf", ((TextView) reports.getChildAt(0).findViewById(R.id.tv_report_name)).getText().toString());
        reports.getChildAt(0).findViewById(R.id.tv_view_report).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), open.getComponent().getClassName());
        // The viewer must get the same URL that was registered through subscriptionUpdate above.
        assertEquals(pdf, open.getStringExtra("url"));
    }

    @Test
    public void sampleReportOpensInThePdfViewer() throws Exception {
        // No login is needed: the sample report opens without any member data.
        PortfolioEvaluationActivity screen = Robolectric.buildActivity(PortfolioEvaluationActivity.class).setup().get();
        screen.findViewById(R.id.btn_sample_report).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Sample portfolio report", ReportPdfTest.shownPdfTitle(open));
    }

    @Test
    public void sdkStartedWithRowsLeavesNoLoadingDialog() throws Exception {
        PortfolioEvaluationTest.logIn();
        // One row with only Symbol and Quantity, passed as the psidata extra. That is the same key
        // the SDK uses when it hands logged-out rows back in PortfolioEvaluationTest.
        HashMap<String, String> row = new HashMap<>();
        row.put("Symbol", "AARVBANK");
        row.put("Quantity", "10");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row);
        PortfolioEvaluationActivity screen = Robolectric.buildActivity(PortfolioEvaluationActivity.class,
                new Intent().putExtra("psidata", rows)).setup().get();

        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ImportFileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen starts the SDK from the rows without any click. The loading dialog it showed
        // must close as well, not only the SDK start.
        waitFor(OldEvaluationScreenTest::noDialogShown);
    }

    @Test
    public void continueSaysWhenTheTransactionsFailAndOutlivesTheScreen() throws Exception {
        PortfolioEvaluationTest.logIn();
        // The controller is kept so the screen's lifecycle can be ended later in the test.
        ActivityController<PortfolioEvaluationActivity> controller = Robolectric.buildActivity(PortfolioEvaluationActivity.class).setup();
        PortfolioEvaluationActivity screen = controller.get();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for both the portfolio label and the closed loading dialog, so the Continue click
        // below does not race the portfolio fetch.
        waitFor(() -> "My Portfolio".equals(text(screen, R.id.tv_spinner)) && noDialogShown());
        ((EditText) screen.findViewById(R.id.et_from_date)).setText("2000-01-03");
        ((EditText) screen.findViewById(R.id.et_to_date)).setText("2099-12-31");

        // The service is down: the failure is told, the dialog closed and no report started.
        System.setProperty("stubserver.failing", "getUserTransactionHist");
        // The failure switch is cleared in finally, so it cannot leak into the second Continue
        // click or into later tests.
        try {
            screen.findViewById(R.id.btn_continue).performClick();
            // The toast is the only sign of the failure. The next two checks confirm that the
            // dialog closed and no report screen started.
            waitFor(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("stubserver.failing");
        }
        assertTrue(noDialogShown());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The screen is left before the transactions arrive: they are dropped.
        screen.findViewById(R.id.btn_continue).performClick();
        // Destroyed right after the click, so the transaction reply arrives for a screen that is
        // gone.
        controller.pause().stop().destroy();
        // 30 rounds of 100 ms give about three seconds of real time for the reply. Idling on each
        // round runs any late callback on the main thread, and the test passes only if none of
        // them throws.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void featureRowsKeepTheirStripesWhenReused() {
        PortfolioEvaluationActivity screen = Robolectric.buildActivity(PortfolioEvaluationActivity.class).setup().get();
        RecyclerView features = screen.findViewById(R.id.recyclerView_feature);
        // Unchecked cast so that createViewHolder and bindViewHolder can be called with a plain
        // ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) features.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(features, 0);
        // The same holder is bound twice. Position 0 gets a background, and rebinding to position
        // 1 must remove it again rather than keep the old one.
        adapter.bindViewHolder(row, 0);
        assertNotNull(row.itemView.getBackground());
        adapter.bindViewHolder(row, 1);
        assertNull(row.itemView.getBackground());
    }

    private static boolean noDialogShown() {
        // getShownDialogs lists every dialog shown so far, dismissed ones included, so only
        // isShowing tells whether one is still open.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    private static String text(PortfolioEvaluationActivity screen, int id) {
        // Returns null while the view is absent, so waitFor conditions such as "Try
        // Premium".equals(...) are simply false instead of throwing.
        View view = screen.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
