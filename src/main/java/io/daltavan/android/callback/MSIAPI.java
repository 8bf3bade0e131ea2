/*
 * Declares with Retrofit annotations the HTTP calls the app makes. Retrofit turns the interface
 * into a proxy whose methods return an unexecuted Call, to be run with execute or enqueue. The
 * interface carries no host of its own: relative paths resolve against whichever JavaApiManager
 * factory built the proxy, so a method reaches its endpoint only through a factory whose base
 * serves that path. Return types bind the factory too. Model classes and JsonObject need a
 * Gson-backed factory, while String results need one with the scalars converter.
 */
package io.daltavan.android.callback;

import com.google.gson.JsonObject;

import io.daltavan.android.model.AlertOfDayResponse;
import io.daltavan.android.model.DeleteSessionResponse;
import io.daltavan.android.model.DetailsResponse;
import io.daltavan.android.model.ForgotPasswordResponse;
import io.daltavan.android.model.GetCalenderResponse;
import io.daltavan.android.model.HomepageResponse;
import io.daltavan.android.model.LoginResponse;
import io.daltavan.android.model.MarketConditionResponse;
import io.daltavan.android.model.MarketMoverData;
import io.daltavan.android.model.NotificationResponse;
import io.daltavan.android.model.OtpValidateWithFiled;
import io.daltavan.android.model.OtpValidation;
import io.daltavan.android.model.ProfileResponse;
import io.daltavan.android.model.ReferCodeValidation;
import io.daltavan.android.model.RegisterResponse;
import io.daltavan.android.model.SearchResponse;
import io.daltavan.android.model.SendRequestResponse;
import io.daltavan.android.model.SignupResponse;
import io.daltavan.android.model.SubscriptionCheckResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MSIAPI {

    @POST("user/validateUser1.json")
    Call<LoginResponse> getLoginResponseData(@Header("Content-Type") String contentType,
                                             @Query("emailId") String emailId,
                                             @Query("pwd") String password,
                                             @Query("deviceType") String deviceType,
                                             @Query("sessionId") String sessionId,
                                             @Query("providerId") String providerId);

    /**
     * The token goes in the ms-auth header here, whereas many other methods pass it as an ms-auth
     * query parameter. Callers must follow each declaration, because the server sees the value in
     * different places.
     */
    @GET("user/getUserProfileHash.json")
    Call<ProfileResponse> getprofileResponseData(@Header("ms-auth") String accessToken,
                                                 @Header("Content-Type") String contentType,
                                                 @Query("di") String deviceType);

    /**
     * memberId is a primitive int, so it is always sent, unlike the String member ids elsewhere
     * that disappear when null.
     */
    @GET("user/getUserDetailsAppHash.json")
    Call<DetailsResponse> getDeatilsResponseData(@Header("Content-Type") String contentType,
                                                 @Query("memberId") int memberId,
                                                 @Query("ms-auth") String accessToken);

    /**
     * Registration is a GET to a .jsp page, so every field goes in the URL. Only a factory whose
     * base serves that page can reach it.
     */
    @GET("registerMobileUser.jsp")
    Call<RegisterResponse> getRegisterData(@Header("Content-Type") String contentType,
                                           @Query("name") String name,
                                           @Query("email") String email,
                                           @Query("password") String password,
                                           @Query("mobileNo") String mobileNo,
                                           @Query("referralCode") String referralCode,
                                           @Query("reqId") String reqId,
                                           @Query("residenceState") String residentialState,
                                           @Query("gSTIN") String gstin,
                                           @Query("country") String country,
                                           @Query("deviceType") String deviceType,
                                           @Query("sessionId") String sessionId,
                                           @Query("plainPwd") String plainPwd);

    @GET("user/forgotPassword")
    Call<ForgotPasswordResponse> getForgotPasswordData(@Header("Content-Type") String contentType,
                                                       @Query("emailId") String emailId,
                                                       @Query("ms-auth") String accessToken);

    @POST("commentary/sendFeedback1.json")
    Call<SendRequestResponse> getSendRequestData(@Header("Content-Type") String contentType,
                                                 @Query("emailId") String emailId,
                                                 @Query("subject") String subject,
                                                 @Query("comments") String comments,
                                                 @Query("topic") String topic,
                                                 @Query("cfuuid") String cfuuid);

    /**
     * The request is a POST with no body. All thirteen values are query parameters, and any null
     * String drops out of the URL.
     */
    @POST("user/logUserRegistration.json")
    Call<SignupResponse> getSignupData(@Header("Content-Type") String contentType,
                                       @Query("name") String name,
                                       @Query("email") String email,
                                       @Query("pwd") String pwd,
                                       @Query("mobile") String mobile,
                                       @Query("status") String status,
                                       @Query("residenceState") String residenceState,
                                       @Query("rCode") String rCode,
                                       @Query("gSTIN") String gSTIN,
                                       @Query("country") String country,
                                       @Query("deviceType") String deviceType,
                                       @Query("utm_source") String utmSource,
                                       @Query("plainPwd") String plainPwd);


    @GET("user/validateReferralCode")
    Call<ReferCodeValidation> getReferCodeValid(@Header("Content-Type") String contentType,
                                                @Query("rCode") String rCode);

    @GET("user/init.json")
    Call<MarketConditionResponse> getMarketConditionData(@Header("Content-Type") String contentType,
                                                         @Query("lang") String lang,
                                                         @Query("ms-auth") String accessToken);

    /**
     * The session is ended with a GET. memberId is a String here, while getDeatilsResponseData
     * takes it as an int.
     */
    @GET("user/deletesession")
    Call<DeleteSessionResponse> deleteUserSession(@Header("Content-Type") String contentType,
                                                  @Query("memberId") String memberId,
                                                  @Query("deviceType") String deviceType,
                                                  @Query("sessionId") String sessionId,
                                                  @Query("ms-auth") String accessToken);

    @GET("alert/getUserNotificationCount")
    Call<NotificationResponse> getNotificationData(@Header("Content-Type") String contentType,
                                                   @Query("memberId") String memberId,
                                                   @Query("ms-auth") String accessToken);

    @GET("subscription/getSegmentDetails")
    Call<HomepageResponse> getHomaPageData(@Header("Content-Type") String contentType,
                                           @Query("memberId") String memberId,
                                           @Query("ms-auth") String accessToken);

    @GET("subscription/info")
    Call<SubscriptionCheckResponse> getSubsciptionData(@Header("Content-Type") String contentType,
                                                       @Query("di") String deviceType,
                                                       @Query("ms-auth") String accessToken);

    @GET("instr/getMarketMovers.json")
    Call<MarketMoverData> getMarketMoversData(@Header("Content-Type") String contentType,
                                              @Query("ms-auth") String accessToken);

    @GET("instr/srch.json")
    Call<SearchResponse> getSearchData(@Header("Content-Type") String contentType,
                                       @Query("text") String searchText,
                                       @Query("lang") String lang,
                                       @Query("listID") String listId,
                                       @Query("ver") String version,
                                       @Query("ms-auth") String accessToken);

    /**
     * It uses the same path as getprofileResponseData but returns the raw body as a String, so it
     * needs a factory with the scalars converter. It also sends no Content-Type header.
     */
    @GET("user/getUserProfileHash.json")
    Call<String> getRiskProfileStatus(@Header("ms-auth") String authToken,
                                      @Query("di") String dt);

    /**
     * The request is a POST with no body, and both values are query parameters. A null argument
     * removes that parameter from the check.
     */
    @POST("user/emailPhonenumberExist.json")
    Call<String> isUserExist(@Query("email") String email,
                             @Query("mobile") String mobile);

    @POST("user/emailExists.json")
    Call<String> isEmailExist(@Query("email") String email,
                              @Query("deviceType") String dt);

    @GET("commentary/getCalenderEvents.json")
    Call<GetCalenderResponse> getCalenderData(@Query("ms-auth") String accessToken);

    @FormUrlEncoded
    @POST("upsertpaymentreqlog.jsp")
    Call<String> getRequestId(@Header("Content-type") String contentType,
                              @Field("memberId") String memberId,
                              @Field("subType") String subType,
                              @Field("amount") int amount,
                              @Field("promoCode") String promoCode,
                              @Field("deviceType") String deviceType,
                              @Field("merchantTranId") String mTrnId,
                              @Field(("productId")) String plan_id,
                              @Field("serviceProvider") String serviceProvider,
                              @Field("utm_source") String utmSource);

    /**
     * This form POST carries the token in the ms-auth header rather than as a field. The int
     * fields isRiskProfileDone, memberId, matrixId and istick are always present, while null
     * String fields are dropped.
     */
    @FormUrlEncoded
    @POST("subscription/saveRiskProfiler_n1.json")
    Call<String> updateRiskProfile(@Header("Content-type") String contentType,
                                   @Header("ms-auth") String ms_auth,
                                   @Field("isRiskProfileDone") int risk_profile_done,
                                   @Field("memberId") int id,
                                   @Field("matrixId") int riskProfile,
                                   @Field("state") String residence_State,
                                   @Field("country") String user_country,
                                   @Field("gstin") String gstNumber,
                                   @Field("istick") int istick);


    @GET("subscription/getForceUpgradeDetails")
    Call<String> isNeedUpdate(@Query("dt") String deviceType);

    /**
     * mobileNo and otp both travel as query parameters of a body-less POST, and the reply is
     * parsed by Gson into OtpValidation.
     */
    @POST("user/sendMobileOtp.json")
    Call<OtpValidation> sendOtpToMsiService(@Query("mobileNo") String mobile_number,
                                            @Query("otp") String opt);


    /**
     * This is the validation counterpart of sendOtpToMsiService, with the same two query names.
     * The reply is parsed into OtpValidateWithFiled instead.
     */
    @POST("user/validateMobileOtp.json")
    Call<OtpValidateWithFiled> validateMobileOtpMSIService(@Query("mobileNo") String mobile_number,
                                                           @Query("otp") String optValue);

    @GET("userlegalagreement/agreement.json?")
    Call<String> getLegalAgreement(@Header("ms-auth") String ms_auth,
                                   @Query("productCode") String productcode,
                                   @Query("memberId") String memberId);

    /**
     * It shares its path with getPsiSubscriptionDetails. This method parses the body into a
     * JsonObject through Gson, while that one keeps it as raw text. productId is an int here and
     * is always sent.
     */
    @GET("userSubscription/subscription.json?")
    Call<JsonObject> getPortfolioSubscriptionDetails(@Query("memberId") String memberId,
                                                     @Query("productId") int productId,
                                                     @Query("ms-auth") String ms_auth);

    @GET("userSubscription/subscriptionUsage.json?")
    Call<String> getPortfolioReport(@Query("memberId") String memberId,
                                    @Query("productId") int productId,
                                    @Query("ms-auth") String ms_auth);

    /**
     * It shares its path with getTransactions, but portfolioId is an int here and a String there,
     * so a null portfolio can only be expressed through getTransactions.
     */
    @GET("userPortfolio/getUserTransactionHist.json?")
    Call<String> getPortfolioUserTransaction(@Query("memberId") String memberId,
                                             @Query("portfolioId") int portfolioID,
                                             @Query("splitAdjust") int splitAdjust,
                                             @Query("ms-auth") String ms_auth);

    /**
     * The caller-built RequestBody is sent as is, so its media type comes from that body. No
     * header is declared here.
     */
    @POST("api/checkuser")
    Call<String> checkCKYC(@Body RequestBody aadhar);


    @GET
    Call<JsonObject> stockResearchApi(@Url String url, @Query("page") int page, @Query("count") int countLimit);


    @GET("commentary")
    Call<String> getStockCommentry(@Query("page") int pageCount, @Query("count") int limit);


    @GET("plist?")
    Call<String> getInvestorCornor(@Query("id") String idValue, @Query("page") int pageCount, @Query("count") int limit);


    @GET("popuppost")
    Call<String> getPreLoginPopup();

    /**
     * The id=videos query is fixed in the path, so the request carries no arguments.
     */
    @GET("plist?id=videos")
    Call<String> getVideoList();

    @POST("updateusersubdetails.jsp")
    Call<String> updateCfuid(@Query("cfuuid") String cfUuid);

    @POST("subscription/process.json?ms-auth= ")
    Call<String> userSubscription(@Query("ms-auth") String auth, @Body JsonObject subObject);

    @POST("userlegalagreement/saveagreement.json")
    Call<String> saveLegalAgreement(@Body JsonObject legalObject);

    /**
     * The leading slash makes the path resolve from the host root, discarding any path segments of
     * the factory's base URL. The seven arguments follow as encoded query parameters.
     */
    @POST("/smpp/sendsms?")
    Call<String> otpValidation(@Query("username") String shortcode,
                               @Query("password") String password,
                               @Query("to") String mobile,
                               @Query("udh") String udh,
                               @Query("from") String alpha,
                               @Query("text") String messagebody,
                               @Query("dlr-url") String dlrUrl);

    /**
     * The query names mirror the URL that LoginUserAuthTask builds by hand (dt, di, uui, os, v,
     * pf). Here Retrofit encodes each value, and a null drops it.
     */
    @GET("user/login")
    Call<String> getLoginAuthData(@Header("Content-Type") String contentType,
                                  @Query("dt") String dt,
                                  @Query("di") String di,
                                  @Query("uui") String uui,
                                  @Query("os") String os,
                                  @Query("v") String v,
                                  @Query("pf") String pf);

    @GET("userSubscription/subscription.json?")
    Call<String> getPsiSubscriptionDetails(@Query("memberId") String memberId,
                                           @Query("productId") int productId,
                                           @Query("ms-auth") String ms_auth);

    @POST("subscription/updatePayUReqLog")
    Call<String> PsiPaymentFailure(@Query("tranId") String tranId,
                                   @Query("status") String status,
                                   @Query("referrer") String matrixBuddy,
                                   @Query("payUStatus") String payUStatus);

    /**
     * The POST goes to the same path the two subscription reads use. All four values are query
     * parameters, and the reply is parsed into a JsonObject.
     */
    @POST("userSubscription/subscription.json")
    Call<JsonObject> UpdatePsiSubscription(@Query("memberId") String memberId,
                                           @Query("productId") String productId,
                                           @Query("reqId") String reqId,
                                           @Query("transactionId") String transactionId);

    /**
     * The token goes in the ms-auth header, while the request data is a caller-built RequestBody.
     */
    @POST("subscription/products")
    Call<String> getPsiPaymentDetails(@Header("ms-auth") String ms_auth, @Body RequestBody jsonObject);

    /**
     * The static Content-Type header overrides the RequestBody's own media type. The body is
     * therefore labelled application/json whatever type it was created with, and the same holds
     * for the next two methods.
     */
    @Headers({"Content-Type: application/json"})
    @POST("user/authenticateFirebaseBackEnd1.json")
    Call<String> authenticateFirebase(@Body RequestBody id_token);

    @Headers({"Content-Type: application/json"})
    @POST("user/saveProvider")
    Call<String> saveProvider(@Body RequestBody providerObject);

    @Headers({"Content-Type: application/json"})
    @POST("user/validateLegalAgreement")
    Call<String> updateLegalAgreement(@Body RequestBody providerObj);


    @POST("getPayUMoneyHash.jsp?")
    Call<String> getPaymentHashKey(@Query("hashString") String hash);

    @POST("user/getUserSubDetailsHash.json")
    Call<String> getUserSubDetails(@Query("cfuuid") String cfuid);

    @GET("subscription/getSegmentIds")
    Call<String> getSegmentIds(@Header("ms-auth") String ms_auth,
                               @Query("memberId") String memberId);

    @GET("subscription/getUserSubTransactionDetails.json?")
    Call<String> getUserTransactionDetailsMsi(@Query("memberId") String memberId,
                                              @Query("ms-auth") String ms_auth);

    /**
     * Only a caller-built Authorization header is sent, with no body. Through getPSIToken the
     * relative "login" path resolves against PSI_BASE_URL.
     */
    @POST("login")
    Call<String> getPsiToken(@Header("Authorization") String basic_code);

    @GET("userPortfolio/getUserTransactionHist.json")
    Call<String> getTransactions(@Query("memberId") String memberId,
                                 @Query("portfolioId") String portfolioID,
                                 @Query("splitAdjust") int splitAdjust,
                                 @Query("ms-auth") String accessToken);

    /**
     * The path has fixed segments 2 and 0. The token is a query parameter, and the reply is parsed
     * by Gson into AlertOfDayResponse.
     */
    @GET("subscription/2/0/getManualListDetails")
    Call<AlertOfDayResponse> getAlertOfTheDay(@Header("Content-Type") String contentType,
                                              @Query("ms-auth") String accessToken);


}
