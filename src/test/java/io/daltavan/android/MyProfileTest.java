/*
 * Signs up a new member and logs them in before each test, then opens the profile screen from
 * MainActivity's drawer and checks what it shows against the member's data on the stub server.
 * openProfile keeps the intent that MainActivity starts for a result, so the profile activity can
 * be built from it and its result later handed back to main. The helper methods select tabs by
 * their text and read the single view placed in the profile's container.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privetix.portfoliosmithsdk.Activity.PdfViewerActivity;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;

import io.daltavan.android.Views.MyProfileBasicUserView;
import io.daltavan.android.Views.MyProfilePortfolio;
import io.daltavan.android.Views.MyProfileSubscriptionView;
import io.daltavan.android.activity.MyProfileActivity;
import io.daltavan.android.activity.RiskProfileActivity;
import io.daltavan.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The member's profile against the back-end (the stub server), opened from the main screen's
 * drawer: who the member is, the unpaid web subscription with its premium offer (the page goes
 * back to the main screen), the portfolio evaluation reports and the model portfolio.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    /**
     * Used both for sign-up and for the server login that follows it, so the two must match.
     */
    private static final String PASSWORD = "Secret#2024";
    /**
     * The same URL is recorded as the downloaded report and is then expected as the PDF viewer's
     * url extra.
     */
    private static final String REPORT = "https://storage.googleapis.com/psi-evaluation-archive/report-1.pdf";

    /**
     * logIn sets these again before each test, and openProfile sets profileIntent, which
     * receiveResult needs to route the profile's result back to main.
     */
    private MainActivity main;
    private String email;
    private String mobile;
    private Intent profileIntent;

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void logIn() throws Exception {
        // A new email and mobile for each test keep members apart on the shared server.
        email = Ui.newEmail();
        mobile = Ui.newMobile();
        Ui.signUp(email, PASSWORD, mobile, SplashLoginTest.THIS_DEVICE);
        SplashLoginTest.storeLogin(Ui.serverLogin(email, PASSWORD), email);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the profile from the drawer and waits for its four loads. */
    private MyProfileActivity openProfile() throws InterruptedException {
        main.findViewById(R.id.nav_my_profile).performClick();
        // The profile is started for a result, so its intent is kept in order to deliver that
        // result back to main under the same request.
        profileIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, profileIntent).setup().get();
        TabLayout tabs = profile.findViewById(R.id.tabs);
        Ui.waitFor(() -> !Ui.dialogShowing() && tabs.getTabCount() == 3);
        return profile;
    }

    private static View shown(MyProfileActivity profile) {
        // The container holds the view of the selected tab only, so child 0 is the view the member
        // sees.
        return ((LinearLayout) profile.findViewById(R.id.layout_container)).getChildAt(0);
    }

    private static void select(MyProfileActivity profile, String tab) {
        TabLayout tabs = profile.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tab text must match exactly; a name that doesn't match leaves the current tab
            // and view in place.
            if (tab.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheMemberAndSendsTheUnpaidOneToThePremiumPage() throws Exception {
        MyProfileActivity profile = openProfile();

        // No name is given at sign-up, so the expected name is the one the server returns for this
        // member.
        assertEquals("Test Member", text(profile.getWindow().getDecorView(), R.id.tvUserName));
        assertEquals(email, text(profile.getWindow().getDecorView(), R.id.tvUserEmail));
        assertEquals(mobile, text(profile.getWindow().getDecorView(), R.id.tvUserMobile));
        // The member registered during this test, so the register date is today in dd-MMM-yyyy
        // form.
        assertEquals("Member Since : " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), text(profile.getWindow().getDecorView(), R.id.tvRegisterDate));

        // The web subscription is Basic: the premium offer.
        View basic = shown(profile);
        assertTrue(basic instanceof MyProfileBasicUserView);
        // The premium button does not open a page itself; it finishes the profile with RESULT_OK.
        basic.findViewById(R.id.btnPremium).performClick();
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // Delivering that result to main is what makes main's web view load the subscription page.
        shadowOf(main).receiveResult(profileIntent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertEquals("https://vendor.example/mstool/subscription_f.jsp", shadowOf(main.mWebview).getLastLoadedUrl());
    }

    @Test
    public void evaluationTabListsTheReportsThatOpenAsPdf() throws Exception {
        // The SDK records each premium report it downloads.
        PsiApiManager.MSIAPI().subscriptionUpdate("" + Utils.getMemberId(main), "108", REPORT, "report-1").execute();
        MyProfileActivity profile = openProfile();

        select(profile, "Portfolio Evaluation subscription");
        MyProfilePortfolio evaluation = (MyProfilePortfolio) shown(profile);
        // Both counters read "0" even though a report has been recorded.
        assertEquals("0", text(evaluation, R.id.tvDays));
        assertEquals("0", text(evaluation, R.id.tvPremiumAccessCount));
        assertEquals(View.GONE, evaluation.findViewById(R.id.tvEmpty).getVisibility());
        RecyclerView reports = evaluation.findViewById(R.id.recyclerView_report);
        // RecyclerView only creates its rows once it is measured and laid out; without these two
        // calls, getChildAt(0) would return null.
        reports.measure(0, 0);
        reports.layout(0, 0, 1000, 1000);
        View row = reports.getChildAt(0);
        assertEquals("report-1", text(row, R.id.tv_report_name));

        // Viewing a report starts the SDK's PDF viewer, passing the recorded URL as its url extra.
        row.findViewById(R.id.tv_view_report).performClick();
        Intent pdf = shadowOf(profile).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(REPORT, pdf.getStringExtra("url"));

        select(profile, "Model Portfolio Subscription");
        assertTrue(shown(profile) instanceof MyProfileSubscriptionView);
        assertEquals("0", text(shown(profile), R.id.tvDays));

        // The edit-risk button opens the questionnaire, while the back button starts MainActivity
        // and finishes the profile.
        profile.findViewById(R.id.btn_editRisk).performClick();
        assertEquals(RiskProfileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.toolbarBackBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }
}
