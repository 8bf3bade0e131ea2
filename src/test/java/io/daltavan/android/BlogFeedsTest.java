/*
 * Robolectric tests that check each blog feed section on the landing page against the stub
 * server's data. Each test first reads the expected posts from the server through the app's own
 * cloud API, then starts the main screen and waits for the section's list to fill. It then
 * compares card titles and checks the URL the screen shows after a card, a thumbnail or the
 * trailing view-more card is tapped. The server is started once for the class, and every test
 * starts its own main screen from `start()`.
 */
package io.daltavan.android;

import static io.daltavan.android.LandingPages.card;
import static io.daltavan.android.LandingPages.cards;
import static io.daltavan.android.LandingPages.count;
import static io.daltavan.android.LandingPages.section;
import static io.daltavan.android.LandingPages.shownUrl;
import static io.daltavan.android.LandingPages.start;
import static io.daltavan.android.LandingPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.daltavan.android.landingPageCustomView.InvestorsCornerView;
import io.daltavan.android.landingPageCustomView.LatestWebinarView;
import io.daltavan.android.landingPageCustomView.StockCommentariesView;
import io.daltavan.android.landingPageCustomView.StockResearchAdviseView;
import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The landing page's blog feeds from the back-end (the stub server): each shows its first page of
 * posts with a view-more card after them, and opens the tapped post.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogFeedsTest {
    /**
     * Base of every feed request: the feed path is appended, so `FEEDS + "commentary"` is the
     * commentary feed.
     */
    private static final String FEEDS = "https://blog.research-portal.example/wp-json/v6/";

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** The first post of the feed's first page of ten. */
    private static JsonObject firstPost(String feed) throws Exception {
        return post(feed, 0);
    }

    /** The post at the index of the feed's first page of ten. */
    private static JsonObject post(String feed, int index) throws Exception {
        // Asks for page 1 with 10 posts per page, the same page the section shows. An index past
        // the returned posts makes the array `get` throw, and a missing body fails with a
        // NullPointerException.
        return DaltaVanApplication.getInstance().getCloudApi().stockResearchApi(FEEDS + feed, 1, 10).execute().body()
                .getAsJsonArray("posts").get(index).getAsJsonObject();
    }

    /**
     * Returns the section's list only once it is ready for taps, so callers can index cards
     * straight away.
     */
    private static RecyclerView shownFeed(View section) {
        RecyclerView posts = cards(section, R.id.msiRecyclerView);
        // Waits for both conditions, so a test never indexes cards of a section that is visible
        // but still empty, or filled but hidden.
        waitFor(() -> section.getVisibility() == View.VISIBLE && count(posts) > 0);
        return posts;
    }

    private static String title(View card) {
        // Every feed card is expected to carry a `tvTitle` text view; a card without one fails the
        // test with a cast or null error.
        return ((TextView) card.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void webinarOpensItsPageAndViewMoreTheWebinars() throws Exception {
        JsonObject webinar = firstPost("plist?id=webinars");
        MainActivity main = start();
        RecyclerView posts = shownFeed(section(main, LatestWebinarView.class));

        // Ten posts of more than ten: the eleventh card is "view more".
        assertEquals(11, count(posts));
        assertEquals(webinar.get("title").getAsString(), title(card(posts, 0)));
        card(posts, 0).performClick();
        // A webinar opens its `targetUrl` exactly as the feed gives it, with no prefix added.
        assertEquals(webinar.get("targetUrl").getAsString(), shownUrl(main));

        // Back returns to the landing page, so the same list can be tapped again for the view-more
        // card.
        main.onBackPressed();
        // Index 10 is the eleventh card, the view-more card that follows the ten posts.
        card(posts, 10).performClick();
        assertEquals("https://stockportal.example/mstool/investingVideos.jsp#webinars", shownUrl(main));
    }

    @Test
    public void investorsCornerThumbnailOpensThePostOnThePortal() throws Exception {
        JsonObject article = firstPost("plist?id=learning-article");
        MainActivity main = start();
        RecyclerView posts = shownFeed(section(main, InvestorsCornerView.class));

        assertEquals(article.get("title").getAsString(), title(card(posts, 0)));
        // In this section the thumbnail, not the whole card, is the tap target.
        card(posts, 0).findViewById(R.id.ivThumbnail).performClick();

        // Investors corner joins its `targetUrl` to the portal's post path, e.g. a target "abc"
        // opens ".../post/abc".
        assertEquals("https://stockportal.example/post/" + article.get("targetUrl").getAsString(), shownUrl(main));
    }

    @Test
    public void commentaryOpensForAMemberAndThroughTheGuestLoginForAVisitor() throws Exception {
        JsonObject commentary = firstPost("commentary");
        String target = commentary.get("targetUrl").getAsString();
        MainActivity visitor = start();
        RecyclerView posts = shownFeed(section(visitor, StockCommentariesView.class));

        assertEquals(commentary.get("title").getAsString(), title(card(posts, 0)));
        card(posts, 0).findViewById(R.id.ivThumbnail).performClick();
        // A visitor's tap first logs in as guest, which sets the guest device id, and only then
        // opens the post.
        assertEquals("MarketSmithINDUID-Web0000000000", Utils.getDeviceId(visitor));
        assertEquals(target, shownUrl(visitor));

        // After a member logs in, a fresh main screen is started so the section loads again as a
        // member.
        LandingPages.logInMember();
        MainActivity member = start();
        RecyclerView membersPosts = shownFeed(section(member, StockCommentariesView.class));
        card(membersPosts, 0).findViewById(R.id.ivThumbnail).performClick();
        assertEquals(target, shownUrl(member));

        // The second commentary has no target: its thumbnail opens nothing.
        assertTrue(post("commentary", 1).get("targetUrl").isJsonNull());
        card(membersPosts, 1).findViewById(R.id.ivThumbnail).performClick();
        // The shown URL still equals the first post's target, which proves the tap on the second
        // thumbnail loaded nothing new.
        assertEquals(target, shownUrl(member));
    }

    @Test
    public void researchCardOpensThePostAndViewMoreTheMarketOutlook() throws Exception {
        JsonObject research = firstPost("plist?id=research");
        MainActivity main = start();
        RecyclerView posts = shownFeed(section(main, StockResearchAdviseView.class));

        assertEquals(research.get("title").getAsString(), title(card(posts, 0)));
        card(posts, 0).performClick();
        // Research posts use a different host from the investors corner, but the same "post/"
        // joining.
        assertEquals("https://stockapp.example/post/" + research.get("targetUrl").getAsString(), shownUrl(main));

        // The second post has no image, yet shows its title and opens.
        JsonObject noImage = post("plist?id=research", 1);
        // "No image" here means an empty `thumbnailUrl` string rather than a missing or null
        // field.
        assertEquals("", noImage.get("thumbnailUrl").getAsString());
        main.onBackPressed();
        assertEquals(noImage.get("title").getAsString(), title(card(posts, 1)));
        card(posts, 1).performClick();
        assertEquals("https://stockapp.example/post/" + noImage.get("targetUrl").getAsString(), shownUrl(main));

        main.onBackPressed();
        card(posts, 10).performClick();
        // The research view-more card opens the market outlook page, not a post list.
        assertEquals("https://stockapp.example/mstool/marketoutlook.jsp#/", shownUrl(main));
    }
}
