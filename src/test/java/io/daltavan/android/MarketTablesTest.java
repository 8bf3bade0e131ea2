/*
 * Drives MainActivity's market tables under Robolectric and checks each one against the same lists
 * fetched directly from the stub server through JavaApiManager. A test fetches the expected data,
 * launches the screen with start(), then waits in shownTable until a table has rows before it
 * reads any cell. Cells are reached by walking the TableView's child views: child 0 is the header
 * row and child 1 holds the data rows. Sorting is checked two ways: by the value shown in row 0,
 * and by the per-column state maps MainActivity exposes, where the tests expect 0 for unsorted, 1
 * after one tap and 2 after a second tap. The last two tests use native graphics to check cell
 * widths, sideways scrolling, row alignment and how RoundedCornerLayout draws.
 */
package io.daltavan.android;

import static io.daltavan.android.LandingPages.JSON;
import static io.daltavan.android.LandingPages.settle;
import static io.daltavan.android.LandingPages.shownUrl;
import static io.daltavan.android.LandingPages.start;
import static io.daltavan.android.LandingPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.codecrafters.tableview.TableHeaderAdapter;
import de.codecrafters.tableview.TableView;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.customview.CalanderHeaderAdapterUp;
import io.daltavan.android.customview.CompanyDayHeader;
import io.daltavan.android.customview.EconomicHeader;
import io.daltavan.android.customview.EventDayHeader;
import io.daltavan.android.customview.RoundedCornerLayout;
import io.daltavan.android.customview.StockHeaderAdapterCompanyDown;
import io.daltavan.android.customview.StockHeaderAdapterCompanyUp;
import io.daltavan.android.customview.StockHeaderAdapterDown;
import io.daltavan.android.customview.StockHeaderAdapterUp;
import io.daltavan.android.model.EconomicList;
import io.daltavan.android.model.GetCalenderResponse;
import io.daltavan.android.model.MarketMoverData;
import io.daltavan.android.model.PriceListData;
import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The landing page's market tables from the back-end (the stub server): the movers up and down
 * and the earnings and economic calendars, sorted by the tapped header, and the company a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTablesTest {
    /**
     * Matches how the tables render numbers, with grouping commas and exactly two decimals, so
     * 1234.5 becomes "1,234.50" and -0.5 becomes "-0.50"; expected strings are built with it
     * rather than written out by hand.
     */
    private static final DecimalFormat PRICE = new DecimalFormat("#,###,##0.00");

    @BeforeClass
    public static void startServer() {
        // Every test fetches its expected data from the server, so the server has to be running
        // before any test starts.
        StubServer.ensureStarted();
    }

    private static String auth() {
        // Authorization argument for the direct API calls, built from the application context so
        // that no activity is needed to compute it.
        return Utils.getDefaultAuth(RuntimeEnvironment.getApplication());
    }

    private static ViewGroup rows(TableView<?> table) {
        // Child 1 of the TableView is the data area, and its child 0 is the group with one child
        // per row; any change to that layout makes these casts throw ClassCastException.
        return (ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0);
    }

    private static TextView cell(TableView<?> table, int row, int column) {
        // Each row is a ViewGroup of TextViews in column order, so a column index here means the
        // same column as the header index passed to tapHeader.
        return (TextView) ((ViewGroup) rows(table).getChildAt(row)).getChildAt(column);
    }

    private static String text(TableView<?> table, int row, int column) {
        return cell(table, row, column).getText().toString();
    }

    private static void tapHeader(TableView<?> table, int column) {
        ((ViewGroup) table.getChildAt(0)).getChildAt(column).performClick();
    }

    /**
     * The generic return type lets callers assign the result to TableView<?> without a cast;
     * waitFor holds the test until at least one row exists, so no cell is read before the load has
     * filled the table.
     */
    private static <T extends TableView<?>> T shownTable(MainActivity main, int id) {
        T table = main.findViewById(id);
        waitFor(() -> rows(table).getChildCount() > 0);
        return table;
    }

    @Test
    public void moversShowTheServersListsAndSortByTheTappedHeader() throws Exception {
        // The expected data comes from a direct call with the same JSON constant and auth value,
        // so the assertions compare against whatever the server returns rather than against fixed
        // values.
        MarketMoverData movers = JavaApiManager.getCloudApiService().getMarketMoversData(JSON, auth()).execute().body();
        MainActivity main = start();
        TableView<?> upCompanies = shownTable(main, R.id.table_movers_company_up);
        TableView<?> up = shownTable(main, R.id.table_movers_up);

        // Before any tap, the server's order is the order shown, so element 0 of the list is row 0
        // in both the company table and the numeric table.
        PriceListData top = movers.getUpOnPriceList().get(0);
        assertEquals(movers.getUpOnPriceList().size(), rows(up).getChildCount());
        assertEquals(top.getCoName(), text(upCompanies, 0, 0));
        // Column 3 shows the percentage change with a percent sign, so 2.5 is expected as "2.50%".
        assertEquals(PRICE.format(top.getPricePercChg()) + "%", text(up, 0, 3));

        // A first tap on column 3 sorts it ascending, which puts the lowest change in row 0 and
        // sets that column's state to 1.
        tapHeader(up, 3);
        double lowest = movers.getUpOnPriceList().stream().mapToDouble(PriceListData::getPricePercChg).min().getAsDouble();
        assertEquals(PRICE.format(lowest) + "%", text(up, 0, 3));
        assertEquals(1, (int) main.getSortStateUp().get(3));
        // A second tap reverses the order to descending; the test expects the server's first
        // entry, the top gainer, to return to row 0 and the state to become 2.
        tapHeader(up, 3);
        assertEquals(PRICE.format(top.getPricePercChg()) + "%", text(up, 0, 3));
        assertEquals(2, (int) main.getSortStateUp().get(3));

        // The company column's header sorts both tables by name.
        tapHeader(upCompanies, 0);
        // The expected first row is the case-insensitive minimum name, and row 0 of the numeric
        // table must show that same company's price, which proves both tables were reordered
        // together.
        PriceListData first = movers.getUpOnPriceList().stream()
                .min(Comparator.comparing(PriceListData::getCoName, String.CASE_INSENSITIVE_ORDER)).get();
        assertEquals(first.getCoName(), text(upCompanies, 0, 0));
        assertEquals(PRICE.format(first.getPrice()), text(up, 0, 1));
        // Sorting by another column resets column 3's state back to 0.
        assertEquals(0, (int) main.getSortStateUp().get(3));

        // Switching to the losers hides the gainers' layout and shows the losers' one, and only
        // after that are the losers' tables waited on and read.
        main.findViewById(R.id.tv_movers_down).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_movers_down).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_movers_up).getVisibility());
        TableView<?> downCompanies = shownTable(main, R.id.table_movers_company_down);
        TableView<?> down = shownTable(main, R.id.table_movers_down);
        assertEquals(movers.getDownOnPriceList().get(0).getCoName(), text(downCompanies, 0, 0));
        // Column 1 holds the price, so one tap sorts it ascending and the cheapest loser comes
        // first.
        tapHeader(down, 1);
        double cheapest = movers.getDownOnPriceList().stream().mapToDouble(PriceListData::getPrice).min().getAsDouble();
        assertEquals(PRICE.format(cheapest), text(down, 0, 1));
        // The gainers keep their order.
        assertEquals(first.getCoName(), text(upCompanies, 0, 0));
    }

    /**
     * Builds a column's header view from an adapter the test constructs itself, not from the one
     * on screen; getHeaderView needs a parent, so a throwaway FrameLayout is passed, and the click
     * then updates the sort state held by MainActivity.
     */
    private static void tapNewHeader(TableHeaderAdapter headers, int column) {
        View header = headers.getHeaderView(column, new FrameLayout(headers.getContext()));
        // The column name must have top padding, which shows the header view was built with its
        // styling before it is clicked.
        assertTrue(header.findViewById(R.id.tv_column_name).getPaddingTop() > 0);
        header.performClick();
    }

    @Test
    public void headersMadeFromTextsSortLikeTheTablesOwnAndAColumnWithoutStateStartsUnsorted() throws Exception {
        GetCalenderResponse calendar = JavaApiManager.getCloudApiService().getCalenderData(auth()).execute().body();
        MainActivity main = start();
        Utils.saveDeviceHeight(1920, main);
        // Waits for the movers, earnings and economic loads to finish before any header is tapped.
        shownTable(main, R.id.table_movers_up);
        shownTable(main, R.id.table_earnings);
        TableView<?> events = shownTable(main, R.id.table_economic);

        // Column 2 of the calendar header is Country; one tap sorts it ascending, so row 0 of the
        // economic table shows the alphabetically first country.
        tapNewHeader(new CalanderHeaderAdapterUp(main, "Date", "Day", "Country", "Event"), 2);
        assertEquals(1, (int) main.getSortCal().get(2));
        EconomicList firstCountry = calendar.getEconomicList().stream()
                .min(Comparator.comparing(EconomicList::getCountry, String.CASE_INSENSITIVE_ORDER)).get();
        assertEquals(firstCountry.getCountry(), text(events, 0, 2));
        // Columns past the stored state start unsorted, as the tables' own do.
        tapNewHeader(new CalanderHeaderAdapterUp(main, "Date", "Day", "Country", "Event"), 4);
        // Only four header texts were given (indexes 0 to 3), yet a tap on index 4 still records
        // state 1 and clears column 2 back to 0.
        assertEquals(1, (int) main.getSortCal().get(4));
        assertEquals(0, (int) main.getSortCal().get(2));
        tapNewHeader(new EventDayHeader(main, "Date"), 5);
        assertEquals(1, (int) main.getSortCal().get(5));
        tapNewHeader(new EconomicHeader(main, "Company", "Due date", "Industry"), 3);
        assertEquals(1, (int) main.getSortECo().get(3));
        tapNewHeader(new CompanyDayHeader(main, "Company"), 4);
        assertEquals(1, (int) main.getSortECo().get(4));
        // Indexes 10 and 11 lie past the columns these headers were given texts for; a first tap
        // on each must still read back as 1 from the movers' state maps.
        tapNewHeader(new StockHeaderAdapterUp(main, "Company", "Price"), 10);
        assertEquals(1, (int) main.getSortStateUp().get(10));
        tapNewHeader(new StockHeaderAdapterCompanyUp(main, "Company"), 11);
        assertEquals(1, (int) main.getSortStateUp().get(11));
        tapNewHeader(new StockHeaderAdapterDown(main, "Company", "Price"), 10);
        assertEquals(1, (int) main.getSortStateDown().get(10));
        tapNewHeader(new StockHeaderAdapterCompanyDown(main, "Company"), 11);
        assertEquals(1, (int) main.getSortStateDown().get(11));
    }

    @Test
    public void priceAndItsChangesShowWhateverTheVolumeDid() throws Exception {
        MarketMoverData movers = JavaApiManager.getCloudApiService().getMarketMoversData(JSON, auth()).execute().body();
        MainActivity main = start();
        TableView<?> up = shownTable(main, R.id.table_movers_up);

        // Every row is checked, not just the first, because the volume column is the only one
        // whose format depends on the value.
        for (int row = 0; row < movers.getUpOnPriceList().size(); row++) {
            PriceListData mover = movers.getUpOnPriceList().get(row);
            assertEquals(PRICE.format(mover.getPrice()), text(up, row, 1));
            assertEquals(PRICE.format(mover.getPriceChg()), text(up, row, 2));
            // A positive volume change is formatted with a percent sign, while zero or a negative
            // change shows "N/A"; for example, 3.2 gives "3.20%" and -3.2 gives "N/A".
            assertEquals(mover.getVolmePercChg() > 0 ? PRICE.format(mover.getVolmePercChg()) + "%" : "N/A", text(up, row, 4));
        }
        // Makes sure the server data actually reaches the "N/A" branch; without such a row, the
        // loop above would pass without testing it.
        assertTrue("the server sends a mover with falling volume",
                movers.getUpOnPriceList().stream().anyMatch(mover -> mover.getVolmePercChg() <= 0));
    }

    @Test
    public void tappedMoverOpensTheToolsListViewOfTheShownMovers() throws Exception {
        MainActivity main = start();
        TableView<?> upCompanies = shownTable(main, R.id.table_movers_company_up);
        // Column 5 is tapped once before the expected data is fetched, and the test expects this
        // to order the rows by ascending composite score.
        tapHeader(main.findViewById(R.id.table_movers_up), 5);
        MarketMoverData movers = JavaApiManager.getCloudApiService().getMarketMoversData(JSON, auth()).execute().body();
        // The sort runs on a copy, which leaves the response list unchanged; the copy is the order
        // the screen shows, and its symbols make up the expected cookie.
        List<PriceListData> shown = new ArrayList<>(movers.getUpOnPriceList());
        shown.sort(Comparator.comparingInt(PriceListData::getCompositeScore));
        List<String> symbols = new ArrayList<>();
        for (PriceListData mover : shown) {
            symbols.add(mover.getSymbol());
        }

        // Tapping the first company cell loads that row's evaluation page and sets a viewList
        // cookie that lists every shown symbol in display order.
        cell(upCompanies, 0, 0).performClick();

        assertEquals("https://tradeview.example/mstool/evaluation.jsp#/viewList/symbol/" + shown.get(0).getSymbol(), shownUrl(main));
        // The cookie joins all symbols with commas, so the symbols A, B and C give
        // "viewList=A,B,C".
        assertEquals("viewList=" + String.join(",", symbols), CookieManager.getInstance().getCookie("https://tradeview.example"));
    }

    @Test
    public void calendarsShowTheServersEventsSortByTheTappedHeaderAndOpenTheCompany() throws Exception {
        GetCalenderResponse calendar = JavaApiManager.getCloudApiService().getCalenderData(auth()).execute().body();
        MainActivity main = start();
        TableView<?> companies = shownTable(main, R.id.table_earnings_company);
        TableView<?> earnings = shownTable(main, R.id.table_earnings);
        TableView<?> dates = shownTable(main, R.id.table_event_date);
        TableView<?> events = shownTable(main, R.id.table_economic);

        // The first earning in the server's list is row 0 of both the company table and the
        // earnings table.
        GetCalenderResponse.EarningList next = calendar.getEarningList().get(0);
        assertEquals(next.getInstrumentName(), text(companies, 0, 0));
        // The due date's three dash-separated parts are shown in reverse order, so "x-y-z" is
        // expected as "z-y-x".
        String[] due = next.getEarningduedate().split("-");
        assertEquals(due[2] + "-" + due[1] + "-" + due[0], text(earnings, 0, 1));
        assertEquals(calendar.getEconomicList().get(0).getDescription(), text(events, 0, 3));

        // Column 2 of the earnings table is the industry, and one tap sorts it ascending without
        // regard to case.
        tapHeader(earnings, 2);
        String firstIndustry = calendar.getEarningList().stream().map(GetCalenderResponse.EarningList::getIndustryname)
                .min(String.CASE_INSENSITIVE_ORDER).get();
        assertEquals(firstIndustry, text(earnings, 0, 2));

        // Sorting by company name puts the case-insensitive first name in row 0, and the click at
        // the end of the test depends on that row.
        tapHeader(companies, 0);
        GetCalenderResponse.EarningList firstCompany = calendar.getEarningList().stream()
                .min(Comparator.comparing(GetCalenderResponse.EarningList::getInstrumentName, String.CASE_INSENSITIVE_ORDER)).get();
        assertEquals(firstCompany.getInstrumentName(), text(companies, 0, 0));

        tapHeader(events, 2);
        EconomicList firstCountry = calendar.getEconomicList().stream()
                .min(Comparator.comparing(EconomicList::getCountry, String.CASE_INSENSITIVE_ORDER)).get();
        assertEquals(firstCountry.getCountry(), text(events, 0, 2));
        // The date table sits beside the events table, so sorting the events by country must also
        // move the matching date into row 0, again with its parts reversed.
        String[] day = firstCountry.getEventDate().split("-");
        assertEquals(day[2] + "-" + day[1] + "-" + day[0], text(dates, 0, 0));

        cell(companies, 0, 0).performClick();
        assertEquals("https://app.example/mstool/evaluation.jsp#/viewList/symbol/" + firstCompany.getSymbol(), shownUrl(main));
        // Only the start of the cookie is checked: the tapped symbol, followed by a comma and at
        // least one more symbol.
        assertTrue(CookieManager.getInstance().getCookie("https://app.example").startsWith("viewList=" + firstCompany.getSymbol() + ","));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tablesShowTheirCellsWholeScrollSidewaysAndKeepTheirRowsLevel() {
        // A 360 by 760 dp screen with native graphics gives the real widths and positions that the
        // size assertions need.
        MainActivity main = start();
        TableView<?> up = shownTable(main, R.id.table_movers_up);
        TableView<?> dates = shownTable(main, R.id.table_event_date);
        TableView<?> events = shownTable(main, R.id.table_economic);
        TableView<?> earnings = shownTable(main, R.id.table_earnings);
        // Widths and tops are read only after settle(), once all four tables have loaded.
        settle();

        for (TableView<?> table : new TableView<?>[]{up, events, earnings}) {
            List<ViewGroup> tableRows = new ArrayList<>();
            // The header row is checked along with every data row of the movers, economic and
            // earnings tables.
            tableRows.add((ViewGroup) table.getChildAt(0));
            for (int row = 0; row < rows(table).getChildCount(); row++) {
                tableRows.add((ViewGroup) rows(table).getChildAt(row));
            }
            for (ViewGroup row : tableRows) {
                int used = 0;
                for (int column = 0; column < row.getChildCount(); column++) {
                    View cell = row.getChildAt(column);
                    int shown = cell.getWidth();
                    used += shown;
                    // Measuring with no limit gives the width the cell's content asks for, and a
                    // cell drawn narrower than that is cut off; cells with zero width are skipped
                    // by the shown > 0 check.
                    cell.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    assertFalse("a cell of column " + column + " is cut", shown > 0 && cell.getMeasuredWidth() > shown);
                }
                // The cell widths of each row, added together, must fit inside the table itself.
                assertTrue("the columns are wider than the table", used <= table.getWidth());
            }
        }
        // The movers table is wider than its parent, so the user has to scroll sideways to see
        // every column.
        assertTrue("the movers scroll sideways", up.getWidth() > ((View) up.getParent()).getWidth());
        for (int row = 0; row < rows(dates).getChildCount(); row++) {
            // The date and event tables are separate views shown side by side, so each date row
            // must share its top with the event row it belongs to.
            assertEquals(rows(dates).getChildAt(row).getTop(), rows(events).getChildAt(row).getTop());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedLayoutCutsTheCornersOfEachSizeItIsDrawnAt() {
        RoundedCornerLayout layout = new RoundedCornerLayout(RuntimeEnvironment.getApplication());
        layout.setBackgroundColor(Color.BLACK);
        // The same instance is laid out and drawn at 200 pixels and then at 400 pixels, which
        // checks that the rounding follows the new size.
        for (int size : new int[]{200, 400}) {
            Bitmap shown = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            layout.layout(0, 0, size, size);
            layout.draw(new Canvas(shown));
            // The bottom-right pixel must be fully transparent because the corner is cut, while
            // the middle of the bottom edge stays opaque.
            assertEquals(0, Color.alpha(shown.getPixel(size - 1, size - 1)));
            assertEquals(255, Color.alpha(shown.getPixel(size / 2, size - 1)));
        }
    }
}
