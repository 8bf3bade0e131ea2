/*
 * Checks the toolbar search against what the search API itself returns for the same text, so the
 * expected symbols come from the server rather than being fixed in the test. start, settle,
 * waitFor and shownUrl come from LandingPages; openSearch taps the toolbar icon and returns the
 * list. A visitor's pick opens the evaluation page and is not kept. A member's pick is saved to
 * recent searches, which the list shows again when a text has no matches.
 */
package io.daltavan.android;

import static io.daltavan.android.LandingPages.JSON;
import static io.daltavan.android.LandingPages.settle;
import static io.daltavan.android.LandingPages.shownUrl;
import static io.daltavan.android.LandingPages.start;
import static io.daltavan.android.LandingPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.RecentSearchModel;
import io.daltavan.android.model.SearchResponse;
import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;

/**
 * The toolbar's stock search against the back-end (the stub server): matches in place of the
 * page, the picked stock's evaluation page, and the logged-in member's recent searches.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    private static List<SearchResponse.ResponseBean.Stock> matches(String text) throws Exception {
        // Queries with the default auth, language "en" and the fixed "-1" and "2" arguments,
        // outside any activity.
        return JavaApiManager.getCloudApiService().getSearchData(JSON, text, "en", "-1", "2",
                Utils.getDefaultAuth(RuntimeEnvironment.getApplication())).execute().body().getResponse().getResults();
    }

    private static RecyclerView openSearch(MainActivity main) {
        main.findViewById(R.id.toolbar_search_icon).performClick();
        // settle lets the search layout appear before its list is looked up.
        settle();
        return main.findViewById(R.id.search_recycler);
    }

    private static String symbolAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so callers
        // settle first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.stock_symbol))
                .getText().toString();
    }

    @Test
    public void searchListsTheMatchesAndOpensThePickedStock() throws Exception {
        // The expected matches are fetched before the screen starts, so the list can be compared
        // with them in order.
        List<SearchResponse.ResponseBean.Stock> expected = matches("BANK");
        MainActivity main = start();
        RecyclerView list = openSearch(main);
        // Opening the search shows the search layout and hides both the toolbar items and the
        // page.
        assertEquals(View.VISIBLE, main.searchViewLayout.getVisibility());
        assertEquals(View.GONE, main.toolbarItemsLayout.getVisibility());
        assertEquals(View.GONE, main.webViewLayout.getVisibility());

        ((EditText) main.findViewById(R.id.search_field)).setText("BANK");
        // The count alone isn't enough for symbolAt; settle then lays the rows out.
        waitFor(() -> list.getAdapter().getItemCount() == expected.size());
        settle();
        // Checks row 1 against the server's second result, so the order must match too, not just
        // the first row.
        assertEquals(expected.get(1).getSymbol(), symbolAt(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The page is the evaluation URL with the picked symbol appended after "#/symbol/".
        assertEquals("https://stockapp.example/mstool/evaluation.jsp#/symbol/" + expected.get(1).getSymbol(), shownUrl(main));
        assertEquals(View.GONE, main.searchViewLayout.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.toolbarItemsLayout.getVisibility());
        assertEquals(View.VISIBLE, main.webViewLayout.getVisibility());
        // Picking a stock also empties the search field.
        assertEquals("", main.searchField.getText().toString());
        // A visitor's picks are not kept.
        assertTrue(Utils.getRecentSearch(main).isEmpty());
    }

    @Test
    public void membersPickIsKeptAndShownWhenTheSearchHasNoMatches() throws Exception {
        // The server's first match for BANK, which the member will pick from row 0.
        SearchResponse.ResponseBean.Stock stock = matches("BANK").get(0);
        LandingPages.logInMember();
        MainActivity main = start();
        RecyclerView list = openSearch(main);
        // The list opens empty because this member has no recent searches yet.
        assertEquals(0, list.getAdapter().getItemCount());

        main.searchField.setText("BANK");
        // More than one row means the server's matches have replaced the empty list.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        HashSet<RecentSearchModel> recent = Utils.getRecentSearch(main);
        // Exactly one entry is saved, the picked symbol.
        assertEquals(1, recent.size());
        assertEquals(stock.getSymbol(), recent.iterator().next().getSymbol());

        // A text nothing matches puts the recent searches back in place of the matches.
        assertTrue(matches("QQZZ").isEmpty());
        // The pick closed the search, so it is opened again.
        openSearch(main);
        main.searchField.setText("BANK");
        // BANK first puts matches in the list, so the drop to one row below can only come from the
        // recent searches returning.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        main.searchField.setText("QQZZ");
        // The single row left is the one recent search.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        settle();
        assertEquals(stock.getSymbol(), symbolAt(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the recent search opens the same evaluation page as picking the stock did.
        assertEquals("https://stockapp.example/mstool/evaluation.jsp#/symbol/" + stock.getSymbol(), shownUrl(main));
    }
}
