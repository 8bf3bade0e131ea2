/*
 * Holds the app's fixed addresses and keys as public strings: service base URLs, blog feed
 * endpoints, pages opened from taps, payment result pages, and a test and a live payment key.
 */
package io.daltavan.android.util;

/**
 * Fixed URLs and payment keys used by the app.
 */

public class MSIUrls {
    /**
     * Web base for the mstool pages, under which most of the on-click and payment URLs below also
     * sit.
     */
    public static final String BASE_URL = "https://stocktool.example/mstool/";
    /**
     * These base URLs end in '/', so request paths can be appended directly.
     */
    public static final String BASE_URL_API_BASIC = "https://api.stocktool.example/msi_services/";
    public static final String BASE_URL_API_CLOUD = "https://cloud-gateway.example/gateway/simple-api/ms-app/";
    public static final String BASE_URL_API_CLOUD_NODE = "https://api2.stocktool.example/api/";
    public static final String PSI_BASE_URL = "https://api.holdings.example/";
    /**
     * The blog feeds differ only in path and in the id query parameter that picks the list.
     */
    public static final String INVESTOR_CORNER_API = "https://blog.stocktool.example/wp-json/v6/plist?id=learning-article";
    public static final String STOCK_COMMENTARIES_API = "https://blog.stocktool.example/wp-json/v6/commentary";
    public static final String STOCK_RESEARCH_ADVICE_API = "https://blog.stocktool.example/wp-json/v6/plist?id=research";
    public static final String LATEST_WEBINARS_API = "https://blog.stocktool.example/wp-json/v6/plist?id=webinars";

    public static final String MARKET_SMITH_POST_URL = "https://stocktool.example/post/";
    /**
     * The part after '#' selects a route inside the loaded page, such as a symbol.
     */
    public static final String ON_CLICK_NIFTY_FIFTY = "https://stocktool.example/mstool/evaluation.jsp#/symbol/0INNSE50";
    public static final String ON_CLICK_NIFTY_MID_CAP = "https://stocktool.example/mstool/evaluation.jsp#/symbol/NIFTYMID50";
    public static final String ON_CLICK_NOTIFICATION = "https://stocktool.example/mstool/notifications.jsp#/announcements";
    public static final String ON_CLICK_NIFTY_VIEW_HISTORY = "https://stocktool.example/mstool/marketConditionHistory.jsp";
    public static final String ON_CLICK_LATEST_WEBINAR_VIEW_MORE = "https://stocktool.example/mstool/investingVideos.jsp#webinars";
    /**
     * The commentary and investor corner view-more links point at the same page.
     */
    public static final String ON_CLICK_STOCK_COMMENTARIES_VIEW_MORE = "https://stocktool.example/mstool/marketOutlook.jsp#/";
    public static final String ON_CLICK_INVESTOR_CORNER_VIEW_MORE = "https://stocktool.example/mstool/marketOutlook.jsp#/";
    public static final String ON_CLICK_RESEARCH_ADVICE_VIEW_MORE = "https://stocktool.example/research";
    /**
     * Payment result URLs end in '?', ready for query parameters, and each has a beta-host twin.
     */
    public static final String PAYMENT_SUCCESS = "https://stocktool.example/mstool/subscription_f.jsp#/successmob?";
    public static final String PAYMENT_SUCCESS_BETA = "https://beta-gateway.example/mstool/subscription_f.jsp#/successmob?";
    public static final String PAYMENT_FAILURE = "https://stocktool.example/mstool/subscription_f.jsp#/failuremob?";
    public static final String PAYMENT_FAILURE_BETA = "https://beta-gateway.example/mstool/subscription_f.jsp#/failuremob?";

    public static final String RAZORPAY_TEST_KEY = "RAZORPAY_TEST_KEY_PLACEHOLDER"; //sandbox key
    public static final String RAZORPAY_LIVE_KEY = "RAZORPAY_LIVE_KEY_PLACEHOLDER"; //Prod key
}
