/*
 * Checks PSIUtils' static report readers from the outside: each test builds a report as a
 * JSONArray from a JSON string, passes it to one or more readers, and asserts on the lists or
 * models they return. The report's sections sit as named keys of an object in the array, such as
 * "ratios" or "holdings". The cases cover absent input, tables built from a "columns" array plus a
 * "rows" array, the fixed three-row style grid, the cut to the largest pie slices and holdings,
 * and the rounding of a chart's scale. Robolectric runs the tests, so Android classes the readers
 * touch work on the JVM.
 */
package com.privetix.portfoliosmithsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privetix.portfoliosmithsdk.model.GridData;
import com.privetix.portfoliosmithsdk.model.ModelStockStyleDiversification;
import com.privetix.portfoliosmithsdk.model.PieChartDataModel;
import com.privetix.portfoliosmithsdk.model.TopTenHoldingsModel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of PSIUtils' report readers: what a missing report or section gives, and how a
 * section becomes what its view draws.
 */
@RunWith(RobolectricTestRunner.class)
public class PSIUtilsTest {

    @Test
    public void missingReportOrSectionGivesEmptyResults() throws Exception {
        // Three kinds of absent data are tried in turn: no report at all, a report with no
        // objects, and a report whose only object holds none of the sections any reader looks for.
        for (JSONArray report : new JSONArray[]{null, new JSONArray(), new JSONArray("[{\"Welcome comment\":\"Hi\"}]")}) {
            // Every list-returning reader is gathered here so that one loop can require each of
            // them to come back empty rather than null or throwing.
            List<List<?>> lists = new ArrayList<>();
            lists.add(PSIUtils.getYourPortfolio(report));
            lists.add(PSIUtils.getRatingAndRankingData(report));
            lists.add(PSIUtils.getProfitablityAndGrothRates(report));
            lists.add(PSIUtils.getValuvationRatio(report));
            lists.add(PSIUtils.getValuationEstimates(report));
            lists.add(PSIUtils.getOtherMatrics(report));
            lists.add(PSIUtils.getFincialMatrics(report));
            lists.add(PSIUtils.getYourPortfolioData(report));
            lists.add(PSIUtils.getPortfolioReturns(report));
            lists.add(PSIUtils.getRatios(report));
            lists.add(PSIUtils.getVolatility(report));
            lists.add(PSIUtils.getRecommendations(report));
            lists.add(PSIUtils.getGoodPortfolio(report));
            lists.add(PSIUtils.getBadPortFolio(report));
            lists.add(PSIUtils.getSectorAnalysis(report));
            lists.add(PSIUtils.getStockStyleDiversification(report));
            lists.add(PSIUtils.getPieChartPortfolioBySectorData(report));
            lists.add(PSIUtils.getBreakDownPieData(report));
            lists.add(PSIUtils.getSectorBreakDownPie(report));
            lists.add(PSIUtils.getSectorBreakDownPieByRestructured(report));
            lists.add(PSIUtils.getTopTenHoldingsData(report));
            lists.add(PSIUtils.getTopTenRestructuredData(report));
            lists.add(PSIUtils.getRestructuredHorBarChartData(report));
            lists.add(PSIUtils.getTableViewBestWinners(report));
            lists.add(PSIUtils.getTableViewBestExclussion(report));
            lists.add(PSIUtils.getTableViewWorstExclusions(report));
            lists.add(PSIUtils.getTableViewWorstLooser(report));
            lists.add(PSIUtils.getAnnualReturn(report));
            lists.add(PSIUtils.getQuarterlyReturn(report));
            for (List<?> list : lists) {
                assertTrue(list.isEmpty());
            }
            // A missing score card hides its view; a missing cash split draws no bar.
            assertNull(PSIUtils.getScoreCardDataofPerformance(report));
            assertNull(PSIUtils.getScoreCardDataOfTechnical(report));
            // The getter is called twice, once per part; cash plus equity must sum to 0 for an
            // absent split.
            assertEquals(0, PSIUtils.getCashVsEquityExisting(report).getCash() + PSIUtils.getCashVsEquityExisting(report).getEquity(), 0);
        }
    }

    @Test
    public void tableHasItsHeaderFirstAndColoursNegativeNumbers() throws Exception {
        // A single object holds two table sections. "ratios" has one negative and one positive
        // number, so the colour rule can be told apart.
        JSONArray report = new JSONArray("[{\"ratios\":{\"columns\":[\"Ratio\",\"Portfolio\"],"
                + "\"rows\":[[\"Alpha %\",\"-1.25\"],[\"Beta\",\"0.80\"]]},"
                + "\"recommendations\":{\"columns\":[\"Stock\",\"Action\",\"Comment\"],"
                + "\"rows\":[[\"AARVBANK\",\"Hold\",\"Keep it.\"]]}}]");

        ArrayList<ArrayList<GridData>> ratios = PSIUtils.getRatios(report);
        // Three rows means the header row from "columns" comes first, followed by the two rows
        // from "rows".
        assertEquals(3, ratios.size());
        assertEquals("Ratio", ratios.get(0).get(0).getText());
        // The header's cells get a text colour of their own, different from the data rows' colour.
        assertEquals("#FFFFFF", ratios.get(0).get(1).getTextColor());
        assertEquals("-1.25", ratios.get(1).get(1).getText());
        // The negative "-1.25" alone gets a different colour, while its row's name cell and the
        // positive "0.80" in the next row keep the plain data colour.
        assertEquals("#C62828", ratios.get(1).get(1).getTextColor());
        assertEquals("#000000", ratios.get(1).get(0).getTextColor());
        assertEquals("#000000", ratios.get(2).get(1).getTextColor());
        // Cells of the ratios table are never marked as tappable comments.
        assertFalse(ratios.get(1).get(1).isRecomdation());

        // Only the recommendations' comments (the last column) open when tapped.
        ArrayList<ArrayList<GridData>> recommendations = PSIUtils.getRecommendations(report);
        // The header row's comment column and a data row's action column are not flagged. Only a
        // data row's last cell is.
        assertFalse(recommendations.get(0).get(2).isRecomdation());
        assertFalse(recommendations.get(1).get(1).isRecomdation());
        assertTrue(recommendations.get(1).get(2).isRecomdation());
    }

    @Test
    public void styleRowsComeLargeMidSmallWhateverTheOrderSent() throws Exception {
        // Only the Small and Large rows are sent, and Small comes first, so both the ordering and
        // the filling of the absent Mid row are tested.
        JSONArray report = new JSONArray("[{\"stock_style_diversification\":["
                + "{\"MarketCap\":\"Small\",\"Value\":7,\"Core\":0,\"Growth\":0,\"Undergraded\":3},"
                + "{\"MarketCap\":\"Large\",\"Value\":10,\"Core\":60,\"Growth\":20,\"Undergraded\":0}]}]");

        ArrayList<ModelStockStyleDiversification> rows = PSIUtils.getStockStyleDiversification(report);

        // Three rows come back even though two were sent: Large at index 0, Mid at 1, Small at 2.
        assertEquals(3, rows.size());
        // Index 0 carries the Large values (Core 60, Growth 20, Value 10), even though Large was
        // sent second.
        assertEquals(60, rows.get(0).getCore(), 0);
        assertEquals(20, rows.get(0).getGrowth(), 0);
        assertEquals(10, rows.get(0).getValue(), 0);
        // The Mid row that was not sent is present with all four values at 0.
        assertEquals(0, rows.get(1).getValue() + rows.get(1).getCore() + rows.get(1).getGrowth() + rows.get(1).getUnderGraded(), 0);
        assertEquals(7, rows.get(2).getValue(), 0);
        // The JSON key "Undergraded" comes back through getUnderGraded.
        assertEquals(3, rows.get(2).getUnderGraded(), 0);
    }

    @Test
    public void piesAndTopTenKeepTheLargest() throws Exception {
        StringBuilder sectors = new StringBuilder();
        StringBuilder holdings = new StringBuilder();
        // Twelve sectors S1 to S12 and twelve holdings N1 to N12 are built, each with a weight
        // equal to its number, so the largest is the last one sent.
        for (int i = 1; i <= 12; i++) {
            sectors.append(i > 1 ? "," : "").append("{\"Sector\":\"S").append(i).append("\",\"Weight\":").append(i).append("}");
            holdings.append(i > 1 ? "," : "").append("{\"Name\":\"N").append(i).append("\",\"Weight\":").append(i).append("}");
        }
        JSONArray report = new JSONArray("[{\"sector_weights\":[" + sectors + "],\"holdings\":[" + holdings + "]}]");

        ArrayList<PieChartDataModel> topFive = PSIUtils.getSectorBreakDownPie(report);
        // Of the twelve sectors only the five heaviest remain, in descending order: S12, S11, S10,
        // S9, S8.
        assertEquals(5, topFive.size());
        assertEquals("S12", topFive.get(0).getTag());
        assertEquals("S8", topFive.get(4).getTag());

        ArrayList<TopTenHoldingsModel> topTen = PSIUtils.getTopTenHoldingsData(report);
        // Of twelve holdings the ten heaviest remain: N12 first down to N3 with weight 3, so N1
        // and N2 are dropped.
        assertEquals(10, topTen.size());
        assertEquals("N12", topTen.get(0).getName());
        assertEquals(3, topTen.get(9).getWeightage(), 0);
    }

    @Test
    public void chartScaleRoundsUpToWholeSteps() {
        // As these cases show, values up to 20 round up to the next multiple of 5 (0.4 to 5, 12.3
        // to 15, 20 stays 20). Values above 20 round up to a multiple of 10 (20.5 to 30, 47.3 to
        // 50).
        assertEquals(5, PSIUtils.roundChartByValue(0.4), 0);
        assertEquals(15, PSIUtils.roundChartByValue(12.3), 0);
        assertEquals(20, PSIUtils.roundChartByValue(20), 0);
        assertEquals(30, PSIUtils.roundChartByValue(20.5), 0);
        assertEquals(50, PSIUtils.roundChartByValue(47.3), 0);
    }
}
