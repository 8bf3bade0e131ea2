package io.daltavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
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
 * EmptyPortfolioError, each with SerialNo), or null; build(cash) gives the report object: the
 * "Welcome comment", "trading_analysis_total_score" (total_marks, Portfolio, Behaviour,
 * Fundamental, Technical, each {Score, Out_off, Pct_score}), "portfolio_summary", "holdings",
 * "sector_weights" and "market_cap_weights", and the sections the SDK's report tabs read
 * (PSIUtils): "score_cards" and "good_and_bad" (trading analysis), the tables "your_portfolio",
 * "rating_and_ranking", "profitability_and_growth_rates", "valuation_ratios", "other_metrics",
 * "financial_metrics", "your_portfolio_data", "portfolio_returns", "ratios", "volatility" and
 * "recommendations" (each {columns: [..], rows: [[..]]}, cells as text), "sector_analysis",
 * "stock_style_diversification", "best_winners", "worst_losers", "best_exclusions",
 * "worst_exclusions", "annual_returns", "quarterly_returns", and the restructured portfolio that the
 * recommendations leave ("restructured_holdings", "restructured_sector_weights",
 * "restructured_market_cap_weights", "cash_vs_equity"). There are no analysts' estimates here, so
 * "valuation_estimates" is never sent and the SDK leaves that table out.
 *
 * The benchmark is the equal-weight index of all symbols (Market.index); the figures over time
 * (returns by period, ratios, volatility) are those of today's holdings, their quantities kept.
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
        LocalDate firstTrade;
        LocalDate lastSellDate;
        double lastSellPrice;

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
    /** Symbols traded and sold out since. */
    private final List<Holding> exited = new ArrayList<>();
    private final Map<LocalDate, Double> indexCache = new LinkedHashMap<>();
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
            if (holding.firstTrade == null) {
                holding.firstTrade = row.date;
            }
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
            holding.lastSellDate = row.date;
            holding.lastSellPrice = row.price;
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
        for (Holding h : holdings.values()) {
            if (Math.abs(h.quantity) < 1e-9) {
                exited.add(h);
            }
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

    /** The report object (the first element of the reply array); cash is the cash the request names. */
    Map<String, Object> build(double cash) {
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
        Map<String, Object> report = obj(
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

        // The score cards: each score's measures, as the scores above weigh them.
        List<Object> performanceCards = Json.list();
        performanceCards.add(card("Return against the benchmark", portfolio / 30, String.format(Locale.ROOT,
                "Your portfolio returned %.2f%%, including what you sold, against %.2f%% for the benchmark over the same days.",
                returnPct, benchmarkPct), signed(returnPct - benchmarkPct) + "%",
                "15 of 30 at the benchmark's return; each point above or below it moves the score by half a point."));
        List<Object> behaviourCards = Json.list();
        behaviourCards.add(card("Selling at a gain", sellDiscipline, sells == 0
                        ? "You have not sold anything yet; that counts as half."
                        : String.format(Locale.ROOT, "%d of your %d sells were above the average cost of what you sold.", sellsAtGain, sells),
                sells == 0 ? "No sells" : sellsAtGain + " of " + sells,
                "Half of the behaviour score: the share of sells made above the average cost."));
        behaviourCards.add(card("Not holding big losers", 1 - losingWeight, String.format(Locale.ROOT,
                "%.2f%% of the portfolio is in holdings down more than 10%% from their average cost.", losingWeight * 100),
                percent(losingWeight), "Half of the behaviour score: the weight not in holdings down more than 10%."));
        List<Object> fundamentalCards = Json.list();
        fundamentalCards.add(card("Sector spread", spread, String.format(Locale.ROOT,
                "Your holdings are in %d sector(s); six or more count in full.", sectors.size()),
                sectors.size() + " sectors", "40% of the fundamental score: the number of sectors, up to six."));
        fundamentalCards.add(card("Concentration", concentration, String.format(Locale.ROOT,
                "Your largest holding is %.2f%% of the portfolio; up to 20%% counts in full.", maxWeight * 100),
                percent(maxWeight), "30% of the fundamental score: a largest holding above 20% lowers it."));
        fundamentalCards.add(card("Large caps", caps.getOrDefault("Large", 0.0), String.format(Locale.ROOT,
                "%.2f%% of the portfolio is in large caps.", caps.getOrDefault("Large", 0.0) * 100),
                percent(caps.getOrDefault("Large", 0.0)), "30% of the fundamental score: the weight in large caps."));
        List<Object> technicalCards = Json.list();
        technicalCards.add(card("Above the 50-day average", aboveAverageWeight, String.format(Locale.ROOT,
                "%.2f%% of the portfolio trades above its 50-day average price.", aboveAverageWeight * 100),
                percent(aboveAverageWeight), "Half of the technical score: the weight above its 50-day average."));
        technicalCards.add(card("Rising over 20 sessions", risingWeight, String.format(Locale.ROOT,
                "%.2f%% of the portfolio rose over the last 20 sessions.", risingWeight * 100),
                percent(risingWeight), "Half of the technical score: the weight that rose over 20 sessions."));
        report.put("score_cards", obj(
                "Portfolio", scoreCard("Performance", portfolio, 30, performanceCards),
                "Behaviour", scoreCard("Behavioural", behaviour, 20, behaviourCards),
                "Fundamental", scoreCard("Fundamental", fundamental, 30, fundamentalCards),
                "Technical", scoreCard("Technical", technical, 20, technicalCards)));
        // What is working (a measure at half or more) and what needs work.
        List<Object> goodAndBad = Json.list();
        for (List<Object> cards : List.of(performanceCards, behaviourCards, fundamentalCards, technicalCards)) {
            for (Object item : cards) {
                Map<?, ?> card = (Map<?, ?>) item;
                goodAndBad.add(obj("Metric", card.get("Title"), "Comments", card.get("Info"),
                        "Type", (double) card.get("Pct_score") >= 50 ? "Good" : "Bad"));
            }
        }
        report.put("good_and_bad", goodAndBad);

        List<Holding> byWeight = new ArrayList<>(holdings.values());
        byWeight.sort(Comparator.comparingDouble(h -> -Math.abs(value(h))));
        report.putAll(holdingTables(byWeight, grossValue));
        report.put("your_portfolio_data", table(List.of("Measure", "Value"), List.of(
                List.of("Invested", f2(buyCost)),
                List.of("Current Value", f2(netValue)),
                List.of("Realised Gain", f2(realisedGain)),
                List.of("Unrealised Gain", f2(unrealisedGain)),
                List.of("Return %", f2(returnPct)),
                List.of("Benchmark Return %", f2(benchmarkPct)),
                List.of("First Trade", Market.ISO.format(rows.get(0).date)),
                List.of("Stocks", String.valueOf(holdings.size())))));
        report.putAll(performance(returnPct, benchmarkPct));
        report.putAll(winnersAndExclusions(byWeight));
        report.put("sector_analysis", sectorAnalysis(sectors));
        report.put("stock_style_diversification", styles(grossValue));
        report.putAll(restructured(byWeight, grossValue, cash));
        return report;
    }

    // ---- the report tabs' sections ----------------------------------------------------------

    private static Map<String, Object> scoreCard(String title, double score, double outOf, List<Object> cards) {
        Map<String, Object> card = obj("Title", title);
        card.putAll(score(score, outOf));
        card.put("Cards", cards);
        return card;
    }

    /** One measure of a score card; share is the measure from 0 to 1. */
    private static Map<String, Object> card(String title, double share, String info, String value, String tooltip) {
        return obj("Title", title, "Pct_score", round2(share * 100), "Info", info, "Value", value, "Tooltip", tooltip);
    }

    /** A table: its column titles and its rows of cells, all text. */
    private static Map<String, Object> table(List<String> columns, List<? extends List<String>> rows) {
        return obj("columns", columns, "rows", rows);
    }

    private static String f2(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String signed(double value) {
        return (value > 0 ? "+" : "") + f2(value);
    }

    private static String percent(double share) {
        return f2(share * 100) + "%";
    }

    /** A quantity: whole numbers without decimals. */
    private static String quantity(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : f2(value);
    }

    private double gainPct(Holding h) {
        return h.cost == 0 ? 0 : (value(h) - h.cost) / Math.abs(h.cost) * 100;
    }

    private double indexOn(LocalDate date) {
        return indexCache.computeIfAbsent(Market.tradingDay(date), market::index);
    }

    /** Today's holdings, their quantities kept, valued on a date. */
    private double basketValue(LocalDate date) {
        double sum = 0;
        for (Holding h : holdings.values()) {
            sum += h.quantity * market.price(h.stock, date);
        }
        return sum;
    }

    /** Percent returns of today's holdings and of the benchmark from one day to another. */
    private double[] returns(LocalDate from, LocalDate to) {
        double start = basketValue(from);
        return new double[]{start == 0 ? 0 : (basketValue(to) / start - 1) * 100, (indexOn(to) / indexOn(from) - 1) * 100};
    }

    /** The tables with a row per holding, the largest first. */
    private Map<String, Object> holdingTables(List<Holding> byWeight, double grossValue) {
        List<Double> yearReturns = new ArrayList<>();
        List<Double> quarterReturns = new ArrayList<>();
        Map<String, List<Double>> sectorReturns = new LinkedHashMap<>();
        for (Market.Stock stock : market.stocks) {
            yearReturns.add(market.changePct(stock, asOf, 250));
            quarterReturns.add(market.changePct(stock, asOf, 63));
            sectorReturns.computeIfAbsent(stock.sector, k -> new ArrayList<>()).add(market.changePct(stock, asOf, 63));
        }
        List<String> sectorsByReturn = new ArrayList<>(sectorReturns.keySet());
        sectorsByReturn.sort(Comparator.comparingDouble((String s) -> -Market.average(sectorReturns.get(s))));

        List<List<String>> portfolioRows = new ArrayList<>();
        List<List<String>> ratingRows = new ArrayList<>();
        List<List<String>> growthRows = new ArrayList<>();
        List<List<String>> valuationRows = new ArrayList<>();
        List<List<String>> otherRows = new ArrayList<>();
        List<List<String>> bankingRows = new ArrayList<>();
        for (Holding h : byWeight) {
            Market.Stock stock = h.stock;
            double price = market.price(stock, asOf);
            double weight = Math.abs(value(h)) / grossValue * 100;
            double yearChange = market.changePct(stock, asOf, 250);
            portfolioRows.add(List.of(stock.symbol, quantity(h.quantity), f2(h.averageCost()), f2(price), f2(h.cost),
                    f2(value(h)), f2(gainPct(h)), f2(weight)));

            int priceStrength = market.percentile(yearChange, yearReturns);
            int quarterStrength = market.percentile(market.changePct(stock, asOf, 63), quarterReturns);
            int upDays = 0;
            for (int i = 0; i < 20; i++) {
                LocalDate day = Market.sessionsBefore(asOf, i);
                if (market.price(stock, day) > market.price(stock, Market.previousTradingDay(day))) {
                    upDays++;
                }
            }
            int demand = Math.max(1, Math.min(5, (int) Math.ceil(upDays / 4.0)));
            ratingRows.add(List.of(stock.symbol, String.valueOf((priceStrength + quarterStrength) / 2),
                    String.valueOf(priceStrength), String.valueOf(quarterStrength), String.valueOf("EDCBA".charAt(demand - 1)),
                    (sectorsByReturn.indexOf(stock.sector) + 1) + " of " + sectorsByReturn.size()));

            growthRows.add(List.of(stock.symbol, f2(gainPct(h)), f2(market.changePct(stock, asOf, 21)),
                    f2(market.changePct(stock, asOf, 63)), f2(yearChange)));

            double high = price;
            double low = price;
            for (int i = 1; i < 250; i++) {
                double p = market.price(stock, Market.sessionsBefore(asOf, i));
                high = Math.max(high, p);
                low = Math.min(low, p);
            }
            valuationRows.add(List.of(stock.symbol, f2(price), f2(h.averageCost() == 0 ? 0 : price / h.averageCost()),
                    f2(price / market.movingAverage(stock, asOf, 50)), f2(price / high), f2(price / low)));

            otherRows.add(List.of(stock.symbol, stock.sector, stock.marketCap, stock.exchange, String.valueOf(h.trades),
                    String.valueOf(h.firstTrade.until(asOf, ChronoUnit.DAYS))));

            if (stock.sector.equals("Banking")) {
                bankingRows.add(List.of(stock.symbol, f2(weight), f2(value(h)), f2(gainPct(h)), f2(yearChange)));
            }
        }
        return obj(
                "your_portfolio", table(List.of("Stock", "Quantity", "Avg. Cost", "Price", "Invested", "Value",
                        "Gain %", "Weight %"), portfolioRows),
                "rating_and_ranking", table(List.of("Stock", "Composite Rating", "Price Strength", "Quarter Strength",
                        "Buyer Demand", "Sector Rank"), ratingRows),
                "profitability_and_growth_rates", table(List.of("Stock", "Your Gain %", "1M Growth %", "3M Growth %",
                        "1Y Growth %"), growthRows),
                "valuation_ratios", table(List.of("Stock", "Price", "Price / Avg. Cost", "Price / 50-Day Avg.",
                        "Price / 52-Week High", "Price / 52-Week Low"), valuationRows),
                "other_metrics", table(List.of("Stock", "Sector", "M'cap", "Exchange", "Trades", "Days Held"), otherRows),
                "financial_metrics", table(List.of("Stock", "Weight %", "Value", "Gain %", "1Y Growth %"), bankingRows));
    }

    /** Returns by period, ratios and volatility of today's holdings, and returns by year and quarter. */
    private Map<String, Object> performance(double returnPct, double benchmarkPct) {
        List<List<String>> returnRows = new ArrayList<>();
        String[] periods = {"1 Month", "3 Months", "6 Months", "1 Year"};
        int[] sessions = {21, 63, 126, 250};
        for (int i = 0; i < periods.length; i++) {
            double[] r = returns(Market.sessionsBefore(asOf, sessions[i]), asOf);
            returnRows.add(List.of(periods[i], f2(r[0]), f2(r[1])));
        }
        returnRows.add(List.of("Since First Trade", f2(returnPct), f2(benchmarkPct)));

        // Daily returns over the last 250 sessions.
        int n = 250;
        double[] portfolio = new double[n];
        double[] benchmark = new double[n];
        double peak = 0;
        double peakIndex = 0;
        double drawdown = 0;
        double indexDrawdown = 0;
        for (int i = n; i >= 0; i--) {
            LocalDate day = Market.sessionsBefore(asOf, i);
            double v = basketValue(day);
            double x = indexOn(day);
            peak = Math.max(peak, v);
            peakIndex = Math.max(peakIndex, x);
            drawdown = Math.min(drawdown, peak == 0 ? 0 : (v / peak - 1) * 100);
            indexDrawdown = Math.min(indexDrawdown, (x / peakIndex - 1) * 100);
            if (i < n) {
                LocalDate before = Market.sessionsBefore(asOf, i + 1);
                double vBefore = basketValue(before);
                portfolio[n - 1 - i] = vBefore == 0 ? 0 : v / vBefore - 1;
                benchmark[n - 1 - i] = x / indexOn(before) - 1;
            }
        }
        double[] year = returns(Market.sessionsBefore(asOf, n), asOf);
        double volatility = Math.sqrt(variance(portfolio, portfolio) * 250) * 100;
        double indexVolatility = Math.sqrt(variance(benchmark, benchmark) * 250) * 100;
        double beta = variance(benchmark, benchmark) == 0 ? 0 : variance(portfolio, benchmark) / variance(benchmark, benchmark);
        List<List<String>> ratioRows = List.of(
                List.of("Beta", f2(beta), f2(1)),
                List.of("Alpha %", f2(year[0] - beta * year[1]), f2(0)),
                List.of("Sharpe Ratio", f2(volatility == 0 ? 0 : year[0] / volatility), f2(year[1] / indexVolatility)));
        List<List<String>> volatilityRows = List.of(
                List.of("Annual Volatility %", f2(volatility), f2(indexVolatility)),
                List.of("Max Drawdown %", f2(drawdown), f2(indexDrawdown)),
                List.of("Best Day %", f2(max(portfolio) * 100), f2(max(benchmark) * 100)),
                List.of("Worst Day %", f2(-max(negate(portfolio)) * 100), f2(-max(negate(benchmark)) * 100)));

        // By year and by quarter, from the first trade to today.
        LocalDate first = rows.get(0).date;
        List<Object> annual = Json.list();
        List<Object> quarterly = Json.list();
        for (int y = first.getYear(); y <= asOf.getYear(); y++) {
            double[] r = periodReturns(first, LocalDate.of(y - 1, 12, 31), LocalDate.of(y, 12, 31));
            annual.add(obj("Year", y, "Return", round2(r[0]), "Benchmark", round2(r[1])));
            Map<String, Object> quarters = obj("Year", y);
            for (int q = 1; q <= 4; q++) {
                LocalDate end = LocalDate.of(y, q * 3, 1).with(TemporalAdjusters.lastDayOfMonth());
                quarters.put("Q" + q, round2(periodReturns(first, end.minusMonths(3)
                        .with(TemporalAdjusters.lastDayOfMonth()), end)[0]));
            }
            quarterly.add(quarters);
        }
        return obj(
                "portfolio_returns", table(List.of("Period", "Portfolio %", "Benchmark %"), returnRows),
                "ratios", table(List.of("Ratio", "Portfolio", "Benchmark"), ratioRows),
                "volatility", table(List.of("Measure", "Portfolio", "Benchmark"), volatilityRows),
                "annual_returns", annual,
                "quarterly_returns", quarterly);
    }

    /** Returns over (start, end] cut to the days from the first trade to today; 0 outside them. */
    private double[] periodReturns(LocalDate first, LocalDate start, LocalDate end) {
        LocalDate from = start.isBefore(first) ? first : start;
        LocalDate to = end.isAfter(asOf) ? asOf : end;
        return from.isBefore(to) ? returns(from, to) : new double[]{0, 0};
    }

    /** The covariance of two series of the same length (the variance of one with itself). */
    private static double variance(double[] a, double[] b) {
        double meanA = 0;
        double meanB = 0;
        for (int i = 0; i < a.length; i++) {
            meanA += a[i] / a.length;
            meanB += b[i] / b.length;
        }
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += (a[i] - meanA) * (b[i] - meanB);
        }
        return sum / a.length;
    }

    private static double max(double[] values) {
        double max = -Double.MAX_VALUE;
        for (double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    private static double[] negate(double[] values) {
        double[] negated = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            negated[i] = -values[i];
        }
        return negated;
    }

    /**
     * Best winners and worst losers among the holdings (gain from the average cost), and the
     * symbols sold out since: best exclusions fell most after the last sale, worst ones rose most.
     * Five of each at most.
     */
    private Map<String, Object> winnersAndExclusions(List<Holding> byWeight) {
        List<Holding> byGain = new ArrayList<>(byWeight);
        byGain.sort(Comparator.comparingDouble(h -> -gainPct(h)));
        List<Object> winners = Json.list();
        List<Object> losers = Json.list();
        for (Holding h : byGain) {
            if (gainPct(h) > 0 && winners.size() < 5) {
                winners.add(stockRow(h.stock, gainPct(h)));
            }
        }
        for (int i = byGain.size() - 1; i >= 0; i--) {
            if (gainPct(byGain.get(i)) < 0 && losers.size() < 5) {
                losers.add(stockRow(byGain.get(i).stock, gainPct(byGain.get(i))));
            }
        }
        List<Holding> bySinceSale = new ArrayList<>(exited);
        bySinceSale.sort(Comparator.comparingDouble(this::sinceSale));
        List<Object> best = Json.list();
        List<Object> worst = Json.list();
        for (Holding h : bySinceSale) {
            if (sinceSale(h) < 0 && best.size() < 5) {
                best.add(stockRow(h.stock, sinceSale(h)));
            }
        }
        for (int i = bySinceSale.size() - 1; i >= 0; i--) {
            if (sinceSale(bySinceSale.get(i)) > 0 && worst.size() < 5) {
                worst.add(stockRow(bySinceSale.get(i).stock, sinceSale(bySinceSale.get(i))));
            }
        }
        return obj("best_winners", winners, "worst_losers", losers, "best_exclusions", best, "worst_exclusions", worst);
    }

    private double sinceSale(Holding h) {
        return (market.price(h.stock, asOf) / h.lastSellPrice - 1) * 100;
    }

    private static Map<String, Object> stockRow(Market.Stock stock, double percent) {
        return obj("Name", stock.name, "Symbol", stock.symbol, "Percentage", round2(percent));
    }

    /** Every sector of the benchmark: its weight there (its share of the symbols) and in the portfolio. */
    private List<Object> sectorAnalysis(Map<String, Double> sectors) {
        Map<String, Double> benchmark = new LinkedHashMap<>();
        for (Market.Stock stock : market.stocks) {
            benchmark.merge(stock.sector, 1.0 / market.stocks.size(), Double::sum);
        }
        List<String> names = new ArrayList<>(benchmark.keySet());
        names.sort(Comparator.comparingDouble((String s) -> -sectors.getOrDefault(s, 0.0))
                .thenComparingDouble(s -> -benchmark.get(s)));
        List<Object> list = Json.list();
        for (String sector : names) {
            list.add(obj("Sector", sector, "Nifty", round2(benchmark.get(sector) * 100),
                    "Portfolio", round2(sectors.getOrDefault(sector, 0.0) * 100)));
        }
        return list;
    }

    /**
     * Weight by market cap and style, the style from the stock's return over 250 sessions: growth
     * from +15%, core from 0, value from -15%, undergraded below.
     */
    private List<Object> styles(double grossValue) {
        List<Object> list = Json.list();
        for (String cap : new String[]{"Large", "Mid", "Small"}) {
            Map<String, Double> weights = new LinkedHashMap<>();
            for (String style : new String[]{"Value", "Core", "Growth", "Undergraded"}) {
                weights.put(style, 0.0);
            }
            for (Holding h : holdings.values()) {
                if (h.stock.marketCap.equals(cap)) {
                    double change = market.changePct(h.stock, asOf, 250);
                    String style = change >= 15 ? "Growth" : change >= 0 ? "Core" : change >= -15 ? "Value" : "Undergraded";
                    weights.merge(style, Math.abs(value(h)) / grossValue, Double::sum);
                }
            }
            Map<String, Object> row = obj("MarketCap", cap);
            weights.forEach((style, weight) -> row.put(style, round2(weight * 100)));
            list.add(row);
        }
        return list;
    }

    /**
     * The recommendations and the portfolio they leave. A holding down more than 10% from its
     * average cost and below its 50-day average is sold (Exit); one above 20% of the portfolio is
     * cut to 20% (Reduce); the rest are kept (Hold). What is sold becomes cash. Short positions
     * are kept.
     */
    private Map<String, Object> restructured(List<Holding> byWeight, double grossValue, double cash) {
        List<List<String>> recommendationRows = new ArrayList<>();
        Map<Holding, Double> kept = new LinkedHashMap<>();
        double freed = 0;
        for (Holding h : byWeight) {
            double price = market.price(h.stock, asOf);
            double average50 = market.movingAverage(h.stock, asOf, 50);
            double weight = Math.abs(value(h)) / grossValue;
            String action;
            String comment;
            double keep = value(h);
            if (h.quantity > 0 && gainPct(h) < -10 && price < average50) {
                action = "Exit";
                keep = 0;
                comment = String.format(Locale.ROOT, "Down %.2f%% from your average cost of %.2f and below its 50-day "
                        + "average of %.2f: sell it and keep the money as cash.", -gainPct(h), h.averageCost(), average50);
            } else if (h.quantity > 0 && weight > 0.2) {
                action = "Reduce";
                keep = 0.2 * grossValue;
                comment = String.format(Locale.ROOT, "%.2f%% of your portfolio, above the 20%% one stock should have: "
                        + "sell %s shares to bring it to 20%%.", weight * 100, quantity(Math.ceil((value(h) - keep) / price)));
            } else {
                action = "Hold";
                comment = String.format(Locale.ROOT, "%.2f%% of your portfolio and %s%% from your average cost: keep it.",
                        weight * 100, signed(gainPct(h)));
            }
            freed += value(h) - keep;
            if (keep != 0) {
                kept.put(h, keep);
            }
            recommendationRows.add(List.of(h.stock.symbol, f2(weight * 100), action, comment));
        }
        double equity = 0;
        Map<String, Double> sectors = new LinkedHashMap<>();
        Map<String, Double> caps = new LinkedHashMap<>();
        for (Map.Entry<Holding, Double> e : kept.entrySet()) {
            equity += Math.abs(e.getValue());
        }
        double restructuredCash = cash + freed;
        List<Object> restructuredHoldings = Json.list();
        for (Map.Entry<Holding, Double> e : kept.entrySet()) {
            Market.Stock stock = e.getKey().stock;
            restructuredHoldings.add(obj("Symbol", stock.symbol, "Name", stock.name,
                    "Weight", round2(Math.abs(e.getValue()) / (equity + restructuredCash) * 100)));
            sectors.merge(stock.sector, Math.abs(e.getValue()) / equity, Double::sum);
            caps.merge(stock.marketCap, Math.abs(e.getValue()) / equity, Double::sum);
        }
        return obj(
                "recommendations", table(List.of("Stock", "Weight %", "Action", "Comment"), recommendationRows),
                "restructured_holdings", restructuredHoldings,
                "restructured_sector_weights", weights(sectors, "Sector"),
                "restructured_market_cap_weights", weights(caps, "MarketCap"),
                "cash_vs_equity", obj(
                        "Existing", cashAndEquity(cash, grossValue),
                        "Restructured", cashAndEquity(restructuredCash, equity)));
    }

    private static Map<String, Object> cashAndEquity(double cash, double equity) {
        double total = cash + equity;
        return obj("Cash", round2(total == 0 ? 0 : cash / total * 100), "Equity", round2(total == 0 ? 0 : equity / total * 100));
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
