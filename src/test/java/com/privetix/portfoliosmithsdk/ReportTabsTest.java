/*
 * Checks each of GenerateActivity's eight report tabs against the report JSON that the stub server
 * builds from ROWS. premiumReport gets a token, stores it through PSIUtils, posts rowsJson and
 * returns the report text. open starts the activity with that text and the remain-days and premium
 * extras, and showTab selects a tab and returns the page of the fragment of the given type. Most
 * expected values are read back from the same report through first, weightOf, gainOf and tags. The
 * view helpers all, texts, grid and row flatten the view tree into strings, so the assertions
 * compare text.
 */
package com.privetix.portfoliosmithsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.privetix.portfoliosmithsdk.Activity.GenerateActivity;
import com.privetix.portfoliosmithsdk.Fragment.BottomSheetDialog;
import com.privetix.portfoliosmithsdk.Fragment.ExistingAndRestructuredFragment;
import com.privetix.portfoliosmithsdk.Fragment.FundamentalFragment;
import com.privetix.portfoliosmithsdk.Fragment.PerformanceFragment;
import com.privetix.portfoliosmithsdk.Fragment.RatingAndRankingFragment;
import com.privetix.portfoliosmithsdk.Fragment.RecommendationsFragment;
import com.privetix.portfoliosmithsdk.Fragment.SectorAnalysisFragment;
import com.privetix.portfoliosmithsdk.Fragment.TradingAnalysisFragment;
import com.privetix.portfoliosmithsdk.Fragment.YourPortfolioFragment;
import com.privetix.portfoliosmithsdk.customview.GridViewTable;
import com.privetix.portfoliosmithsdk.customview.HorizontalChartView;
import com.privetix.portfoliosmithsdk.customview.PieChartCustomView;
import com.privetix.portfoliosmithsdk.customview.PortfolioStatus;
import com.privetix.portfoliosmithsdk.customview.StackedBarChart;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import io.daltavan.android.Utils;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The report tabs of GenerateActivity, for a report the back-end (the stub server) made from known
 * rows posted as ImportFileActivity posts them: each tab shows that report's values, and the
 * premium tabs only for a premium report with reports left.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTabsTest {
    /** Bought AARVBANK, DHRUVIT, RAVISOLAR (a small cap) and GANGAPH, then sold all GANGAPH. */
    private static final String[][] ROWS = {
            {"AARVBANK", "10", "1500", "2024-03-04", "Buy"},
            {"DHRUVIT", "5", "3400", "2024-03-05", "Buy"},
            {"RAVISOLAR", "100", "45", "2024-06-03", "Buy"},
            {"GANGAPH", "8", "1200", "2024-06-03", "Buy"},
            {"GANGAPH", "8", "1300", "2024-09-02", "Sell"}};
    /**
     * The symbols still held once the rows are applied; GANGAPH is bought and then sold in full,
     * so it is left out.
     */
    private static final String[] HELD = {"AARVBANK", "DHRUVIT", "RAVISOLAR"};

    @BeforeClass
    public static void startServer() {
        // Started once before any test; every premiumReport call needs it.
        StubServer.ensureStarted();
    }

    @Test
    public void tradingAnalysisShowsTheScoresAndWhatWorks() throws Exception {
        String report = premiumReport();
        JSONObject scores = first(report).getJSONObject("trading_analysis_total_score");
        View tab = showTab(open(report, 1, true), 0, TradingAnalysisFragment.class);

        double total = scores.getJSONObject("total_marks").getDouble("Pct_score");
        // The grade uses the same lower bounds the screen is expected to apply. For example, 70
        // gives GOOD, exactly 20 gives POOR, and 19.9 gives VERY POOR.
        String grade = total >= 85 ? "GREAT" : total >= 65 ? "GOOD" : total >= 45 ? "FAIR" : total >= 20 ? "POOR" : "VERY POOR";
        assertEquals("Your portfolio is " + grade + "!", text(tab, R.id.tv_portfolio_status));
        assertEquals(first(report).getString("Welcome comment"), text(tab, R.id.tv_welcome_comment));
        JSONObject behaviour = scores.getJSONObject("Behaviour");
        // Both parts are doubles, so the text reads like "12.0/20.0" rather than "12/20".
        assertEquals(behaviour.getDouble("Score") + "/" + behaviour.getDouble("Out_off"), text(tab, R.id.tv_progres_BEHAVIOURAL));

        // Each score card: its title, score of its maximum, and one card per measure.
        assertEquals("Performance", text(tab, R.id.tv_performance_title));
        // The Performance card's maximum is fixed at 30.0, whatever the report holds.
        assertEquals(scores.getJSONObject("Portfolio").getDouble("Score") + "/30.0", text(tab, R.id.tv_performance_percent));
        // One Performance measure card, against three Fundamental cards below.
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.recyclerview_performance)).getAdapter().getItemCount());
        assertEquals("Behavioural", text(tab, R.id.tv_behaviour_title));
        assertTrue(texts(tab.findViewById(R.id.recyclerview_behavioural)).contains("Selling at a gain"));
        // Behaviour is matched by a title inside its list, while Fundamental is checked by the
        // number of cards.
        assertEquals(3, ((RecyclerView) tab.findViewById(R.id.recyclerview_fundamental)).getAdapter().getItemCount());
        assertEquals("Technical", text(tab, R.id.tv_technical_title));

        // What works and what needs work: every measure lands in one of the two lists.
        JSONArray goodAndBad = first(report).getJSONArray("good_and_bad");
        // Counts the entries typed Good; every other entry belongs in the list of measures that
        // need work.
        int good = 0;
        for (int i = 0; i < goodAndBad.length(); i++) {
            good += goodAndBad.getJSONObject(i).getString("Type").equals("Good") ? 1 : 0;
        }
        // The report from ROWS carries eight measures.
        assertEquals(8, goodAndBad.length());
        // itemCount returns 0 for a hidden list, so a list with no entries may be hidden rather
        // than empty.
        assertEquals(good, itemCount(tab, R.id.recyclerView_good));
        assertEquals(8 - good, itemCount(tab, R.id.recyclerView_bad));
    }

    @Test
    public void yourPortfolioListsWhatIsHeld() throws Exception {
        View tab = showTab(open(premiumReport(), 1, true), 1, YourPortfolioFragment.class);

        // One header row plus one row per symbol in HELD.
        List<List<String>> table = grid(only(tab, GridViewTable.class));
        assertEquals(List.of("Stock", "Quantity", "Avg. Cost", "Price", "Invested", "Value", "Gain %", "Weight %"), table.get(0));
        assertEquals(4, table.size());
        List<String> bank = row(table, "AARVBANK");
        // Columns 1 and 2 are quantity and average cost, which for AARVBANK come straight from its
        // single row.
        assertEquals(List.of("10", "1500.00"), bank.subList(1, 3));
        // Invested is quantity times cost: 10 × 1500 = 15000.00, and for RAVISOLAR 100 × 45 =
        // 4500.00.
        assertEquals("15000.00", bank.get(4));
        assertEquals("4500.00", row(table, "RAVISOLAR").get(4));
        double weights = 0;
        for (List<String> holding : table.subList(1, table.size())) {
            assertFalse(holding.get(0).equals("GANGAPH"));
            // Column 7 is the weight percent; the sold-out GANGAPH must not appear among the
            // holdings.
            weights += Double.parseDouble(holding.get(7));
        }
        // Each weight is rounded to two places, so the sum may drift from 100 by a few hundredths.
        assertEquals(100, weights, 0.05);
    }

    @Test
    public void ratingAndRankingRatesEachHolding() throws Exception {
        View tab = showTab(open(premiumReport(), 1, true), 2, RatingAndRankingFragment.class);

        List<List<String>> table = grid(only(tab, GridViewTable.class));
        assertEquals(List.of("Stock", "Composite Rating", "Price Strength", "Quarter Strength", "Buyer Demand", "Sector Rank"),
                table.get(0));
        for (String symbol : HELD) {
            List<String> rating = row(table, symbol);
            // The composite is the integer mean of price strength and quarter strength; for
            // example, 81 and 70 give 151 / 2 = 75.
            assertEquals((Integer.parseInt(rating.get(2)) + Integer.parseInt(rating.get(3))) / 2, Integer.parseInt(rating.get(1)));
            // The sector rank reads as a rank out of ten.
            assertTrue(rating.get(5).endsWith(" of 10"));
        }
    }

    @Test
    public void sectorAnalysisDrawsSectorsHoldingsStylesAndCaps() throws Exception {
        String report = premiumReport();
        GenerateActivity activity = open(report, 1, true);
        View tab = showTab(activity, 3, SectorAnalysisFragment.class);

        // Two-sided bars: every sector of the benchmark; a bar may take its percent of half the row.
        RecyclerView sectors = tab.findViewById(R.id.recyclerview_two_sided);
        // One row for each of the benchmark's ten sectors, held or not.
        assertEquals(10, sectors.getAdapter().getItemCount());
        View banking = itemWithText(sectors, "Banking");
        // The benchmark weight for Banking is fixed at 13.33.
        assertEquals("13.33", text(banking, R.id.tv_nifty_percent));
        double bankWeight = Double.parseDouble(text(banking, R.id.tv_portfolio_percent));
        // Each bar's maximum width is its percent of half the screen width, truncated to an int.
        // On a 320-pixel screen, halfRow is 160, and 13.33% gives 21.328, so 21.
        int halfRow = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals((int) (bankWeight / 100 * halfRow), ((ConstraintLayout) banking.findViewById(R.id.portfolioProgess)).getMaxWidth());
        assertEquals((int) (13.33 / 100 * halfRow), ((ConstraintLayout) banking.findViewById(R.id.niftyProgress)).getMaxWidth());

        // Top 10 holdings: the three held, the largest first.
        HorizontalChartView topTen = only(tab, HorizontalChartView.class);
        List<String> names = texts(topTen.findViewById(R.id.recyclerView));
        JSONArray holdings = first(report).getJSONArray("holdings");
        // Six texts: a name and a weight label for each of the three held stocks.
        assertEquals(6, names.size());
        String largest = names.get(0);
        for (int i = 0; i < holdings.length(); i++) {
            JSONObject h = holdings.getJSONObject(i);
            assertTrue(names.contains(h.getString("Name")));
            // The label uses the default locale's format with two decimals and a percent sign.
            assertTrue(names.contains(String.format("%.2f", h.getDouble("Weight")) + "%"));
            if (h.getString("Name").equals(largest)) {
                // The first name in the list must carry the largest weight in the report.
                assertEquals(maxWeight(holdings), h.getDouble("Weight"), 0);
            }
        }

        // Style diversification: Large, Mid and Small rows; the small cap RAVISOLAR alone in Small.
        RecyclerView styles = tab.findViewById(R.id.recyclerview_stock_style);
        // The first three rows' labels, in order.
        assertEquals(List.of("Large", "Mid", "Small"), List.of(text(styles.getChildAt(0), R.id.tv_percentage),
                text(styles.getChildAt(1), R.id.tv_percentage), text(styles.getChildAt(2), R.id.tv_percentage)));
        double small = 0;
        // Reads the four cells of each row: every Mid cell must read 0.00%, and the Small cells
        // are summed.
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            assertEquals("0.00%", text(styles.getChildAt(1), id));
            small += Double.parseDouble(text(styles.getChildAt(2), id).replace("%", ""));
        }
        // Only RAVISOLAR is small, so the Small row sums to its weight, within rounding.
        assertEquals(weightOf(holdings, "RAVISOLAR"), small, 0.01);

        // Breakdown by market cap: the caps held.
        assertEquals(List.of("Large", "Small"), texts(only(tab, PieChartCustomView.class).findViewById(R.id.llLegend)));
    }

    @Test
    public void styleCellsOutsideNoughtToHundredKeepTheirTint() throws Exception {
        // A hand-made report with one Large row whose values lie outside 0 to 100, plus a zero.
        String report = "[{\"stock_style_diversification\":[{\"MarketCap\":\"Large\",\"Value\":150,\"Core\":-20,"
                + "\"Growth\":50,\"Undergraded\":0}]}]";
        // Opened with no reports left and no premium, yet the sector tab still shows the style
        // grid.
        View tab = showTab(open(report, 0, false), 3, SectorAnalysisFragment.class);

        View large = ((RecyclerView) tab.findViewById(R.id.recyclerview_stock_style)).getChildAt(0);
        // 150 shows as 150.00% with full alpha 255, so the tint is capped at full.
        assertEquals("150.00%", text(large, R.id.tv1));
        assertEquals(255, alpha(large, R.id.tv1));
        // -20 shows as 20.00% with alpha 51, which is 20% of 255; Growth 50 gives 127, from 127.5
        // truncated.
        assertEquals("20.00%", text(large, R.id.tv2));
        assertEquals(51, alpha(large, R.id.tv2));
        assertEquals(127, alpha(large, R.id.tv3));
    }

    @Test
    public void fundamentalsShowTheirTablesAndBankingAlone() throws Exception {
        String report = premiumReport();
        JSONArray holdings = first(report).getJSONArray("holdings");
        View tab = showTab(open(report, 1, true), 4, FundamentalFragment.class);

        List<String> texts = texts(tab);
        for (String header : new String[]{"Profitability & Growth Rates", "Valuation Ratios", "Other Metrics",
                "Financial Metrics (Banking Companies)"}) {
            assertTrue(header, texts.contains(header));
        }
        // No analysts' estimates: that table and its note stay out.
        assertFalse(texts.contains("Valuation Estimates"));
        List<GridViewTable> tables = all(tab, GridViewTable.class);
        // Four tables; the Valuation Estimates table is absent because the report has no
        // estimates.
        assertEquals(4, tables.size());
        List<List<String>> growth = grid(tables.get(0));
        assertEquals(List.of("Stock", "Your Gain %", "1M Growth %", "3M Growth %", "1Y Growth %"), growth.get(0));
        for (String symbol : HELD) {
            // Locale.ROOT keeps the decimal point a dot, matching the screen's text.
            assertEquals(String.format(Locale.ROOT, "%.2f", gainOf(holdings, symbol)), row(growth, symbol).get(1));
        }
        List<List<String>> banking = grid(tables.get(3));
        // Header plus AARVBANK only, so only that holding lands in the banking table.
        assertEquals(2, banking.size());
        assertEquals("AARVBANK", banking.get(1).get(0));
    }

    @Test
    public void performanceShowsWinnersExclusionsAndReturns() throws Exception {
        String report = premiumReport();
        View tab = showTab(open(report, 1, true), 5, PerformanceFragment.class);

        List<String> texts = texts(tab);
        JSONArray winners = first(report).getJSONArray("best_winners");
        for (int i = 0; i < winners.length(); i++) {
            JSONObject w = winners.getJSONObject(i);
            // Each winner is shown as "Name (Symbol)" with its percentage printed as a double.
            assertTrue(texts.contains(w.getString("Name") + " (" + w.getString("Symbol") + ")"));
            assertTrue(texts.contains(w.getDouble("Percentage") + "%"));
        }
        // GANGAPH, sold out, is an exclusion: best if it fell since, worst if it rose.
        assertTrue(texts.contains("Ganga Pharmaceuticals Ltd (GANGAPH)"));
        // Your Portfolio: what the rows bought; then returns, ratios and volatility.
        List<GridViewTable> tables = all(tab, GridViewTable.class);
        assertEquals(4, tables.size());
        List<List<String>> summary = grid(tables.get(0));
        // Invested sums the four buys: 15000 + 17000 + 4500 + 9600 = 46100.00.
        assertEquals(List.of("Invested", "46100.00"), row(summary, "Invested"));
        // Realised gain of the sell is 8 × (1300 − 1200) = 800.00.
        assertEquals(List.of("Realised Gain", "800.00"), row(summary, "Realised Gain"));
        JSONObject totals = first(report).getJSONObject("portfolio_summary");
        assertEquals(List.of("Since First Trade", String.format(Locale.ROOT, "%.2f", totals.getDouble("ReturnPct")),
                String.format(Locale.ROOT, "%.2f", totals.getDouble("BenchmarkReturnPct"))), row(grid(tables.get(1)), "Since First Trade"));
        // Column 2 is the benchmark, whose beta reads 1.00.
        assertEquals("1.00", row(grid(tables.get(2)), "Beta").get(2));
        assertEquals(List.of("Measure", "Portfolio", "Benchmark"), grid(tables.get(3)).get(0));
        // Header plus four measures.
        assertEquals(5, grid(tables.get(3)).size());
        // Premium: the quarterly returns, the latest year first, from the year of the first trade.
        assertTrue(texts.contains("Annual Returns"));
        RecyclerView quarters = tab.findViewById(R.id.recyclerview_quarterly_return);
        // One row per calendar year, from the year of the first row's date through the current
        // year. For example, two years later this gives 3.
        int years = LocalDate.now().getYear() - 2024 + 1;
        assertEquals(years, quarters.getAdapter().getItemCount());
        // The first row is the latest year, shown in its percentage field.
        assertEquals(String.valueOf(LocalDate.now().getYear()), text(quarters.getChildAt(0), R.id.tv_percentage));
        // The chart's data is read from its field named data through reflection.
        BarData annual = ReflectionHelpers.getField(only(tab, BarChart.class), "data");
        assertEquals(years, annual.getDataSets().get(0).getEntries().size());
        // The first bar's value equals the first annual return in the report, within 0.001.
        assertEquals(first(report).getJSONArray("annual_returns").getJSONObject(0).getDouble("Return"),
                annual.getDataSets().get(0).getEntries().get(0).getY(), 0.001);
    }

    @Test
    public void recommendationsOpenTheirComment() throws Exception {
        GenerateActivity activity = open(premiumReport(), 1, true);
        View tab = showTab(activity, 6, RecommendationsFragment.class);

        GridViewTable table = only(tab, GridViewTable.class);
        List<List<String>> rows = grid(table);
        assertEquals(List.of("Stock", "Weight %", "Action", "Comment"), rows.get(0));
        assertEquals(4, rows.size());
        // Column 3 holds the comment text, which is later matched in the sheet.
        String comment = row(rows, "AARVBANK").get(3);
        assertTrue(List.of("Hold", "Reduce", "Exit").contains(row(rows, "AARVBANK").get(2)));

        // Clicking the cell that shows the comment is expected to open a bottom sheet with that
        // text.
        textView(table, comment).performClick();
        idle();

        BottomSheetDialog sheet = null;
        // If more than one sheet is present, the last one found is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomSheetDialog) {
                sheet = (BottomSheetDialog) fragment;
            }
        }
        assertNotNull(sheet);
        assertEquals(comment, text(sheet.getView(), R.id.tv_comment));
    }

    @Test
    public void existingAndRestructuredCompareThePortfolios() throws Exception {
        String report = premiumReport();
        View tab = showTab(open(report, 1, true), 7, ExistingAndRestructuredFragment.class);

        List<PieChartCustomView> pies = all(tab, PieChartCustomView.class);
        assertEquals(4, pies.size());
        // Each pie's legend lists the top five slices by weight, as tags computes them.
        assertEquals(tags(first(report).getJSONArray("market_cap_weights"), "MarketCap"), texts(pies.get(0).findViewById(R.id.llLegend)));
        assertEquals(tags(first(report).getJSONArray("restructured_market_cap_weights"), "MarketCap"),
                texts(pies.get(1).findViewById(R.id.llLegend)));
        assertEquals(tags(first(report).getJSONArray("sector_weights"), "Sector"), texts(pies.get(2).findViewById(R.id.llLegend)));
        assertEquals(tags(first(report).getJSONArray("restructured_sector_weights"), "Sector"),
                texts(pies.get(3).findViewById(R.id.llLegend)));

        List<HorizontalChartView> topTen = all(tab, HorizontalChartView.class);
        JSONArray restructured = first(report).getJSONArray("restructured_holdings");
        // Each restructured holding gives two texts: a name and a weight.
        assertEquals(2 * restructured.length(), texts(topTen.get(1).findViewById(R.id.recyclerView)).size());

        JSONObject cash = first(report).getJSONObject("cash_vs_equity");
        List<StackedBarChart> bars = all(tab, StackedBarChart.class);
        // Index 0 is the Existing chart and index 1 is the Restructured chart.
        for (int i = 0; i < 2; i++) {
            JSONObject split = cash.getJSONObject(i == 0 ? "Existing" : "Restructured");
            BarData data = ReflectionHelpers.getField(only(bars.get(i), HorizontalBarChart.class), "data");
            // Each chart's first stacked entry holds cash at index 0 and equity at index 1.
            float[] stack = data.getDataSets().get(0).getEntries().get(0).getYVals();
            assertEquals(split.getDouble("Cash"), stack[0], 0.001);
            assertEquals(split.getDouble("Equity"), stack[1], 0.001);
        }
        // The rows hold no cash: existing is all equity.
        assertEquals(100, cash.getJSONObject("Existing").getDouble("Equity"), 0);
    }

    @Test
    public void premiumTabsNeedAPremiumReportWithReportsLeft() throws Exception {
        String report = premiumReport();
        // No premium reports left, or a standard report: the premium tabs show their picture.
        for (GenerateActivity activity : new GenerateActivity[]{open(report, 0, true), open(report, 2, false)}) {
            View trading = showTab(activity, 0, TradingAnalysisFragment.class);
            assertNotNull(trading.findViewById(R.id.iv_trading_basic));
            assertTrue(all(trading, PortfolioStatus.class).isEmpty());
            assertFalse(texts(showTab(activity, 5, PerformanceFragment.class)).contains("Annual Returns"));
            assertNotNull(showTab(activity, 6, RecommendationsFragment.class).findViewById(R.id.iv_trading_basic));
            View existing = showTab(activity, 7, ExistingAndRestructuredFragment.class);
            assertNotNull(existing.findViewById(R.id.iv_trading_basic));
            assertTrue(all(existing, PieChartCustomView.class).isEmpty());
        }
        // One premium report left (the one just made) and a premium report: the premium tabs.
        GenerateActivity premium = open(report, 1, true);
        // With premium shown, the trading tab holds exactly one PortfolioStatus.
        assertEquals(1, all(showTab(premium, 0, TradingAnalysisFragment.class), PortfolioStatus.class).size());
        assertTrue(texts(showTab(premium, 5, PerformanceFragment.class)).contains("Annual Returns"));
    }

    // ---- the report ------------------------------------------------------------------------

    /** The rows as ImportFileActivity posts them: SlNo from 1, a sell's quantity negative, no Type. */
    private static String rowsJson() {
        // Builds the list of row maps that Gson serialises below.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < ROWS.length; i++) {
            HashMap<String, String> row = new HashMap<>();
            // SlNo counts from 1 in row order.
            row.put("SlNo", String.valueOf(i + 1));
            row.put("Symbol", ROWS[i][0]);
            // A sell's quantity gets a leading minus, so the last row posts "-8"; the Buy/Sell
            // column itself is not sent.
            row.put("Quantity", (ROWS[i][4].equals("Sell") ? "-" : "") + ROWS[i][1]);
            row.put("BuyPrice", ROWS[i][2]);
            row.put("BuyDate", ROWS[i][3]);
            rows.add(row);
        }
        // Gson writes each HashMap as a JSON object, giving an array of rows.
        return new Gson().toJson(rows);
    }

    /** A premium report of ROWS from user_portfolio_json, with the token the host gets and hands to the SDK. */
    private static String premiumReport() throws Exception {
        // The token reply is a JSON array whose first object holds the token.
        String tokens = JavaApiManager.getPSIToken()
                .getPsiToken("Basic " + Utils.convertIntoBase64("PSI_CLIENT_ID:PSI_CLIENT_SECRET")).execute().body();
        // The token becomes a Basic user name with an empty password; the SDK's later calls read
        // it back through PSIUtils.getToken.
        PSIUtils.setToken("Basic " + Utils.convertIntoBase64(new JSONArray(tokens).getJSONObject(0).getString("token") + ":"));
        JsonArray report = PsiApiManager.getPsiCloudApiInstance()
                .generateReport(PSIUtils.getToken(), 0, 0, 1, 22, 0, rowsJson(), 3).execute().body();
        assertNotNull(report);
        // A report without trading_analysis_total_score is rejected here, so the tab tests cannot
        // run on a standard report.
        assertTrue(report.get(0).getAsJsonObject().has("trading_analysis_total_score"));
        return report.toString();
    }

    private static JSONObject first(String report) throws Exception {
        // Reparses the report text on each call; the report is a one-element array of sections.
        return new JSONArray(report).getJSONObject(0);
    }

    private static double maxWeight(JSONArray holdings) throws Exception {
        // Starts at 0, so an empty array or all-negative weights give 0.
        double max = 0;
        for (int i = 0; i < holdings.length(); i++) {
            max = Math.max(max, holdings.getJSONObject(i).getDouble("Weight"));
        }
        return max;
    }

    private static double weightOf(JSONArray holdings, String symbol) throws Exception {
        for (int i = 0; i < holdings.length(); i++) {
            if (holdings.getJSONObject(i).getString("Symbol").equals(symbol)) {
                return holdings.getJSONObject(i).getDouble("Weight");
            }
        }
        // Fails the test rather than returning a default when the symbol is not in the holdings.
        throw new AssertionError(symbol + " not held");
    }

    private static double gainOf(JSONArray holdings, String symbol) throws Exception {
        for (int i = 0; i < holdings.length(); i++) {
            if (holdings.getJSONObject(i).getString("Symbol").equals(symbol)) {
                return holdings.getJSONObject(i).getDouble("GainPct");
            }
        }
        // Same lookup as weightOf, but reading GainPct.
        throw new AssertionError(symbol + " not held");
    }

    /** The slice labels of a weights section, largest first. */
    private static List<String> tags(JSONArray weights, String key) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < weights.length(); i++) {
            items.add(weights.getJSONObject(i));
        }
        // Sorts by weight, largest first, then keeps at most five, matching the legend's slice
        // count.
        items.sort((a, b) -> Double.compare(b.optDouble("Weight"), a.optDouble("Weight")));
        List<String> tags = new ArrayList<>();
        for (JSONObject item : items.subList(0, Math.min(5, items.size()))) {
            tags.add(item.getString(key));
        }
        return tags;
    }

    // ---- the screen ------------------------------------------------------------------------

    /** GenerateActivity as ImportFileActivity starts it. */
    private static GenerateActivity open(String report, int remainDays, boolean isPremium) {
        // The extras ImportFileActivity sends; remainDays and isPremium together decide whether
        // premium tabs show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateActivity.class)
                .putExtra("jsonArray", report)
                .putExtra("remainDays", remainDays)
                .putExtra("isPremium", isPremium)
                .putExtra("memberId", "1");
        // setup() takes the activity through create, start and resume before the idle lets posted
        // work run.
        GenerateActivity activity = Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Three short idles of 20 ms of virtual time each, so tasks posted while running earlier
        // ones also get their turn.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Selects the tab at the position, as a tap does, and gives its page. */
    private static View showTab(GenerateActivity activity, int position, Class<? extends Fragment> type) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // select() goes through the tab strip as a tap would, and the pager follows it.
        tabs.getTabAt(position).select();
        idle();
        // Returns the first fragment of the given type whose view exists, since the pager may keep
        // fragments with no view.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for tab " + position);
    }

    private static String text(View root, int id) {
        // Fails with a cast exception if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int itemCount(View root, int id) {
        // The list counts only when both its parent and its grandparent are visible; otherwise
        // this returns 0, so a hidden section counts as empty.
        View list = root.findViewById(id);
        View view = (View) list.getParent();
        return view.getVisibility() == View.VISIBLE && ((View) view.getParent()).getVisibility() == View.VISIBLE
                ? ((RecyclerView) list).getAdapter().getItemCount() : 0;
    }

    private static int alpha(View root, int id) {
        // The cell's background must be a ColorDrawable; its alpha runs from 0 to 255.
        return ((ColorDrawable) root.findViewById(id).getBackground()).getAlpha();
    }

    /** The texts of every TextView under the view, in order. */
    private static List<String> texts(View root) {
        // Texts come in depth-first order, parents before children, as all returns the views.
        List<String> texts = new ArrayList<>();
        for (TextView view : all(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static TextView textView(View root, String text) {
        // Returns the first view whose text matches exactly.
        for (TextView view : all(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static View itemWithText(RecyclerView list, String text) {
        // Only the rows currently laid out as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        // Depth-first walk that includes the root itself when it matches the type.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static <T extends View> T only(View root, Class<T> type) {
        List<T> found = all(root, type);
        // Fails unless exactly one view of the type is under the root.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** A GridViewTable's rows as text: the fixed first column joined to the others. */
    private static List<List<String>> grid(GridViewTable table) {
        // The sticky first column and the scrolling columns are separate TableLayouts, so their
        // rows are paired by index.
        List<TableRow> left = all(table.findViewById(R.id.tlStickyColumn), TableRow.class);
        List<TableRow> right = all((TableLayout) table.findViewById(R.id.your_portfolio_tabLayout), TableRow.class);
        // Both sides must have the same number of rows, or the pairing would shift.
        assertEquals(left.size(), right.size());
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < left.size(); i++) {
            // Row i is the sticky cell's text followed by the scrolled cells' texts.
            List<String> row = new ArrayList<>(texts(left.get(i)));
            row.addAll(texts(right.get(i)));
            rows.add(row);
        }
        return rows;
    }

    private static List<String> row(List<List<String>> table, String first) {
        // Matches on the first column; the header row can be found by its first title.
        for (List<String> row : table) {
            if (row.get(0).equals(first)) {
                return row;
            }
        }
        // The message includes the whole table to show what the grid held.
        throw new AssertionError("no row " + first + " in " + table);
    }
}
