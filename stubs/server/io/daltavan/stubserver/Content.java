package io.daltavan.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static io.daltavan.stubserver.Json.obj;
import static io.daltavan.stubserver.StubServer.API2;
import static io.daltavan.stubserver.StubServer.BLOG;
import static io.daltavan.stubserver.StubServer.CLOUD;
import static io.daltavan.stubserver.StubServer.RESEARCH_BLOG;
import static io.daltavan.stubserver.StubServer.STORAGE;
import static io.daltavan.stubserver.StubServer.STORAGE_URL;

/**
 * The landing page's content: the home page segments, the blog feeds, the daily popup, the
 * force-upgrade details, and the files on storage.googleapis.com (report PDFs and images, each
 * image a small solid PNG whose colour comes from its name).
 */
final class Content {
    /** The home page sections, as templateName of each segment row. */
    static final String[] TEMPLATES = {"homeBanner", "imageCards", "premiumFeatures", "modelPortfolio",
            "upcomingEvent", "referAndEarn", "haveAQuestion"};
    private static final String IMAGES = STORAGE_URL + "mscharts/stub-images/";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final int POSTS_PER_FEED = 24;
    private static final List<String> FEEDS = List.of("webinars", "learning-article", "research", "videos");
    private static final String APP_VERSION = "3.5.79";

    private final Accounts accounts;
    private final Market market;
    private final Portfolios portfolios;
    private final Map<String, byte[]> images = new HashMap<>();

    Content(Accounts accounts, Market market, Portfolios portfolios) {
        this.accounts = accounts;
        this.market = market;
        this.portfolios = portfolios;
    }

    void register(StubServer s) {
        s.on("GET", CLOUD + "subscription/getSegmentDetails", this::segments);
        for (String blog : new String[]{BLOG, RESEARCH_BLOG}) {
            s.on("GET", blog + "plist", req -> FEEDS.contains(req.str("id"))
                    ? Reply.json(feed(req.str("id"), req.intParam("page", 1), req.intParam("count", 10)))
                    : Reply.notFound("no feed " + req.str("id")));
            s.on("GET", blog + "commentary", req -> Reply.json(feed("commentary", req.intParam("page", 1), req.intParam("count", 10))));
            s.on("GET", blog + "popuppost", req -> Reply.json(popup()));
        }
        s.on("GET", API2 + "subscription/getForceUpgradeDetails", req -> Reply.json(upgradeDetails(req.str("dt"))));
        s.onPrefix("GET", STORAGE, this::storage);
    }

    /**
     * The app's version is the latest one, unless -Dstubserver.latestVersion names another (read on
     * each request); -Dstubserver.forceUpgrade=1 makes that upgrade a forced one.
     */
    private static Map<String, Object> upgradeDetails(String deviceType) {
        String latest = System.getProperty("stubserver.latestVersion", APP_VERSION);
        return obj("deviceType", deviceType, "latestVersion", latest, "minimumVersion", "3.5.0",
                "forceUpgrade", Integer.getInteger("stubserver.forceUpgrade", 0),
                "message", latest.equals(APP_VERSION) ? "You are on the latest version."
                        : "Version " + latest + " is out: update the app to keep using it.");
    }

    // ---- home page -----------------------------------------------------------------------

    private static Map<String, Object> column(Object... keysAndValues) {
        Map<String, Object> column = obj("title", "", "title2", "", "title3", "", "description", "",
                "description2", "", "description3", "", "imageUrl", "", "mobimageUrl", "", "targetUrl", "",
                "buttonText", "", "buttonText2", "", "buttonUrl", "", "buttonUrl2", "");
        column.putAll(obj(keysAndValues));
        return column;
    }

    /**
     * One row per landing-page section, in TEMPLATES order; member-specific where it can be.
     * isCKYC asks a member without CKYC to do it only when -Dstubserver.ckycRequired=true.
     */
    private Reply segments(Req req) {
        Accounts.Member m = accounts.memberOf(req);
        LocalDate today = StubServer.today();
        String date = Market.ISO.format(today);
        List<Object> rows = Json.list();

        List<Object> banner = Json.list();
        for (int i = 1; i <= 3; i++) {
            banner.add(column("title", "Banner " + i, "imageUrl", IMAGES + "banner-" + i + ".png",
                    "mobimageUrl", IMAGES + "banner-" + i + "-mobile.png", "targetUrl", "../home_f.jsp#/banner/" + i));
        }
        List<Object> cards = Json.list();
        cards.add(column("title", "Idea lists", "imageUrl", IMAGES + "card-idealists.svg", "targetUrl", "../idealistmenu.jsp#/"));
        cards.add(column("title", "Portfolio evaluation", "imageUrl", IMAGES + "card-evaluation.svg", "targetUrl", "../portfolioevaluation.jsp"));
        cards.add(column("title", m == null ? "Sign in" : "Market outlook", "imageUrl", IMAGES + "card-third.svg",
                "targetUrl", m == null ? "../landing.jsp#/signIn" : "../marketoutlook.jsp#/"));
        List<Object> features = Json.list();
        // The app opens a premium feature's targetUrl as it is (no "../" resolving), so it is absolute.
        String[][] featureTexts = {
                {"Stock evaluation", "Ratings and checklists for every stock we track", "https://app.example/mstool/evaluation.jsp#/"},
                {"Idea lists", "Lists of stocks that fit a strategy, refreshed every session", "https://app.example/mstool/idealistmenu.jsp#/"},
                {"Alerts", "Buy and sell zone alerts on the stocks you follow", "https://app.example/mstool/alerts.jsp#/"}};
        for (String[] f : featureTexts) {
            features.add(column("title", f[0], "description", f[1], "targetUrl", f[2],
                    "imageUrl", IMAGES + "feature-" + f[0].toLowerCase(Locale.ROOT).replace(' ', '-') + ".png"));
        }
        double modelReturn = (market.index(today) / market.index(today.minusYears(1)) - 1) * 100;
        List<Object> model = Json.list();
        model.add(column("title", String.format(Locale.ROOT, "Model portfolio: %.1f%% in a year", modelReturn),
                "imageUrl", STORAGE_URL + "mscharts/performance/modelportfolioperformance.png",
                "buttonText", "View performance", "buttonUrl", "../modelportfolio.jsp#/performance"));
        List<Object> event = Json.list();
        event.add(upcomingEvent(today));
        List<Object> refer = Json.list();
        refer.add(column("title", "Refer and earn",
                "description", "Invite a friend; both of you get a free month when they subscribe.",
                "description2", m == null ? "Sign up to get your referral code." : "Your referral code: " + m.referralCode,
                "buttonText", m == null ? "Sign up" : "Refer now", "buttonUrl", "../referAndEarn.jsp#/"));
        List<Object> question = Json.list();
        question.add(column("title", "Have a question?", "title2", "Support",
                "description", "Our team answers on working days, 9 am to 6 pm.",
                "description2", "Write to us or call the toll-free number.",
                "description3", "1800-000-0000/1800-000-0001",
                "buttonText", "Ask us", "buttonUrl", "../support.jsp#/ask", "buttonText2", "support@app.example"));

        List<?>[] columns = {banner, cards, features, model, event, refer, question};
        for (int i = 0; i < TEMPLATES.length; i++) {
            rows.add(obj("isActive", "1", "templateId", String.valueOf(i + 1), "segId", "1",
                    "segRowId", String.valueOf(100 + i), "noOfColumns", String.valueOf(columns[i].size()),
                    "displaySeqNo", String.valueOf(i + 1), "templateName", TEMPLATES[i],
                    "templateDescription", "Landing page section " + TEMPLATES[i],
                    "dateCreated", date, "dateUpdated", date, "segmentColumnDetails", columns[i]));
        }
        return Reply.json(obj("responseHeader", obj("asOfDate", date, "cacheType", "none", "error", "false",
                        "errorCode", null, "errorLongDesc", null, "errorShortDesc", null, "fromCache", "false"),
                "segmentRows", rows, "isDefault", m == null ? "1" : "0", "isActive", "1",
                "segmentName", m == null ? "Guests" : "Members", "segmentId", "1", "priority", "1",
                "segmentQuery", "", "segmentDescription", "Landing page", "dateCreated", date,
                "noOfRows", String.valueOf(rows.size()), "dateUpdated", date,
                "popupTargetUrl", "../home_f.jsp#/popup/" + date, "popupMobileUrl", IMAGES + "popup-" + date + ".jpg",
                "isCKYC", m != null && !m.ckycDone && Boolean.getBoolean("stubserver.ckycRequired")));
    }

    /** The next economic event and the next results date, from the calendar. */
    private Map<String, Object> upcomingEvent(LocalDate today) {
        List<Map<String, Object>> events = market.economicEvents(today, today.plusDays(60));
        Market.Stock next = null;
        LocalDate nextDate = null;
        for (Market.Stock stock : market.stocks) {
            LocalDate due = market.nextResultsDate(stock, today);
            if (nextDate == null || due.isBefore(nextDate)) {
                next = stock;
                nextDate = due;
            }
        }
        Map<String, Object> event = events.isEmpty() ? obj("eventDate", "", "description", "", "country", "") : events.get(0);
        return column("title", "Upcoming events",
                "title2", event.get("description") + " (" + event.get("country") + "), " + event.get("eventDate"),
                "title3", next.name + " results, " + Market.ISO.format(nextDate),
                "buttonText", "Results calendar", "buttonUrl", "../marketoutlook.jsp#/calendar/earnings",
                "buttonText2", "Economic calendar", "buttonUrl2", "../marketoutlook.jsp#/calendar/economic");
    }

    // ---- blog feeds ----------------------------------------------------------------------

    /**
     * A WordPress-style feed: {postdetials:{totalposts}, posts:[...]}, one post every three days
     * back from today, about the symbols in list order. Item keys by feed: webinars
     * {title, videoThumbnail, targetUrl, postDate}; learning-article {title, thumbnailUrl,
     * targetUrl (a slug), updatedAt}; commentary {title, thumbnailUrl, targetUrl, postedBy,
     * updatedAt}; research {title, thumbnailUrl, targetUrl (a slug), content}; videos (the snake
     * case the app parses by hand) {video_url, video_thumbnail, post_date, post_title,
     * post_modified, catgory}. The second research post has no image ("") and the second
     * commentary no target (null), as posts without them come.
     */
    private Map<String, Object> feed(String id, int page, int count) {
        List<Object> posts = Json.list();
        int size = Math.max(1, Math.min(count, 50));
        LocalDate today = StubServer.today();
        for (int n = (Math.max(page, 1) - 1) * size; n < Math.min(POSTS_PER_FEED, Math.max(page, 1) * size); n++) {
            Market.Stock stock = market.stocks.get(n % market.stocks.size());
            LocalDate day = today.minusDays(3L * n);
            String shown = SHOWN.format(day);
            String slug = id + "-" + stock.symbol.toLowerCase(Locale.ROOT) + "-" + Market.ISO.format(day);
            String thumbnail = IMAGES + "post-" + slug + ".jpg";
            double month = market.changePct(stock, day, 20);
            switch (id) {
                case "webinars":
                    posts.add(obj("title", "Webinar: reading " + stock.sector + " stocks, with " + stock.name,
                            "videoThumbnail", thumbnail, "postDate", shown,
                            "targetUrl", "https://stockportal.example/mstool/investingVideos.jsp#webinars/" + slug));
                    break;
                case "learning-article":
                    posts.add(obj("title", "Learning: what " + stock.name + "'s 50-day average tells",
                            "thumbnailUrl", thumbnail, "targetUrl", slug, "updatedAt", shown));
                    break;
                case "research":
                    posts.add(obj("title", stock.name + " (" + stock.symbol + ")", "thumbnailUrl", n == 1 ? "" : thumbnail, "targetUrl", slug,
                            "content", String.format(Locale.ROOT, "%s moved %.2f%% in the 20 sessions to %s; it closed at %.2f.",
                                    stock.symbol, month, shown, market.price(stock, day))));
                    break;
                case "videos":
                    List<Object> categories = Json.list();
                    categories.add(n % 3 == 0 ? "Media Coverage" : "Investing Videos");
                    posts.add(obj("video_url", "https://youtu.be/stub" + stock.instrumentId, "video_thumbnail", thumbnail,
                            "post_date", shown, "post_title", stock.sector + " in focus: " + stock.name,
                            "post_modified", shown, "catgory", categories));
                    break;
                default:
                    posts.add(obj("title", String.format(Locale.ROOT, "%s: %s %.2f%% over a month", stock.sector,
                                    stock.symbol, month),
                            "thumbnailUrl", thumbnail, "postedBy", "Research desk", "updatedAt", shown,
                            "targetUrl", n == 1 ? null : "https://stockapp.example/post/" + slug));
            }
        }
        return obj("postdetials", obj("totalposts", POSTS_PER_FEED, "page", page, "count", size), "posts", posts);
    }

    /** Today's popup (keys: id, title, imageUrl, targetUrl, startDate, endDate). */
    private List<Object> popup() {
        String date = Market.ISO.format(StubServer.today());
        Market.Stock top = market.alertLists(Market.tradingDay(StubServer.today())).get(0).stream().findFirst().orElse(market.stocks.get(0));
        List<Object> list = Json.list();
        list.add(obj("id", StubServer.today().getDayOfYear(), "title", "In the buy zone today: " + top.name,
                "imageUrl", IMAGES + "popup-" + date + ".jpg", "targetUrl", "../evaluation.jsp#/symbol/" + top.symbol,
                "startDate", date, "endDate", date));
        return list;
    }

    // ---- storage.googleapis.com ----------------------------------------------------------

    private Reply storage(Req req) throws IOException {
        String path = req.path.substring(1);
        byte[] pdf = portfolios.pdf(path);
        if (pdf != null) {
            return Reply.bytes("application/pdf", pdf);
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".svg")) {
            byte[] png = images.get(path);
            if (png == null) {
                png = solidPng(path);
                images.put(path, png);
            }
            return Reply.bytes("image/png", png);
        }
        return Reply.notFound("no such file");
    }

    /** A 64 x 64 PNG of one colour taken from the name. */
    private static byte[] solidPng(String name) throws IOException {
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
