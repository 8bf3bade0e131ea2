package io.daltavan.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static io.daltavan.stubserver.Json.obj;
import static io.daltavan.stubserver.StubServer.API2;
import static io.daltavan.stubserver.StubServer.CLOUD;
import static io.daltavan.stubserver.StubServer.MSI;
import static io.daltavan.stubserver.StubServer.MSTOOL;

/**
 * Subscriptions, usage and payments. Every member starts unpaid: access level Basic, no
 * premium, 0 reports in total and 0 left. Only a completed payment could change that, and no
 * payment completes here: the payment-side endpoints log requests and failures, and the one that
 * would grant a purchase refuses.
 */
final class Subscriptions {
    static final int PORTFOLIO_EVALUATION = 108;
    static final int MODEL_PORTFOLIO = 111;
    private static final DateTimeFormatter REPORT_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private final Accounts accounts;
    /** Payment requests by request id, with their status (Requested, Failed). */
    private final Map<Integer, Map<String, Object>> paymentRequests = new LinkedHashMap<>();
    private int nextPaymentRequestId = 70001;

    Subscriptions(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(StubServer s) {
        s.on("GET", CLOUD + "userSubscription/subscription.json", this::portfolioEvaluation);
        s.on("GET", API2 + "userSubscription/subscription.json", this::modelPortfolio);
        s.on("GET", CLOUD + "userSubscription/subscriptionUsage.json", this::reports);
        s.on("GET", CLOUD + "subscription/getUserSubTransactionDetails.json", this::transactions);
        s.on("GET", CLOUD + "subscription/info", this::info);
        s.on("PUT", MSI + "userSubscription/subscription.json", this::recordUsage);
        s.on("POST", API2 + "subscription/products", this::products);
        s.on("POST", MSTOOL + "upsertpaymentreqlog.jsp", this::paymentRequest);
        s.on("POST", MSTOOL + "getPayUMoneyHash.jsp", this::payuHash);
        s.on("POST", API2 + "subscription/updatePayUReqLog", this::paymentFailure);
        s.on("POST", MSI + "userSubscription/subscription.json", req -> refusePurchase());
        s.on("POST", CLOUD + "subscription/process.json", req -> refusePurchase());
    }

    /** Product 108: usage counts; "response":{} for an unknown member (no subscription). */
    private Reply portfolioEvaluation(Req req) {
        Accounts.Member m = accounts.memberOf(req);
        if (m == null) {
            return Reply.json(obj("response", obj()));
        }
        return Reply.json(obj("response", obj("productId", PORTFOLIO_EVALUATION,
                "originalPurchaseDate", null, "totalUsage", m.totalUsage, "remainingUsage", m.remainingUsage,
                "expiryDate", null, "transactions", Json.list())));
    }

    /** Product 111 (model portfolio): nobody has bought it. */
    private Reply modelPortfolio(Req req) {
        Accounts.Member m = accounts.memberOf(req);
        if (m == null) {
            return Reply.json(obj("response", obj()));
        }
        return Reply.json(obj("response", obj("productId", MODEL_PORTFOLIO, "totalUsage", 0,
                "remainingUsage", 0, "transactions", Json.list())));
    }

    private Reply reports(Req req) {
        Accounts.Member m = accounts.memberOf(req);
        if (m == null) {
            return Reply.json(401, obj("error", "unknown member"));
        }
        return Reply.json(obj("response", obj("reports", m.reports)));
    }

    /** The web subscription: no completed purchase, so Basic with no days left. */
    private Reply transactions(Req req) {
        Accounts.Member m = accounts.memberOf(req);
        if (m == null) {
            return Reply.json(401, obj("error", "unknown member"));
        }
        return Reply.json(obj("userSubTransactionHistory", Json.list(),
                "userSubcriptionModel", obj("daysRemaning", 0, "accessLevel", "Basic")));
    }

    private Reply info(Req req) {
        Accounts.Member m = accounts.byToken(req.auth());
        if (m == null) {
            m = accounts.byCfuuid(req.str("di"));
        }
        return Reply.json(obj("isRegistered", m == null ? 0 : 1, "isSubscription", 0, "expiredDate", null,
                "remainDays", 0, "lastestPurchaseType", 0, "needAlert", 0, "success", 1,
                "email", m == null ? null : m.email, "memberID", m == null ? 0 : m.id,
                "canPurchaseNew", true, "isAutoRenew", false, "subWasExpired", 0, "newPurchase", 0,
                "duplicateTransaction", 0, "appleProductId", null, "purchaseType", "",
                "subscriptionItems", Json.list()));
    }

    /**
     * A premium report was downloaded (the SDK's usage PUT): counts it against the reports left,
     * if any are left, and keeps it in the member's report list.
     */
    private Reply recordUsage(Req req) {
        Accounts.Member m = accounts.member(req.intParam("memberId", 0));
        if (m == null) {
            return Reply.json(404, obj("success", 0, "message", "unknown member"));
        }
        boolean counted = m.remainingUsage > 0;
        if (counted) {
            m.remainingUsage--;
        }
        m.reports.add(obj("reportDate", REPORT_DATE.format(StubServer.today()),
                "comments", req.str("comments"), "filePath", req.str("filePath")));
        return Reply.json(obj("success", 1, "counted", counted, "remainingUsage", m.remainingUsage,
                "totalUsage", m.totalUsage));
    }

    // ---- payments ------------------------------------------------------------------------

    /** The plans, for a known member only. */
    private Reply products(Req req) {
        if (accounts.memberOf(req) == null) {
            return Reply.json(401, obj("error", "unknown member"));
        }
        String promo = Json.str(req.jsonBody(), "Promo");
        List<Object> products = Json.list();
        products.add(product(108, "Portfolio Evaluation: 3 premium reports", 30, 499, 999));
        products.add(product(109, "Portfolio Evaluation: 13 premium reports", 90, 1499, 2999));
        products.add(product(110, "Portfolio Evaluation: 52 premium reports", 365, 3999, 7999));
        products.add(product(111, "Model Portfolio", 365, 9999, 14999));
        // Any non-empty promo code is answered as invalid, so no promo code is ever accepted here.
        return Reply.json(obj("Products", products, "PromoStatus", promo.isEmpty() ? "" : "Invalid promo code"));
    }

    private static Map<String, Object> product(int id, String description, int days, double amount, double original) {
        return obj("ProductId", id, "ProductDescription", description, "DurationDays", days,
                "ProductAmount", amount, "ProductOriginalAmount", original, "BundleProductId", 0,
                "AppleProductId", "in.daltavan.psi." + id);
    }

    /** Logs a payment request and gives its id; nothing is granted by it. */
    private Reply paymentRequest(Req req) {
        int id = nextPaymentRequestId++;
        Map<String, Object> request = obj("requestId", id, "status", "Requested");
        for (String key : new String[]{"memberId", "subType", "amount", "promoCode", "deviceType",
                "merchantTranId", "productId", "serviceProvider", "utm_source"}) {
            request.put(key, req.str(key));
        }
        paymentRequests.put(id, request);
        return Reply.json(obj("requestId", id));
    }

    /** PayU's request hash: SHA-512 of the given string, lower-case hex. */
    private Reply payuHash(Req req) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(req.str("hashString").getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return Reply.json(obj("hash", hex.toString()));
    }

    private Reply paymentFailure(Req req) {
        Map<String, Object> request = paymentRequests.get(req.intParam("tranId", -1));
        if (request == null) {
            return Reply.json(404, obj("success", 0, "message", "unknown payment request"));
        }
        request.put("status", "Failed");
        request.put("payUStatus", req.str("payUStatus"));
        return Reply.json(obj("success", 1));
    }

    /** No payment can be verified here, so nothing is ever granted. */
    private static Reply refusePurchase() {
        return Reply.json(402, obj("response", obj(), "success", 0,
                "message", "No verified payment: the stub server grants no subscription"));
    }
}
