package com.privetix.portfoliosmithsdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.privetix.portfoliosmithsdk.exceptions.PSIFileException;
import com.privetix.portfoliosmithsdk.model.GridData;
import com.privetix.portfoliosmithsdk.model.ModelAnnualReturn;
import com.privetix.portfoliosmithsdk.model.ModelBadPortfolio;
import com.privetix.portfoliosmithsdk.model.ModelGoodPortfolio;
import com.privetix.portfoliosmithsdk.model.ModelHorizentalBarChart;
import com.privetix.portfoliosmithsdk.model.ModelQuarterlyReturn;
import com.privetix.portfoliosmithsdk.model.ModelSectotAnalysis;
import com.privetix.portfoliosmithsdk.model.ModelStackChart;
import com.privetix.portfoliosmithsdk.model.ModelStockStyleDiversification;
import com.privetix.portfoliosmithsdk.model.ModelTableView;
import com.privetix.portfoliosmithsdk.model.PieChartDataModel;
import com.privetix.portfoliosmithsdk.model.ScoreCardData;
import com.privetix.portfoliosmithsdk.model.TopTenHoldingsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's shared helpers: the PSI token, row validation, screen sizes, chart colours and the
 * readers that turn the report (a JSON array) into what each report view draws.
 */
public class PSIUtils {
    /**
     * The Authorization header of the report request, as the host hands it to PSISdk.
     */
    private static String token;

    public static void setToken(String token) {
        PSIUtils.token = token;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Drops, in place, the rows that lack Symbol, Quantity, BuyDate, Type or BuyPrice; see
     * FileManagerUtils.validateData.
     */
    public static ArrayList<HashMap<String, String>> validateData(ArrayList<HashMap<String, String>> data) throws PSIFileException {
        return FileManagerUtils.validateData(data);
    }

    /**
     * The screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float pxToDp(Context context, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return px / displayMetrics.density;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * (displayMetrics.densityDpi / 160f));
    }

    /**
     * The height in pixels that text takes in a TextView of the given width, text size (sp),
     * typeface and extra line spacing (px).
     */
    public static int getHeight(Context context, String text, int textSize, int width, Typeface typeface, int lineSpacing) {
        TextView textView = new TextView(context);
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setLineSpacing(lineSpacing, 1f);
        textView.setText(text);
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    // ---- chart helpers -------------------------------------------------------------------

    /**
     * Pie slice colours, one per place in the legend; a place past the last starts them again.
     */
    private static final String[] PIE_COLORS = {"#104D99", "#F5A623", "#2E7D32", "#C62828", "#6A1B9A",
            "#00838F", "#EF6C00", "#5D4037", "#AD1457", "#9E9D24"};
    /**
     * Top-ten bar colours, largest holding first: blues from dark to light.
     */
    private static final String[] HORIZONTAL_CHART_COLORS = {"#0D47A1", "#1565C0", "#1976D2", "#1E88E5",
            "#2196F3", "#42A5F5", "#64B5F6", "#90CAF9", "#A7D3F7", "#BBDEFB"};

    /**
     * The top of a top-ten chart's scale for its largest weight: the weight rounded up to a
     * multiple of 5 (up to 20) or of 10 (above 20), and at least one such step.
     */
    public static double roundChartByValue(double maxWeight) {
        int step = maxWeight > 20 ? 10 : 5;
        return Math.max(step, Math.ceil(maxWeight / step) * step);
    }

    public static int getColorCodeByIndex(int index, Context context) {
        return Color.parseColor(PIE_COLORS[index % PIE_COLORS.length]);
    }

    public static int getHorizontalChartColorCodeByIndex(int index, Context context) {
        return Color.parseColor(HORIZONTAL_CHART_COLORS[index % HORIZONTAL_CHART_COLORS.length]);
    }

    // ---- report readers ------------------------------------------------------------------
    // The report is a JSON array whose first element holds every section under its own key.
    // A null array, a missing section or a missing field gives an empty result (0 for a number).

    private static final String HEADER_TEXT_COLOR = "#FFFFFF";
    private static final String TEXT_COLOR = "#000000";
    private static final String NEGATIVE_TEXT_COLOR = "#C62828";

    private static JSONObject report(JSONArray jsonArray) {
        JSONObject report = jsonArray == null ? null : jsonArray.optJSONObject(0);
        return report == null ? new JSONObject() : report;
    }

    private static JSONArray section(JSONArray jsonArray, String key) {
        JSONArray section = report(jsonArray).optJSONArray(key);
        return section == null ? new JSONArray() : section;
    }

    /**
     * A table section {"columns": [..], "rows": [[..], ..]} as grid rows: the column titles first
     * (white on the header's dark row), then each row's cells, a negative number in red. With
     * commentColumn, the cells of the last column open their text when tapped.
     */
    private static ArrayList<ArrayList<GridData>> table(JSONArray jsonArray, String key, boolean commentColumn) {
        ArrayList<ArrayList<GridData>> table = new ArrayList<>();
        JSONObject section = report(jsonArray).optJSONObject(key);
        JSONArray columns = section == null ? null : section.optJSONArray("columns");
        if (columns == null) {
            return table;
        }
        ArrayList<GridData> header = new ArrayList<>();
        for (int i = 0; i < columns.length(); i++) {
            header.add(new GridData(columns.optString(i), HEADER_TEXT_COLOR));
        }
        table.add(header);
        JSONArray rows = section.optJSONArray("rows");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONArray cells = rows.optJSONArray(i);
            ArrayList<GridData> row = new ArrayList<>();
            for (int j = 0; cells != null && j < cells.length(); j++) {
                String text = cells.optString(j);
                String color = text.matches("-\\d.*") ? NEGATIVE_TEXT_COLOR : TEXT_COLOR;
                row.add(new GridData(text, color, commentColumn && j == cells.length() - 1));
            }
            table.add(row);
        }
        return table;
    }

    public static ArrayList<ArrayList<GridData>> getYourPortfolio(JSONArray jsonArray) {
        return table(jsonArray, "your_portfolio", false);
    }

    public static ArrayList<ArrayList<GridData>> getRatingAndRankingData(JSONArray jsonArray) {
        return table(jsonArray, "rating_and_ranking", false);
    }

    public static ArrayList<ArrayList<GridData>> getProfitablityAndGrothRates(JSONArray jsonArray) {
        return table(jsonArray, "profitability_and_growth_rates", false);
    }

    public static ArrayList<ArrayList<GridData>> getValuvationRatio(JSONArray jsonArray) {
        return table(jsonArray, "valuation_ratios", false);
    }

    public static ArrayList<ArrayList<GridData>> getValuationEstimates(JSONArray jsonArray) {
        return table(jsonArray, "valuation_estimates", false);
    }

    public static ArrayList<ArrayList<GridData>> getOtherMatrics(JSONArray jsonArray) {
        return table(jsonArray, "other_metrics", false);
    }

    public static ArrayList<ArrayList<GridData>> getFincialMatrics(JSONArray jsonArray) {
        return table(jsonArray, "financial_metrics", false);
    }

    public static ArrayList<ArrayList<GridData>> getYourPortfolioData(JSONArray jsonArray) {
        return table(jsonArray, "your_portfolio_data", false);
    }

    public static ArrayList<ArrayList<GridData>> getPortfolioReturns(JSONArray jsonArray) {
        return table(jsonArray, "portfolio_returns", false);
    }

    public static ArrayList<ArrayList<GridData>> getRatios(JSONArray jsonArray) {
        return table(jsonArray, "ratios", false);
    }

    public static ArrayList<ArrayList<GridData>> getVolatility(JSONArray jsonArray) {
        return table(jsonArray, "volatility", false);
    }

    /**
     * The recommendations table; its last column is each stock's comment, opened when tapped.
     */
    public static ArrayList<ArrayList<GridData>> getRecommendations(JSONArray jsonArray) {
        return table(jsonArray, "recommendations", true);
    }

    /**
     * A score card of "score_cards": {"Title", "Score", "Out_off", "Pct_score", "Cards": [{"Title",
     * "Pct_score", "Info", "Value", "Tooltip"}]}; null when the report has none, which hides its
     * view.
     */
    private static ScoreCardData scoreCard(JSONArray jsonArray, String key) {
        JSONObject scoreCards = report(jsonArray).optJSONObject("score_cards");
        JSONObject card = scoreCards == null ? null : scoreCards.optJSONObject(key);
        if (card == null) {
            return null;
        }
        ArrayList<ScoreCardData.ScoreCardListData> list = new ArrayList<>();
        JSONArray cards = card.optJSONArray("Cards");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject item = cards.optJSONObject(i);
            if (item != null) {
                list.add(new ScoreCardData.ScoreCardListData(item.optString("Title"), item.optDouble("Pct_score", 0),
                        item.optString("Info"), item.optString("Value"), item.optString("Tooltip")));
            }
        }
        return new ScoreCardData(card.optString("Title"), card.optDouble("Score", 0), card.optDouble("Out_off", 0),
                card.optDouble("Pct_score", 0), list);
    }

    public static ScoreCardData getScoreCardDataofPerformance(JSONArray jsonArray) {
        return scoreCard(jsonArray, "Portfolio");
    }

    public static ScoreCardData getScoreCardDataOfBehavioural(JSONArray jsonArray) {
        return scoreCard(jsonArray, "Behaviour");
    }

    public static ScoreCardData getScoreCardDataOfFundamental(JSONArray jsonArray) {
        return scoreCard(jsonArray, "Fundamental");
    }

    public static ScoreCardData getScoreCardDataOfTechnical(JSONArray jsonArray) {
        return scoreCard(jsonArray, "Technical");
    }

    /**
     * The "good_and_bad" items [{"Metric", "Comments", "Type"}] whose Type is "Good".
     */
    public static ArrayList<ModelGoodPortfolio> getGoodPortfolio(JSONArray jsonArray) {
        ArrayList<ModelGoodPortfolio> list = new ArrayList<>();
        JSONArray section = section(jsonArray, "good_and_bad");
        for (int i = 0; i < section.length(); i++) {
            JSONObject item = section.optJSONObject(i);
            if (item != null && item.optString("Type").equals("Good")) {
                list.add(new ModelGoodPortfolio(item.optString("Comments"), item.optString("Metric"), item.optString("Type")));
            }
        }
        return list;
    }

    /**
     * The "good_and_bad" items whose Type is "Bad".
     */
    public static ArrayList<ModelBadPortfolio> getBadPortFolio(JSONArray jsonArray) {
        ArrayList<ModelBadPortfolio> list = new ArrayList<>();
        JSONArray section = section(jsonArray, "good_and_bad");
        for (int i = 0; i < section.length(); i++) {
            JSONObject item = section.optJSONObject(i);
            if (item != null && item.optString("Type").equals("Bad")) {
                list.add(new ModelBadPortfolio(item.optString("Comments"), item.optString("Metric"), item.optString("Type")));
            }
        }
        return list;
    }

    /**
     * "sector_analysis": [{"Sector", "Nifty", "Portfolio"}], the sector's weight in the benchmark
     * and in the portfolio, in percent.
     */
    public static ArrayList<ModelSectotAnalysis> getSectorAnalysis(JSONArray jsonArray) {
        ArrayList<ModelSectotAnalysis> list = new ArrayList<>();
        JSONArray section = section(jsonArray, "sector_analysis");
        for (int i = 0; i < section.length(); i++) {
            JSONObject item = section.optJSONObject(i);
            if (item != null) {
                list.add(new ModelSectotAnalysis(item.optString("Sector"), item.optDouble("Nifty", 0), item.optDouble("Portfolio", 0)));
            }
        }
        return list;
    }

    /**
     * "stock_style_diversification": [{"MarketCap", "Value", "Core", "Growth", "Undergraded"}] as
     * the rows Large, Mid and Small in that order, which the view labels by position; a cap the
     * section lacks is a row of zeros. No section gives no rows.
     */
    public static ArrayList<ModelStockStyleDiversification> getStockStyleDiversification(JSONArray jsonArray) {
        ArrayList<ModelStockStyleDiversification> list = new ArrayList<>();
        JSONArray section = section(jsonArray, "stock_style_diversification");
        if (section.length() == 0) {
            return list;
        }
        for (String cap : new String[]{"Large", "Mid", "Small"}) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < section.length(); i++) {
                JSONObject item = section.optJSONObject(i);
                if (item != null && item.optString("MarketCap").equals(cap)) {
                    row = item;
                }
            }
            list.add(new ModelStockStyleDiversification(row.optDouble("Core", 0), row.optDouble("Growth", 0),
                    row.optDouble("Undergraded", 0), row.optDouble("Value", 0)));
        }
        return list;
    }

    /**
     * Pie slices of a weights section [{tagKey, "Weight"}], the largest first, at most limit of
     * them.
     */
    private static ArrayList<PieChartDataModel> pie(JSONArray jsonArray, String key, String tagKey, int limit) {
        ArrayList<PieChartDataModel> list = new ArrayList<>();
        JSONArray section = section(jsonArray, key);
        for (int i = 0; i < section.length(); i++) {
            JSONObject item = section.optJSONObject(i);
            if (item != null) {
                list.add(new PieChartDataModel(item.optString(tagKey), item.optDouble("Weight", 0)));
            }
        }
        Collections.sort(list, (one, two) -> Double.compare(two.getPercentage(), one.getPercentage()));
        return list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    /**
     * The existing portfolio by market cap ("market_cap_weights").
     */
    public static ArrayList<PieChartDataModel> getPieChartPortfolioBySectorData(JSONArray jsonArray) {
        return pie(jsonArray, "market_cap_weights", "MarketCap", Integer.MAX_VALUE);
    }

    /**
     * The restructured portfolio by market cap ("restructured_market_cap_weights").
     */
    public static ArrayList<PieChartDataModel> getBreakDownPieData(JSONArray jsonArray) {
        return pie(jsonArray, "restructured_market_cap_weights", "MarketCap", Integer.MAX_VALUE);
    }

    /**
     * The five largest sectors of the existing portfolio ("sector_weights").
     */
    public static ArrayList<PieChartDataModel> getSectorBreakDownPie(JSONArray jsonArray) {
        return pie(jsonArray, "sector_weights", "Sector", 5);
    }

    /**
     * The five largest sectors of the restructured portfolio ("restructured_sector_weights").
     */
    public static ArrayList<PieChartDataModel> getSectorBreakDownPieByRestructured(JSONArray jsonArray) {
        return pie(jsonArray, "restructured_sector_weights", "Sector", 5);
    }

    /**
     * The ten largest holdings of a holdings section [{"Name", "Weight"}], the largest first.
     */
    private static ArrayList<TopTenHoldingsModel> topTen(JSONArray jsonArray, String key) {
        ArrayList<TopTenHoldingsModel> list = new ArrayList<>();
        JSONArray section = section(jsonArray, key);
        for (int i = 0; i < section.length(); i++) {
            JSONObject item = section.optJSONObject(i);
            if (item != null) {
                list.add(new TopTenHoldingsModel(item.optString("Name"), item.optDouble("Weight", 0)));
            }
        }
        Collections.sort(list, (one, two) -> Double.compare(two.getWeightage(), one.getWeightage()));
        return list.size() > 10 ? new ArrayList<>(list.subList(0, 10)) : list;
    }

    public static ArrayList<TopTenHoldingsModel> getTopTenHoldingsData(JSONArray jsonArray) {
        return topTen(jsonArray, "holdings");
    }

    public static ArrayList<TopTenHoldingsModel> getTopTenRestructuredData(JSONArray jsonArray) {
        return topTen(jsonArray, "restructured_holdings");
    }

    /**
     * Nothing reads this list (ExistingAndRestructuredFragment keeps it unused); the restructured
     * holdings are drawn from getTopTenRestructuredData.
     */
    public static ArrayList<ModelHorizentalBarChart> getRestructuredHorBarChartData(JSONArray jsonArray) {
        return new ArrayList<>();
    }

    /**
     * A list of stocks [{"Name", "Symbol", "Percentage"}].
     */
    private static ArrayList<ModelTableView> stocks(JSONArray jsonArray, String key) {
        ArrayList<ModelTableView> list = new ArrayList<>();
        JSONArray section = section(jsonArray, key);
        for (int i = 0; i < section.length(); i++) {
            JSONObject item = section.optJSONObject(i);
            if (item != null) {
                list.add(new ModelTableView(item.optString("Name"), item.optString("Symbol"), item.optDouble("Percentage", 0)));
            }
        }
        return list;
    }

    public static ArrayList<ModelTableView> getTableViewBestWinners(JSONArray jsonArray) {
        return stocks(jsonArray, "best_winners");
    }

    public static ArrayList<ModelTableView> getTableViewBestExclussion(JSONArray jsonArray) {
        return stocks(jsonArray, "best_exclusions");
    }

    public static ArrayList<ModelTableView> getTableViewWorstExclusions(JSONArray jsonArray) {
        return stocks(jsonArray, "worst_exclusions");
    }

    public static ArrayList<ModelTableView> getTableViewWorstLooser(JSONArray jsonArray) {
        return stocks(jsonArray, "worst_losers");
    }

    /**
     * "annual_returns": [{"Year", "Return", "Benchmark"}], oldest first.
     */
    public static ArrayList<ModelAnnualReturn> getAnnualReturn(JSONArray jsonArray) {
        ArrayList<ModelAnnualReturn> list = new ArrayList<>();
        JSONArray section = section(jsonArray, "annual_returns");
        for (int i = 0; i < section.length(); i++) {
            JSONObject item = section.optJSONObject(i);
            if (item != null) {
                list.add(new ModelAnnualReturn(item.optDouble("Benchmark", 0), item.optDouble("Return", 0), (float) item.optDouble("Year", 0)));
            }
        }
        return list;
    }

    /**
     * "quarterly_returns": [{"Year", "Q1", "Q2", "Q3", "Q4"}], oldest first (the view shows the
     * latest year first).
     */
    public static ArrayList<ModelQuarterlyReturn> getQuarterlyReturn(JSONArray jsonArray) {
        ArrayList<ModelQuarterlyReturn> list = new ArrayList<>();
        JSONArray section = section(jsonArray, "quarterly_returns");
        for (int i = 0; i < section.length(); i++) {
            JSONObject item = section.optJSONObject(i);
            if (item != null) {
                list.add(new ModelQuarterlyReturn(item.optDouble("Q1", 0), item.optDouble("Q2", 0), item.optDouble("Q3", 0),
                        item.optDouble("Q4", 0), item.optDouble("Year", 0)));
            }
        }
        return list;
    }

    /**
     * "cash_vs_equity": {"Existing": {"Cash", "Equity"}, "Restructured": {..}}, in percent; both 0
     * when the report has none.
     */
    private static ModelStackChart cashVsEquity(JSONArray jsonArray, String key) {
        JSONObject section = report(jsonArray).optJSONObject("cash_vs_equity");
        JSONObject item = section == null ? null : section.optJSONObject(key);
        if (item == null) {
            return new ModelStackChart(0, 0);
        }
        return new ModelStackChart(item.optDouble("Cash", 0), item.optDouble("Equity", 0));
    }

    public static ModelStackChart getCashVsEquityExisting(JSONArray jsonArray) {
        return cashVsEquity(jsonArray, "Existing");
    }

    public static ModelStackChart getCashVsEquityRestructured(JSONArray jsonArray) {
        return cashVsEquity(jsonArray, "Restructured");
    }
}
