package com.privetix.portfoliosmithsdk.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the PSIApiInterface for each of the SDK's hosts. Replies are read as text first, else by
 * Gson.
 */
public class PsiApiManager {

    private static PSIApiInterface create(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).connectTimeout(1, TimeUnit.MINUTES).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PSIApiInterface.class);
    }

    /** Stock search and the price of a symbol on a date. */
    public static PSIApiInterface getCloudApiInstance() {
        return create("https://cloud-gateway.example/gateway/simple-api/ms-india/instr/");
    }

    /** A saved portfolio's transactions. */
    public static PSIApiInterface getCloudApiInstanceOfMSI() {
        return create("https://cloud-gateway.example/gateway/simple-api/ms-india/");
    }

    /** The member's saved portfolios. */
    public static PSIApiInterface getBasicApiTwo() {
        return create("https://api2.service-a.example/api/");
    }

    /** The report of the posted rows. */
    public static PSIApiInterface getPsiCloudApiInstance() {
        return create("https://api.service-b.example/");
    }

    /** The report's PDF. */
    public static PSIApiInterface stage() {
        return create("https://api.service-b.example/");
    }

    /** The usage report of the subscription. */
    public static PSIApiInterface MSIAPI() {
        return create("https://api.service-a.example/msi_services/");
    }
}
