/*
 * Covers NewPortfolioEvaluationActivity and the SDK screens it opens, end to end against
 * StubServer. Each test either logs a member in with logIn or leaves the app logged out, builds
 * the host, and follows the intents it starts. Those are taken with started() and rebuilt as
 * ImportFileActivity or GenerateActivity, and the extras passed along are checked. Server state is
 * read or written directly through PsiApiManager and JavaApiManager, both to know what to expect
 * and to change the member's profile mid-test. freshStart clears the SDK's static data before each
 * test, so no member's rows or flags carry over.
 */
package io.daltavan.android.activity;

import static io.daltavan.android.Ui.waitFor;
import static com.privetix.portfoliosmithsdk.ImportTransactionsTest.column;
import static com.privetix.portfoliosmithsdk.ImportTransactionsTest.pickFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Activity.GenerateActivity;
import com.privetix.portfoliosmithsdk.Activity.ImportFileActivity;
import com.privetix.portfoliosmithsdk.PSISdk;
import com.privetix.portfoliosmithsdk.ReportPdfTest;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;

import io.daltavan.android.R;
import io.daltavan.android.SplashLoginTest;
import io.daltavan.android.Ui;
import io.daltavan.android.Utils;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

/**
 * The evaluation screen and the SDK it starts: a member's CSV made into a report (and the server's
 * row errors), a logged-out member's rows handed back, a saved portfolio, a premium report and
 * its use reported, the purchase gate and the sample report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.github.barteksc.pdfviewer", shadows = ReportPdfTest.ShownPdf.class)
public class PortfolioEvaluationTest {
    /**
     * A header and two Buy rows on weekdays, which the server accepts as they are. The tests that
     * want refusals use their own CSV.
     */
    private static final String ROWS = "Symbol,Quantity,BuyPrice,Type,BuyDate\n"
            + "AARVBANK,10,1500,Buy,2021-03-17\n"
            + "DHRUVIT,5,3400,Buy,2021-03-18\n";

    @BeforeClass
    public static void startServer() {
        // Every test calls StubServer, directly or through the screens, so it must be up before
        // the first one.
        StubServer.ensureStarted();
    }

    /** A fresh app process: the SDK's static state holds nobody's data. */
    @Before
    public void freshStart() {
        // Static fields live on in the same JVM from test to test, and clearing them stops one
        // test's member from reaching the next.
        PSISdk.clearData();
    }

    @Test
    public void membersCsvBecomesAReport() throws Exception {
        String memberId = logIn();
        NewPortfolioEvaluationActivity host = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get();
        host.findViewById(R.id.btnGetStarted).performClick();
        Intent sdk = started(host);
        assertEquals(ImportFileActivity.class.getName(), sdk.getComponent().getClassName());
        assertEquals(memberId, sdk.getStringExtra("memberId"));
        // The fallback defaults are the opposite of the expected values: true here and -1 below. A
        // missing extra therefore fails instead of passing.
        assertFalse(sdk.getBooleanExtra("isPremium", true));
        assertEquals(0, sdk.getIntExtra("remainDays", -1));

        ImportFileActivity list = Robolectric.buildActivity(ImportFileActivity.class, sdk).setup().get();
        pickFile(list, 2, "portfolio.csv", ROWS);
        // The button id is spelled as in the layout.
        list.findViewById(R.id.btn_genrate_report).performClick();

        Intent report = started(list);
        assertEquals(GenerateActivity.class.getName(), report.getComponent().getClassName());
        assertFalse(report.getBooleanExtra("isPremium", true));
        // jsonArray carries the server's report data. Its first object must hold the score field
        // and the picked rows.
        JSONObject first = new JSONArray(report.getStringExtra("jsonArray")).getJSONObject(0);
        assertTrue(first.has("trading_analysis_total_score"));
        assertTrue(first.toString().contains("DHRUVIT"));
    }

    @Test
    public void tokenThatCantBeFetchedIsToldAndTheSpinnerCloses() throws Exception {
        logIn();
        NewPortfolioEvaluationActivity host = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get();
        // The default ProxySelector is global to the JVM, so it is kept here and put back in
        // finally, and later tests connect normally.
        ProxySelector system = ProxySelector.getDefault();
        try {
            // Every connection now goes through the selector from Ui.failingAfter(0), so the token
            // request cannot be made.
            ProxySelector.setDefault(Ui.failingAfter(0));
            host.findViewById(R.id.btnGetStarted).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            ProxySelector.setDefault(system);
        }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // The spinner dialog shown for the request must be dismissed even though the request
        // failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void rowsTheServerRefusesAreSkippedOnlyWhenAsked() throws Exception {
        logIn();
        ImportFileActivity list = sdkOf(Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get());
        // Three rows: the second has an unknown symbol, and the third is dated on a weekend, as
        // the comment below notes.
        pickFile(list, 2, "portfolio.csv", "Symbol,Quantity,BuyPrice,Type,BuyDate\n"
                + "AARVBANK,10,1500,Buy,2021-03-17\n"
                + "NOSUCHCO,5,100,Buy,2021-03-17\n"
                + "DHRUVIT,5,3400,Buy,2021-03-20\n");
        list.findViewById(R.id.btn_genrate_report).performClick();

        AlertDialog symbols = alert();
        // Rows are named by their SlNo in the file, so the unknown symbol is SlNo.2.
        assertEquals("Unknown symbols or unreadable rows were found\nPlease review / deleted in correct symbols "
                + "SlNo.2 or click on continue to generate report by skipping those symbols", message(symbols));
        // The positive button is the continue-by-skipping choice, and it sends the rows again
        // without SlNo.2.
        symbols.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // sent again without row 2: row 3 keeps its number, and its Saturday date can't be skipped
        waitFor(() -> ShadowDialog.getLatestDialog() != symbols && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog weekend = alert();
        assertEquals("Transactions cannot be dated on a Saturday or Sunday\nSlNo.3 ", message(weekend));
        // The continue button is hidden, so a weekend date cannot be skipped the way an unknown
        // symbol can.
        assertEquals(View.GONE, weekend.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void loggedOutRowsAreHandedBackToTheAppForALogin() throws Exception {
        NewPortfolioEvaluationActivity host = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get();
        ImportFileActivity list = sdkOf(host);
        // Logged out, the host starts the SDK with no extras at all, so no member id reaches it.
        assertNull(list.getIntent().getExtras());
        pickFile(list, 2, "portfolio.csv", ROWS);
        list.findViewById(R.id.btn_genrate_report).performClick();

        // Without a member the SDK does not report. It closes itself and the host, and passes the
        // rows back as the host's result.
        assertTrue(list.isFinishing());
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The rows come back as a list of maps keyed by CSV header, in file order, so index 1 is
        // the second data row.
        List<HashMap<String, String>> rows = (List<HashMap<String, String>>) shadowOf(host).getResultIntent().getSerializableExtra("psidata");
        assertEquals(2, rows.size());
        assertEquals("DHRUVIT", rows.get(1).get("Symbol"));
    }

    /** On a French phone too: the server's dates name their months in English. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void savedPortfolioTransactionsAreImported() throws Exception {
        String memberId = logIn();
        Context app = RuntimeEnvironment.getApplication();
        // The expected data is read straight from the server with the app's API clients: the first
        // saved portfolio and its transactions.
        int portfolioId = new JSONArray(PsiApiManager.getBasicApiTwo().getUserPortfolioList(memberId,
                Utils.getDefaultAuth(app)).execute().body()).getJSONObject(0).getInt("portfolioId");
        JSONArray saved = new JSONObject(PsiApiManager.getCloudApiInstanceOfMSI().getTransactions(memberId,
                "" + portfolioId, 1, Utils.getDefaultAuth(app)).execute().body()).getJSONArray("userTransactionModel");

        // The portfolio id is passed as a String extra, so it is built with "" +.
        Intent open = new Intent(app, NewPortfolioEvaluationActivity.class).putExtra("portfolioId", "" + portfolioId);
        NewPortfolioEvaluationActivity host = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class, open).setup().get();
        ImportFileActivity list = Robolectric.buildActivity(ImportFileActivity.class, started(host)).setup().get();
        // Advances the main looper's clock two seconds so that work posted with a delay, such as
        // opening the portfolio dialog, runs before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog portfolios = ShadowDialog.getLatestDialog();
        Button continueButton = portfolios.findViewById(R.id.btn_continue);
        // Continue is only shown once the portfolio list has loaded into the dialog.
        waitFor(() -> continueButton.getVisibility() == View.VISIBLE);
        assertEquals("My Portfolio", ((TextView) portfolios.findViewById(R.id.tv_spinner)).getText().toString());
        continueButton.performClick();

        // Waits until the listed rows match the server's count. The next check then compares the
        // symbols in order.
        waitFor(() -> column(list, R.id.tv_company_name).size() == saved.length());
        List<String> symbols = new ArrayList<>();
        for (int i = 0; i < saved.length(); i++) {
            symbols.add(saved.getJSONObject(i).getString("symbol"));
        }
        assertEquals(symbols, column(list, R.id.tv_company_name));
        assertTrue(list.findViewById(R.id.btn_genrate_report).isEnabled());
    }

    /** A saved portfolio the server can't send, or one date of the two, keeps the rows listed. */
    @Test
    public void savedPortfolioNotReadKeepsTheListedRows() throws Exception {
        logIn();
        ImportFileActivity list = sdkOf(Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get());
        pickFile(list, 2, "portfolio.csv", ROWS);
        List<String> rows = List.of("AARVBANK", "DHRUVIT");

        // With the transaction call failing, choosing the saved portfolio must leave the picked
        // rows as they are.
        System.setProperty("stubserver.failing", "getUserTransactionHist");
        try {
            Dialog portfolios = savedPortfolios(list);
            Button continueButton = portfolios.findViewById(R.id.btn_continue);
            waitFor(() -> continueButton.getVisibility() == View.VISIBLE);
            continueButton.performClick();
            // The latest dialog after the click is the wait dialog. Both it and the portfolio
            // dialog must close, or the list could still change.
            Dialog wait = ShadowDialog.getLatestDialog();
            waitFor(() -> !wait.isShowing() && !portfolios.isShowing());
        } finally {
            System.clearProperty("stubserver.failing");
        }
        assertEquals(rows, column(list, R.id.tv_company_name));

        Dialog portfolios = savedPortfolios(list);
        ((TextView) portfolios.findViewById(R.id.et_from_date)).setText("2021-01-04");
        portfolios.findViewById(R.id.btn_continue).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing() && !portfolios.isShowing());
        // the rows are still there to report on
        list.findViewById(R.id.btn_genrate_report).performClick();
        String report = started(list).getStringExtra("jsonArray");
        assertTrue(report.contains("AARVBANK") && report.contains("DHRUVIT"));
    }

    @Test
    public void premiumReportIsChosenShownAsPremiumAndItsUseReported() throws Exception {
        String memberId = logIn();
        Context app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the report screen is built in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewPortfolioEvaluationActivity host = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get();
        // Test code only: the SDK launched as for a member with one premium report left
        PSISdk.launchPsiSdk(host, psiToken(), 3, 1, memberId, true, Utils.getDefaultAuth(app), new ArrayList<>(), null);
        ImportFileActivity list = Robolectric.buildActivity(ImportFileActivity.class, started(host)).setup().get();
        pickFile(list, 2, "portfolio.csv", ROWS);
        list.findViewById(R.id.btn_genrate_report).performClick();

        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("You have 1 Premium report left, Do You want to proceed with Premium report ?",
                ((TextView) choice.findViewById(R.id.tv_report_left)).getText().toString());
        // Choosing premium in the dialog is what sets isPremium and is_premium on the way to the
        // report.
        choice.findViewById(R.id.tv_premium).performClick();
        Intent report = started(list);
        assertTrue(report.getBooleanExtra("isPremium", false));
        assertEquals(1, new JSONArray(report.getStringExtra("jsonArray")).getJSONObject(0).getInt("is_premium"));
        // the premium report made with the last one left still shows as premium
        assertEquals(1, report.getIntExtra("remainDays", 0));

        // Building the report screen is what reports the premium report's use to the server.
        Robolectric.buildActivity(GenerateActivity.class, report).setup();
        waitFor(() -> {
            // Idling inside the condition advances the looper 500 ms on each check, so posted
            // upload work can progress between server reads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return reports(memberId).length() > 0;
        });
        JSONObject used = reports(memberId).getJSONObject(0);
        assertTrue(used.getString("filePath").startsWith("https://storage.googleapis.com/psi-evaluation-archive/"));
        // The stored path lies under the archive prefix and ends with the comments value, the
        // report's file name.
        assertTrue(used.getString("filePath").endsWith(used.getString("comments")));
    }

    @Test
    public void purchaseAsksForALoginThenARiskProfileThenAPlan() throws Exception {
        NewPortfolioEvaluationActivity loggedOut = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get();
        loggedOut.findViewById(R.id.btn_purchase).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        // A logged-out member is sent to log in and the host closes itself.
        assertTrue(loggedOut.isFinishing());

        String memberId = logIn();
        NewPortfolioEvaluationActivity member = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get();
        member.findViewById(R.id.btn_purchase).performClick();
        // A new member has no risk profile yet, so the purchase button opens RiskProfileActivity
        // first.
        assertEquals(RiskProfileActivity.class.getName(), started(member).getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        // Saves a risk profile for the member directly on the server, with the same call form the
        // app uses.
        JavaApiManager.getGcloudUserMigration().updateRiskProfile("application/x-www-form-urlencoded; charset=UTF-8",
                Utils.getUserAuthCookie(app), 0, Integer.parseInt(memberId), 156, "Delhi", "India", "", 1).execute();
        // The same host is clicked again without rebuilding, so the risk profile is checked on
        // each click, and now the payment screen opens.
        member.findViewById(R.id.btn_purchase).performClick();
        assertEquals(PsiPaymentActivity.class.getName(), started(member).getComponent().getClassName());
    }

    @Test
    public void unpaidMemberSeesTheFreeOfferAndTheSampleReport() throws Exception {
        logIn();
        // Reset so the wait below sees the PDF this screen renders, not one left by an earlier
        // test.
        ReportPdfTest.ShownPdf.last = null;
        NewPortfolioEvaluationActivity host = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get();
        waitFor(() -> ((Button) host.findViewById(R.id.btn_purchase)).getText().toString().equals("Purchase now")
                && ReportPdfTest.ShownPdf.last != null);
        // The expected text includes the leading space, exactly as the button shows it.
        assertEquals(" Evaluate your Portfolio For Free", ((Button) host.findViewById(R.id.btnEvaluatePort)).getText().toString());
        // ISO-8859-1 maps each byte to one char, so the raw PDF bytes can be searched as text.
        String pdf = new String(ReportPdfTest.ShownPdf.last, "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("(Sample portfolio report) Tj"));
    }

    @Test
    public void planTableRowsShowTheirOwnMarksWhenReused() {
        NewPortfolioEvaluationActivity host = Robolectric.buildActivity(NewPortfolioEvaluationActivity.class).setup().get();
        RecyclerView features = host.findViewById(R.id.recyclerView_feature);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) features.getAdapter();
        // View type 1 is the row layout with per-plan marks and values.
        RecyclerView.ViewHolder row = adapter.createViewHolder(features, 1);
        View view = row.itemView;

        // Reports (row 12), then Recommendations (row 9): a cross, no values, a plain title.
        adapter.bindViewHolder(row, 12);
        // Binding Reports fills the free column with text. The rebind below must hide that text
        // and show the icon again, or the reused holder shows stale values.
        assertEquals("Unlimited", ((TextView) view.findViewById(R.id.tvFree)).getText().toString());
        adapter.bindViewHolder(row, 9);
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_free).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvFree).getVisibility());
        assertFalse(((TextView) view.findViewById(R.id.tv_new_feature)).getTypeface().isBold());

        // Pricing (row 13), then Portfolio Performance (row 1): ticks in every plan.
        adapter.bindViewHolder(row, 13);
        // Pricing is bound before Portfolio Performance so that whatever Pricing changes on the
        // shared holder must be undone.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_free).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_annually).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvAnnually).getVisibility());
    }

    /** Signs a member up and stores the login as LoginActivity does; returns the member id. */
    static String logIn() throws Exception {
        // signUp creates the account and returns its email. The login reply is then stored as
        // LoginActivity stores it, so screens built later see a member.
        String email = SplashLoginTest.signUp();
        SplashLoginTest.storeLogin(SplashLoginTest.logIn(email, "android-id-of-this-phone"), email);
        // Turned into a String with "" + because the tests pass member ids as extras and API
        // arguments in that form.
        return "" + Utils.getMemberId(RuntimeEnvironment.getApplication());
    }

    /** Clicks Get started and builds the SDK's import screen it opens. */
    private static ImportFileActivity sdkOf(NewPortfolioEvaluationActivity host) throws Exception {
        host.findViewById(R.id.btnGetStarted).performClick();
        // The host only records the SDK intent, so the import screen is built here from it.
        return Robolectric.buildActivity(ImportFileActivity.class, started(host)).setup().get();
    }

    /** Opens the saved portfolio dialog through the "+" button's format list. */
    private static Dialog savedPortfolios(ImportFileActivity list) {
        list.findViewById(R.id.fab).performClick();
        Spinner broker = ShadowDialog.getLatestDialog().findViewById(R.id.spinner_broker);
        // Setting 0 and idling first makes the move to 3 a real change. A Spinner reports a
        // selection only when it changes, and 3 opens the saved-portfolio dialog.
        broker.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        broker.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is now the one opened by choosing the fourth entry.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the next screen the activity starts. */
    private static Intent started(Activity activity) throws Exception {
        // peekNextStartedActivity does not consume the intent, so the next call still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog alert() throws Exception {
        // A cast on the latest dialog would fail while it is still another kind, so the wait comes
        // first.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The PSI token as the app hands it to the SDK. */
    private static String psiToken() throws Exception {
        // The client id and secret are sent as a Basic header to fetch the token.
        String client = Base64.getEncoder().encodeToString("PSI_CLIENT_ID:PSI_CLIENT_SECRET".getBytes());
        String token = new JSONArray(JavaApiManager.getPSIToken().getPsiToken("Basic " + client).execute().body())
                .getJSONObject(0).getString("token");
        // The token becomes the user part of a Basic header with an empty password. A token "abc"
        // gives "Basic " + base64("abc:"), that is "Basic YWJjOg==".
        return "Basic " + Base64.getEncoder().encodeToString((token + ":").getBytes());
    }

    /** The member's premium reports, as the server keeps them. */
    private static JSONArray reports(String memberId) {
        // Any failure is turned into an AssertionError instead of a checked exception, so the call
        // fits inside a waitFor condition.
        try {
            Context app = RuntimeEnvironment.getApplication();
            // 108 is the same value OldEvaluationScreenTest registers reports with through
            // subscriptionUpdate.
            return new JSONObject(JavaApiManager.getStringApiService().getPortfolioReport(memberId, 108,
                    Utils.getUserAuthCookie(app)).execute().body()).getJSONObject("response").getJSONArray("reports");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
