/*
 * Static wrappers around the app's remote endpoints. Each public method builds one asynchronous
 * Retrofit call, using a service from JavaApiManager, PsiApiManager or the application's cloud
 * API, and enqueues it. It then turns the reply into a model, a list, a map, a primitive or the
 * raw body. Most methods report through GenericResponse.onResponse(error, data), where a null
 * error with data means success. Four research-feed methods instead go through genericRequest and
 * hand ResearchAdviceInterface.data a list, a has-more flag and a message. The class keeps no
 * mutable state, so the methods do not depend on each other and can be called in any order.
 */
package io.daltavan.android.util;

import android.os.Build;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;

import io.daltavan.android.DaltaVanApplication;
import io.daltavan.android.Utils;
import io.daltavan.android.callback.GenericResponse;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.interfacce.ResearchAdviceInterface;
import io.daltavan.android.model.AuthResultModel;
import io.daltavan.android.model.InvestorsCorner;
import io.daltavan.android.model.LatestWebinar;
import io.daltavan.android.model.ModelVideoList;
import io.daltavan.android.model.MsiSubscriptionTransaction;
import io.daltavan.android.model.PortfolioReportModel;
import io.daltavan.android.model.PortfolioSubscriptionModel;
import io.daltavan.android.model.PortfolioTransaction;
import io.daltavan.android.model.PsiPaymentModel;
import io.daltavan.android.model.PsiSubscriptionDetails;
import io.daltavan.android.model.StockCommentaries;
import io.daltavan.android.model.StockResearchAdvise;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds only static methods and the TAG constant. The nested Response interface is the listener
 * shape that genericRequest adapts into a Retrofit Callback.
 */
public class ServerOperations {

    /**
     * Log tag used by the MSILog and Log calls below. getSubscriptionUpdate logs under the literal
     * "TAG" instead.
     */
    private static final String TAG = "ServerOperations";

    /**
     * Adapts a two-argument Response listener into a Retrofit Callback so the four research-feed
     * methods share one delivery path. Both outcomes are posted through the Handler from
     * DaltaVanApplication.getInstance().getHandler(), so the listener runs later on that handler's
     * thread rather than inside the Retrofit callback. The returned Callback is a raw type and the
     * callers enqueue it without type checks, so each lambda must cast response.body() to the type
     * the service really returns.
     */
    private static <T> Callback genericRequest(final Response<retrofit2.Response<T>> callBack){
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final retrofit2.Response<T> response) {
                // Any HTTP reply, 2xx or not, arrives here with a null error. For a non-2xx status
                // Retrofit leaves body() null, so the research callers end up with an empty list
                // and no next page rather than an error branch.
                DaltaVanApplication.getInstance().getHandler().post(() -> callBack.onResponse(null, response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // The Throwable is discarded. Timeouts, connection errors and body conversion
                // failures all reach the listener as the same fixed text with a null response.
                DaltaVanApplication.getInstance().getHandler().post(() -> callBack.onResponse("No Internet Connection", null));
            }
        };
    }

    /**
     * Fetches a portfolio's transactions as a JSON string and keeps only those dated strictly
     * between startDate and endDate, both in epoch milliseconds. Each kept row becomes a string
     * map with the keys Symbol, Quantity, BuyPrice, Type and BuyDate. Type carries tranType as
     * sent, so buys and sells share one shape. Any parse error, including a reply without
     * userTransactionModel, reaches the listener through the catch with a null list.
     */
    public static void getTransactions(String memberId, String portFolioId  , String token, long startDate,
                                       long endDate, final GenericResponse genericResponse) {
        JavaApiManager.getStringApiService().getTransactions(portFolioId, memberId, 1, token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // A null listener makes the whole callback a no-op, so the body is not even
                // parsed. onFailure follows the same rule.
                if (genericResponse == null) return;
                try {
                    // For a non-2xx reply Retrofit leaves body() null, so this constructor throws
                    // and control goes to the catch rather than to a separate status check.
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONArray jsonArray = jsonObject.getJSONArray("userTransactionModel");

                    List<Map<String, String>> transactionList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        String dateStr = json.getString("tranDate");
                        // The month abbreviation is English whatever the device's language.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyyy", Locale.ENGLISH);
                        // Parsing uses the device's default time zone, so "05 Mar 2021" becomes
                        // local midnight of that day. With more than two year letters, the year is
                        // read as written: 2021 here.
                        Date d = dateFormat.parse(dateStr);
                        long date = d.getTime();
                        // Both bounds are exclusive. If startDate equals exactly that local
                        // midnight, a transaction dated that day is dropped, and a date equal to
                        // endDate is dropped too.
                        if(date > startDate && endDate > date) {
                            Map<String, String> map = new HashMap<>();
                            String symbol = json.getString("symbol");
                            int quantity = json.getInt("qty");
                            double price = json.getDouble("price");
                            String type = json.getString("tranType");
                            // BuyDate is rewritten in year-month-day order, so the row above is
                            // stored as "2021-03-05". qty and price are stored as their Java
                            // string forms, for example "10" and "245.5".
                            dateStr = new SimpleDateFormat("yyyy-MM-dd").format(d);

                            map.put("Symbol", symbol);
                            map.put("Quantity", quantity + "");
                            map.put("BuyPrice", price + "");
                            map.put("Type", type);
                            map.put("BuyDate", dateStr + "");
                            transactionList.add(map);
                        }

                    }
                    // When no row falls in the range, the listener gets an empty list with a null
                    // error, not an error text.
                    genericResponse.onResponse(null, transactionList);
                } catch (Exception e){
                    genericResponse.onResponse(e.getLocalizedMessage(), null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (genericResponse == null) return;
                genericResponse.onResponse(t.getLocalizedMessage(), null);
            }
        });
    }



    /**
     * Sends a subscription update through PsiApiManager.MSIAPI(). The service receives subType
     * before deviceType, which is not the order of this method's parameters. On a 200 reply with a
     * body, the listener gets that body string unchanged; any other status gives the generic error
     * text.
     */
    public static void getSubscriptionUpdate(String mobileNo, String productId, String deviceType, String subType,
                                             final GenericResponse genericResponse) {
        PsiApiManager.MSIAPI().subscriptionUpdate(mobileNo, subType, deviceType, productId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        genericResponse.onResponse(null, response.body());
                    } else {
                        genericResponse.onResponse("Something went wrong", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("TAG", "failue  of subsription is :" + t.getLocalizedMessage());
            }
        });

    }

    public static void getPortfolioSubscription(String memberId, String userToken, final GenericResponse genericResponse) {
        // Loads the member's portfolio subscription, passing the fixed 108 as the service's second
        // argument. The reply's "response" object is mapped to a PortfolioSubscriptionModel
        // through Gson. An empty object gives (null, null), which differs from the error cases,
        // where a message is always set.
        JavaApiManager.getCloudApiService().getPortfolioSubscriptionDetails(memberId, 108, userToken).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                MSILog.d(TAG, "userSubscription/subscription api request : " + call.request());
                try {
                    if (response.code() == 200 && response.body() != null) {
                        // If "response" is absent, getAsJsonObject returns null and keySet()
                        // throws. If it is JSON null, the cast fails. Either way the catch turns
                        // it into the exception error text.
                        JsonObject responses = response.body().getAsJsonObject("response");
                        if(responses.keySet().size()!=0) {
                            // The object is written back to text and parsed again by Gson into the
                            // model, so only the "response" part of the body reaches the caller.
                            PortfolioSubscriptionModel portfolioSubscriptionModel = new Gson().fromJson(response.body().getAsJsonObject("response").toString(), PortfolioSubscriptionModel.class);
                            genericResponse.onResponse(null, portfolioSubscriptionModel);
                        }else{
                            genericResponse.onResponse(null, null);
                        }
                    } else {
                        genericResponse.onResponse("Something went wrong in psi", null);
                    }
                } catch (Exception e) {
                    MSILog.d(TAG, "exception is :"+ e.getLocalizedMessage());
                    genericResponse.onResponse("Something went wrong in psi exception", null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MSILog.e(TAG,"non-fatel exception in failure" + t.getLocalizedMessage());
                genericResponse.onResponse("Something went wrong", null);
            }
        });

    }


    /**
     * Fetches a portfolio's transactions and maps every element of userTransactionModel to a
     * PortfolioTransaction with Gson, with no date filtering, unlike getTransactions. An empty
     * array gives an empty list and a null error. A non-200 status or null body gives an error
     * text, and a parse failure gives the exception's message.
     */
    public static void getPortfolioTransaction(String memberId, int portFolioId, String userToken, final GenericResponse genericResponse) {
        JavaApiManager.getStringApiService().getPortfolioUserTransaction(memberId, portFolioId, 1, userToken).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONArray jsonArray = jsonObject.getJSONArray("userTransactionModel");
                        List<PortfolioTransaction> transactionList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PortfolioTransaction portfolioTransaction = new Gson().fromJson(jsonArray.get(i).toString(), PortfolioTransaction.class);
                            transactionList.add(portfolioTransaction);
                        }
                        // Without this guard, get(0) would throw on an empty array, and the catch
                        // would turn a valid empty result into an error.
                        if (!transactionList.isEmpty()) {
                            MSILog.d(TAG, "response is portfolio Transaction : "+transactionList.get(0).getCompanyName());
                        }
                        genericResponse.onResponse(null, transactionList);
                    } else {
                        genericResponse.onResponse("Something went wrong ", null);
                    }
                } catch (Exception e) {
                    MSILog.d(TAG, "Exception in PortfolioTransaction :" + e.getLocalizedMessage());
                    genericResponse.onResponse(e.getLocalizedMessage(), null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                genericResponse.onResponse(t.getLocalizedMessage(), null);
            }
        });

    }


    /**
     * Fetches the member's portfolio reports, again passing 108 as the second service argument.
     * The array is expected at response.reports, and each element is mapped to a
     * PortfolioReportModel.
     */
    public static void getPortfolioReports(String memberId,String accessToken, final GenericResponse genericResponse) {
        JavaApiManager.getStringApiService().getPortfolioReport(memberId, 108, accessToken).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    MSILog.d(TAG, "Subscription usage api request: "+ call.request());
                    MSILog.d(TAG, "PortfolioEvaluation Reports Response: " + response.body());
                    if (response.code() == 200 && response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // A missing "response" object or "reports" array throws JSONException. The
                        // listener then gets the same fixed text as for a bad status, so callers
                        // cannot tell the two apart.
                        JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("reports");
                        List<PortfolioReportModel> reportModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PortfolioReportModel reportModel = new Gson().fromJson(jsonArray.get(i).toString(), PortfolioReportModel.class);
                            reportModelList.add(reportModel);
                        }
                        genericResponse.onResponse(null, reportModelList);

                    } else {
                        genericResponse.onResponse("Something went Wrong to fetch reports", null);
                        MSILog.d(TAG,"report response is  in else:  ");
                    }
                } catch (Exception e) {
                    genericResponse.onResponse("Something went Wrong to fetch reports", null);
                    MSILog.e(TAG,"exception is : "+ e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                genericResponse.onResponse("Something went wrong to fetch reports", null);
            }
        });

    }

    /**
     * Asks for the products payable with a given promo code and returns a map. "list" holds
     * PsiPaymentModel objects for product ids 108, 109 and 110 only, and "promoCode" holds the
     * reply's PromoStatus text.
     */
    public static void getPsiPaymentDetails(String memberId, String promoCode, final GenericResponse genericResponse) {
        Map<String ,String> map = new ArrayMap<>();
        map.put("Promo",promoCode);
        // The promo code is sent as a one-key JSON object built from the map, for example
        // {"Promo":"ABC"}. JSONObject handles the quoting and escaping.
        JSONObject jsonObj = new JSONObject(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObj.toString());

        JavaApiManager.getBasicApiTwoString().getPsiPaymentDetails(memberId, requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                MSILog.d(TAG, "request of subscription/products " + call.request());
                try {
                    if (response.code() == 200 && response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONArray jsonProductArray = jsonObject.getJSONArray("Products");
                        // This local shadows the promoCode parameter. The value later stored under
                        // the "promoCode" key is the server's PromoStatus, not the code that was
                        // sent.
                        String promoCode = jsonObject.getString("PromoStatus");
                        Map<String,Object> map = new HashMap<>();
                        MSILog.d(TAG,"PSI Payment response is : "+new Gson().toJson(jsonProductArray)+"and promo status is : "+promoCode);
                        List<PsiPaymentModel> paymentModelList = new ArrayList<>();
                        for(int i =0; i<jsonProductArray.length();i++){
                            JSONObject jsonObject1 = (JSONObject) jsonProductArray.get(i);
                            int id = jsonObject1.getInt("ProductId");
                            // Example: products with ids 107, 108 and 111 yield a one-element list
                            // holding only the 108 model. No matching id yields an empty list with
                            // a null error.
                            if(id ==108 || id == 109 || id == 110){
                                PsiPaymentModel paymentModel = new Gson().fromJson(jsonProductArray.get(i).toString(),PsiPaymentModel.class);
                                paymentModelList.add(paymentModel);
                            }
                        }
                        map.put("list",paymentModelList);
                        map.put("promoCode",promoCode);
                        genericResponse.onResponse(null, map);

                    } else {
                        genericResponse.onResponse("Something went wrong", null);
                    }
                } catch (Exception e) {
                    MSILog.d(TAG,"exception is in getPsiPaymentDetails:"+e.getLocalizedMessage());

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG,"payment api is in failure" + t.getLocalizedMessage());
                genericResponse.onResponse("", null);
            }
        });
    }

    /**
     * Requests a hash for the given origin string. On status 200, the listener gets the reply's
     * "hash" value as a plain string.
     */
    public static void getPayuHash(String origin, final GenericResponse genericResponse) {
        JavaApiManager.getStringBasicApiService().getPaymentHashKey(origin).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.code() == 200) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String key = jsonObject.getString("hash");
                        genericResponse.onResponse(null, key);
                    } else {
                        genericResponse.onResponse("Something went wrong ", null);
                    }
                } catch (Exception e) {
                    MSILog.d(TAG,"exception is in getHAsh:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG,"payment api is in failure" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Starts a payment request with form fields; the content-type string is passed to the service
     * as its first argument. On status 200 with a body, the listener gets the reply's requestId
     * string.
     */
    public static void getRequestId(String productId, String user_email, double amount, String productInfo, String firstName,
                                    String phone, String portFolio, String memberId, String mobileno, final GenericResponse genericResponse) {
        // The amount is cast to int, which truncates toward zero: 499.99 is sent as 499.
        JavaApiManager.getStringBasicApiService().getRequestId("application/x-www-form-urlencoded; charset=UTF-8", productId, user_email, (int) amount, productInfo, firstName, phone, portFolio, memberId, mobileno).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    MSILog.d(TAG, "request  is  : " + call.request());
                    MSILog.d(TAG, "response is  : " + response.body());
                    if (response.code() == 200 && response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String requestId = jsonObject.getString("requestId");
                        MSILog.d(TAG, "request id is : " + requestId);
                        genericResponse.onResponse(null, requestId);
                    } else {
                        genericResponse.onResponse("Something Went wrong", null);
                    }
                } catch (Exception e) {
                    MSILog.d(TAG, "exception is : "+ e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG, "failure call " + t.getLocalizedMessage());
            }
        });
    }


    /**
     * Submits risk-profile answers as form fields, together with the fixed arguments 0 and
     * "India". Reports a Boolean that is true only when the reply's success field equals 1.
     */
    public static void updateRiskProfile(int q1, int q2, String cmb, String q3, int q6, String memberId, GenericResponse listener) {
        JavaApiManager.getGcloudUserMigration().updateRiskProfile("application/x-www-form-urlencoded; charset=UTF-8", memberId, 0, q1, q2, cmb, "India", q3, q6).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                MSILog.d(TAG, "Updating RiskProfile Response: " + response.body());
                MSILog.d(TAG, "Updating RiskProfile Response: " + response.code());
                MSILog.d(TAG, "Updating RiskProfile Response: " + call.request());
                try {
                    // The status code is not checked here. Retrofit's null body for a non-2xx
                    // reply takes the else branch, so such replies read as false with no error
                    // text, as do parse failures below.
                    if(response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int success = jsonObject.getInt("success");
                        listener.onResponse(null, success == 1);
                    } else {
                        listener.onResponse(null, false);
                    }
                } catch (Exception e) {
                    MSILog.e(TAG, "Non-Fatal Exception: "+ e.getLocalizedMessage());
                    listener.onResponse(null, false);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only a transport failure carries an error text, and it still passes false as the
                // data.
                listener.onResponse(t.getLocalizedMessage(), false);
                MSILog.d(TAG, "failure call " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Reads whether the member has completed the risk profile: isRiskProfileDone equal to 1 gives
     * true, and any other number gives false.
     */
    public static void getRiskProfileStatus(String token, String memberId, GenericResponse listener) {
        JavaApiManager.getGcloudUserMigration().getRiskProfileStatus(memberId, token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int isRiskProfileDone = jsonObject.getInt("isRiskProfileDone");
                    listener.onResponse(null, isRiskProfileDone == 1);
                } catch (Exception e) {
                    MSILog.e(TAG, "Non-Fatal Exception at getRiskProfileStatus: "+ e.getLocalizedMessage());
                    // When the body cannot be read, including a null body from a non-2xx reply,
                    // the result falls back to true with a null error. A transport failure also
                    // passes true, but with its message.
                    listener.onResponse(null, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onResponse(t.getLocalizedMessage(), true);
            }
        });
    }


    /**
     * Reports a completed payment by transaction and auth ids. On a 200 reply with a body, the
     * reply's "response" object is mapped to the updated PortfolioSubscriptionModel.
     */
    public static void updatePayment(String memberId, String tranId, String authId, String origin, final GenericResponse genericResponse) {
        JavaApiManager.getUrlApiBasic().UpdatePsiSubscription(memberId, tranId, authId, origin).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                MSILog.d(TAG, "request call url is : " + call.request());
                try {
                    MSILog.d(TAG,"response in success: "+new Gson().toJson(response.body()));
                    if (response.code() == 200 && response.body() != null) {
                        // A reply without a "response" object makes getAsJsonObject return null
                        // and the toString call throw, so no model is produced.
                        PortfolioSubscriptionModel portfolioSubscriptionModel = new Gson().fromJson(response.body().getAsJsonObject("response").toString(), PortfolioSubscriptionModel.class);
                        genericResponse.onResponse(null, portfolioSubscriptionModel);
                    } else {
                        genericResponse.onResponse("something went wrong", null);
                    }
                } catch (Exception e) {
                    MSILog.d(TAG,"Exception is : "+e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MSILog.d(TAG, "updatePayment failure : " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Reports a failed payment. On status 200, the listener gets the raw body string, which may be
     * null; other statuses give the generic error text.
     */
    public static void PsiPaymentFailure(String paymentid, String payuId, String memberid, String productId, final GenericResponse genericResponse) {
        JavaApiManager.getBasicApiTwo().PsiPaymentFailure(paymentid, payuId, memberid, productId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                MSILog.d(TAG, "request callback url is PsiPaymentFailure :" + call.request());
                try {
                    if (response.code() == 200) {
                        genericResponse.onResponse(null, response.body());
                    } else {
                        genericResponse.onResponse("Something went wrong", null);
                    }
                } catch (Exception e) {
                    MSILog.d(TAG, "non-fatel exception PsiPaymentFailure :" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG, "onFailure PsiPaymentFailure :" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches a token using a Basic authorization header built by Utils.convertIntoBase64 from a
     * fixed string, and returns the token re-encoded as described below. Every failure path,
     * whether status, parse or transport, gives the same "Something went wrong" text with null
     * data.
     */
    public static void getPsiToken(final GenericResponse genericResponse) {
        JavaApiManager.getPSIToken().getPsiToken("Basic " + Utils.convertIntoBase64("PSI_CLIENT_ID:PSI_CLIENT_SECRET")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                Log.d(TAG, "get psi token " + response.code() + "request " +
                        "hedader : " + call.request());
                if (response.body() != null && response.code() == 200) {
                    try {
                        Log.d(TAG, "get psi token response received");
                        // The reply must be a top-level JSON array; an object or a bare string
                        // makes this constructor throw.
                        JSONArray jsonArray = new JSONArray(response.body());
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String token = jsonObject1.getString("token");
                        // Only the first array element's token is used. The result is token + ":"
                        // passed to Utils.convertIntoBase64, the user:password shape of a Basic
                        // credential with an empty password. An empty array makes getJSONObject(0)
                        // throw, and the listener gets an error.
                        genericResponse.onResponse(null, Utils.convertIntoBase64(token + ":"));
                    } catch (Exception e) {
                        Log.e(TAG, "exception failed while generating token: " + e.getLocalizedMessage());
                        e.printStackTrace();
                        genericResponse.onResponse("Something went wrong", null);
                    }
                } else {
                    genericResponse.onResponse("Something went wrong", null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "failed while generating token: " + t.getLocalizedMessage());
                Log.d(TAG, "get psi token in failue  " + t.getLocalizedMessage());
                genericResponse.onResponse("Something went wrong", null);
            }
        });
    }

    /**
     * Loads the member's subscription status and history. Returns a map with the string values
     * daysRemain, accessLevel and latestSubType, plus a List of MsiSubscriptionTransaction under
     * transactionList.
     */
    public static void getMsiUserTransaction(String memberid, String token, final GenericResponse genericResponse){
        JavaApiManager.getStringApiService().getUserTransactionDetailsMsi(memberid,token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                MSILog.d(TAG,"getMsiUserTransaction request call"+ call.request());
                try {
                    if(response.code() ==200 && response.body() !=null){
                        MSILog.d(TAG,"response is: "+ new Gson().toJson(response.body()));
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONArray jsonArray = jsonObject.getJSONArray("userSubTransactionHistory");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("userSubcriptionModel");
                        // The keys are read exactly as the server spells them
                        // (userSubcriptionModel, daysRemaning). The int is stored as a string, so
                        // 30 becomes "30".
                        String daysRemain = String.valueOf(jsonObject1.getInt("daysRemaning"));
                        String type;
                        // latestSubType may be absent, in which case the map holds an empty
                        // string. accessLevel has no such fallback, and its absence throws.
                        if (jsonObject1.has("latestSubType")) {
                            type = jsonObject1.getString("latestSubType");
                        } else {
                            type = "";
                        }
                        String level = jsonObject1.getString("accessLevel");
                        MSILog.d(TAG,"data is : "+daysRemain+"  " + type +" " + level);
                        Map<String,Object> map = new HashMap<>();
                        List<MsiSubscriptionTransaction> list = new ArrayList<>();
                        for(int i =0; i< jsonArray.length();i++){
                            MsiSubscriptionTransaction transaction = new Gson().fromJson(jsonArray.get(i).toString(),MsiSubscriptionTransaction.class);
                            list.add(transaction);
                        }
                        map.put("daysRemain",daysRemain);
                        map.put("accessLevel",level);
                        map.put("latestSubType",type);
                        map.put("transactionList",list);

                        genericResponse.onResponse(null, map);
                    }else{
                        MSILog.d(TAG,"getMsiUserTransaction in else");
                        genericResponse.onResponse("something went wrong", null);
                    }
                }catch (Exception e){
                    // A parse failure reports (null, null), the same pair onFailure sends. Callers
                    // can tell these cases only from the non-200 case, which carries a message.
                    genericResponse.onResponse(null, null);
                    MSILog.d(TAG,"getMsiUserTransaction exception" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG,"getMsiUserTransaction in failure" + t.getLocalizedMessage());
                genericResponse.onResponse(null, null);
            }
        });
    }

    /**
     * Calls the same getRiskProfileStatus service as getRiskProfileStatus but keeps only the
     * registeredDate field, returned as a one-entry string map.
     */
    public static void getUserProfile(String token, String memberId, GenericResponse listener) {
        JavaApiManager.getGcloudUserMigration().getRiskProfileStatus(memberId, token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    MSILog.d(TAG, "request url is : " + call.request());
                    MSILog.d(TAG, "response is url is : " + response.body());
                    if(response.code() ==200 && response.body() !=null){
                        JSONObject jsonObject = new JSONObject(response.body());
                        Map <String,String> map = new HashMap<>();
                        map.put("registeredDate",jsonObject.getString("registeredDate"));
                        listener.onResponse(null, map);
                    }else{
                        listener.onResponse("Something went wrong", null);
                    }
                } catch (Exception e) {
                    // Parse failures give (null, null), while a bad status or a transport failure
                    // carries an error text.
                    listener.onResponse(null, null);
                    MSILog.e(TAG, "Non-Fatal Exception at getRiskProfileStatus: "+ e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG, "request url is in failure : " + call.request());
                listener.onResponse(t.getLocalizedMessage(), null);
            }
        });
    }

    /**
     * Loads subscription details for the fixed product argument 111. Returns a map with
     * "remainDays", an Integer taken from remainingUsage, and "list", a list of
     * PsiSubscriptionDetails.
     */
    public static void getPsiSubscriptionDetails(String token, String memberId,final GenericResponse genericResponse){
        JavaApiManager.getBasicApiTwo().getPsiSubscriptionDetails(token, 111, memberId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try{
                    if(response.code() ==200 && response.body() !=null){
                        Map<String,Object>map =new HashMap<>();
                        List<PsiSubscriptionDetails>psiSubscriptionDetailsList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject jsonObject1 =jsonObject.getJSONObject("response");
                        // An empty "response" object sends (null, null) and no map. An empty
                        // JSONObject's toString is exactly "{}", which is what makes this
                        // comparison work.
                        if(jsonObject1.toString().equals("{}")){
                            genericResponse.onResponse(null, null);
                        }else {
                            MSILog.d(TAG, "json object is :" + jsonObject1.toString());
                            int remainDays = jsonObject1.getInt("remainingUsage");
                            // transactions is optional; without it, the map still carries
                            // remainDays and an empty list.
                            if (jsonObject1.has("transactions")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("transactions");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PsiSubscriptionDetails model = new Gson().fromJson(jsonArray.get(i).toString(), PsiSubscriptionDetails.class);
                                    psiSubscriptionDetailsList.add(model);
                                }
                            }
                            map.put("remainDays", remainDays);
                            map.put("list", psiSubscriptionDetailsList);
                            genericResponse.onResponse(null, map);
                        }
                    }else{
                        genericResponse.onResponse("something went wrong ", null);
                    }

                }catch (Exception e){
                    MSILog.d(TAG,"getPsiSubscriptionDetails non-fetal exception : "+e.getLocalizedMessage());
                    e.printStackTrace();
                    genericResponse.onResponse(null, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
              genericResponse.onResponse(null,null);
            }
        });
    }

    /**
     * Loads the video posts feed and builds one ModelVideoList per post from its URL, thumbnail,
     * dates, title and category names, keeping the feed's order.
     */
    public static void getMediaCoverageData(final GenericResponse genericResponse) {
        JavaApiManager.getSegmentsDetails().getVideoList().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.body());
                        JSONArray jsonArray = jsonObject1.getJSONArray("posts");
                        List<ModelVideoList> mediaModelObject = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            List<String> catData = new ArrayList<>();
                            ModelVideoList modelObject = null;
                            // optJSONObject returns null for an element that is not an object, and
                            // the getString call after it then throws. That, or any missing field,
                            // sends the whole feed into the error branch rather than skipping one
                            // post.
                            JSONObject jsonEveObject = jsonArray.optJSONObject(i);
                            String videoUrl = jsonEveObject.getString("video_url");
                            String videoThumbnail = jsonEveObject.getString("video_thumbnail");
                            String postDate = jsonEveObject.getString("post_date");
                            String postTitle = jsonEveObject.getString("post_title");
                            String postModified = jsonEveObject.getString("post_modified");
                            // The key is read as the feed spells it, "catgory". A post without
                            // that array fails the whole parse.
                            JSONArray catArray = jsonEveObject.getJSONArray("catgory");
                            for (int j = 0; j < catArray.length(); j++) {
                                // optString turns each category entry into text, so a numeric
                                // entry 5 is stored as "5".
                                String category = catArray.optString(j);
                                catData.add(category);
                            }
                            modelObject = new ModelVideoList(videoUrl, videoThumbnail,
                                    postDate, postTitle, postModified, catData);
                            mediaModelObject.add(modelObject);

                        }

                        genericResponse.onResponse(null, mediaModelObject);
                    } catch (Exception e) {
                        genericResponse.onResponse("error", null);
                        e.printStackTrace();
                        genericResponse.onResponse("error", null);
                    }
                } else {
                    MSILog.d(TAG, "in else ");
                    genericResponse.onResponse("error", null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG, "in failure :  ");
                genericResponse.onResponse(null, null);
            }
        });
    }

    /**
     * Asks whether an email is registered, sending "Android" as the second argument. The listener
     * gets the reply's success field as an Integer, without interpretation.
     */
    public static void isEmailExist(String emailId, final GenericResponse genericResponse) {
        JavaApiManager.getGcloudUserMigration().isEmailExist(emailId,"Android").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                MSILog.d(TAG,"email id request  " + call.request());
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int success = jsonObject.getInt("success");
                        MSILog.d(TAG, "email id response  "+ success);
                        genericResponse.onResponse(null, success);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        genericResponse.onResponse("email exist error", null);
                    }
                } else {
                    genericResponse.onResponse("email exist error", null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG, "is email exist is in failure : "+ t.getLocalizedMessage());
                genericResponse.onResponse("something went wrong", null);
            }
        });
    }

    /**
     * Links a login provider to a member by posting a JSON body built by string concatenation. The
     * listener gets the reply's success field as an Integer.
     */
    public static void setProvider(int memberId, String provider, String providerUserId, final GenericResponse genericResponse) {
        // memberId is an int and is written bare, while JSONObject.quote wraps and escapes the two
        // strings. For example, 42, "google" and "abc" give {"memberId":42, "provider": "google",
        // "providerUserId": "abc"}, apart from whitespace.
        RequestBody paramObject = RequestBody.create(MediaType.parse("application/json"), "{\n" +
                "\"memberId\":" +memberId +",\n" +
                "\"provider\": " + JSONObject.quote(provider) + ",\n" +
                "    \"providerUserId\": " + JSONObject.quote(providerUserId) + "\n" +
                "}");

        MSILog.d(TAG, "paramObject in string :"+paramObject);

        JavaApiManager.getBasicApiTwo().saveProvider(paramObject).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int success = jsonObject.getInt("success");
                        MSILog.d(TAG, "success is :  "+success );
                        genericResponse.onResponse(null, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    genericResponse.onResponse("something went wrong", null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.getLocalizedMessage();
                genericResponse.onResponse("something went wrong", null);
            }
        });
    }

    /**
     * Posts sign-in details as a hand-built JSON body, with every string value passed through
     * JSONObject.quote and deviceType fixed to "Android". The first element of the reply array is
     * mapped to an AuthResultModel.
     */
    public static void authenticateFirebase(String email, String provider, String userProviderId, String phoneNum,
                                            String name, String sessionId,final GenericResponse genericResponse) {
        RequestBody paramObject = RequestBody.create(MediaType.parse("application/json"),
                "{\n" +
                "\"email\": " + JSONObject.quote(email) + ",\n" +
                "\"provider\": " + JSONObject.quote(provider) + ",\n" +
                "    \"providerUserId\": " + JSONObject.quote(userProviderId) + ",\n" +
                "    \"name\":" + JSONObject.quote(name) + ",\n" +
                "    \"phoneNumber\":" + JSONObject.quote(phoneNum) + ",\n" +
                "    \"deviceType\":\"Android\",\n" +
                " \"sessionId\":" + JSONObject.quote(sessionId) + " \n" +
                "}");

        JavaApiManager.getGcloudUserMigration().authenticateFirebase(paramObject).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                MSILog.d(TAG, "request autnaticate : "+ call.request());
                MSILog.d(TAG, "request autnaticate response : "+ response);
                if (response.code() == 200 && response.body() != null) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response.body());
                        // An empty reply array is reported with the mobile-number message rather
                        // than a generic error. When the array has several elements, only the
                        // first is mapped.
                        if(jsonArray.length()!=0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            AuthResultModel authResultModel = new Gson().fromJson(jsonObject.toString(), AuthResultModel.class);
                            genericResponse.onResponse(null, authResultModel);
                        }else{
                            genericResponse.onResponse("Mobile Number already exist", null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        genericResponse.onResponse("something went wrong", null);
                    }
                } else {
                    genericResponse.onResponse("something went wrong", null);
                    MSILog.d(TAG, "paramObject in else failure :"+response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG,"authenticate firebase " + t.getLocalizedMessage());
                genericResponse.onResponse("something went wrong", null);
            }
        });

    }

    /**
     * Loads the webinar feed with the arguments 1 and 10. The research listener always gets
     * exactly one call carrying a list, which may be empty, a flag telling whether more posts
     * exist, and a message.
     */
    public static void getLatestWebinarData(ResearchAdviceInterface<ArrayList<LatestWebinar>> researchListener){
        final Callback callback = genericRequest((error, response) ->{
            ArrayList<LatestWebinar> list = new ArrayList<>();
            String message;
            boolean isNext = false;
            // error is set only by genericRequest's onFailure, so this branch covers transport
            // failures. It sends an empty list and false.
            if(error!=null){
                researchListener.data(list, false, error);
            }else {
                try {

                    if (response != null && response.body() != null) {
                        // isNext compares totalposts with 10, the same number passed as the last
                        // stockResearchApi argument below: 25 gives true, and 10 gives false. A
                        // missing postdetials object throws, leaving the list empty and passing on
                        // the exception's message.
                        isNext = ((JsonObject) response.body()).getAsJsonObject("postdetials").get("totalposts").getAsInt() > 10;
                        // Each element of posts is mapped by Gson straight from its JsonElement.
                        // If one element fails, the loop stops, and the posts already added stay
                        // in the list that is passed on.
                        JsonArray array = ((JsonObject) response.body()).getAsJsonArray("posts");
                        for (int i = 0; i < array.size(); i++) {
                            LatestWebinar object = new Gson().fromJson((array.get(i)), LatestWebinar.class);
                             list.add(object);
                        }
                        MSILog.d(TAG, "Stock Research Advise response: " + new Gson().toJson(list));
                    }
                    // This text is also set on the normal path, so a filled list arrives with it.
                    // Callers must judge success by the list; the message is replaced only when
                    // parsing throws.
                    message = "Something went wrong, Please try again";
                } catch (Exception e) {
                    message = e.getLocalizedMessage();
                    MSILog.e(TAG,"Non-Fatal Exception: "+ e.getLocalizedMessage());
                }
                researchListener.data(list, isNext, message);
            }
        });
        // The request goes through the application's cloud API with the feed address and the
        // arguments 1 and 10. The callback from genericRequest delivers the result through the
        // application handler.
        DaltaVanApplication.getInstance().getCloudApi().stockResearchApi("https://blog.research-portal.example/wp-json/v6/plist?id=webinars", 1, 10).enqueue(callback);

    }
    /**
     * Same flow as getLatestWebinarData, for the commentary feed, mapping posts to
     * StockCommentaries. This variant logs nothing on success.
     */
    public static void getStockCommentariesData(ResearchAdviceInterface<ArrayList<StockCommentaries>> researchListener) {
        final Callback callback = genericRequest((error, response) -> {
            ArrayList<StockCommentaries> list = new ArrayList<>();
            String message;
            boolean isNext = false;
            if (error != null) {
                researchListener.data(list, false, error);
            } else {
                try {
                    if (response != null && response.body() != null) {
                        isNext = ((JsonObject) response.body()).getAsJsonObject("postdetials").get("totalposts").getAsInt() > 10;
                        JsonArray array = ((JsonObject) response.body()).getAsJsonArray("posts");
                        for (int i = 0; i < array.size(); i++) {
                            StockCommentaries object = new Gson().fromJson(array.get(i), StockCommentaries.class);
                            list.add(object);
                        }
                    }
                    message = "Something went wrong, Please try again";
                } catch (Exception e) {
                    message = e.getLocalizedMessage();
                    MSILog.e(TAG, "Non-Fatal Exception: " + e.getLocalizedMessage());
                }
                researchListener.data(list, isNext, message);
            }
        });
        DaltaVanApplication.getInstance().getCloudApi().stockResearchApi("https://blog.research-portal.example/wp-json/v6/commentary", 1, 10).enqueue(callback);
    }

    /**
     * Same flow as getLatestWebinarData, for the learning-article feed, with InvestorsCorner as
     * the post model.
     */
    public static void getInvestorCornerData(ResearchAdviceInterface<ArrayList<InvestorsCorner>> researchListener) {
        final Callback callback = genericRequest((error, response) -> {
            ArrayList<InvestorsCorner> list = new ArrayList<>();
            String message;
            boolean isNext = false;
            if (error != null) {
                researchListener.data(list, false, error);
            } else {
                try {
                    if (response != null && response.body() != null) {
                        isNext = ((JsonObject) response.body()).getAsJsonObject("postdetials").get("totalposts").getAsInt() > 10;
                        JsonArray array = ((JsonObject) response.body()).getAsJsonArray("posts");
                        for (int i = 0; i < array.size(); i++) {
                            InvestorsCorner object = new Gson().fromJson(array.get(i), InvestorsCorner.class);
                            list.add(object);
                        }
                    }
                    message = "Something went wrong, Please try again";
                } catch (Exception e) {
                    message = e.getLocalizedMessage();
                    MSILog.e(TAG, "Non-Fatal Exception: " + e.getLocalizedMessage());
                }
                researchListener.data(list, isNext, message);
            }
        });
        DaltaVanApplication.getInstance().getCloudApi().stockResearchApi("https://blog.research-portal.example/wp-json/v6/plist?id=learning-article", 1, 10).enqueue(callback);
    }

    /**
     * Same flow as getLatestWebinarData, for the research feed, mapping posts to
     * StockResearchAdvise and logging the mapped list.
     */
    public static void getStockResearchAdvice(ResearchAdviceInterface<ArrayList<StockResearchAdvise>> researchListener){
        final Callback callback = genericRequest((error, response) ->{
            ArrayList<StockResearchAdvise> list = new ArrayList<>();
            String message;
            boolean isNext = false;
            if (error != null){
                researchListener.data(list, false, error);
            } else{
                try{
                    if(response!=null && response.body()!=null){
                        isNext = ((JsonObject) response.body()).getAsJsonObject("postdetials").get("totalposts").getAsInt() > 10;
                        JsonArray array = ((JsonObject) response.body()).getAsJsonArray("posts");
                        for (int i = 0; i<array.size(); i++){
                            StockResearchAdvise object = new Gson().fromJson((array.get(i)),StockResearchAdvise.class);
                            list.add(object);
                        }
                        MSILog.d(TAG, "Stock Research Advise response: " + new Gson().toJson(list));
                    }
                    message = "Something went wrong, Please try again";
                } catch (Exception e){
                    message = e.getLocalizedMessage();
                    MSILog.e(TAG,"Non-Fatal Exception: "+ e.getLocalizedMessage());
                }
                researchListener.data(list,isNext,message);
            }
        });
        DaltaVanApplication.getInstance().getCloudApi().stockResearchApi("https://blog.research-portal.example/wp-json/v6/plist?id=research",
                1, 10).enqueue(callback);
    }

    /**
     * Loads a user's GST number, riskMatrixId and residence state. Returns them in a map, with
     * fixed replacements for the empty cases handled below.
     */
    public static void getUserSubDetails(String userId, final GenericResponse genericResponse) {
        JavaApiManager.getCloudApiServiceTwo().getUserSubDetails(userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                MSILog.d(TAG,"riskMatrixId id request  " + call.request());
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        Map<String ,Object> map = new HashMap<>();
                        String gstn = jsonObject.getString("gstin");
                        // org.json's getString turns a JSON null into the text "null", which this
                        // check stores as an empty string. contains also matches any value with
                        // "null" inside it.
                        if(gstn.contains("null")){
                            map.put("gstn","");
                        }else {
                            map.put("gstn", gstn);
                        }
                        // A riskMatrixId of 0 is replaced by 156; any other value is stored as
                        // read.
                        if(jsonObject.getInt("riskMatrixId")==0){
                            map.put("riskMatrixId",156);
                        }else{
                            map.put("riskMatrixId",jsonObject.getInt("riskMatrixId"));

                        }
                        // A null state becomes the placeholder "Select state", by the same
                        // contains test used for gstin.
                        if(jsonObject.getString("residenceState").contains("null")){
                            map.put("residenceState","Select state");
                        }else{
                            map.put("residenceState",jsonObject.getString("residenceState"));
                        }
                        genericResponse.onResponse(null, map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        genericResponse.onResponse("riskMatrixId exist error", null);
                    }
                } else {
                    genericResponse.onResponse("riskMatrixId exist error", null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG, "riskMatrixId is in failure : "+ t.getLocalizedMessage());
                genericResponse.onResponse("something went wrong", null);
            }
        });
    }

    /**
     * Sends the member's legal-agreement flag and returns the reply's IsLegalAgreed integer.
     */
    public static void updateLegalAgreement(final String memberid, final boolean legalAgreed, final GenericResponse genericResponse) {
        RequestBody paramObject;
        MediaType mediaType = MediaType.parse("application/json");
        // When agreed, the body carries "isLegalAgreed": "1" as a string. Otherwise the body holds
        // only memberId, so the flag is omitted rather than sent as 0. memberid is placed between
        // the quotes as is.
        if (legalAgreed) {
            paramObject = RequestBody.create(mediaType, "{\n" +
                    "\"memberId\": \"" + memberid + "\",\n" +
                    "\"isLegalAgreed\": \"" + 1 + "\"}");
        } else {
            paramObject = RequestBody.create(mediaType, "{\n" +
                    "\"memberId\": \"" + memberid + "\"}");
        }

        JavaApiManager.getBasicApiTwoString().updateLegalAgreement(paramObject).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                MSILog.d(TAG, "is legal request : "+ call.request());
                try {
                    // body() is read through toString(), which for a String body is the text
                    // itself. The key read next is capitalised, IsLegalAgreed, unlike the
                    // request's key.
                    String legalAgreedResponse = response.body().toString();
                    JSONObject jsonObject = new JSONObject(legalAgreedResponse);
                    int isLegalAgreed = jsonObject.getInt("IsLegalAgreed");
                    MSILog.d(TAG, "is legal agreed : "+ isLegalAgreed);
                    genericResponse.onResponse(null, isLegalAgreed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                MSILog.d(TAG, "is legal agreed failure : "+ t.getLocalizedMessage());
                genericResponse.onResponse("Legal Agreement not accepted", null);
            }
        });
    }

    /**
     * Loads the member's segment ids and sets them as a OneSignal tag. The listener gets the whole
     * Retrofit response, not the parsed list.
     */
    public static void getSegmentIds(String memberId, String token, final GenericResponse genericResponse) {
        JavaApiManager.getBasicApiTwoString().getSegmentIds(token, memberId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                try {
                    MSILog.d(TAG, "request is : "+call.request());
                    MSILog.d(TAG, "response  is : "+response.body());
                    JSONArray jsonArray = new JSONArray(response.body().toString());
                    List<String> segmentList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // SegId must be an integer; its string form is collected so the ids can be
                        // joined.
                        String segId = String.valueOf(jsonObject.getInt("SegId"));
                        segmentList.add(segId);
                    }
                    // String.join needs API 26, so on older devices no tag is sent, but the
                    // listener is still called. Example: SegIds 3 and 7 give the tag value "3,7".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String result = String.join(",", segmentList);
                        MSILog.d(TAG, "string value is : "+result);
                        OneSignal.sendTag("segmentId",result);
                    }


                    genericResponse.onResponse(null, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                genericResponse.onResponse("failure", null);
            }
        });
    }


    /**
     * Checks CKYC status. The memberId argument is sent under the key user_email, quoted and
     * escaped by JSONObject.quote, and the listener gets the resulting Boolean.
     */
    public static void isCkycDone(String memberId, final GenericResponse genericResponse) {
        RequestBody paramObject = RequestBody.create(MediaType.parse("application/json"),"{\"user_email\" : "+JSONObject.quote(memberId)+"}");

        JavaApiManager.getCKYC().checkCKYC(paramObject).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                MSILog.d(TAG,"isCkycDone: " + call.request());
                boolean success = false;
                try {
                    if(response.code() ==200 && response.body() !=null){
                        // The Boolean is read from the nested path response, then results, then
                        // success. A missing level throws.
                        JSONObject jsonObject = new JSONObject(response.body().toString()).getJSONObject("response").getJSONObject("results");
                        success =jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        genericResponse.onResponse(null,success);
                    }else{
                        genericResponse.onResponse("error",null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                genericResponse.onResponse("error ",null);
            }
        });
    }

    /**
     * Fetches the legal agreement, passing "MSI" as the service's second argument. On a 200 reply
     * with a body, the listener gets the raw body.
     */
    public static void getLegalAgreement(String memberId, String token, final GenericResponse genericResponse){
        JavaApiManager.getGcloudUserMigration().getLegalAgreement(token,"MSI",memberId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                MSILog.d(TAG, "getlegal agreement request " + call.request());
                try {
                    if(response.code() ==200 && response.body() !=null){
                        genericResponse.onResponse(null,response.body());
                    }else{
                        genericResponse.onResponse("Something went wrong",null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                genericResponse.onResponse("Something went wrong",null);
            }
        });
    }

    /**
     * Posts the member's answer to one legal agreement as a Gson JsonObject, with accept sent as a
     * number, for example {"memberId":"u1","legalAgreementId":"9","isAccepted":1}. The raw body
     * comes back on success.
     */
    public static void saveLegalAgreement(String userId, String agreementId, int accept, GenericResponse genericResponse) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", userId);
        jsonObject.addProperty("legalAgreementId", agreementId);
        jsonObject.addProperty("isAccepted", accept);

        JavaApiManager.getGcloudUserMigration().saveLegalAgreement(jsonObject).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                try {
                    if(response.body() !=null && response.code() ==200){
                        genericResponse.onResponse(null,response.body());
                    }else{
                        genericResponse.onResponse("something went wrong",null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                genericResponse.onResponse("something went wrong",null);
            }
        });
    }

    /**
     * Loads the pre-login popup data and passes the parsed JSONArray itself, leaving the elements
     * to the caller. A transport failure gives (null, null).
     */
    public static void getPreLoginPopup(final GenericResponse genericResponse) {
        JavaApiManager.getSegmentsDetails().getPreLoginPopup().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        MSILog.d(TAG, "in else getPreLoginPopup " + response.body());
                        JSONArray array = new JSONArray(response.body());
                        genericResponse.onResponse(null, array);
                    } catch (Exception e) {
                        genericResponse.onResponse("error", null);
                        e.printStackTrace();
                        genericResponse.onResponse("error", null);
                    }
                } else {
                    MSILog.d(TAG, "in else ");
                    genericResponse.onResponse("error", null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MSILog.d(TAG, "in failure :  ");
                genericResponse.onResponse(null, null);
            }
        });
    }

    /**
     * Asks whether the Android app needs an update and hands over the raw body on a 200 reply. A
     * transport failure gives (null, null).
     */
    public static void isNeedUpdate(GenericResponse genericResponse) {
        JavaApiManager.getBasicApiTwoString().isNeedUpdate("Android").enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                try{
                    if(response.code() ==200 && response.body() !=null){
                        genericResponse.onResponse(null,response.body());
                    }else{
                        genericResponse.onResponse("error",null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                genericResponse.onResponse(null,null);
            }
        });
    }
    /**
     * Asks whether a user exists for an email and mobile pair and returns the reply's success
     * field as an Integer. A transport failure gives (null, null), while a bad status or a parse
     * error gives "error".
     */
    public static void isUserExist(String email, String mobile, final GenericResponse genericResponse) {
        JavaApiManager.getGcloudUserMigration().isUserExist(email,mobile).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                try{
                    if(response.code() ==200 && response.body() !=null){
                        MSILog.d(TAG,"response is isUserExist : "+response.body());
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        int value = jsonObject.getInt("success");
                        genericResponse.onResponse(null,value);
                    }else{
                        genericResponse.onResponse("error",null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    genericResponse.onResponse("error",null);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                genericResponse.onResponse(null,null);
            }
        });
    }

    /**
     * Two-argument listener used with genericRequest: error is non-null only for a transport
     * failure, and response is then null.
     */
    public interface Response<T> {
        void onResponse(String error, T response);
    }
}
