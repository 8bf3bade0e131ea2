/*
 * Runs the sign-up screen. It checks the form, and once the terms box is ticked it follows one of
 * two server paths. With a referral code, it checks that no user already has that email or mobile,
 * validates the code, and sends an SMS OTP (only for country code 91). It then registers that OTP
 * with a backend and passes the collected params map to the OTP verification screen. Without a
 * referral code, it chains sign-up, register, login-auth, profile and legal-agreement calls, then
 * opens the main screen on a fresh task. The params map and unique_id are filled before either
 * path reads them, and the single progress dialog is dismissed on each branch that ends a path.
 */
package io.daltavan.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import io.daltavan.android.LoginManager;
import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.OtpValidation;
import io.daltavan.android.model.ProfileResponse;
import io.daltavan.android.model.ReferCodeValidation;
import io.daltavan.android.model.RegisterResponse;
import io.daltavan.android.model.SignupResponse;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.ServerOperations;
import io.daltavan.android.util.Util;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {

    private static final String TAG = "SignUpActivity";

    private EditText mNameField;
    private EditText mEmailField;
    private EditText mPasswordField;
    private EditText mConfirmPasswordField;
    private EditText mReferralField;
    private CheckBox mTermsCheck;
    private CountryCodePicker mCodePicker;

    EditText mPhoneField;

    Button btnSignup;
    Dialog dialog;
    TextView hyperlinkTnc;

    /**
     * Each request is assigned to its field just before it is enqueued, so a field holds the most
     * recently started call of that kind.
     */
    Call<String> loginUserAuthTaskCall;
    Call<ReferCodeValidation> referCodeValidationCall;
    Call<RegisterResponse> registerResponseCall;
    Call<SignupResponse> signupResponseCall;
    Call<ProfileResponse> profileResponseCall;
    Call<String> otpValidation;
    Call<OtpValidation> otpValidationWithMsiService;

    /**
     * Shown once the form passes validation with the terms box ticked; each success or failure
     * branch of the request chain dismisses it, and the null checks guard those dismissals.
     */
    ProgressDialog progressDialog;
    private ProgressDialog progressDialogOnPopup;

    /**
     * Filled from Settings.Secure.ANDROID_ID on each valid submit; it is sent as uniqueId and
     * later stored as sessionId, which is separate from the device id the register call returns.
     */
    String unique_id = "";
    /**
     * Filled on each valid submit with the same keys, so a retry overwrites the previous values.
     * It feeds both the register call and the OTP verification screen.
     */
    final HashMap<String, String> params = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Reports the screen opening to both analytics helpers before the layout views are wired.
        Utils.reportPageOpenEvent(this, "SignUp Success page");
        Utils.reportAppmetricaEvent("SignUp Success page");

        btnSignup = findViewById(R.id.btn_signup);

        // The button is sized to half the screen width, truncated to an int: a 1080 px wide device
        // gives 540.0 and so 540 px.
        int deviceWidth = Utils.getDeviceWidth(this);
        Double val = deviceWidth * 0.5;
        int results = val.intValue();

        btnSignup.getLayoutParams().width = results;
        progressDialog = new ProgressDialog(this);
        progressDialogOnPopup = new ProgressDialog(this);
        dialog = new Dialog(this, R.style.Custom_Dialog);
        ImageView menuNavIcon = findViewById(R.id.menu_nav_icon);
        ImageView menuBackIcon = findViewById(R.id.menu_back_icon);
        ImageView toolbarSearchIcon = findViewById(R.id.toolbar_search_icon);
        ImageView toolbarNotificationIcon = findViewById(R.id.toolbar_notification_icon);
        ImageView toolbarLogo = findViewById(R.id.toolbar_logo);
        hyperlinkTnc = findViewById(R.id.hyperlink_tnc);

        menuNavIcon.setVisibility(View.GONE);
        menuBackIcon.setVisibility(View.VISIBLE);
        toolbarNotificationIcon.setVisibility(View.GONE);
        toolbarSearchIcon.setVisibility(View.GONE);


        // Back only closes this screen and returns to whatever was below it.
        menuBackIcon.setOnClickListener(v -> {
            finish();
        });

        // The logo starts MainActivity with the launcher category and closes sign-up, so back from
        // the main screen does not return here.
        toolbarLogo.setOnClickListener(v -> {
            Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
            finish();
        });

        // Views
        mNameField = findViewById(R.id.sign_up_name);
        mEmailField = findViewById(R.id.sign_up_email);
        mPasswordField = findViewById(R.id.sign_up_password);
        mConfirmPasswordField = findViewById(R.id.sign_up_confirm_password);
        mPhoneField = findViewById(R.id.sign_up_phone);
        mReferralField = findViewById(R.id.sign_up_referral);
        mCodePicker = findViewById(R.id.sign_up_country_code);
        // Registering the phone field lets the picker work with the typed number, while the
        // selected country code is read separately during validation and in the request fields.
        mCodePicker.enableHint(false);
        mCodePicker.registerPhoneNumberTextView(mPhoneField);

        mTermsCheck = findViewById(R.id.sign_up_agree_terms);

        // Before Lollipop the checkbox tint must go through CompoundButtonCompat, while newer
        // versions set it directly; both paths apply the same normal colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(mTermsCheck,
                    ColorStateList.valueOf(getResources().getColor(R.color.register_btn_color)));
        } else {
            mTermsCheck.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.register_btn_color)));
        }

        // A failed submit tints the box red; any click on it restores the normal colour, whether
        // it ends up checked or not.
        mTermsCheck.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CompoundButtonCompat.setButtonTintList(mTermsCheck,
                        ColorStateList.valueOf(getResources().getColor(R.color.register_btn_color)));
            } else {
                mTermsCheck.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.register_btn_color)));
            }
        });

    }

    /**
     * Validates the fields in order and stops at the first failure, setting an error and focus on
     * that field. Only when every check passes and the terms box is ticked does it fill params and
     * start a server path.
     */
    public void onRegisterClicked(View view) {
        String name = mNameField.getText().toString().trim();
        if (name.isEmpty()) {
            mNameField.setError("Please enter a valid name");
            mNameField.requestFocus();
            return;
        }
        // The email is checked untrimmed, so surrounding spaces are left to Util.isValidEmail to
        // accept or reject.
        if (!Util.isValidEmail(mEmailField.getText().toString())) {
            mEmailField.setError("Please enter a valid email address");
            mEmailField.requestFocus();
            return;
        }
        // The password check uses the trimmed text, but the confirm check below compares against
        // the untrimmed text, so a trailing space in only one of the two fields counts as a
        // mismatch.
        String pass = mPasswordField.getText().toString().trim();
        if (!Util.isValidPassword(pass)) {
            mPasswordField.setError("Password should be minimum 8 characters");
            mPasswordField.requestFocus();
            return;
        }
        String confirmPassword = mConfirmPasswordField.getText().toString();
        if (!confirmPassword.equals(mPasswordField.getText().toString())) {
            mConfirmPasswordField.setError("Password mismatch");
            mConfirmPasswordField.requestFocus();
            return;
        }
        // Two phone rules: the generic mobile check, plus an exact length of 10 digits when the
        // picker's code is 91; a 9-digit number with code 91 is rejected here.
        if (!Util.isValidMobile(mPhoneField.getText().toString())
                || (mCodePicker.getSelectedCountryCode().equalsIgnoreCase("91") &&
                mPhoneField.getText().toString().length() != 10)
        ) {
            mPhoneField.setError("Please enter a valid mobile number");
            mPhoneField.requestFocus();
            return;
        }

        // Replaces the field text with the national form of the number for the selected country,
        // so params, OTP and sign-up requests all read this rewritten value.
        mPhoneField.setText(Utils.getNationalNumber(this, mPhoneField.getText().toString(), mCodePicker.getSelectedCountryNameCode()));

        // Re-checks the rewritten national number against the selected country; failing here
        // leaves the rewritten text in the field.
        if (!Utils.isValidMobileNumber(this, mPhoneField.getText().toString(), mCodePicker.getSelectedCountryNameCode())) {
            mPhoneField.setError("Enter a valid mobile number");
            mPhoneField.requestFocus();
            return;
        }


        if (mTermsCheck.isChecked()) {

            // ANDROID_ID is read at submit time rather than in onCreate, so it is fresh for each
            // attempt that reaches the server.
            unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            params.put("name", mNameField.getText().toString());
            params.put("email", mEmailField.getText().toString());
            // pwd holds the SHA1 of the confirm field; it equals the hashed password because the
            // mismatch check has already passed.
            params.put("pwd", Util.SHA1(mConfirmPasswordField.getText().toString()));
            params.put("planPwd", mConfirmPasswordField.getText().toString());
            params.put("mobile", mPhoneField.getText().toString());
            params.put("status", "Requested");
            params.put("residenceState", "");
            // rCode takes the referral text as typed, untrimmed.
            params.put("rCode", mReferralField.getText().toString());
            params.put("gSTIN", "");
            params.put("country", mCodePicker.getSelectedCountryName());
            params.put("countryCode", mCodePicker.getSelectedCountryCode());
            params.put("deviceType", "Android");
            params.put("uniqueId", unique_id);

            // Not cancelable, so the user cannot dismiss it while the requests run; only the
            // callbacks close it.
            progressDialog.setMessage("Loading please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();


            // The referral text is not trimmed, so a field holding only spaces counts as present
            // and takes the referral path.
            String referralCode = mReferralField.getText().toString();
            if (referralCode != null && !referralCode.isEmpty()) {

                // The callback's value is an int status: non-zero means the email or mobile is
                // already taken, zero lets referral validation go ahead, and a null value only
                // closes the progress dialog with no message.
                ServerOperations.isUserExist(mEmailField.getText().toString(), mPhoneField.getText().toString(),
                        (error, value) -> {
                            if (value != null) {
                                int codeStatus = (int) value;
                                if (codeStatus != 0) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");

                                } else {
                                    // Validated only after the existence check returns zero, so an
                                    // invalid code is never reported for an account that already
                                    // exists.
                                    referCodeValidationCall = JavaApiManager.getBasicApiTwo().getReferCodeValid("application/json; charset=utf-8",
                                            referralCode);

                                    referCodeValidationCall.enqueue(new Callback<ReferCodeValidation>() {
                                        @Override
                                        public void onResponse(@NonNull Call<ReferCodeValidation> call, @NonNull Response<ReferCodeValidation> response) {
                                            MSILog.d(TAG, "refer code api changes response" + new Gson().toJson(response.body()));
                                            int statusCode = response.code();
                                            ReferCodeValidation referCodeValidation = response.body();
                                            // Success needs HTTP 200, a non-null body and success
                                            // equal to 1. Only then is an OTP sent to the
                                            // rewritten national number.
                                            if (statusCode == 200 && referCodeValidation != null && (referCodeValidation.getSuccess()) == 1) {
                                                //success
                                                onOtpGenration(mPhoneField.getText().toString());
                                            } else {

                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                Utils.makeToast(getApplicationContext(), "Referral code is invalid");
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<ReferCodeValidation> call, @NonNull Throwable error) {
                                            call.isCanceled();
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            } else if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        });

            } else {
                // With no referral code the OTP step is skipped and the account is created
                // straight away, using the params filled above.
                getSignUpResponce();
            }
        } else {
            // Unticked terms only recolours the checkbox red; no params are filled and no request
            // starts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CompoundButtonCompat.setButtonTintList(mTermsCheck,
                        ColorStateList.valueOf(getResources().getColor(R.color.bright_red)));
            } else {
                mTermsCheck.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.bright_red)));
            }
        }
    }

    /**
     * Logs in with the device id from register, fetches the profile, stores credentials and ids
     * locally, then hands off to the legal-agreement step. Nothing is requested when uniqueId is
     * null.
     */
    private void setLoginAuthMemberId(String uniqueId, String email, String name, String authorization, String passKey) {
        if (uniqueId != null) {

            // The same id is passed for two of the arguments, along with fixed device description
            // strings.
            loginUserAuthTaskCall = JavaApiManager.getBasicApiTwoString().getLoginAuthData("application/json; charset=utf-8", "Android Phone",
                    uniqueId, uniqueId, "android6.0.1", "2.0", "SM-G925I");
            loginUserAuthTaskCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    String authVal = response.body();
                    int responceCode = response.code();
                    // The profile is fetched only after an HTTP 200 with a non-empty auth value,
                    // which is kept for saving as the cookie.
                    if (responceCode == 200 && !authVal.isEmpty()) {
                        profileResponseCall = JavaApiManager.getGcloudUserMigration().getprofileResponseData("YOUR_PROFILE_API_KEY",
                                "application/json; charset=utf-8", uniqueId);
                        profileResponseCall.enqueue(new Callback<ProfileResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<ProfileResponse> call, @NonNull Response<ProfileResponse> response) {
                                MSILog.d(TAG, "ProfileResponse code : " + call.request());
                                MSILog.d(TAG, "ProfileResponse code : " + response.code());
                                MSILog.d(TAG, "ProfileResponse code : " + new Gson().toJson(response.body()));
                                int respCode = response.code();
                                ProfileResponse profile = response.body();
                                if (respCode == 200 && profile != null) {
                                    // Clearing cookies and logging out must come before
                                    // saveAuthCookie; reversing the order would wipe the cookie
                                    // just saved.
                                    clearUserData(false, false);
                                    Utils.saveAuthCookie(authVal, SignUpActivity.this);
                                    // Each value is saved with its own edit and apply, all in the
                                    // USER_AUTHORIZATION preferences. authorization is the email
                                    // and hashed password joined by a colon, and passKey is the
                                    // hash itself.
                                    SharedPreferences sharedPreferences = getSharedPreferences("USER_AUTHORIZATION",
                                            Context.MODE_PRIVATE);
                                    sharedPreferences.edit().putString("authorization", authorization).apply();
                                    sharedPreferences.edit().putString("userauth", uniqueId).apply();
                                    Utils.saveDeviceId(uniqueId, SignUpActivity.this);
                                    sharedPreferences.edit().putString("emailId", email).apply();
                                    sharedPreferences.edit().putString("passKey", passKey).apply();
                                    sharedPreferences.edit().putString("name", name).apply();
                                    // sessionId stores the ANDROID_ID read at submit, not the
                                    // server-issued uniqueId stored as userauth.
                                    sharedPreferences.edit().putString("sessionId", unique_id).apply();

                                    // The member id saved here is the one getLegalAgreement reads
                                    // back through Utils.getMemberId when saving the agreement.
                                    Utils.saveMemberId(profile.getMemberid(), SignUpActivity.this);
                                    Utils.saveReferCode(profile.getMemberReferralCode(), SignUpActivity.this);
                                    Utils.saveMobile(profile.getMobile(), SignUpActivity.this);

                                    // The progress dialog stays up; getLegalAgreement dismisses it
                                    // once its own response arrives.
                                    getLegalAgreement("" + profile.getMemberid(), authVal);
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    hyperlinkTnc.setEnabled(true);
                                    Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ProfileResponse> call, @NonNull Throwable error) {
                                call.isCanceled();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                hyperlinkTnc.setEnabled(true);
                                Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                            }
                        });

                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        hyperlinkTnc.setEnabled(true);
                        Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                    }

                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable error) {
                    call.isCanceled();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    hyperlinkTnc.setEnabled(true);
                    Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                }
            });

        }

    }

    /**
     * Opens the agreement page in WebViewActivity through the URL extra, with slide animations
     * between the screens.
     */
    public void onTermsClicked(View view) {
        Intent intent = new Intent(SignUpActivity.this, WebViewActivity.class);
        intent.putExtra("URL", "https://app.example/legalagreement");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Only numbers with country code 91 get an OTP. The code is sent by SMS to the code plus the
     * national number, for example 91 followed by ten digits. The same code is then registered
     * with the backend under the national number alone, without the 91 prefix.
     */
    final void onOtpGenration(String moibileNumber) {
        final String otp = getRandomNumberString();
        // Every other country code stops here with the international-messages toast.
        if (mCodePicker.getSelectedCountryCode().equalsIgnoreCase("91")) {
            Log.d("TAG", "otp is send number ");
            otpValidation = JavaApiManager.getStringOtpApiService().otpValidation("YOUR_SMS_USERNAME",
                    "YOUR_SMS_PASSWORD", mCodePicker.getSelectedCountryCode() + moibileNumber, "",
                    "YOUR_SENDER_ID", "Sign Up OTP for Sample App:" + otp, "");

            otpValidation.enqueue(new Callback<String>() {

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    Log.d("TAG", "otp is send string " + response.body());

                    try {
                        int statusCode = response.code();
                        // The SMS reply body must equal Sent., ignoring case; any other body, even
                        // with HTTP 200, shows the international-messages toast.
                        if (statusCode == 200 && response.body().toString().equalsIgnoreCase("Sent.")) {
                            // success
                            otpValidationWithMsiService = JavaApiManager.getGcloudUserMigration().sendOtpToMsiService(moibileNumber, otp);
                            otpValidationWithMsiService.enqueue(new Callback<OtpValidation>() {
                                @Override
                                public void onResponse(@NonNull Call<OtpValidation> call, @NonNull Response<OtpValidation> response) {
                                    try {
                                        int statusCode2 = response.code();
                                        OtpValidation otpValidation = response.body();
                                        // A null body here throws inside the try; the catch only
                                        // prints the trace and leaves the progress dialog showing.
                                        if (statusCode2 == 200 && (otpValidation.getSuccess()) == 1) {
                                            //success
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            // The OTP itself is not passed on. The verification
                                            // screen receives only the params map, which HashMap
                                            // can carry as a Serializable extra.
                                            Intent i = new Intent(SignUpActivity.this, OtpVerificationActivity.class);
                                            i.putExtra("signUpData", params);
                                            startActivity(i);
                                        } else {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }//end of try.
                                }

                                @Override
                                public void onFailure(Call<OtpValidation> call, Throwable error) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Not allowed to send international messages.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }//end of try.
                }

                @Override
                public void onFailure(Call<String> call, Throwable error) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    error.printStackTrace();
                }
            });

        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Not allowed to send international messages.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates a new SecureRandom on each call. A draw of 4821 is padded to the six-character code
     * 004821, so the code always has six digits.
     */
    private static String getRandomNumberString() {
        // Random number from 0 to 999998.
        SecureRandom rnd = new SecureRandom();
        int number = rnd.nextInt(999999);

        // Zero-padded to 6 digits.
        return String.format("%06d", number);
    }

    /**
     * Reached only when the referral field is empty, so rCode and the referral argument here are
     * empty strings. The chain is sign-up, then register with the requestId that sign-up returns,
     * then login.
     */
    private void getSignUpResponce() {
        // Sends the plain confirm password as the last argument next to its SHA1 hash, plus the
        // install referrer from Utils. It reads params later, so onRegisterClicked must fill
        // params before calling this.
        signupResponseCall = JavaApiManager.getCloudApiServiceTwo().getSignupData("application/json; charset=utf-8",
                mNameField.getText().toString(), mEmailField.getText().toString(), Util.SHA1(mConfirmPasswordField.getText().toString()),
                mPhoneField.getText().toString(), "Requested", "", mReferralField.getText().toString(),
                "", mCodePicker.getSelectedCountryName(), "Android", Utils.getInsatallRefer(this), mConfirmPasswordField.getText().toString());
        signupResponseCall.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignupResponse> call, @NonNull Response<SignupResponse> response) {
                Log.d(TAG, "getSignupData  : " + call.request());
                Log.d(TAG, "getSignupData  : " + new Gson().toJson(response.body()));
                int statusCode = response.code();
                SignupResponse signupResponse = response.body();
                // Any 200 with a body counts as success here; no success flag is checked on
                // SignupResponse.
                if (statusCode == 200 && signupResponse != null) {
                    // Register repeats the params fields and adds the requestId from sign-up,
                    // converted to a string.
                    registerResponseCall = JavaApiManager.getBasicApiService().getRegisterData("application/json" +
                                    "; charset=utf-8", params.get("name"),
                            params.get("email"), params.get("pwd"), params.get("mobile"),
                            params.get("rCode"), String.valueOf(signupResponse.getRequestId()), "", "", params.get("country"),
                            params.get("deviceType"), params.get("uniqueId"), mConfirmPasswordField.getText().toString());
                    registerResponseCall.enqueue(new Callback<RegisterResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<RegisterResponse> call, @NonNull Response<RegisterResponse> response) {
                            int statusCode = response.code();
                            RegisterResponse regResponse = response.body();
                            Log.d(TAG, "getRegisterData  : " + call.request());
                            Log.d(TAG, "getRegisterData  : " + new Gson().toJson(response.body()));
                            // Register needs success equal to 1; its device id then becomes the
                            // login id and the OneSignal deviceId tag.
                            if (statusCode == 200 && regResponse != null && (regResponse.getSuccess()) == 1) {
                                // success
                                String uniqueId = regResponse.getDeviceId();
                                setLoginAuthMemberId(uniqueId, params.get("email"), params.get("name"),
                                        params.get("email") + ":" + params.get("pwd"), params.get("pwd"));
                                // Tagging runs right after the login request is queued and does
                                // not wait for it to finish.
                                OneSignal.sendTag("deviceId", uniqueId);
                            } else {
                                // Every failure in this chain, network errors included, shows the
                                // same already-exists message.
                                dialog.dismiss();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                hyperlinkTnc.setEnabled(true);
                                Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<RegisterResponse> call, @NonNull Throwable error) {
                            dialog.dismiss();
                            call.isCanceled();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            hyperlinkTnc.setEnabled(true);
                            Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");
                        }
                    });
                } else {
                    dialog.dismiss();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    hyperlinkTnc.setEnabled(true);
                    Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignupResponse> call, @NonNull Throwable error) {
                dialog.dismiss();
                call.isCanceled();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                hyperlinkTnc.setEnabled(true);
                Utils.makeToast(getApplicationContext(), "User already exists with this Email Id/Mobile No.");
            }
        });

    }
    /**
     * Clears all web cookies, then logs out through LoginManager. It runs during a successful
     * sign-up, just before the new credentials are saved.
     */
    public void clearUserData(boolean includeWebView, boolean cancelLogin) {
        clearCookies();

        LoginManager.getInstance().logout(this);
    }

    private void clearCookies() {
        // From API 22 removeAllCookies plus flush writes the removal to storage; older versions
        // need a CookieSyncManager started around the removal and synced afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Fetches the agreement, dismisses the progress dialog, and saves acceptance of it with the
     * value 1. Whatever the save returns, and on any parsing exception, it opens MainActivity on a
     * cleared task with the signup_success_webpage extra.
     */
    private void getLegalAgreement(String memberId, String authVal) {

        // The result is read as text and parsed as JSON, and the id comes from its response
        // object.
        ServerOperations.getLegalAgreement(memberId, authVal, (message, result) -> {
            try {
                MSILog.d(TAG, "getlegal agreement response " + result);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A null result or a missing response or id key throws here, and the catch below
                // still opens the main screen.
                JSONObject responseObject = new JSONObject(result.toString());
                String responseId = responseObject.getJSONObject("response").getString("id");

                // Uses the member id saved in setLoginAuthMemberId, not the memberId argument;
                // both come from the same profile.
                ServerOperations.saveLegalAgreement("" + Utils.getMemberId(this),
                        responseId, 1, (message1, result1) -> {
                            // The save callback ignores its message and result, so the user moves
                            // on even if the save failed.
                            Intent intent = new Intent(this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK removes sign-up and any earlier screens, so
                            // back from the main screen cannot return to this form.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("signup_success_webpage", "https://app.example/mstool/home_f.jsp?source=signup");
                            startActivity(intent);
                            finish();
                        });

            } catch (Exception e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("signup_success_webpage", "https://app.example/mstool/home_f.jsp?source=signup");
                startActivity(intent);
                finish();
            }
        });

    }

}
