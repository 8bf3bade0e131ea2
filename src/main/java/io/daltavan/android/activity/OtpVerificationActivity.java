/*
 * Confirms a sign-up mobile number with a one-time code and then creates and logs in the account.
 * onCreate reads the sign-up fields from the launching intent and wires the buttons. A successful
 * code check starts a chain of asynchronous calls: getSignUpResponce posts the sign-up, registers
 * with the returned request id, and passes the device id to setLoginAuthMemberId. That method logs
 * in, loads the profile, stores the session and opens MainActivity. The resend button runs
 * onOtpGenration, which makes a code on the device, sends it by SMS and then records it with the
 * backend. One shared progress dialog is shown when a chain starts and dismissed in that chain's
 * final branches.
 */
package io.daltavan.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.onesignal.OneSignal;

import in.aabhasjindal.otptextview.OtpTextView;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.OtpValidateWithFiled;
import io.daltavan.android.model.OtpValidation;
import io.daltavan.android.model.ProfileResponse;
import io.daltavan.android.model.RegisterResponse;
import io.daltavan.android.model.SignupResponse;
import io.daltavan.android.util.MSILog;

import java.security.SecureRandom;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that checks the entered code and, on success, drives the sign-up, register, login and
 * profile calls in strict order, each started only from the previous call's success callback.
 */
public class OtpVerificationActivity extends AppCompatActivity {
    /**
     * Sign-up values copied from the intent map in onCreate and read later by the network
     * callbacks; a key missing from the map leaves its field null.
     */
    String mobile, name, email, pwd, status, residenceState, rCode, country, deviceType, uniqueId, countryCode,planPWD;
    private OtpTextView otpTextView;
    Button btnSubmit, btnResent;
    TextView tvErrormsg;
    EditText etOTP;
    ImageView backBtn;
    /**
     * Each Call field holds the most recent request of its kind and is reassigned whenever that
     * request is started again.
     */
    Call<RegisterResponse> registerResponseCall;
    Call<SignupResponse> signupResponseCall;
    Call<OtpValidation> otpValidationWithMsiService;
    Call<String> loginUserAuthTaskCall;
    Call<ProfileResponse> profileResponseCall;
    /**
     * Shared by the submit and resend flows; each chain dismisses it only in its final branches,
     * so intermediate steps leave it showing.
     */
    ProgressDialog progressDialog;
    Call<OtpValidateWithFiled> validateUserEnterOtp;

    Call<String> otpValidation;
    String gSTIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);

        // Created once here so every later callback can show or dismiss the same dialog.
        progressDialog = new ProgressDialog(this);


        tvErrormsg = findViewById(R.id.tv_otp_header_text);
        btnSubmit = findViewById(R.id.btn_submit_otp);
        etOTP = findViewById(R.id.et_otp_text);
        backBtn = findViewById(R.id.menu_back_icon);
        btnResent = findViewById(R.id.btn_resent_otp);

        // The launching intent must carry a HashMap under "signUpData"; the cast is unchecked, so
        // the values are assumed to be strings.
        HashMap<String,String> hashMap = (HashMap<String,String>)getIntent().getExtras().get("signUpData");
        mobile = hashMap.get("mobile");
        name = hashMap.get("name");
        email = hashMap.get("email");
        pwd = hashMap.get("pwd");
        status = hashMap.get("status");
        residenceState = hashMap.get("residenceState");
        rCode = hashMap.get("rCode");
        country = hashMap.get("country");
        deviceType = hashMap.get("deviceType");
        uniqueId = hashMap.get("uniqueId");
        countryCode = hashMap.get("countryCode");
        // The map key is "planPwd" while the field is planPWD; the key must match what the sender
        // put in the map.
        planPWD = hashMap.get("planPwd");

        Log.d("TAG", "phone number is : " + country + mobile + name + email + status + residenceState);

        btnSubmit.setOnClickListener(view -> {
            // Only a blank or whitespace-only entry is rejected locally; the text is sent
            // untrimmed at the validation call.
            if (etOTP.getText().toString().trim().isEmpty()) {
                etOTP.setError("Please enter OTP");
                etOTP.requestFocus();
            } else {
                try {
                    // Not cancelable, so the user cannot dismiss it while the chain runs; only a
                    // callback branch hides it.
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The number is sent without countryCode, matching the bare number used when
                    // the code was recorded in onOtpGenration.
                    validateUserEnterOtp = JavaApiManager.getGcloudUserMigration().validateMobileOtpMSIService(mobile,etOTP.getText().toString());
                    validateUserEnterOtp.enqueue(new Callback<OtpValidateWithFiled>() {
                        @Override
                        public void onResponse(Call<OtpValidateWithFiled> call, Response<OtpValidateWithFiled> response) {
                            // Logs the request and the body serialized to JSON with Gson, together
                            // with the HTTP code.
                            MSILog.d("TAG", "validateMobileOtpMSIService  request is :" + call.request());
                            MSILog.d("TAG", "validateMobileOtpMSIService  response is  :" + new Gson().toJson(response.body()) + " code : " + response.code());
                            final int responceCode = response.code();
                            // Both HTTP 200 and a success flag of 1 are needed; the dialog stays
                            // up on success because getSignUpResponce continues the chain and
                            // dismisses it later.
                            if (responceCode == 200 && response.body().getSuccess() == 1) {
                                getSignUpResponce();
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // Every other response, including non-200 codes, shows the
                                // mismatch text in the header view, recoloured as an error.
                                tvErrormsg.setText("The OTP you entered does not match with the OTP we sent. Please enter the correct OTP to proceed.");
                                tvErrormsg.setTextColor(getResources().getColor(R.color.otp_error));
                                tvErrormsg.setBackgroundColor(getResources().getColor(R.color.otp_error_bg));
                            }
                        }

                        @Override
                        public void onFailure(Call<OtpValidateWithFiled> call, Throwable t) {
                            // A network failure only hides the dialog; no message is shown and the
                            // header text stays unchanged.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The dialog is shown before the request; onOtpGenration dismisses it in each of its
        // callback branches.
        btnResent.setOnClickListener(view -> {
            progressDialog.setMessage("Loading please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            onOtpGenration(mobile);

        });

        backBtn.setOnClickListener(view -> {
            // Uses the default back handling to leave this screen.
            onBackPressed();
        });

    }


    // Submits the sign-up request, then registers the user with the returned request id.
    final void getSignUpResponce() {


        // The status is fixed to "Requested", the platform to "Android", and the install referrer
        // comes from Utils; two arguments are sent as empty strings.
        signupResponseCall = JavaApiManager.getCloudApiServiceTwo().getSignupData("application/json; charset=utf-8", name, email, pwd, mobile, "Requested", "", rCode, "", country, "Android", Utils.getInsatallRefer(this), planPWD);
        signupResponseCall.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {

                final int signUpResponceCode = response.code();
                final SignupResponse signupBody = response.body();
                if (signUpResponceCode == 200 && signupBody != null) {
                    // The sign-up response's request id is turned into text with String.valueOf
                    // and passed to the register call, so register always follows a successful
                    // sign-up.
                    registerResponseCall = JavaApiManager.getBasicApiService().getRegisterData("application/json; charset=utf-8", name, email, pwd, mobile, rCode, String.valueOf(signupBody.getRequestId()), "", "", country, deviceType, uniqueId, planPWD);
                    registerResponseCall.enqueue(new Callback<RegisterResponse>() {
                        @Override
                        public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

                            final int registerResponce = response.code();
                            final RegisterResponse registerBody = response.body();
                            // Success needs HTTP 200, a non-null body and a success flag of 1;
                            // only then is a device id read.
                            if (registerResponce == 200 && registerBody != null && registerBody.getSuccess() == 1) {

                                String deviceId = registerBody.getDeviceId();
                                setLoginAuthMemberId(deviceId, email, name, email + ":" + pwd, pwd);
                                // Tags the OneSignal push subscription with the device id under
                                // the key "deviceId".
                                OneSignal.sendTag("deviceId", deviceId);

                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // Any register outcome other than the success case, such as a
                                // non-200 code, a null body or a success flag other than 1, shows
                                // this same message.
                                Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");
                            }
                        }

                        @Override
                        public void onFailure(Call<RegisterResponse> call, Throwable t) {
                            call.isCanceled();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");
                        }
                    });

                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Reached when sign-up returns a non-200 code or a null body; register is
                    // never called.
                    Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                call.isCanceled();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");
            }
        });


    }

    // Logs the new user in, loads the profile, stores the session and opens the main screen.
    private void setLoginAuthMemberId(String deviceId, String emailid, String name, final String authorization, final String passkey) {

        // With a null deviceId no login request is made, and nothing in this method dismisses the
        // dialog or leaves the screen.
        if (deviceId != null) {
            // The login request sends fixed device description strings and passes deviceId in two
            // argument positions.
            loginUserAuthTaskCall = JavaApiManager.getBasicApiTwoString().getLoginAuthData("application/json; charset=utf-8", "Android Phone", deviceId, deviceId, "android6.0.1", "2.0", "SM-G925I");
            loginUserAuthTaskCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    final String responseString = response.body();
                    final int apiCode = response.code();
                    // The raw text body of the login response is kept and later saved as the auth
                    // cookie, so an empty body counts as a failed login.
                    if (apiCode == 200 && !responseString.isEmpty() ) {

                        // The profile is looked up by the same deviceId and sent with a token
                        // header and a JSON content type.
                        profileResponseCall = JavaApiManager.getGcloudUserMigration().getprofileResponseData("YOUR_PROFILE_API_TOKEN","application/json; charset=utf-8",deviceId);
                        profileResponseCall.enqueue(new Callback<ProfileResponse>() {
                            @Override
                            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {

                                final int apiCodeProfile = response.code();
                                final ProfileResponse profileResponse = response.body();
                                if(apiCodeProfile == 200 && profileResponse != null) {

                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // Saved only after the profile succeeds, so a failed profile
                                    // lookup leaves no partial session from this call.
                                    Utils.saveAuthCookie(responseString, OtpVerificationActivity.this);
                                    // All session values go into the private "USER_AUTHORIZATION"
                                    // preferences; each put uses its own editor and an
                                    // asynchronous apply.
                                    SharedPreferences sharedPreferences = getSharedPreferences("USER_AUTHORIZATION", MODE_PRIVATE);
                                    sharedPreferences.edit().putString("authorization", authorization).apply();
                                    sharedPreferences.edit().putString("userauth", deviceId).apply();
                                    Utils.saveDeviceId(deviceId, OtpVerificationActivity.this);
                                    sharedPreferences.edit().putString("emailId", emailid).apply();
                                    sharedPreferences.edit().putString("passKey", passkey).apply();
                                    sharedPreferences.edit().putString("name", name).apply();
                                    // The session id is the uniqueId passed in through the intent,
                                    // not a value returned by the server.
                                    sharedPreferences.edit().putString("sessionId", uniqueId).apply();
                                    // Member id, referral code and mobile are taken from the
                                    // profile response rather than from the sign-up fields.
                                    Utils.saveMemberId(profileResponse.getMemberid(), OtpVerificationActivity.this);
                                    Utils.saveReferCode(profileResponse.getMemberReferralCode(), OtpVerificationActivity.this);
                                    Utils.saveMobile(profileResponse.getMobile(), OtpVerificationActivity.this);
                                    Intent intent = new Intent(OtpVerificationActivity.this, MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                    // back from MainActivity does not return to this screen or
                                    // sign-up.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // Passes a page address to MainActivity under the
                                    // "signup_success_webpage" extra key.
                                    intent.putExtra("signup_success_webpage", "https://app.example/mstool/home_f.jsp?source=signup");
                                    startActivity(intent);
                                    finish();
                                }else{
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // Covers a non-200 profile code or a null body after a
                                    // successful login; no session values have been saved at this
                                    // point.
                                    Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                                }
                            }

                            @Override
                            public void onFailure(Call<ProfileResponse> call, Throwable t) {

                                call.isCanceled();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");

                            }
                        });

                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Reached when login returns a non-200 code or an empty body; the profile
                        // is never requested.
                        Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    call.isCanceled();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                }
            });
        }
    }

    // Six-digit, zero-padded one-time code.
    private static String getRandomNumberString() {
        // A fresh SecureRandom is created for every code.
        SecureRandom rnd = new SecureRandom();
        // nextInt with a bound of 999999 returns a value from 0 to 999998.
        int number = rnd.nextInt(999999);
        // Zero-pads to six digits, so 4821 becomes "004821" and 0 becomes "000000".
        return String.format("%06d", number);
    }

    // Sends the code by SMS, then registers it with the backend for later validation.
    private void onOtpGenration(String moibileNumber) {

        // The code is made on the device, so the same string goes both into the SMS text and to
        // the backend, which later checks the user's entry against it.
        String otp = getRandomNumberString();
        // The destination is countryCode joined to the bare number, so "44" and "7700" give
        // "447700"; the message text ends with the code.
        otpValidation = JavaApiManager.getStringOtpApiService().otpValidation("YOUR_SMS_USERNAME",
                "YOUR_SMS_PASSWORD", countryCode + moibileNumber, "",
                "YOUR_SENDER_ID", "Sign Up OTP for Example App:" + otp, "");

        otpValidation.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("TAG", "otp request is : " + call.request());
                try {
                    int code = response.code();
                    // Only HTTP 200 with a body equal to "Sent.", ignoring case, counts as
                    // delivered; every other answer shows the international-messages toast.
                    if (code == 200 && response.body().toString().equalsIgnoreCase("Sent.")) {
                        // The code is recorded with the backend only after the SMS is accepted,
                        // using the number without countryCode.
                        otpValidationWithMsiService = JavaApiManager.getGcloudUserMigration().sendOtpToMsiService(moibileNumber, otp);
                        otpValidationWithMsiService.enqueue(new Callback<OtpValidation>() {
                            @Override
                            public void onResponse(retrofit2.Call<OtpValidation> call, retrofit2.Response<OtpValidation> response) {
                                MSILog.d("TAG", "otp request is like : " + call.request());
                                try {
                                    int msiCode = response.code();
                                    // On success the dialog is simply dismissed with no message,
                                    // leaving the user to type the new code.
                                    if (msiCode == 200 && response.body().getSuccess().intValue() == 1) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    // Only prints the exception; this catch does not dismiss the
                                    // dialog.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<OtpValidation> call, Throwable t) {
                                MSILog.d("TAG", "otp request is like : " + call.request());
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Log.d("TAG", "otp validate is in failure");
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Any non-200 code or a body other than "Sent." lands here, and the code
                        // is never recorded with the backend.
                        Toast.makeText(getApplicationContext(), "Not allowed to send international messages.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A transport failure of the SMS request hides the dialog and prints the error
                // without telling the user.
                t.printStackTrace();
            }
        });
    }
}
