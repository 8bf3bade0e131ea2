package io.daltavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static io.daltavan.stubserver.Json.obj;
import static io.daltavan.stubserver.Json.round2;

/**
 * The portfolio report of user_portfolio_json, computed from the posted rows (SlNo, Symbol,
 * Quantity negative for a sell, BuyPrice, BuyDate yyyy-MM-dd) and the symbol list's prices.
 *
 * check() gives the error object the SDK knows (SymbolError, WeekendError, ShortSellError,
 * EmptyPortfolioError, each with SerialNo), or null; build() gives the report object: the
 * "Welcome comment", "trading_analysis_total_score" (total_marks, Portfolio, Behaviour,
 * Fundamental, Technical, each {Score, Out_off, Pct_score}), "portfolio_summary", "holdings",
 * "sector_weights" and "market_cap_weights". More report sections belong in build(), from the
 * same holdings.
 */
final class PortfolioReport {
    /** One posted row. */
    static final class Row {
        final int slNo;
        final Market.Stock stock;
        final double quantity;
        final double price;
        final LocalDate date;

        Row(int slNo, Market.Stock stock, double quantity, double price, LocalDate date) {
            this.slNo = slNo;
            this.stock = stock;
            this.quantity = quantity;
            this.price = price;
            this.date = date;
        }
    }

    /** What is held of one symbol after the rows. */
    static final class Holding {
        final Market.Stock stock;
        double quantity;
        double cost;
        double boughtValue;
        int trades;

        Holding(Market.Stock stock) {
            this.stock = stock;
        }

        double averageCost() {
            return quantity == 0 ? 0 : cost / quantity;
        }
    }

    private final Market market;
    private final LocalDate asOf;
    private final boolean allowShortSell;
    private final List<Row> rows = new ArrayList<>();
    private final List<Integer> badRows = new ArrayList<>();
    private final List<Integer> weekendRows = new ArrayList<>();
    private final List<Integer> shortRows = new ArrayList<>();
    private final Map<String, Holding> holdings = new LinkedHashMap<>();
    private double buyCost;
    private double benchmarkGain;
    private double realisedGain;
    private int sells;
    private int sellsAtGain;

    PortfolioReport(Market market, JsonArray posted, boolean allowShortSell, LocalDate asOf) {
        this.market = market;
        this.asOf = asOf;
        this.allowShortSell = allowShortSell;
        for (int i = 0; i < posted.size(); i++) {
            JsonObject row = posted.get(i).isJsonObject() ? posted.get(i).getAsJsonObject() : new JsonObject();
            int slNo = parseInt(Json.str(row, "SlNo"), i + 1);
            try {
                Market.Stock stock = market.stock(Json.str(row, "Symbol"));
                LocalDate date = LocalDate.parse(Json.str(row, "BuyDate"));
                double quantity = Double.parseDouble(Json.str(row, "Quantity").replace(",", ""));
                double price = Double.parseDouble(Json.str(row, "BuyPrice").replace(",", ""));
                if (stock == null || quantity == 0 || price <= 0 || date.isAfter(asOf)) {
                    badRows.add(slNo);
                } else if (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
                    weekendRows.add(slNo);
                } else {
                    rows.add(new Row(slNo, stock, quantity, price, date));
                }
            } catch (RuntimeException e) {
                // an unreadable date or number
                badRows.add(slNo);
            }
        }
        rows.sort(Comparator.comparing((Row r) -> r.date).thenComparingInt(r -> r.slNo));
        apply();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Runs the rows in date order: buys add at cost, sells take out at the average cost. */
    private void apply() {
        double indexNow = market.index(asOf);
        for (Row row : rows) {
            Holding holding = holdings.computeIfAbsent(row.stock.symbol, k -> new Holding(row.stock));
            holding.trades++;
            if (row.quantity > 0) {
                holding.quantity += row.quantity;
                holding.cost += row.quantity * row.price;
                holding.boughtValue += row.quantity * row.price;
                buyCost += row.quantity * row.price;
                benchmarkGain += row.quantity * row.price * (indexNow / market.index(row.date) - 1);
                continue;
            }
            double sold = -row.quantity;
            double covered = Math.min(sold, Math.max(0, holding.quantity));
            if (sold > covered && !allowShortSell) {
                shortRows.add(row.slNo);
                continue;
            }
            double average = holding.averageCost();
            sells++;
            if (covered > 0 && row.price > average) {
                sellsAtGain++;
            }
            realisedGain += covered * (row.price - average);
            holding.cost -= covered * average;
            holding.quantity -= covered;
            // with short selling allowed, what is sold beyond the holding is a short position at the sell price
            holding.quantity -= sold - covered;
            holding.cost -= (sold - covered) * row.price;
        }
        holdings.values().removeIf(h -> Math.abs(h.quantity) < 1e-9);
    }

    /** The first error, in the order the SDK fixes them; null when the report can be made. */
    Map<String, Object> check() {
        if (!badRows.isEmpty()) {
            return obj("SymbolError", "Unknown symbols or unreadable rows were found", "SerialNo", badRows);
        }
        if (!weekendRows.isEmpty()) {
            return obj("WeekendError", "Transactions cannot be dated on a Saturday or Sunday", "SerialNo", weekendRows);
        }
        if (!shortRows.isEmpty()) {
            return obj("ShortSellError", "These sells exceed the quantity held at that date", "SerialNo", shortRows);
        }
        if (holdings.isEmpty()) {
            return obj("EmptyPortfolioError", "Nothing is held after these transactions");
        }
        return null;
    }

    private double value(Holding h) {
        return h.quantity * market.price(h.stock, asOf);
    }

    /** The report object (the first element of the reply array). */
    Map<String, Object> build() {
        double grossValue = 0;
        double netValue = 0;
        double openCost = 0;
        for (Holding h : holdings.values()) {
            grossValue += Math.abs(value(h));
            netValue += value(h);
            openCost += h.cost;
        }
        double unrealisedGain = netValue - openCost;
        double returnPct = buyCost == 0 ? 0 : (unrealisedGain + realisedGain) / buyCost * 100;
        double benchmarkPct = buyCost == 0 ? 0 : benchmarkGain / buyCost * 100;

        List<Object> holdingRows = Json.list();
        Map<String, Double> sectors = new LinkedHashMap<>();
        Map<String, Double> caps = new LinkedHashMap<>();
        double maxWeight = 0;
        double losingWeight = 0;
        double aboveAverageWeight = 0;
        double risingWeight = 0;
        for (Holding h : holdings.values()) {
            double price = market.price(h.stock, asOf);
            double weight = Math.abs(value(h)) / grossValue;
            double gainPct = h.cost == 0 ? 0 : (value(h) - h.cost) / Math.abs(h.cost) * 100;
            holdingRows.add(obj("Symbol", h.stock.symbol, "Name", h.stock.name, "Sector", h.stock.sector,
                    "MarketCap", h.stock.marketCap, "Exchange", h.stock.exchange,
                    "Quantity", round2(h.quantity), "AvgCost", round2(h.averageCost()), "Price", price,
                    "Invested", round2(h.cost), "Value", round2(value(h)), "GainPct", round2(gainPct),
                    "Weight", round2(weight * 100), "Trades", h.trades));
            sectors.merge(h.stock.sector, weight, Double::sum);
            caps.merge(h.stock.marketCap, weight, Double::sum);
            maxWeight = Math.max(maxWeight, weight);
            if (gainPct < -10) {
                losingWeight += weight;
            }
            if (price > market.movingAverage(h.stock, asOf, 50)) {
                aboveAverageWeight += weight;
            }
            if (market.changePct(h.stock, asOf, 20) > 0) {
                risingWeight += weight;
            }
        }

        // Portfolio: the return against the equal-weight index of all symbols over the same days.
        double portfolio = clamp(15 + (returnPct - benchmarkPct) / 2, 0, 30);
        // Behaviour: sells made at a gain, and little weight left in holdings down over 10%.
        double sellDiscipline = sells == 0 ? 0.5 : sellsAtGain / (double) sells;
        double behaviour = 20 * (0.5 * sellDiscipline + 0.5 * (1 - losingWeight));
        // Fundamental: spread over sectors, no holding above 20%, share of large caps.
        double spread = Math.min(sectors.size(), 6) / 6.0;
        double concentration = 1 - Math.max(0, maxWeight - 0.2) / 0.8;
        double fundamental = 30 * (0.4 * spread + 0.3 * concentration + 0.3 * caps.getOrDefault("Large", 0.0));
        // Technical: weight above its 50-day average and weight rising over 20 sessions.
        double technical = 20 * (0.5 * aboveAverageWeight + 0.5 * risingWeight);
        double total = round1(portfolio) + round1(behaviour) + round1(fundamental) + round1(technical);

        Map<String, Object> scores = obj(
                "total_marks", score(total, 100),
                "Portfolio", score(portfolio, 30),
                "Behaviour", score(behaviour, 20),
                "Fundamental", score(fundamental, 30),
                "Technical", score(technical, 20));
        String welcome = String.format(Locale.ROOT,
                "Your portfolio of %d stocks is worth Rs. %.2f. Including what you sold, it returned %.2f%%, "
                        + "against %.2f%% for all the stocks we track over the same days. It scores %.1f of 100.",
                holdings.size(), netValue, returnPct, benchmarkPct, total);
        return obj(
                "Welcome comment", welcome,
                "trading_analysis_total_score", scores,
                "portfolio_summary", obj("AsOfDate", Market.ISO.format(Market.tradingDay(asOf)),
                        "FirstTradeDate", Market.ISO.format(rows.get(0).date), "Transactions", rows.size(),
                        "Stocks", holdings.size(), "Sectors", sectors.size(), "Invested", round2(buyCost),
                        "CurrentValue", round2(netValue), "RealisedGain", round2(realisedGain),
                        "UnrealisedGain", round2(unrealisedGain), "ReturnPct", round2(returnPct),
                        "BenchmarkReturnPct", round2(benchmarkPct)),
                "holdings", holdingRows,
                "sector_weights", weights(sectors, "Sector"),
                "market_cap_weights", weights(caps, "MarketCap"));
    }

    private static List<Object> weights(Map<String, Double> weights, String key) {
        List<Object> list = Json.list();
        weights.entrySet().stream()
                .sorted((a, b) -> Double.compare(b.getValue(), a.getValue()))
                .forEach(e -> list.add(obj(key, e.getKey(), "Weight", round2(e.getValue() * 100))));
        return list;
    }

    private static Map<String, Object> score(double score, double outOf) {
        double rounded = round1(score);
        return obj("Score", rounded, "Out_off", outOf, "Pct_score", round2(rounded / outOf * 100));
    }

    private static double round1(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    private static double clamp(double value, double low, double high) {
        return Math.max(low, Math.min(high, value));
    }

    /** Text lines of a report object, for the PDF. */
    static List<String> lines(JsonObject report) {
        List<String> lines = new ArrayList<>();
        lines.add(Json.str(report, "Welcome comment"));
        lines.add("");
        JsonObject scores = report.has("trading_analysis_total_score")
                ? report.getAsJsonObject("trading_analysis_total_score") : new JsonObject();
        for (String section : new String[]{"total_marks", "Portfolio", "Behaviour", "Fundamental", "Technical"}) {
            if (scores.has(section)) {
                JsonObject s = scores.getAsJsonObject(section);
                lines.add(String.format(Locale.ROOT, "%-12s %s of %s (%s%%)",
                        section.equals("total_marks") ? "Total" : section,
                        Json.str(s, "Score"), Json.str(s, "Out_off"), Json.str(s, "Pct_score")));
            }
        }
        if (report.has("holdings")) {
            lines.add("");
            lines.add("Holdings: symbol, quantity, average cost, price, value, gain %, weight %");
            for (JsonElement element : report.getAsJsonArray("holdings")) {
                JsonObject h = element.getAsJsonObject();
                lines.add(String.format(Locale.ROOT, "%-10s %8s %10s %10s %12s %7s %6s", Json.str(h, "Symbol"),
                        Json.str(h, "Quantity"), Json.str(h, "AvgCost"), Json.str(h, "Price"), Json.str(h, "Value"),
                        Json.str(h, "GainPct"), Json.str(h, "Weight")));
            }
        }
        return lines;
    }
}
