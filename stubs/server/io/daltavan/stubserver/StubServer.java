/*
 * StubServer: a replacement back-end for the hosts the app and its SDK name (the *.example API
 * hosts, the SMS gateway http.myvfirst.com and storage.googleapis.com), for the tests and for a
 * local start. It is NOT the real service: it keeps everything in memory, knows a small symbol
 * list of its own (symbols.csv) and computes its replies from that state; nothing it says about
 * members, prices or portfolios is real.
 *
 * How it is reached: the app keeps its real https URLs. A JVM hosts file maps every host to a
 * loopback address of this checkout (the file ip) and a trust store holds this server's certificate (both made by make-net.sh, given to
 * the JVM with -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore). The server listens with
 * HTTPS on that address, port 443, and routes on Host header + method + path.
 *
 * Start: in process with StubServer.ensureStarted() (the tests do that once per JVM), or alone
 * with main() (see the README).
 */
package io.daltavan.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** Set once a server of this JVM owns the port; shared by every class loader of the JVM. */
    private static final String RUNNING_PROPERTY = "stubserver.running";
    private static final String PASSWORD = "changeit";

    // The API bases the app and the SDK use (host + path, as routed).
    static final String CLOUD = "cloud-gateway.example/gateway/simple-api/ms-india/";
    static final String CLOUD_API = "cloud-gateway.example/gateway/api/ms-india/";
    static final String API2 = "api2.service-a.example/api/";
    static final String MSTOOL = "service-a.example/mstool/";
    static final String MSI = "api.service-a.example/msi_services/";
    static final String CKYC = "service-c.example/ckyc/";
    static final String BLOG = "blog.service-a.example/wp-json/v6/";
    static final String RESEARCH_BLOG = "blog.research-portal.example/wp-json/v6/";
    static final String PSI = "api.service-b.example/";
    static final String SMS = "http.myvfirst.com/";
    static final String STORAGE = "storage.googleapis.com/";
    static final String STORAGE_URL = "https://" + STORAGE;

    /** Handles one request; the server calls handlers one at a time. */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    private final boolean verbose = Boolean.getBoolean("stubserver.verbose");

    StubServer(String dataDir) throws IOException {
        Market market = new Market(dataDir + "/symbols.csv");
        Accounts accounts = new Accounts();
        Portfolios portfolios = new Portfolios(accounts, market);
        accounts.register(this);
        new Subscriptions(accounts).register(this);
        market.register(this, accounts);
        portfolios.register(this);
        new Content(accounts, market, portfolios).register(this);
    }

    /** Routes METHOD on host + path, e.g. on("GET", API2 + "user/login", ...). */
    void on(String method, String hostAndPath, Handler handler) {
        routes.put(method + " " + hostAndPath, handler);
    }

    /** Routes METHOD on every path under host + prefix. */
    void onPrefix(String method, String hostAndPrefix, Handler handler) {
        prefixRoutes.put(method + " " + hostAndPrefix, handler);
    }

    /** Today, in the server's sense: -Dstubserver.today=yyyy-MM-dd fixes it, else the clock's. */
    static LocalDate today() {
        String fixed = System.getProperty("stubserver.today");
        return fixed != null ? LocalDate.parse(fixed) : LocalDate.now();
    }

    /**
     * Starts the server on the checkout's loopback address, port 443, unless this JVM already runs one. A second Robolectric
     * sandbox loads this class again with fresh statics, so the JVM-wide system property tells it
     * that the first server answers already. A port held by another process (another test run on
     * the same machine) is an error: that server has other keys and other state.
     */
    public static synchronized void ensureStarted() {
        if (System.getProperty(RUNNING_PROPERTY) != null) {
            return;
        }
        try {
            start(System.getProperty("stubserver.net", "target/stub-net"),
                    System.getProperty("stubserver.data", "stubs/server"), 443);
        } catch (BindException e) {
            throw new IllegalStateException("port 443 of the stub's address is held by another process", e);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    static HttpsServer start(String netDir, String dataDir, int port) throws Exception {
        StubServer stub = new StubServer(dataDir);
        String ip = new String(Files.readAllBytes(Paths.get(netDir, "ip"))).trim();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(netDir + "/server.p12")));
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", stub::serve);
        server.start();
        System.setProperty(RUNNING_PROPERTY, ip + ":" + port);
        return server;
    }

    /** The JDK's own TLS (not a provider a test framework may have put first). */
    private static SSLContext sslContext(String keyStorePath) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        initJdkTls(context);
        return context;
    }

    /**
     * The JDK's TLS sets up its named groups once, with the JVM's first EC provider. Robolectric
     * puts Conscrypt first, which lacks the binary curves, and that set-up fails. So the set-up
     * runs here with Conscrypt taken out for a moment, and it is put back where it was.
     */
    private static void initJdkTls(SSLContext context) {
        Provider[] providers = Security.getProviders();
        Map<Integer, Provider> removed = new TreeMap<>();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getClass().getName().startsWith("org.conscrypt.")) {
                removed.put(i + 1, providers[i]);
                Security.removeProvider(providers[i].getName());
            }
        }
        try {
            context.createSSLEngine();
        } finally {
            removed.forEach((position, provider) -> Security.insertProviderAt(provider, position));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = new Req(exchange);
            Handler handler = find(req);
            String failing = System.getProperty("stubserver.failing", "");
            if (!failing.isEmpty() && req.path.contains(failing)) {
                reply = Reply.json(503, Json.obj("error", "unavailable (stubserver.failing)"));
            } else if (handler == null) {
                System.out.println("[stub-server] no such endpoint: " + req.method + " https://" + req.host + req.path);
                reply = Reply.notFound("no such endpoint");
            } else {
                synchronized (this) {
                    reply = handler.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.obj("error", String.valueOf(e)));
        }
        if (verbose || reply.status >= 500) {
            System.out.println("[stub-server] " + (req == null ? "?" : req.method + " https://" + req.host + req.path)
                    + " -> " + reply.status);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler find(Req req) {
        String key = req.method + " " + req.host + req.path;
        Handler handler = routes.get(key);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String prefix : prefixRoutes.keySet()) {
            if (key.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    /**
     * Runs the server alone. Arguments (all optional): the directory make-net.sh wrote, the data
     * directory, the port.
     */
    public static void main(String[] args) throws Exception {
        String netDir = args.length > 0 ? args[0] : "target/stub-net";
        String dataDir = args.length > 1 ? args[1] : "stubs/server";
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        start(netDir, dataDir, port);
        System.out.println("[stub-server] listening on https://" + System.getProperty(RUNNING_PROPERTY)
                + " (route the app's hosts here with " + netDir + "/hosts and " + netDir + "/trust.p12)");
        Thread.currentThread().join();
    }
}
