package io.daltavan.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static io.daltavan.stubserver.Json.obj;
import static io.daltavan.stubserver.Json.round2;
import static io.daltavan.stubserver.StubServer.CLOUD;

/**
 * The symbol list and its prices: stock search, the price of a symbol on a date, market movers,
 * the alert-of-the-day lists, the results and economic calendar, and the market condition.
 * Prices are a plain deterministic function of the symbol's base price and the date (weekends
 * take Friday's price); every figure below is computed from them.
 */
final class Market {
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final LocalDate REFERENCE_DAY = LocalDate.of(2024, 1, 1);
    private static final String SYMBOL_PAGE = "https://stockportal.example/mstool/evaluation.jsp#/symbol/";

    /** One symbol of symbols.csv. */
    static final class Stock {
        final String symbol;
        final String name;
        final String exchange;
        final int instrumentId;
        final String sector;
        final String marketCap;
        final double basePrice;

        Stock(String[] cells) {
            symbol = cells[0].trim();
            name = cells[1].trim();
            exchange = cells[2].trim();
            instrumentId = Integer.parseInt(cells[3].trim());
            sector = cells[4].trim();
            marketCap = cells[5].trim();
            basePrice = Double.parseDouble(cells[6].trim());
        }
    }

    final List<Stock> stocks = new ArrayList<>();
    private final Map<String, Stock> bySymbol = new LinkedHashMap<>();

    Market(String csvPath) throws IOException {
        for (String line : Files.readAllLines(Paths.get(csvPath), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            Stock stock = new Stock(line.split(","));
            stocks.add(stock);
            bySymbol.put(stock.symbol, stock);
        }
    }

    void register(StubServer server, Accounts accounts) {
        server.on("GET", CLOUD + "instr/srch.json", this::search);
        server.on("GET", CLOUD + "instr/getPriceForSymbol.json", this::priceOnDate);
        server.on("GET", CLOUD + "instr/getMarketMovers.json", req -> Reply.json(movers()));
        server.on("GET", CLOUD + "subscription/2/0/getManualListDetails", req -> Reply.json(alertOfTheDay()));
        server.on("GET", CLOUD + "commentary/getCalenderEvents.json", req -> Reply.json(calendar()));
        server.on("GET", CLOUD + "user/init.json", req -> Reply.json(marketCondition()));
        server.on("GET", CLOUD + "alert/getUserNotificationCount", req -> {
            boolean member = accounts.member(req.intParam("memberId", 0)) != null;
            return Reply.json(obj("hasBeenNotRead", member ? newBuyZoneCount() : 0));
        });
    }

    Stock stock(String symbol) {
        return symbol == null ? null : bySymbol.get(symbol.trim().toUpperCase(Locale.ROOT));
    }

    Stock stockById(int instrumentId) {
        for (Stock stock : stocks) {
            if (stock.instrumentId == instrumentId) {
                return stock;
            }
        }
        return null;
    }

    // ---- prices --------------------------------------------------------------------------

    /** Saturday and Sunday take Friday's place. */
    static LocalDate tradingDay(LocalDate date) {
        if (date.getDayOfWeek() == DayOfWeek.SATURDAY) {
            return date.minusDays(1);
        }
        if (date.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return date.minusDays(2);
        }
        return date;
    }

    static LocalDate previousTradingDay(LocalDate date) {
        return tradingDay(tradingDay(date).minusDays(1));
    }

    /** The trading day n sessions before the given day. */
    static LocalDate sessionsBefore(LocalDate date, int n) {
        LocalDate day = tradingDay(date);
        for (int i = 0; i < n; i++) {
            day = previousTradingDay(day);
        }
        return day;
    }

    /** The closing price: the base price moved by a yearly drift and two slow waves. */
    double price(Stock stock, LocalDate date) {
        long day = tradingDay(date).toEpochDay();
        int id = stock.instrumentId;
        double phase = (id % 97) / 97.0 * 2 * Math.PI;
        double drift = ((id * 37) % 25 - 8) / 100.0;
        double years = (day - REFERENCE_DAY.toEpochDay()) / 365.0;
        double wave = 0.10 * Math.sin(2 * Math.PI * day / (120 + id % 50) + phase)
                + 0.03 * Math.sin(2 * Math.PI * day / (9 + id % 5) + 2 * phase);
        return round2(stock.basePrice * Math.exp(drift * years + wave));
    }

    long volume(Stock stock, LocalDate date) {
        long day = tradingDay(date).toEpochDay();
        double base = stock.marketCap.equals("Large") ? 2_000_000 : stock.marketCap.equals("Mid") ? 600_000 : 150_000;
        return Math.round(base * (1 + 0.4 * Math.sin(2 * Math.PI * day / 7.3 + stock.instrumentId % 13)));
    }

    /** Return in percent from the trading day `sessions` before `date` to `date`. */
    double changePct(Stock stock, LocalDate date, int sessions) {
        double then = price(stock, sessionsBefore(date, sessions));
        return (price(stock, date) / then - 1) * 100;
    }

    double movingAverage(Stock stock, LocalDate date, int sessions) {
        double sum = 0;
        LocalDate day = tradingDay(date);
        for (int i = 0; i < sessions; i++) {
            sum += price(stock, day);
            day = previousTradingDay(day);
        }
        return sum / sessions;
    }

    /** The equal-weight index of all symbols, 1000 on the reference day. */
    double index(LocalDate date) {
        double sum = 0;
        for (Stock stock : stocks) {
            sum += price(stock, date) / price(stock, REFERENCE_DAY);
        }
        return 1000 * sum / stocks.size();
    }

    // ---- search and price ----------------------------------------------------------------

    List<Stock> find(String text) {
        List<Stock> found = new ArrayList<>();
        String wanted = text == null ? "" : text.trim().toUpperCase(Locale.ROOT);
        if (wanted.isEmpty()) {
            return found;
        }
        for (Stock stock : stocks) {
            if (stock.symbol.startsWith(wanted)) {
                found.add(stock);
            }
        }
        for (Stock stock : stocks) {
            if (!found.contains(stock) && (stock.symbol.contains(wanted)
                    || stock.name.toUpperCase(Locale.ROOT).contains(wanted))) {
                found.add(stock);
            }
        }
        return found.size() > 10 ? found.subList(0, 10) : found;
    }

    private Reply search(Req req) {
        List<Object> results = Json.list();
        for (Stock stock : find(req.param("text"))) {
            results.add(obj("symbol", stock.symbol, "name", stock.name, "exchange", stock.exchange,
                    "instrumentId", stock.instrumentId));
        }
        return Reply.json(obj("response", obj("results", results)));
    }

    private Reply priceOnDate(Req req) {
        Stock stock = stockById(req.intParam("instId", -1));
        if (stock == null) {
            return Reply.notFound("unknown instrument " + req.str("instId"));
        }
        LocalDate date;
        try {
            date = LocalDate.parse(req.str("transDate"), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        } catch (DateTimeParseException e) {
            return Reply.json(400, obj("error", "transDate must be dd/MM/yyyy"));
        }
        if (date.isAfter(StubServer.today())) {
            return Reply.json(400, obj("error", "no price after today"));
        }
        return Reply.json(obj("Price", price(stock, date), "instId", stock.instrumentId,
                "symbol", stock.symbol, "priceDate", ISO.format(tradingDay(date))));
    }

    // ---- market movers -------------------------------------------------------------------

    /** 1..99: where the value ranks among the same measure for every symbol. */
    int percentile(double value, List<Double> all) {
        int below = 0;
        for (double other : all) {
            if (other < value) {
                below++;
            }
        }
        return Math.max(1, Math.min(99, (int) Math.round(99.0 * below / Math.max(1, all.size() - 1))));
    }

    Map<String, Object> movers() {
        LocalDate today = StubServer.today();
        LocalDate yesterday = previousTradingDay(today);
        List<Double> yearReturns = new ArrayList<>();
        List<Double> quarterReturns = new ArrayList<>();
        Map<String, List<Double>> sectorReturns = new LinkedHashMap<>();
        for (Stock stock : stocks) {
            yearReturns.add(changePct(stock, today, 250));
            double quarter = changePct(stock, today, 63);
            quarterReturns.add(quarter);
            sectorReturns.computeIfAbsent(stock.sector, k -> new ArrayList<>()).add(quarter);
        }
        List<String> sectorsByReturn = new ArrayList<>(sectorReturns.keySet());
        sectorsByReturn.sort(Comparator.comparingDouble((String s) -> -average(sectorReturns.get(s))));

        List<Map<String, Object>> up = new ArrayList<>();
        List<Map<String, Object>> down = new ArrayList<>();
        for (Stock stock : stocks) {
            double now = price(stock, today);
            double before = price(stock, yesterday);
            double volumeAverage = 0;
            for (int i = 1; i <= 50; i++) {
                volumeAverage += volume(stock, sessionsBefore(today, i)) / 50.0;
            }
            int upDays = 0;
            for (int i = 0; i < 20; i++) {
                LocalDate day = sessionsBefore(today, i);
                if (price(stock, day) > price(stock, previousTradingDay(day))) {
                    upDays++;
                }
            }
            int demand = Math.max(1, Math.min(5, (int) Math.ceil(upDays / 4.0)));
            int priceStrength = percentile(changePct(stock, today, 250), yearReturns);
            int epsStrength = percentile(changePct(stock, today, 63), quarterReturns);
            Map<String, Object> row = obj(
                    "symbol", stock.symbol,
                    "coName", stock.name,
                    "price", now,
                    "priceChg", round2(now - before),
                    "pricePercChg", round2((now / before - 1) * 100),
                    "volmePercChg", round2((volume(stock, today) / volumeAverage - 1) * 100),
                    "compositeScore", (priceStrength + epsStrength) / 2,
                    "epsStrength", epsStrength,
                    "priceStrength", priceStrength,
                    "numericValBuyerDemand", demand,
                    "buyerDemand", String.valueOf("EDCBA".charAt(demand - 1)),
                    "groupRank", sectorsByReturn.indexOf(stock.sector) + 1);
            if (now > before) {
                up.add(row);
            } else if (now < before) {
                down.add(row);
            }
        }
        up.sort(Comparator.comparingDouble(row -> -(double) row.get("pricePercChg")));
        down.sort(Comparator.comparingDouble(row -> (double) row.get("pricePercChg")));

        List<Object> indices = Json.list();
        for (String cap : new String[]{"Large", "Mid", "Small"}) {
            indices.add(capIndex(cap, today, yesterday));
        }
        return obj("responseHeader", header(), "indices", indices, "upOnPriceList", up, "downOnPriceList", down);
    }

    private Map<String, Object> capIndex(String cap, LocalDate today, LocalDate yesterday) {
        double now = 0;
        double before = 0;
        long volumeNow = 0;
        long volumeBefore = 0;
        int count = 0;
        for (Stock stock : stocks) {
            if (stock.marketCap.equals(cap)) {
                now += price(stock, today) / price(stock, REFERENCE_DAY);
                before += price(stock, yesterday) / price(stock, REFERENCE_DAY);
                volumeNow += volume(stock, today);
                volumeBefore += volume(stock, yesterday);
                count++;
            }
        }
        now = 1000 * now / count;
        before = 1000 * before / count;
        return obj("symbol", "DV " + cap.toUpperCase(Locale.ROOT) + " CAP",
                "price", round2(now),
                "priceChg", round2(now - before),
                "pricePercChg", round2((now / before - 1) * 100),
                "volume", volumeNow,
                "volumePerChg", (int) Math.round((volumeNow / (double) volumeBefore - 1) * 100),
                "priceDate", ISO.format(tradingDay(today)),
                "isRT", false);
    }

    static double average(List<Double> values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    static Map<String, Object> header() {
        return obj("error", false, "fromCache", false, "cacheType", "none");
    }

    // ---- alert of the day ----------------------------------------------------------------

    /** The four lists in the order buy zone, sell zone, buy watchlist, sell watchlist. */
    List<List<Stock>> alertLists(LocalDate date) {
        List<Stock> buyZone = new ArrayList<>();
        List<Stock> sellZone = new ArrayList<>();
        List<Stock> buyWatch = new ArrayList<>();
        List<Stock> sellWatch = new ArrayList<>();
        for (Stock stock : stocks) {
            double now = price(stock, date);
            double high = now;
            double low = now;
            for (int i = 1; i < 20; i++) {
                double p = price(stock, sessionsBefore(date, i));
                high = Math.max(high, p);
                low = Math.min(low, p);
            }
            double month = changePct(stock, date, 20);
            double week = changePct(stock, date, 5);
            if (now >= 0.97 * high && month > 0) {
                buyZone.add(stock);
            } else if (now <= 1.03 * low && month < 0) {
                sellZone.add(stock);
            } else if (week > 0) {
                buyWatch.add(stock);
            } else if (week < 0) {
                sellWatch.add(stock);
            }
        }
        buyZone.sort(Comparator.comparingDouble(s -> -changePct(s, date, 20)));
        sellZone.sort(Comparator.comparingDouble(s -> changePct(s, date, 20)));
        buyWatch.sort(Comparator.comparingDouble(s -> -changePct(s, date, 5)));
        sellWatch.sort(Comparator.comparingDouble(s -> changePct(s, date, 5)));
        List<List<Stock>> lists = new ArrayList<>();
        for (List<Stock> list : List.of(buyZone, sellZone, buyWatch, sellWatch)) {
            lists.add(list.size() > 10 ? new ArrayList<>(list.subList(0, 10)) : list);
        }
        return lists;
    }

    private Map<String, Object> alertOfTheDay() {
        LocalDate today = tradingDay(StubServer.today());
        String[][] names = {
                {"Buy Zone", "Near a 20-day high after a rising month"},
                {"Sell Zone", "Near a 20-day low after a falling month"},
                {"Buy Watchlist", "Rising this week, not yet in the buy zone"},
                {"Sell Watchlist", "Falling this week, not yet in the sell zone"}};
        List<List<Stock>> lists = alertLists(today);
        List<Object> alertList = Json.list();
        for (int l = 0; l < 4; l++) {
            int listId = 201 + l;
            List<Object> instruments = Json.list();
            int seq = 1;
            for (Stock stock : lists.get(l)) {
                double high = price(stock, today);
                double low = high;
                for (int i = 1; i < 20; i++) {
                    high = Math.max(high, price(stock, sessionsBefore(today, i)));
                    low = Math.min(low, price(stock, sessionsBefore(today, i)));
                }
                String text = l == 0 || l == 2
                        ? String.format(Locale.ROOT, "Buy range %.2f - %.2f", high, high * 1.05)
                        : String.format(Locale.ROOT, "Sell below %.2f", low);
                instruments.add(obj("listInstrumentId", listId * 1000 + seq, "instrumentId", stock.instrumentId,
                        "listId", listId, "symbol", stock.symbol, "name", stock.name, "displaySeqNo", seq,
                        "symbolUrl", SYMBOL_PAGE + stock.symbol, "displayText", text));
                seq++;
            }
            alertList.add(obj("listId", listId, "listTypeId", l + 1, "listName", names[l][0],
                    "listDescription", names[l][1], "listInstruments", instruments));
        }
        return obj("response", obj("responseHeader", header(), "alertList", alertList,
                "reportUrl", "https://stockportal.example/mstool/alertOfTheDay.jsp#/report/" + ISO.format(today)));
    }

    /** Symbols in today's buy zone that were not in it the trading day before. */
    int newBuyZoneCount() {
        LocalDate today = tradingDay(StubServer.today());
        List<Stock> now = alertLists(today).get(0);
        now.removeAll(alertLists(previousTradingDay(today)).get(0));
        return now.size();
    }

    // ---- calendar ------------------------------------------------------------------------

    /** The first trading day on or after the date. */
    private static LocalDate onOrAfter(LocalDate date) {
        LocalDate day = date;
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** The next results date: 20 to 44 days after a quarter's end, by symbol. */
    LocalDate nextResultsDate(Stock stock, LocalDate from) {
        LocalDate quarterEnd = from.minusMonths(3).with(TemporalAdjusters.lastDayOfMonth());
        while (true) {
            if (quarterEnd.getMonthValue() % 3 == 0) {
                LocalDate due = onOrAfter(quarterEnd.plusDays(20 + stock.instrumentId % 25));
                if (!due.isBefore(from)) {
                    return due;
                }
            }
            quarterEnd = quarterEnd.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
        }
    }

    /** Economic events in [from, to]: each kind by its calendar rule. */
    List<Map<String, Object>> economicEvents(LocalDate from, LocalDate to) {
        List<Map<String, Object>> events = new ArrayList<>();
        for (LocalDate month = from.withDayOfMonth(1); !month.isAfter(to); month = month.plusMonths(1)) {
            int m = month.getMonthValue();
            LocalDate firstFriday = month.with(TemporalAdjusters.firstInMonth(DayOfWeek.FRIDAY));
            addEvent(events, from, to, onOrAfter(month.withDayOfMonth(12)), "India", "CPI inflation (" + monthName(month.minusMonths(1)) + ")");
            addEvent(events, from, to, onOrAfter(month.withDayOfMonth(14)), "India", "WPI inflation (" + monthName(month.minusMonths(1)) + ")");
            addEvent(events, from, to, firstFriday, "United States", "Non-farm payrolls (" + monthName(month.minusMonths(1)) + ")");
            addEvent(events, from, to, onOrAfter(month.withDayOfMonth(13)), "United States", "CPI inflation (" + monthName(month.minusMonths(1)) + ")");
            if (m % 2 == 0) {
                addEvent(events, from, to, firstFriday, "India", "RBI monetary policy decision");
            }
            if (m == 2 || m == 5 || m == 8 || m == 11) {
                LocalDate last = month.with(TemporalAdjusters.lastDayOfMonth());
                addEvent(events, from, to, last, "India", "GDP growth (quarter)");
            }
            if (m == 1 || m == 3 || m == 5 || m == 6 || m == 7 || m == 9 || m == 11 || m == 12) {
                addEvent(events, from, to, month.with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.WEDNESDAY)),
                        "United States", "Federal Reserve rate decision");
            }
        }
        events.sort(Comparator.comparing(event -> (String) event.get("eventDate")));
        return events;
    }

    private static void addEvent(List<Map<String, Object>> events, LocalDate from, LocalDate to,
                                 LocalDate date, String country, String description) {
        if (!date.isBefore(from) && !date.isAfter(to)) {
            events.add(obj("eventDate", ISO.format(date), "country", country, "description", description));
        }
    }

    private static String monthName(LocalDate month) {
        return month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
    }

    Map<String, Object> calendar() {
        LocalDate today = StubServer.today();
        List<Map<String, Object>> earnings = new ArrayList<>();
        for (Stock stock : stocks) {
            LocalDate due = nextResultsDate(stock, today);
            if (!due.isAfter(today.plusDays(45))) {
                earnings.add(obj("id", stock.instrumentId * 10 + due.getMonthValue() % 10,
                        "instrumentId", stock.instrumentId, "instrumentName", stock.name, "symbol", stock.symbol,
                        "earningduedate", ISO.format(due), "industryname", stock.sector, "isactive", 1));
            }
        }
        earnings.sort(Comparator.comparing(row -> (String) row.get("earningduedate")));
        return obj("earningList", earnings, "economicList", economicEvents(today, today.plusDays(30)),
                "responseHeader", header());
    }

    // ---- market condition ----------------------------------------------------------------

    private Map<String, Object> marketCondition() {
        LocalDate today = StubServer.today();
        int above = 0;
        int rising = 0;
        for (Stock stock : stocks) {
            if (price(stock, today) > movingAverage(stock, today, 50)) {
                above++;
            }
            if (price(stock, today) > price(stock, previousTradingDay(today))) {
                rising++;
            }
        }
        double breadth = above / (double) stocks.size();
        String status = breadth >= 0.6 ? "Confirmed Uptrend" : breadth >= 0.4 ? "Uptrend Under Pressure" : "Market in Correction";
        String content = above + " of " + stocks.size() + " tracked stocks trade above their 50-day average; "
                + rising + " rose in the last session.";
        List<Object> definitions = Json.list();
        String[][] terms = {
                {"Buy Zone", "A stock near its 20-day high after a rising month."},
                {"Sell Zone", "A stock near its 20-day low after a falling month."},
                {"Buy Watchlist", "A stock rising this week that is not yet in the buy zone."},
                {"Sell Watchlist", "A stock falling this week that is not yet in the sell zone."}};
        for (int i = 0; i < terms.length; i++) {
            definitions.add(obj("lang", "en", "dateModified", REFERENCE_DAY.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    "referenceData", terms[i][1], "itemSymbol", "", "referenceName", terms[i][0],
                    "learnMoreHref", "https://app.example/mstool/learning.jsp#/glossary", "referenceID", i + 1));
        }
        return obj("response", obj(
                "responseHeader", obj("error", false, "errorCode", null, "errorShortDesc", null,
                        "asOfDate", System.currentTimeMillis(), "fromCache", false, "errorLongDesc", null, "cacheType", "none"),
                "minTimeBetweenRateMePrompt", 7,
                "minTimeBetweenPRHighlight", 3,
                "timeToWaitBeforeShowingPrompt", 30,
                "shouldShowRateMe", false,
                "isAllowSocialSharing", true,
                "marketStatusText", "Market status: " + status,
                "marketStatusContent", content,
                "nodes", null,
                "appMessage", null,
                "marketStatus", status,
                "listReferenceDefinitions", definitions));
    }
}
