package io.daltavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static io.daltavan.stubserver.Json.obj;
import static io.daltavan.stubserver.Json.round2;
import static io.daltavan.stubserver.StubServer.API2;
import static io.daltavan.stubserver.StubServer.CLOUD;
import static io.daltavan.stubserver.StubServer.PSI;

/**
 * The portfolio SDK's back-end: the PSI token, the member's saved portfolios and their
 * transactions, the report of posted rows (user_portfolio_json) and its PDF (pdfprint), served
 * from storage.googleapis.com/psi-evaluation-archive/.
 */
final class Portfolios {
    /** The client credentials the app sends (its placeholders); others are refused. */
    private static final String CLIENT_CREDENTIALS = "PSI_CLIENT_ID:PSI_CLIENT_SECRET";
    static final String ARCHIVE = "psi-evaluation-archive/";
    static final String SAMPLE_PDF = "mscharts/portfoliosmith/SamplePsiReportGeneric.pdf";
    private static final DateTimeFormatter TRAN_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    /** One transaction of a saved portfolio. */
    static final class Transaction {
        final LocalDate date;
        final Market.Stock stock;
        final int quantity;
        final double price;
        final String type;

        Transaction(LocalDate date, Market.Stock stock, int quantity, double price, String type) {
            this.date = date;
            this.stock = stock;
            this.quantity = quantity;
            this.price = price;
            this.type = type;
        }
    }

    /** A portfolio the member keeps on the web tool. */
    static final class SavedPortfolio {
        final int id;
        final String name;
        final List<Transaction> transactions = new ArrayList<>();

        SavedPortfolio(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Accounts accounts;
    private final Market market;
    private final Set<String> psiTokens = new HashSet<>();
    private final Map<Integer, List<SavedPortfolio>> saved = new HashMap<>();
    /** PDFs made by pdfprint, by path under storage.googleapis.com/. */
    private final Map<String, byte[]> pdfs = new HashMap<>();
    private int pdfCount;

    Portfolios(Accounts accounts, Market market) {
        this.accounts = accounts;
        this.market = market;
    }

    void register(StubServer s) {
        s.on("POST", PSI + "login", this::psiLogin);
        s.on("POST", PSI + "user_portfolio_json", this::report);
        s.on("POST", PSI + "pdfprint", this::pdfPrint);
        s.on("GET", API2 + "userPortfolio/getActive", this::activePortfolios);
        s.on("GET", CLOUD + "userPortfolio/getUserTransactionHist.json", this::transactions);
    }

    // ---- PSI token -----------------------------------------------------------------------

    private Reply psiLogin(Req req) {
        if (!CLIENT_CREDENTIALS.equals(basic(req.header("Authorization")))) {
            return Reply.json(401, Json.list());
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        // The token is kept for as long as the server runs and is never removed, so the
        // 86400-second expiresIn in the reply is not enforced here.
        psiTokens.add(token);
        List<Object> reply = Json.list();
        reply.add(obj("token", token, "expiresIn", 86400));
        return Reply.json(reply);
    }

    /** The decoded text of a "Basic ..." header; "" when there is none. */
    private static String basic(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The SDK sends "Basic " + base64(token + ":"). */
    private boolean knownPsiToken(Req req) {
        String user = basic(req.header("Authorization"));
        return psiTokens.contains(user.endsWith(":") ? user.substring(0, user.length() - 1) : user);
    }

    // ---- saved portfolios ----------------------------------------------------------------

    /**
     * Each member keeps one portfolio on the web tool, made on first use from the member id:
     * five symbols bought on past trading days at that day's price, part of the first sold.
     */
    List<SavedPortfolio> portfoliosOf(Accounts.Member member) {
        return saved.computeIfAbsent(member.id, id -> {
            SavedPortfolio portfolio = new SavedPortfolio(id * 10 + 1, "My Portfolio");
            LocalDate today = StubServer.today();
            for (int k = 0; k < 5; k++) {
                Market.Stock stock = market.stocks.get((id + 7 * k) % market.stocks.size());
                LocalDate day = Market.tradingDay(today.minusDays(60 + 45L * k));
                double price = market.price(stock, day);
                int quantity = Math.max(1, (int) (50_000 / price));
                portfolio.transactions.add(new Transaction(day, stock, quantity, price, "Buy"));
            }
            Transaction first = portfolio.transactions.get(0);
            LocalDate sellDay = Market.tradingDay(today.minusDays(20));
            portfolio.transactions.add(new Transaction(sellDay, first.stock, Math.max(1, first.quantity / 2),
                    market.price(first.stock, sellDay), "Sell"));
            portfolio.transactions.sort((a, b) -> a.date.compareTo(b.date));
            List<SavedPortfolio> list = new ArrayList<>();
            list.add(portfolio);
            return list;
        });
    }

    private Reply activePortfolios(Req req) {
        Accounts.Member m = accounts.memberOf(req);
        if (m == null) {
            return Reply.json(401, Json.list());
        }
        List<Object> reply = Json.list();
        for (SavedPortfolio portfolio : portfoliosOf(m)) {
            reply.add(obj("portfolioName", portfolio.name, "portfolioId", portfolio.id));
        }
        return Reply.json(reply);
    }

    private Reply transactions(Req req) {
        Accounts.Member m = accounts.memberOf(req);
        if (m == null) {
            return Reply.json(401, obj("error", "unknown member"));
        }
        int portfolioId = req.intParam("portfolioId", -1);
        for (SavedPortfolio portfolio : portfoliosOf(m)) {
            if (portfolio.id == portfolioId) {
                List<Object> list = Json.list();
                for (Transaction t : portfolio.transactions) {
                    list.add(obj("tranDate", TRAN_DATE.format(t.date), "symbol", t.stock.symbol,
                            "qty", t.quantity, "price", round2(t.price), "tranType", t.type,
                            "companyName", t.stock.name, "instrumentId", t.stock.instrumentId));
                }
                return Reply.json(obj("userTransactionModel", list));
            }
        }
        return Reply.notFound("no portfolio " + portfolioId + " for member " + m.id);
    }

    // ---- report and PDF ------------------------------------------------------------------

    private Reply report(Req req) {
        if (!knownPsiToken(req)) {
            return Reply.json(401, Json.list());
        }
        JsonArray rows;
        try {
            JsonElement posted = Json.GSON.fromJson(req.str("user_portfolio_data"), JsonElement.class);
            rows = posted != null && posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return Reply.json(400, Json.list());
        }
        PortfolioReport report = new PortfolioReport(market, rows, req.intParam("allowShortSell", 0) == 1,
                StubServer.today());
        Map<String, Object> error = report.check();
        List<Object> reply = Json.list();
        if (error != null) {
            reply.add(error);
        } else {
            double cash;
            try {
                cash = Double.parseDouble(req.str("cash"));
            } catch (NumberFormatException e) {
                cash = 0;
            }
            Map<String, Object> built = report.build(cash);
            // is_premium is copied from the request as sent; it is not checked against the
            // member's subscription.
            built.put("is_premium", req.intParam("is_premium", 0));
            reply.add(built);
        }
        return Reply.json(reply);
    }

    /** Writes the report it is sent into a PDF and gives its link. */
    private Reply pdfPrint(Req req) {
        JsonObject body = req.jsonBody();
        JsonArray report;
        try {
            report = Json.GSON.fromJson(Json.str(body, "alphaScopeData"), JsonArray.class);
        } catch (RuntimeException e) {
            report = null;
        }
        if (report == null || report.size() == 0 || !report.get(0).isJsonObject()
                || !report.get(0).getAsJsonObject().has("trading_analysis_total_score")) {
            return Reply.json(400, obj("error", "alphaScopeData is not a report"));
        }
        boolean premium = body.has("isPremium") && body.get("isPremium").getAsBoolean();
        String name = "PSI_Report_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"))
                + "_" + (++pdfCount) + ".pdf";
        // The PDF is made from the posted report alone and kept only in memory, so its link stops
        // working once the server stops.
        pdfs.put(ARCHIVE + name, Pdf.text("Portfolio report" + (premium ? " (premium)" : ""),
                PortfolioReport.lines(report.get(0).getAsJsonObject())));
        return Reply.json(obj("PdfLink", StubServer.STORAGE_URL + ARCHIVE + name));
    }

    /** A PDF pdfprint made, or the sample report; null for other paths. */
    byte[] pdf(String path) {
        if (path.equals(SAMPLE_PDF)) {
            return samplePdf();
        }
        return pdfs.get(path);
    }

    /** The sample report: the first five large caps, bought a year ago, as the SDK would post them. */
    private byte[] samplePdf() {
        JsonArray rows = new JsonArray();
        LocalDate day = Market.tradingDay(StubServer.today().minusYears(1));
        for (Market.Stock stock : market.stocks) {
            if (stock.marketCap.equals("Large") && rows.size() < 5) {
                JsonObject row = new JsonObject();
                row.addProperty("SlNo", String.valueOf(rows.size() + 1));
                row.addProperty("Symbol", stock.symbol);
                row.addProperty("Quantity", "10");
                row.addProperty("BuyPrice", String.valueOf(market.price(stock, day)));
                row.addProperty("BuyDate", Market.ISO.format(day));
                rows.add(row);
            }
        }
        Map<String, Object> report = new PortfolioReport(market, rows, false, StubServer.today()).build(0);
        return Pdf.text("Sample portfolio report", PortfolioReport.lines(Json.GSON.toJsonTree(report).getAsJsonObject()));
    }
}
