/*
 * Builds Retrofit proxies of MSIAPI, pairing each public getter with exactly one private builder
 * that fixes a base URL and a converter setup. Every call constructs a new OkHttpClient and
 * Retrofit instance, and nothing is cached between calls, so a caller that wants one connection
 * pool should keep the returned proxy. Converters decide which MSIAPI return types work. Gson-only
 * instances parse JSON into models or JsonObject, scalars-only instances hand back raw String or
 * primitive bodies, and instances with both try scalars first.
 */
package io.daltavan.android.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class JavaApiManager {
    /**
     * Base URL of the token host, used only by getPSIDetails. The trailing slash lets relative
     * paths such as "login" resolve directly beneath it.
     */
    private static final String PSI_BASE_URL = "https://api.service-b.example/";


    /**
     * This builder has Gson only on the simple-api cloud path. msiGcloudApi and
     * getStringApiInstance share this exact base and differ only in their converters.
     */
    private static Retrofit getCloudApiInstance() {
        // Only the read and connect timeouts are raised to one minute, here and in every other
        // builder; write and whole-call timeouts keep OkHttp's defaults.
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .readTimeout(1, TimeUnit.MINUTES)
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .build();

        return new Retrofit.Builder()
                .baseUrl("https://cloud-gateway.example/gateway/simple-api/ms-india/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Lenient Gson tolerates slightly malformed JSON. Scalars is registered before Gson because
     * Retrofit uses the first converter that accepts a type: String and primitive results come
     * back as raw body text, while JsonObject and model types fall through to Gson.
     */
    private static Retrofit getCloudUserMigrationApi() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).connectTimeout(1, TimeUnit.MINUTES).build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://cloud-gateway.example/gateway/api/ms-india/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))

                .build();
    }

    /**
     * It uses the same scalars-then-lenient-Gson pair as getCloudUserMigrationApi, but on the
     * simple-api path instead of the api path.
     */
    private static Retrofit msiGcloudApi() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).connectTimeout(1, TimeUnit.MINUTES).build();
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder().baseUrl("https://cloud-gateway.example/gateway/simple-api/ms-india/").client(client).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).build();
    }

    /**
     * This one is Gson-only on the msi_services base. getURLAPIBASICForPSi uses the same base with
     * scalars only, so a method returning a model or JsonObject has no converter through that one.
     */
    private static Retrofit getURLAPIBASIC() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).connectTimeout(1, TimeUnit.MINUTES).build();
        return new Retrofit.Builder().baseUrl("https://api.service-a.example/msi_services/").client(client).addConverterFactory(GsonConverterFactory.create()).build();

    }

    private static Retrofit getURLAPIBASICForPSi() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).connectTimeout(1, TimeUnit.MINUTES).build();
        return new Retrofit.Builder().baseUrl("https://api.service-a.example/msi_services/").client(client).addConverterFactory(ScalarsConverterFactory.create()).build();

    }

    /**
     * It has the same lenient scalars-then-Gson setup, pointed at the ckyc base; relative paths
     * such as "api/checkuser" resolve under /ckyc/.
     */
    private static Retrofit getCKYCURL() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).connectTimeout(1, TimeUnit.MINUTES).build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://service-c.example/ckyc/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))

                .build();
    }

    /**
     * The proxy exposes every MSIAPI method, but each resolves against this base, so only paths
     * this host serves will succeed.
     */
    public static MSIAPI getUrlApiBasic() {
        return getURLAPIBASIC().create(MSIAPI.class);
    }

    public static MSIAPI getUrlApiBasicPSI() {
        return getURLAPIBASICForPSi().create(MSIAPI.class);
    }

    public static MSIAPI getCloudApiService() {
        return getCloudApiInstance().create(MSIAPI.class);
    }

    public static MSIAPI getCloudApiServiceTwo() {
        return msiGcloudApi().create(MSIAPI.class);
    }

    public static MSIAPI getGcloudUserMigration() {
        return getCloudUserMigrationApi().create(MSIAPI.class);
    }

    public static MSIAPI getCKYC() {
        return getCKYCURL().create(MSIAPI.class);
    }


    /**
     * Gson-only on the mstool host. getBasicApiInstanceBeta is identical except for its gateway
     * host, and getStringBasicApiInstance keeps this host but reads bodies as scalars only.
     */
    private static Retrofit getBasicApiInstance() {
        OkHttpClient client = new OkHttpClient.
                Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();
        return new Retrofit.Builder()
                .baseUrl("https://service-a.example/mstool/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())

                .build();
    }


    private static Retrofit getBasicApiInstanceBeta() {
        OkHttpClient client = new OkHttpClient.
                Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();
        return new Retrofit.Builder()
                .baseUrl("https://api-gateway.example/mstool/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())

                .build();
    }

    private static Retrofit getStringBasicApiInstance() {
        OkHttpClient client = new OkHttpClient.
                Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();
        return new Retrofit.Builder()
                .baseUrl("https://service-a.example/mstool/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())

                .build();
    }

    public static MSIAPI getBasicApiService() {
        return getBasicApiInstance().create(MSIAPI.class);
    }

    public static MSIAPI getBasicApiServiceBeta() {
        return getBasicApiInstanceBeta().create(MSIAPI.class);
    }


    public static MSIAPI getStringBasicApiService() {
        return getStringBasicApiInstance().create(MSIAPI.class);
    }

    /**
     * This is the scalars-only twin of getCloudApiInstance. It has the same base URL, but
     * responses can only be returned as String or primitives.
     */
    private static Retrofit getStringApiInstance() {
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .readTimeout(1, TimeUnit.MINUTES)
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .build();

        return new Retrofit.Builder()
                .baseUrl("https://cloud-gateway.example/gateway/simple-api/ms-india/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public static MSIAPI getStringApiService() {
        return getStringApiInstance().create(MSIAPI.class);
    }

    /**
     * The base URL has no path, which Retrofit accepts without a trailing slash. A leading-slash
     * method path such as "/smpp/sendsms" resolves from the host root either way.
     */
    private static Retrofit getOtpValidation() {
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .readTimeout(1, TimeUnit.MINUTES)
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .build();

        return new Retrofit.Builder()
                .baseUrl("https://http.myvfirst.com")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public static MSIAPI getStringOtpApiService() {
        return getOtpValidation().create(MSIAPI.class);
    }


    /**
     * Scalars only on a wp-json base, so any call made through it yields raw text that the caller
     * must parse.
     */
    private static Retrofit getSegmentApiService() {
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .readTimeout(1, TimeUnit.MINUTES)
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .build();

        return new Retrofit.Builder().baseUrl("https://blog.service-a.example/wp-json/v6/").client(client).addConverterFactory(ScalarsConverterFactory.create()).build();
    }

    public static MSIAPI getSegmentsDetails() {
        return getSegmentApiService().create(MSIAPI.class);
    }

    /**
     * Scalars only, using PSI_BASE_URL. A Call<String> such as getPsiToken returns the response
     * body unparsed.
     */
    private static Retrofit getPSIDetails() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).connectTimeout(1, TimeUnit.MINUTES).build();
        return new Retrofit.Builder().baseUrl(PSI_BASE_URL).client(client).addConverterFactory(ScalarsConverterFactory.create()).build();
    }

    public static MSIAPI getPSIToken() {
        return getPSIDetails().create(MSIAPI.class);
    }


    /**
     * Scalars is placed before Gson on the api2 host, so String results stay raw text. JsonObject
     * and model results go through a default, non-lenient Gson, unlike the lenient instances
     * above.
     */
    private static Retrofit getBasicApiInstanceTwo() {
        OkHttpClient client = new OkHttpClient.
                Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();
        return new Retrofit.Builder().baseUrl("https://api2.service-a.example/api/").client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Same api2 host with scalars only, so model or JsonObject return types cannot be converted
     * through it.
     */
    private static Retrofit getBasicApiInstanceTwoString() {
        OkHttpClient client = new OkHttpClient.
                Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();
        return new Retrofit.Builder().baseUrl("https://api2.service-a.example/api/").client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }


    public static MSIAPI getBasicApiTwoString() {
        return getBasicApiInstanceTwoString().create(MSIAPI.class);
    }

    public static MSIAPI getBasicApiTwo() {
        return getBasicApiInstanceTwo().create(MSIAPI.class);
    }

}
