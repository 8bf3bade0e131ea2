/*
 * Retrofit service interface in which each method maps to one HTTP endpoint. Its parameters become
 * query strings, headers, form fields or a JSON body, and each method returns a Call that the
 * caller must execute or enqueue. Results arrive as a raw String, a SearchResponse or a Gson
 * JsonArray, so the Retrofit instance needs converters for all of these. The four read-only GET
 * calls other than getSubscriptionDetails send ms-auth as a query parameter, while
 * getSubscriptionDetails and generateReport send their token in a header.
 */
package com.privetix.portfoliosmithsdk.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privetix.portfoliosmithsdk.model.SearchResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface PSIApiInterface {
    /**
     * transDate is sent as plain text, so the caller owns its format; the raw String body must be
     * parsed by the caller.
     */
    @GET("getPriceForSymbol.json?")
    Call<String> getPrice(@Query("instId") int inst_id,
                          @Query("transDate") String transDate,
                          @Query("splitAdjust")int splitAdjust,
                          @Query("ms-auth") String msAuth);

    /**
     * The JSON response is converted into SearchResponse, so that class's field names must match
     * the server's keys for values to be filled.
     */
    @GET("srch.json?")
    Call<SearchResponse> getSearchResult(@Query("text") String text,
                                         @Query("lang") String lang,
                                         @Query("listID") int listId,
                                         @Query("ver") int ver,
                                         @Query("ms-auth")String msAuth);

    /**
     * Authenticates only through the x-access-token header, with no ms-auth query parameter.
     */
    @GET("api/subscription")
    Call<String> getSubscriptionDetails(@Header("x-access-token") String accessToken);

    /**
     * memberId and portfolioId travel as strings, so a numeric id must be converted to text before
     * the call.
     */
    @GET("userPortfolio/getUserTransactionHist.json")
    Call<String> getTransactions(@Query("memberId") String memberId,
                                 @Query("portfolioId") String portfolioId,
                                 @Query("splitAdjust")int splitAdjust,
                                 @Query("ms-auth")String msAuth);

    /**
     * Takes only the member id and ms-auth, with no portfolio id, and returns the raw String body
     * for the caller to parse.
     */
    @GET("userPortfolio/getActive")
    Call<String> getUserPortfolioList(@Query("memberId") String memberId,
                                 @Query("ms-auth")String msAuth);

    /**
     * A PUT whose values all travel as query parameters, with no request body and no auth argument
     * of any kind.
     */
    @PUT("userSubscription/subscription.json")
    Call<String> subscriptionUpdate(@Query("memberId") String memberId,
                                    @Query("productId")String productId,
                                    @Query("filePath")String filePath,
                                    @Query("comments")String comments);

    /**
     * user_portfolio_data is the rows' JSON text, form-encoded here like the other fields.
     */
    @FormUrlEncoded
    @POST("user_portfolio_json")
    Call<JsonArray> generateReport(@Header("Authorization")String token,
                                   @Field("allowShortSell")int allowShortSell,
                                   @Field("cash")int cash,
                                   @Field("is_premium")int isPremium,
                                   @Field("portfolio_id")int portfolioId,
                                   @Field("rec_id")int rec_id,
                                   @Field(value = "user_portfolio_data")String formData,
                                   @Field("client_id")int clientId);

    /**
     * The JsonObject is serialized as the request body, and the caller supplies the Content-Type
     * value that Retrofit applies to that body; the reply arrives as a String.
     */
    @POST("pdfprint")
    Call<String> getPdfReport(@Body JsonObject object,
                              @Header("Content-Type")String type);
}
