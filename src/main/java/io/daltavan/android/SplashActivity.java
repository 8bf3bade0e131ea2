/*
 * Splash screen that records the screen size, reports the install referrer, and, while online,
 * revalidates a stored login before opening MainActivity. onCreate stores dimensions in portrait
 * order and opens an install-referrer connection, whose referrer string is saved to preferences
 * and handed to a campaign tracking receiver. onResume calls setData, which makes a login call
 * and, when the returned session matches the stored one, a details call. Every callback outcome
 * ends in navigateToMainPage, which forwards needLogout and any targetUrl to MainActivity and
 * finishes this activity.
 */
package io.daltavan.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.gson.Gson;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.DetailsResponse;
import io.daltavan.android.model.LoginResponse;
import io.daltavan.android.util.MSILog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set only by the login callback: true when the server returns no session id, or one that
     * differs from a non-empty stored id.
     */
    boolean needLogout = false;
    Call<LoginResponse> loginResponseCall;
    Call<DetailsResponse> getDetailsResponseCall;
    int width;
    int height;
    InstallReferrerClient referrerClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);

        int orientation = getResources().getConfiguration().orientation;
        // Dimensions are kept in portrait order: a landscape reading of 2400x1080 stores height
        // 2400 and width 1080. With any other orientation value, both stay 0.
        if(orientation ==  Configuration.ORIENTATION_PORTRAIT){
            height = display.heightPixels;
            width  = display.widthPixels;
        }
        else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            height = display.widthPixels;
            width  =  display.heightPixels ;
        }
        DaltaVanApplication.height=height;
        DaltaVanApplication.width=width;

        Utils.saveDeviceHeight(height, this);
        Utils.saveDeviceWidth(width, this);

        try {
            // Any exception during referrer setup is caught below and ignored, so the splash flow
            // continues without it.
            referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only the OK code is handled; other response codes are ignored.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            ReferrerDetails response = null;
                            try {
                                response = referrerClient.getInstallReferrer();
                                String referrerUrl = response.getInstallReferrer();
                                trackInstallReferrer(referrerUrl);
                                referrerClient.endConnection();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }

                private void trackInstallReferrer(String referrerUrl) {
                    // Tracking runs through a handler on the main looper.
                    new Handler(getMainLooper()).post(() -> {

                        CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();

                        // The intent uses the Play Store install-referrer action, so the campaign
                        // receiver can parse the referrer extra as if the store had sent it.
                        Intent installReferrerIntent = new Intent("com.android.vending.INSTALL_REFERRER");

                        installReferrerIntent.putExtra("referrer", referrerUrl);
                        // Only the saved copy has '&' replaced by ','. For example,
                        // "utm_source=a&utm_medium=b" is stored as "utm_source=a,utm_medium=b",
                        // while the intent keeps the original.
                        String updatedReferrerUrl = referrerUrl.replaceAll("&", ",");
                        getSharedPreferences("install_refer", MODE_PRIVATE).edit().putString(
                                "install_refer", updatedReferrerUrl
                        ).apply();
                        campaignTrackingReceiver.onReceive(getApplicationContext(), installReferrerIntent);
                    });
                }
            });
        }catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public void setData() {
        try {
            // When offline, nothing is requested and no navigation happens.
            if (Utils.isOnline(this)) {
                // A user who is not logged in goes straight to MainActivity.
                if (LoginManager.getInstance().isLogin(this)) {
                    try {
                        // Sends the stored email, passkey and provider id, with platform "Android"
                        // and an empty fifth argument.
                        loginResponseCall = JavaApiManager.getCloudApiServiceTwo().getLoginResponseData("application/json; charset=utf-8",
                                Utils.getUserEmail(this), Utils.getUserPasskey(this), "Android", "", Utils.getProviderId(this));
                        loginResponseCall.enqueue(new Callback<LoginResponse>() {
                            @Override
                            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                MSILog.d("TAG", "request is like : "+call.request());

                                // The body carries the session id, so it is not logged
                                MSILog.d("TAG", "api response in spalsh received");

                                MSILog.d("TAG", "status code "+new Gson().toJson(response.code()));

                                // Defaults to "" when no session id has been stored.
                                String mySessionId = getSharedPreferences("USER_AUTHORIZATION",
                                        MODE_PRIVATE).getString("sessionId", "");
                                int responseCode = response.code();
                                LoginResponse responseBody = response.body();
                                // Success needs HTTP 200, a body and a nonzero member id.
                                // Otherwise the app navigates with needLogout left as it was.
                                if (responseCode == 200 && responseBody != null
                                        && responseBody.getMemberid() != 0) {
                                    // An empty stored session accepts any non-null returned id; a
                                    // stored one must match ignoring case.
                                    if (responseBody.getSessionId() != null && (mySessionId.isEmpty() ||
                                            responseBody.getSessionId().equalsIgnoreCase(mySessionId))) {
                                        needLogout = false;
                                        // The details request uses the stored member id and auth
                                        // cookie.
                                        getDetailsResponseCall = JavaApiManager.getCloudApiServiceTwo().getDeatilsResponseData
                                                ("application/json; charset=utf-8", Utils.getMemberId(SplashActivity.this),
                                                        Utils.getUserAuthCookie(SplashActivity.this));
                                        getDetailsResponseCall.enqueue(new Callback<DetailsResponse>() {
                                            @Override
                                            public void onResponse(Call<DetailsResponse> call, Response<DetailsResponse> response) {
                                                int responseCode = response.code();
                                                DetailsResponse responseStringBody = response.body();
                                                // On success this block only writes a log line.
                                                if (responseCode == 200 && responseStringBody != null &&
                                                        !responseStringBody.getMemberId().isEmpty()) {
                                                    try {
                                                        MSILog.d("TAG", "inside app matrica ");

                                                    } catch (Exception e) {
                                                        MSILog.d("TAG", "api response in spalsh exception ");
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // The app navigates whether or not the details
                                                // response succeeded, and when it fails to arrive.
                                                navigateToMainPage();
                                            }

                                            @Override
                                            public void onFailure(Call<DetailsResponse> call, Throwable t) {
                                                call.isCanceled();
                                                // A failed details call still navigates, so the
                                                // splash never waits on it.
                                                navigateToMainPage();
                                            }
                                        });
                                    } else {
                                        needLogout = true;
                                        navigateToMainPage();
                                    }
                                } else {
                                    navigateToMainPage();
                                }
                            }

                            @Override
                            public void onFailure(Call<LoginResponse> call, Throwable t) {
                                call.isCanceled();
                                // A failed login call also navigates, without changing needLogout.
                                navigateToMainPage();
                            }
                        });
                    } catch (Exception e) {
                        // An exception thrown before enqueue is only printed, and no navigation
                        // follows.
                        e.printStackTrace();
                    }
                } else {
                    navigateToMainPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToMainPage() {

        MSILog.d("TAG", "api response in spalsh navigate ");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Adds the launcher category to the MainActivity intent.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("needLogout", needLogout);
        // A targetUrl from the launching intent is forwarded. When no device id is stored,
        // MainActivity is also asked to do an automatic guest login.
        if (getIntent().getStringExtra("targetUrl") != null) {
            intent.putExtra("targetUrl", getIntent().getStringExtra("targetUrl"));
            if (Utils.getDeviceId(this) == null) {
                intent.putExtra("doAutoGuestLogin", true);
            }
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so each return to this activity repeats the login check.
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
