/*
 * Checks the alert-of-the-day section of the landing page against data fetched from the stub
 * server that the app itself calls. Each test first gets the same reply the screen will show
 * through the app's API service, then starts MainActivity, waits for the section to become visible
 * and compares its views to that reply. Re-showing with a changed reply or a subscribed flag
 * through showAlertOfTheDay tests the refresh and subscriber paths without a subscription from the
 * server. Clicks are followed either to the page shown in the main screen or to the popup added to
 * its tipContainer.
 */
package io.daltavan.android;

import static io.daltavan.android.LandingPages.JSON;
import static io.daltavan.android.LandingPages.section;
import static io.daltavan.android.LandingPages.settle;
import static io.daltavan.android.LandingPages.shownUrl;
import static io.daltavan.android.LandingPages.start;
import static io.daltavan.android.LandingPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.landingPageCustomView.NewAlertOfTheDay;
import io.daltavan.android.model.AlertOfDayResponse;
import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The alert of the day on the landing page, from the back-end's lists (the stub server): blurred
 * with a way to subscribe for anyone not subscribed (which is everyone the server knows), clear
 * with the report and each list's stocks for a subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertOfTheDayTest {

    @BeforeClass
    public static void startServer() {
        // The server must be running before any test fetches lists or starts the landing page.
        StubServer.ensureStarted();
    }

    /**
     * Makes the same back-end call, with the JSON content type and the default auth, synchronously
     * through execute(). The tests then compare the views against this reply. A missing body fails
     * the test with an exception.
     */
    private static AlertOfDayResponse.ResponseBean alertOfTheDay() throws Exception {
        return JavaApiManager.getCloudApiService().getAlertOfTheDay(JSON,
                Utils.getDefaultAuth(RuntimeEnvironment.getApplication())).execute().body().getResponse();
    }

    private static NewAlertOfTheDay shownAlert(MainActivity main) {
        NewAlertOfTheDay alert = section(main, NewAlertOfTheDay.class);
        // The section fills in after its data arrives, so the helper waits until it is visible
        // before handing it back.
        waitFor(() -> alert.getVisibility() == View.VISIBLE);
        return alert;
    }

    private static TextView text(View view, int id) {
        return view.findViewById(id);
    }

    @Test
    public void memberNotSubscribedSeesTheListsBlurredAndIsSentToSubscribe() throws Exception {
        // The lists are fetched before login and the screen start, so they come from the same stub
        // data the screen will load.
        AlertOfDayResponse.ResponseBean lists = alertOfTheDay();
        LandingPages.logInMember();
        // The splash screen's record of the screen height, which the card's spacing follows.
        Utils.saveDeviceHeight(1920, RuntimeEnvironment.getApplication());
        MainActivity main = start();
        NewAlertOfTheDay alert = shownAlert(main);
        // The card's spacing is a fraction of the saved height, truncated to int. The top margin
        // is 1920 × 0.0156 = 29.95, so 29. The padding below is 1920 × 0.0062 = 11.90, so 11.
        assertEquals((int) (1920 * 0.0156), ((ViewGroup.MarginLayoutParams) alert.findViewById(R.id.layout_zone).getLayoutParams()).topMargin);
        assertEquals((int) (1920 * 0.0062), alert.findViewById(R.id.tv_portfolio_alert).getPaddingTop());

        TextView firstBuy = text(alert, R.id.tv_buy_zone_one);
        // The buy zone is the first list and the sell zone the second. Each slot shows the symbol
        // of the instrument at the same position in its list.
        assertEquals(lists.getAlertList().get(0).getListInstruments().get(0).getSymbol(), firstBuy.getText().toString());
        assertEquals(lists.getAlertList().get(1).getListInstruments().get(1).getSymbol(),
                text(alert, R.id.tv_sell_zone_two).getText().toString());
        // Blurred means the text is disabled and its paint carries a mask filter.
        assertFalse(firstBuy.isEnabled());
        assertNotNull(firstBuy.getPaint().getMaskFilter());

        TextView button = text(alert, R.id.btn_portfolio_alert);
        assertEquals("Subscribe To view", button.getText().toString());
        // A member without a subscription is sent to the subscription page inside the main screen.
        button.performClick();
        assertEquals("https://subscriptions.example/mstool/subscription_f.jsp?", shownUrl(main));

        // "More" leads to the evaluation page instead of the list.
        alert.findViewById(R.id.tv_more_buy).performClick();
        assertEquals("https://app.example/mstool/evaluation.jsp#/", shownUrl(main));
        // No popup is added for a member without a subscription.
        assertEquals(0, main.tipContainer.getChildCount());
    }

    @Test
    public void refreshedListWithFewerStocksLeavesItsEmptiedSlotAtTheDash() throws Exception {
        AlertOfDayResponse.ResponseBean lists = alertOfTheDay();
        MainActivity main = start();
        NewAlertOfTheDay alert = shownAlert(main);
        List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> sellZone =
                lists.getAlertList().get(1).getListInstruments();
        // Clearing the sub-list view removes every instrument after the first from the reply's own
        // list, so the sell zone now holds one stock.
        sellZone.subList(1, sellZone.size()).clear();

        // The same section is filled again with the shortened reply, still not subscribed.
        main.showAlertOfTheDay(lists, false);

        assertEquals(sellZone.get(0).getSymbol(), text(alert, R.id.tv_sell_zone_one).getText().toString());
        // The second sell slot, filled by the first showing, goes back to "-".
        assertEquals("-", text(alert, R.id.tv_sell_zone_two).getText().toString());
    }

    @Test
    public void webGuestAskedToSubscribeIsSentToSignUp() {
        MainActivity main = start();
        // A guest login is made with a web page address, and that is what makes the subscribe
        // button lead to sign-up.
        main.GuestAutoLogin("https://app.example/mstool/idealistmenu.jsp");
        NewAlertOfTheDay alert = shownAlert(main);

        alert.findViewById(R.id.btn_portfolio_alert).performClick();

        assertEquals("io.daltavan.android.activity.SignUpActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscriberSeesTheListsClearTheReportAndEachListsStocks() throws Exception {
        AlertOfDayResponse.ResponseBean lists = alertOfTheDay();
        MainActivity main = start();
        // The first showing comes from the screen's own load. The test then shows the same lists
        // again as subscribed.
        shownAlert(main);
        // Subscribed, as a subscription reply would say (the server sells none).
        main.showAlertOfTheDay(lists, true);
        // The section is looked up again after the re-show rather than reusing a reference from
        // before it.
        NewAlertOfTheDay alert = section(main, NewAlertOfTheDay.class);

        assertTrue(text(alert, R.id.tv_buy_zone_one).isEnabled());
        // Clear means the text is enabled and its paint has no mask filter.
        assertNull(text(alert, R.id.tv_buy_zone_one).getPaint().getMaskFilter());
        TextView button = text(alert, R.id.btn_portfolio_alert);
        assertEquals("View Report", button.getText().toString());
        button.performClick();
        // The report button opens the report URL given in the reply.
        assertEquals(lists.getReportUrl(), shownUrl(main));

        alert.findViewById(R.id.tv_more_sell).performClick();
        // The popup is laid out before its rows are read, because findViewHolderForAdapterPosition
        // returns holders only for laid-out rows.
        settle();
        List<AlertOfDayResponse.ResponseBean.AlertList.AlertInstrumentList> sellZone =
                lists.getAlertList().get(1).getListInstruments();
        assertEquals("SELL ZONE", text(main.tipContainer, R.id.tv_popup_heading).getText().toString());
        RecyclerView stocks = main.tipContainer.findViewById(R.id.stock_more_recyclerview);
        // The popup lists every instrument of the sell zone, the second list.
        assertEquals(sellZone.size(), stocks.getAdapter().getItemCount());
        View first = stocks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(sellZone.get(0).getDisplayText(), text(first, R.id.stock_range).getText().toString());
        first.performClick();
        // Tapping a stock opens its evaluation page with the symbol appended, and the popup is
        // removed from tipContainer.
        assertEquals("https://stockportal.example/mstool/evaluation.jsp#/symbol/" + sellZone.get(0).getSymbol(), shownUrl(main));
        assertEquals(0, main.tipContainer.getChildCount());

        alert.findViewById(R.id.tooltip_portfolio_alert).performClick();
        // The tooltip adds one popup to the container.
        assertEquals(1, main.tipContainer.getChildCount());
    }
}
