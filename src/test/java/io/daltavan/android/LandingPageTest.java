/*
 * Robolectric tests of the landing page that covers the tool's home page in the main screen.
 * `segment` reads the expected columns of one home page segment from the stub server, for whoever
 * is logged in at that moment. The tests then start the main screen, wait for the section to show
 * and compare its texts with those columns, and check what each tap opens: a tool URL, another
 * activity or an external intent. Tests that cover both a guest and a member check the guest
 * first, then log the member in and start a fresh main screen. The fixed sections and the bottom
 * bar are checked too.
 */
package io.daltavan.android;

import static io.daltavan.android.LandingPages.JSON;
import static io.daltavan.android.LandingPages.card;
import static io.daltavan.android.LandingPages.cards;
import static io.daltavan.android.LandingPages.count;
import static io.daltavan.android.LandingPages.landingShown;
import static io.daltavan.android.LandingPages.section;
import static io.daltavan.android.LandingPages.shownUrl;
import static io.daltavan.android.LandingPages.start;
import static io.daltavan.android.LandingPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.activity.YoutubeDialogActivity;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.landingPageCustomView.BillishView;
import io.daltavan.android.landingPageCustomView.CustomerView;
import io.daltavan.android.landingPageCustomView.HaveaQuestionView;
import io.daltavan.android.landingPageCustomView.HomeBannerView;
import io.daltavan.android.landingPageCustomView.ImageCardView;
import io.daltavan.android.landingPageCustomView.InvestingVideoView;
import io.daltavan.android.landingPageCustomView.StockInvestmentProductsView;
import io.daltavan.android.landingPageCustomView.ModelPortfolioView;
import io.daltavan.android.landingPageCustomView.PremiumFeatureView;
import io.daltavan.android.landingPageCustomView.ReferAndEarnView;
import io.daltavan.android.landingPageCustomView.UpcomingEventView;
import io.daltavan.android.landingPageCustomView.WhatWeDoView;
import io.daltavan.android.landingPageCustomView.WhoWeAreView;
import io.daltavan.android.model.HomepageResponse;
import io.daltavan.android.model.SegmentColumnDetails;
import io.daltavan.android.model.SegmentRows;
import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The landing page's sections over the tool's home page, fed from the back-end's home page
 * segments (the stub server), and what a tap on each opens; the fixed sections and the bottom
 * bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** The columns of the server's home page segment of the template, for the one logged in now. */
    private static List<SegmentColumnDetails> segment(String template) throws Exception {
        // Sends the current member id and the default auth, so it returns the same segments that
        // the screen gets for that user.
        HomepageResponse home = JavaApiManager.getCloudApiService().getHomaPageData(JSON,
                "" + Utils.getMemberId(RuntimeEnvironment.getApplication()),
                Utils.getDefaultAuth(RuntimeEnvironment.getApplication())).execute().body();
        // Returns the columns of the first row whose template name matches. If no row matches, it
        // throws an AssertionError naming the template.
        for (SegmentRows row : home.getSegmentRows()) {
            if (template.equals(row.getTemplateName())) {
                return row.getSegmentColumnDetails();
            }
        }
        throw new AssertionError("no segment " + template);
    }

    private static String text(View section, int id) {
        return ((TextView) section.findViewById(id)).getText().toString();
    }

    @Test
    public void landingPageCoversTheHomePageUntilAToolPageOpensAndBackReturnsToIt() {
        MainActivity main = start();
        // The WebView underneath holds the tool's home page while the landing page covers it.
        assertEquals(MainActivity.HOME_URL, shownUrl(main));
        assertTrue(landingShown(main));

        // Selecting a tool page hides the landing page.
        main.setPageSelect(1, 1);
        assertFalse(landingShown(main));

        // The first back press brings the landing page back without leaving the app; only a second
        // one finishes the screen.
        main.onBackPressed();
        assertTrue(landingShown(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerShowsTheSegmentsBannersAndOpensTheTappedOnesTarget() throws Exception {
        List<SegmentColumnDetails> banners = segment("homeBanner");
        MainActivity main = start();
        HomeBannerView banner = section(main, HomeBannerView.class);
        RecyclerView list = cards(banner, R.id.msiRecyclerView);
        waitFor(() -> count(list) > 0);

        assertEquals(View.VISIBLE, banner.getVisibility());
        // One card per banner column in the segment.
        assertEquals(banners.size(), count(list));
        card(list, 1).performClick();

        // The banner target loses its first three characters and is joined to the tool base, e.g.
        // "../a.jsp" becomes ".../tool/a.jsp".
        assertEquals("https://webapp.example/tool/" + banners.get(1).getTargetUrl().substring(3), shownUrl(main));
        assertFalse(landingShown(main));
    }

    @Test
    public void imageCardsOpenTheirPageTheEvaluationOrTheLogin() throws Exception {
        List<SegmentColumnDetails> cardsOfGuest = segment("imageCards");
        MainActivity main = start();
        RecyclerView list = cards(section(main, ImageCardView.class), R.id.imageCard_recycler_view);
        // Waits for the exact column count, since a partly filled list would shift the card
        // indexes.
        waitFor(() -> count(list) == cardsOfGuest.size());

        card(list, 0).findViewById(R.id.iv_image_card).performClick();
        // Here the "../" prefix is replaced with the tool base, which gives the same result as
        // `substring(3)` elsewhere.
        assertEquals(cardsOfGuest.get(0).getTargetUrl().replace("../", "https://webapp.example/tool/"), shownUrl(main));
        main.onBackPressed();

        // "portfolioevaluation.jsp" opens the native evaluation.
        card(list, 1).findViewById(R.id.iv_image_card).performClick();
        // This card opens a native activity instead of a web page.
        assertEquals("io.daltavan.android.activity.NewPortfolioEvaluationActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A guest's third card is the sign-in one.
        card(list, 2).findViewById(R.id.iv_image_card).performClick();
        assertEquals("io.daltavan.android.activity.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumFeaturesListTheSegmentAndOpenTheTappedFeature() throws Exception {
        List<SegmentColumnDetails> features = segment("premiumFeatures");
        MainActivity main = start();
        RecyclerView list = cards(section(main, PremiumFeatureView.class), R.id.recycler_view_premium);
        waitFor(() -> count(list) == features.size());

        View second = card(list, 1);
        // Card texts come from the title and description of the column at the same index.
        assertEquals(features.get(1).getTitle(), text(second, R.id.tvTemplateName));
        assertEquals(features.get(1).getDescription(), text(second, R.id.tv_description));
        second.performClick();

        // A premium feature opens its `targetUrl` unchanged.
        assertEquals(features.get(1).getTargetUrl(), shownUrl(main));
    }

    @Test
    public void modelPortfolioButtonLogsAGuestInOrOpensTheMembersPage() throws Exception {
        SegmentColumnDetails model = segment("modelPortfolio").get(0);
        MainActivity guest = start();
        ModelPortfolioView card = section(guest, ModelPortfolioView.class);
        waitFor(() -> card.getVisibility() == View.VISIBLE);

        assertEquals(model.getTitle(), text(card, R.id.tv_upEvent_title));
        assertEquals(model.getButtonText(), text(card, R.id.btn_performance));
        card.findViewById(R.id.btn_performance).performClick();
        // A guest's tap logs in as guest before the fixed model portfolio page opens.
        assertEquals("MarketSmithINDUID-Web0000000000", Utils.getDeviceId(guest));
        assertEquals("https://research.example/mstool/modelportfolio.jsp#/", shownUrl(guest));

        LandingPages.logInMember();
        MainActivity member = start();
        ModelPortfolioView membersCard = section(member, ModelPortfolioView.class);
        waitFor(() -> membersCard.getVisibility() == View.VISIBLE);
        membersCard.findViewById(R.id.btn_performance).performClick();
        // A member instead opens the segment's `buttonUrl`, after its first three characters are
        // dropped.
        assertEquals("https://research.example/mstool/" + model.getButtonUrl().substring(3), shownUrl(member));
    }

    @Test
    public void upcomingEventButtonsOpenEachItsOwnCalendar() throws Exception {
        SegmentColumnDetails event = segment("upcomingEvent").get(0);
        MainActivity main = start();
        UpcomingEventView card = section(main, UpcomingEventView.class);
        waitFor(() -> card.getVisibility() == View.VISIBLE);

        assertEquals(event.getTitle(), text(card, R.id.tv_upEvent_title));
        assertEquals(event.getButtonText(), text(card, R.id.upcoming_btn_one));
        card.findViewById(R.id.upcoming_btn_one).performClick();
        // Each of the two buttons opens its own button URL under the same base.
        assertEquals("https://maker.example/mstool/" + event.getButtonUrl().substring(3), shownUrl(main));

        assertEquals(event.getButtonText2(), text(card, R.id.upcoming_btn_two));
        card.findViewById(R.id.upcoming_btn_two).performClick();
        assertEquals("https://maker.example/mstool/" + event.getButtonUrl2().substring(3), shownUrl(main));
    }

    @Test
    public void referAndEarnShowsAMemberTheReferViewAndSendsAWebGuestToSignUp() throws Exception {
        MainActivity visitor = start();
        ReferAndEarnView card = section(visitor, ReferAndEarnView.class);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        // A visitor sees the first description, while a member sees the second.
        assertEquals(segment("referAndEarn").get(0).getDescription(), text(card, R.id.tv_description_one));

        // Without any device id the tap does nothing.
        card.findViewById(R.id.btn_refer_earn).performClick();
        // Nothing is started and the refer view stays hidden.
        assertNull(shadowOf(visitor).getNextStartedActivity());
        assertEquals(View.GONE, visitor.referView.getVisibility());

        // Once a guest device id is set, the same tap sends the visitor to sign up.
        visitor.GuestAutoLogin("https://app.example/mstool/idealistmenu.jsp");
        card.findViewById(R.id.btn_refer_earn).performClick();
        assertEquals("io.daltavan.android.activity.SignUpActivity",
                shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        LandingPages.logInMember();
        MainActivity member = start();
        ReferAndEarnView membersCard = section(member, ReferAndEarnView.class);
        waitFor(() -> membersCard.getVisibility() == View.VISIBLE);
        assertEquals(segment("referAndEarn").get(0).getDescription2(), text(membersCard, R.id.tv_description_two));
        membersCard.findViewById(R.id.btn_refer_earn).performClick();
        // A member's tap shows the screen's own refer view instead of starting an activity.
        assertEquals(View.VISIBLE, member.referView.getVisibility());
    }

    @Test
    public void haveAQuestionOpensSupportWritesAMailOrDialsTheFirstNumber() throws Exception {
        SegmentColumnDetails question = segment("haveAQuestion").get(0);
        MainActivity main = start();
        HaveaQuestionView card = section(main, HaveaQuestionView.class);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(question.getTitle(), text(card, R.id.tv_haq_title));

        card.findViewById(R.id.haq_btn).performClick();
        // The main button opens `buttonUrl` after its first three characters are dropped.
        assertEquals("https://portal.example/mstool/" + question.getButtonUrl().substring(3), shownUrl(main));

        card.findViewById(R.id.haq_mail).performClick();
        // The mail intent comes wrapped in a chooser, so the SENDTO intent is read from
        // `EXTRA_INTENT`.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + question.getButtonText2(), mail.getDataString());

        card.findViewById(R.id.haq_tollfree).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        String numbers = question.getDescription3();
        // Only the part before the first "/" is dialled, e.g. "1800-1/1800-2" dials "1800-1".
        // Numbers without a "/" would make `substring` throw here.
        assertEquals(numbers.substring(0, numbers.indexOf("/")), dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void fixedSectionsShowTheirCardsAndAVideoPlaysInTheVideoScreen() {
        MainActivity main = start();

        // The fixed sections are checked against the app's string resources and set texts, not
        // against server data.
        assertEquals(main.getString(R.string.billish_text1),
                text(card(cards(section(main, BillishView.class), R.id.msiRecyclerView), 0), R.id.billish_text));
        View customer = card(cards(section(main, CustomerView.class), R.id.recycler_view_customerView), 0);
        assertEquals("Anil Varma", text(customer, R.id.tv_customer_name));
        assertEquals(main.getString(R.string.customer_text1), text(customer, R.id.tv_customer_comment));
        assertEquals("Investment ideas",
                text(card(cards(section(main, WhatWeDoView.class), R.id.recycler_view_wwd), 0), R.id.tv_wwd_title));
        assertEquals(main.getString(R.string.what_we_do_text1),
                text(card(cards(section(main, WhoWeAreView.class), R.id.recycler_view_wwa), 0), R.id.tv_title));

        card(cards(section(main, InvestingVideoView.class), R.id.recycler_view_videos), 1)
                .findViewById(R.id.investing_vdo_image_view).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeDialogActivity.class.getName(), video.getComponent().getClassName());
        // The video screen receives the video id in its "videoUrl" extra.
        assertEquals("AlLtPssR7Bc", video.getStringExtra("videoUrl"));

        card(cards(section(main, StockInvestmentProductsView.class), R.id.msiRecyclerView), 0)
                .findViewById(R.id.btnStockProduct).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, product.getAction());
        // A product button opens its site through a plain view intent.
        assertEquals("https://product-one.example/", product.getDataString());
    }

    @Test
    public void bottomBarLogsAVisitorInAsGuestOrSelectsTheToolPage() throws Exception {
        MainActivity visitor = start();
        // A visitor's bottom bar tap logs in as guest and opens the market outlook page.
        visitor.findViewById(R.id.rlMarkerOutlook).performClick();
        assertEquals("MarketSmithINDUID-Web0000000000", Utils.getDeviceId(visitor));
        assertEquals("https://portal.example/mstool/marketoutlook.jsp#/", shownUrl(visitor));

        LandingPages.logInMember();
        MainActivity member = start();
        member.findViewById(R.id.rlIdeaList).performClick();
        // A member's tap needs no guest login, so the test only waits for the idea list to show.
        waitFor(() -> "https://app.example/mstool/idealistmenu.jsp".equals(shownUrl(member)));
        assertFalse(landingShown(member));
    }
}
