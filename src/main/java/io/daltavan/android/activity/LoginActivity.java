/*
 * Signs a user in through one of four routes and, on success, stores the session and opens the
 * main screen. Email and password go to a Retrofit login call. Google, Facebook and Apple
 * identities are each exchanged for a Firebase user, whose email is checked against the backend by
 * isEmailExist, which leads to authenticateFirebase, asking for a mobile number first when the
 * email is unknown. Both branches end in setLoginAuthMemberId, which fetches an auth cookie, saves
 * credentials to SharedPreferences and Utils, and launches MainActivity. Each route first runs
 * nativeLogout and clearUserData, and all routes share one progress dialog, the unique_id field
 * and the enabled state of the three text links.
 */
package io.daltavan.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.AuthResultModel;
import io.daltavan.android.model.DeleteSessionResponse;
import io.daltavan.android.model.LoginResponse;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.ServerOperations;
import io.daltavan.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Built in initGoogleData with enableAutoManage, so its connection follows this activity's
     * lifecycle. UserSignInMethod and googleSignOut use it.
     */
    public GoogleApiClient googleApiClient;
    /**
     * onActivityResult compares request codes against this value to pick out the Google sign-in
     * result. Any other request code is handed to the Facebook callbackManager.
     */
    public static final int RequestSignInCode = 7;
    public FirebaseAuth firebaseAuth;
    private EditText mPasswordField, mEmailField;
    Dialog dialogPopup;
    private ProgressDialog progressDialog;
    TextView hyperlinkSignup, hyperlinkGuestLogin, hyperlinkForgotPassword;
    ImageView appleLogin;
    private Button btnLogin;
    View viewLine;
    LoginButton loginButton;
    /**
     * Holds the most recent login call. onSignInBtnClicked and proceedLogin both overwrite it.
     */
    Call<LoginResponse> loginResponseCall;
    private static final int SIGN_IN_REQUEST_CODE = 101;
    Call<DeleteSessionResponse> deleteUserSessionCall;
    Call<String> loginUserAuthTaskCall;
    public static final String TAG = "LoginActivity";
    private Context mContext;
    CallbackManager callbackManager;
    /**
     * Starts empty, so the first login call in onSignInBtnClicked sends "" for it.
     * onSignInBtnClicked's response handler and isEmailExist set it to the device ANDROID_ID.
     * proceedLogin sends it, and setLoginAuthMemberId saves it as "sessionId".
     */
    String unique_id = "";
    /**
     * Taken from the launching intent's "psidata" extra and handed to MainActivity unchanged after
     * a successful login. It stays null when the intent carries no extras.
     */
    private ArrayList<HashMap<String, String>> psiData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        Utils.reportPageOpenEvent(this, "User Login");
        Utils.reportAppmetricaEvent("User Login");
        btnLogin = findViewById(R.id.btn_login);
        viewLine = findViewById(R.id.view_line);
        // Sizes the login button and the divider to half the device width, truncated by the int
        // cast. For example, a width of 1081 gives 540.5, which becomes 540.
        btnLogin.getLayoutParams().width = (int) ((Utils.getDeviceWidth(this) * 0.5));
        viewLine.getLayoutParams().width = (int) ((Utils.getDeviceWidth(this) * 0.5));
        mContext = LoginActivity.this;
        // Both SDKs are initialised here, before FirebaseAuth.getInstance and before the Facebook
        // LoginButton is configured, because those calls rely on the initialised SDKs.
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        firebaseAuth = FirebaseAuth.getInstance();
        // One dialog is created here and reused by every flow through showProgress, hideProgress
        // and the direct dismiss calls. It must exist before any click handler runs.
        progressDialog = new ProgressDialog(mContext);
        ImageView menuIcon = findViewById(R.id.menu_nav_icon);
        ImageView backIcon = findViewById(R.id.menu_back_icon);
        ImageView searchIcon = findViewById(R.id.toolbar_search_icon);
        ImageView notificationIcon = findViewById(R.id.toolbar_notification_icon);
        ImageView toolbarLogo = findViewById(R.id.toolbar_logo);
        hyperlinkSignup = findViewById(R.id.hyperlink_signup);
        hyperlinkGuestLogin = findViewById(R.id.hyperlink_guest_login);
        hyperlinkForgotPassword = findViewById(R.id.hyperlink_forgot_password);
        mEmailField = findViewById(R.id.login_email_field);
        appleLogin = findViewById(R.id.login_apple);
        mPasswordField = findViewById(R.id.login_password_field);
        if(getIntent().getExtras()!=null) {
            // The cast is unchecked. If extras exist but have no "psidata" key, the field stays
            // null.
            psiData = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("psidata");
        }

        // Must run during onCreate, because enableAutoManage ties the Google client to this
        // activity's lifecycle.
        initGoogleData();
        menuIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        notificationIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions("public_profile email");
        loginButton.setReadPermissions("email");
        // Receives Facebook login results that onActivityResult forwards for request codes other
        // than RequestSignInCode.
        callbackManager = CallbackManager.Factory.create();

        // Apple sign-in first ends any existing session. nativeLogout may clear data only after
        // its network call returns, so clearUserData is also called directly here, and the Apple
        // flow starts without waiting for the server.
        appleLogin.setOnClickListener(view -> {
            nativeLogout(false, false,false);
            // hide keyboard
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            try{
                clearUserData(false,false);
            }catch (Exception e){
                e.printStackTrace();
            }

            onClickAppleLogin();
        });

        backIcon.setOnClickListener(view -> {
            // Opens MainActivity and finishes this screen, so back does not return to the login
            // screen.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        });

        // Guest: the main screen opens the home page as a web guest (MainActivity.GuestAutoLogin).
        hyperlinkGuestLogin.setOnClickListener(view -> {
            Intent guestIntent = new Intent(LoginActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this activity and the rest of the back
            // stack before MainActivity opens as a guest.
            guestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            guestIntent.putExtra("targetUrl", MainActivity.HOME_URL);
            guestIntent.putExtra("doAutoGuestLogin", true);
            startActivity(guestIntent);
            finish();
        });

        // Unlike the back icon, the logo only closes this screen and returns to whatever is below
        // it in the stack.
        toolbarLogo.setOnClickListener(view -> {
            //hide keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            finish();
        });

        loginButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The /me Graph request's result is ignored. handleFacebookSignInResult
                        // reads the SDK's current access token instead, so the graph call only
                        // decides when the Firebase exchange starts.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                (object, response) -> {
                                    handleFacebookSignInResult();
                                });
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        FacebookOperationCanceledException exception = new FacebookOperationCanceledException();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        if (e instanceof FacebookAuthorizationException) {
                            AccessToken.getCurrentAccessToken();
                        }
                    }
                });
    }

    public void onForgotClicked(View view) {
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * If a Facebook token is already held, both Firebase and Facebook are signed out first so the
     * login dialog runs again. Either way the hidden LoginButton is clicked, and its registered
     * callback drives the rest of the flow.
     */
    public void onLoginFbClicked(View view) {
        if(hasAccessToken()){
            facebookSignOut();
        }else{
            loginButton.performClick();
        }
    }

    /**
     * Signing out of Firebase and Facebook must happen before performClick, or the LoginButton
     * would act on the old session instead of starting a new login.
     */
    public void facebookSignOut() {
        firebaseAuth.signOut();
        LoginManager.getInstance().logOut();
        loginButton.performClick();
    }

    private void initGoogleData() {

        // Requesting an ID token for the web client id is what lets FirebaseUserAuth turn the
        // Google account into a GoogleAuthProvider credential. requestEmail makes the address
        // available on the account.
        GoogleSignInOptions gso = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        GoogleApiClient.OnConnectionFailedListener onconnectionFailedListener = connectionResult -> {
        };
        googleApiClient = (new GoogleApiClient.Builder(this)).enableAutoManage(this, onconnectionFailedListener).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    public void UserSignInMethod() {
        // Opens the Google account picker. The result returns to onActivityResult with
        // RequestSignInCode.
        Intent googleSignInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(googleSignInIntent, RequestSignInCode);
    }

    public void googleSignOut() {
        try {
            firebaseAuth.signOut();
            // The picker is reopened only from the sign-out result callback, so it appears after
            // the cached Google account has been cleared. This lets the user choose an account
            // again. Any exception is only logged.
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(status -> UserSignInMethod());
        } catch (Exception e) {
            Log.d("TAG", "fatel- exception is : " + e);
        }
    }

    public void onLoginGoogleClicked(View view) {
        nativeLogout(false, false,false);
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        try {
            clearUserData(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(LoginActivity.this);

        // A cached account with an email is signed out first through googleSignOut, which reopens
        // the picker itself. Otherwise the picker opens directly, so both branches end in
        // UserSignInMethod.
        if (signInAccount == null || signInAccount.getEmail() == null) {
            UserSignInMethod();
        } else {
            googleSignOut();
        }

    }

    public void onSignUpTxtClicked(View view) {
        startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Password login takes two calls. The first sends an empty session id and compares the
     * sessionId the server returns with this device's ANDROID_ID. For example, if the server
     * returns "abc" and the device id is "def", the user is asked whether to take over the other
     * device's session. If sessionId is null or equal ignoring case, proceedLogin runs at once.
     */
    public void onSignInBtnClicked(View view) {

        // Validation stops at the first bad field, so a bad email hides any password error until
        // the email passes Util.isValidEmail.
        if (!Util.isValidEmail(mEmailField.getText().toString())) {
            mEmailField.setError("Please enter a valid email address");
            return;
        }

        if (!Util.isValidPassword(mPasswordField.getText().toString())) {
            mPasswordField.setError("Incorrect password");
            return;
        }
        nativeLogout(false,false,false);
        // hide keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        try{
            clearUserData(false,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The non-cancelable dialog and the disabled links prevent a second login or navigation
        // while the call is pending. Every failure branch re-enables the links.
        progressDialog.setMessage("Loading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        hyperlinkSignup.setEnabled(false);
        hyperlinkGuestLogin.setEnabled(false);
        hyperlinkForgotPassword.setEnabled(false);

        loginResponseCall = JavaApiManager.getCloudApiServiceTwo().getLoginResponseData(
                "application/json; charset=utf-8",
                mEmailField.getText().toString(),
                Util.SHA1(mPasswordField.getText().toString()),
                "Android", "",
                Utils.getProviderId(this));
        loginResponseCall.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                try {

                    int code = response.code();
                    Log.d(TAG, "login request : " + call.request());
                    Log.d("TAG", "responce code is : " + code + new Gson().toJson(response.body()));
                    LoginResponse responseModel = response.body();
                    // A login counts as successful only with HTTP 200, a parsed body and a nonzero
                    // member id. Anything else is reported as invalid credentials.
                    if (code == 200 && responseModel != null && responseModel.getMemberid() != 0) {

                        unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        if (responseModel.getSessionId() != null && !responseModel.getSessionId().equalsIgnoreCase(unique_id)) {
                            // The dialog is dismissed before the prompt because choosing "Yes"
                            // calls proceedLogin(true), which shows it again.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            hyperlinkSignup.setEnabled(true);
                            hyperlinkGuestLogin.setEnabled(true);
                            hyperlinkForgotPassword.setEnabled(true);
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            // "No" only closes the prompt. The progress dialog is already gone and
                            // the links are already enabled, so the form is usable again.
                            builder.setMessage("User is logged in with different device, Are you sure you want to continue by disabling other device?").setCancelable(false).setPositiveButton("Yes", (dialog, id) -> proceedLogin(true)).setNegativeButton("No", (dialog, id) -> dialog.cancel());
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // When no other device holds the session, the progress dialog from
                            // this method stays up and proceedLogin(false) continues the flow
                            // without showing it again.
                            proceedLogin(false);
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        hyperlinkSignup.setEnabled(true);
                        hyperlinkGuestLogin.setEnabled(true);
                        hyperlinkForgotPassword.setEnabled(true);
                        Utils.makeToast(mContext, "Invalid username or password");
                    }
                } catch (Exception ex) {
                    // A parse or UI exception is only logged.
                    Log.d("TAG", "exception" + ex.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable error) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                hyperlinkSignup.setEnabled(true);
                hyperlinkGuestLogin.setEnabled(true);
                hyperlinkForgotPassword.setEnabled(true);
            }
        });
    }

    /**
     * Repeats the login call, this time with unique_id, which was set to ANDROID_ID in
     * onSignInBtnClicked, in the session field that was empty on the first call. On success it
     * passes the member details to setLoginAuthMemberId with an empty provider. The flag only
     * decides whether the shared progress dialog needs to be shown again.
     */
    private void proceedLogin(boolean needToShowProgressDialog) {

        if (needToShowProgressDialog) {
            showProgress();
        }

        hyperlinkSignup.setEnabled(false);
        hyperlinkGuestLogin.setEnabled(false);
        hyperlinkForgotPassword.setEnabled(false);

        loginResponseCall = JavaApiManager.getCloudApiServiceTwo().getLoginResponseData(
                "application/json; charset=utf-8",
                mEmailField.getText().toString(),
                Util.SHA1(mPasswordField.getText().toString()),
                "Android", unique_id,
                Utils.getProviderId(this));
        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                MSILog.d("LoginActivity", "proceed login "+call.request());
                try {
                    int code = response.code();
                    LoginResponse responseModel = response.body();
                    MSILog.d("LoginActivity", "proceed login request "+responseModel);
                    if (code == 200 && responseModel != null && responseModel.getMemberid() != 0) {
                        // Tags the OneSignal push subscription with the returned cfuuid under
                        // "deviceId".
                        OneSignal.sendTag("deviceId", responseModel.getCfuuid());
                        Log.d("TAG", "mobile number is : " + responseModel.getMobile());
                        setLoginAuthMemberId(
                                responseModel.getCfuuid(),
                                responseModel.getMemberReferralCode(),
                                mEmailField.getText().toString() + ":" + Util.SHA1(mPasswordField.getText().toString()),
                                Util.SHA1(mPasswordField.getText().toString()),
                                responseModel.getEmail(),
                                responseModel.getName(),
                                responseModel.getMemberid(),
                                responseModel.getMobile(),
                                "");
                    } else {
                        // On a rejected second login, the progress dialog is hidden and the form
                        // is re-enabled, the same cleanup as the first call's failure path.
                        hideProgress();
                        hyperlinkSignup.setEnabled(true);
                        hyperlinkGuestLogin.setEnabled(true);
                        hyperlinkForgotPassword.setEnabled(true);
                        Utils.makeToast(mContext, "Invalid username or password");
                    }
                } catch (Exception ex) {
                    ex.getLocalizedMessage();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable error) {

                if (call.isCanceled()) {
                }

                // Any failure of the second call, cancelled or not, closes the progress dialog,
                // re-enables the links and shows the invalid-credentials toast.
                hideProgress();
                hyperlinkSignup.setEnabled(true);
                hyperlinkGuestLogin.setEnabled(true);
                hyperlinkForgotPassword.setEnabled(true);
                Utils.makeToast(mContext, "Invalid username or password");
            }
        });
    }

    /**
     * Final step shared by the password, Google, Facebook and Apple flows. It fetches an auth
     * cookie keyed by cfuuid and, on success, stores every credential, then replaces the task with
     * MainActivity. When cfuuid is null no request is made.
     */
    private void setLoginAuthMemberId(String cfuuid, String memberReferralCode, String authorization, String passKey, String emailId, String name, int memberId, String mobile, String provider) {
        if (cfuuid != null) {
            // cfuuid fills two fields of the cookie request. The remaining device fields are fixed
            // strings rather than values read from this phone.
            loginUserAuthTaskCall = JavaApiManager.getBasicApiTwoString().getLoginAuthData(
                    "application/json; charset=utf-8",
                    "Android Phone",
                    cfuuid,
                    cfuuid,
                    "android6.0.1",
                    "2.0",
                    "SM-G925I");
            loginUserAuthTaskCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    MSILog.d("LoginActivity", "cookies api "+call.request());
                    String authCookie = response.body();
                    // Success requires HTTP 200 and a non-empty body. The body itself is the
                    // cookie string that Utils.saveAuthCookie stores.
                    if (response.code() == 200 && !authCookie.isEmpty()) {
                        hideProgress();
                        Utils.saveAuthCookie(authCookie, LoginActivity.this);
                        Log.d("TAG", "auth cookie saved");
                        // Each key is written with its own edit and apply. For password logins,
                        // authorization is "email:hash" and passKey is the hash. For social
                        // logins, authorization is "email:providerId-uid" and passKey is empty.
                        SharedPreferences sharedPreferences = getSharedPreferences("USER_AUTHORIZATION", MODE_PRIVATE);
                        Utils.saveReferCode(memberReferralCode, LoginActivity.this);
                        sharedPreferences.edit().putString("authorization", authorization).apply();
                        sharedPreferences.edit().putString("userauth", cfuuid).apply();
                        sharedPreferences.edit().putString("emailId", emailId).apply();
                        sharedPreferences.edit().putString("passKey", passKey).apply();
                        sharedPreferences.edit().putString("name", name).apply();
                        // Saves the unique_id field, which holds ANDROID_ID once proceedLogin or
                        // isEmailExist has run.
                        sharedPreferences.edit().putString("sessionId", unique_id).apply();
                        Utils.saveDeviceId(cfuuid, LoginActivity.this);
                        Utils.saveMemberId(memberId, LoginActivity.this);
                        Utils.saveMobile(mobile, LoginActivity.this);
                        // The provider value is empty for password logins and the Firebase uid for
                        // social logins. Utils.getProviderId later sends it in the login calls.
                        Utils.saveProviderId(provider, LoginActivity.this);
                        Intent dashboardIntent = new Intent(LoginActivity.this, MainActivity.class);
                        // Clearing the task means neither this screen nor anything below it
                        // remains once the main screen opens.
                        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Log.d("TAG", "psi data is in login :" + psiData);
                        // Passes psiData through unchanged, including when it is null.
                        dashboardIntent.putExtra("psidata",psiData);
                        LoginActivity.this.startActivity(dashboardIntent);
                        LoginActivity.this.finish();

                    } else {
                        hideProgress();
                        hyperlinkSignup.setEnabled(true);
                        hyperlinkGuestLogin.setEnabled(true);
                        hyperlinkForgotPassword.setEnabled(true);
                        Utils.makeToast(mContext, "Invalid username or password");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable error) {

                    if (call.isCanceled()) {
                    }

                    hideProgress();
                    hyperlinkSignup.setEnabled(true);
                    hyperlinkGuestLogin.setEnabled(true);
                    hyperlinkForgotPassword.setEnabled(true);
                    Utils.makeToast(mContext, "Invalid username or password");
                }
            });
        }
    }

    /**
     * If Utils holds a nonzero member id, the server is asked to delete this device's session, and
     * local data is cleared only when it reports success. With no member id, local data is cleared
     * at once. The progress dialog is shown only when isNeedLoading is false. Every call in this
     * class passes false for all three flags.
     */
    public void nativeLogout(boolean isRedirectToReg, boolean isRedirectToLogin,boolean isNeedLoading) {
        int memberid = Utils.getMemberId(this);
        if (memberid != 0) {
            if (!isNeedLoading) {
                showProgress();
            }
            // This local variable shadows the unique_id field, so reading ANDROID_ID here leaves
            // the field unchanged.
            String unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            deleteUserSessionCall = JavaApiManager.getBasicApiTwo().deleteUserSession(
                    "application/json; charset=utf-8",
                    "" + memberid,
                    "Android",
                    unique_id, Utils.getUserAuthCookie(this));
            deleteUserSessionCall.enqueue(new Callback<DeleteSessionResponse>() {
                @Override
                public void onResponse(Call<DeleteSessionResponse> call, Response<DeleteSessionResponse> response) {
                    int code = response.code();
                    DeleteSessionResponse responseModel = response.body();
                    hideProgress();
                    // Only HTTP 200 with success equal to 1 clears local data. Any other response
                    // leaves the stored session in place and shows a toast.
                    if (code == 200 && responseModel != null && responseModel.getSuccess() == 1) {
                        clearUserData(isRedirectToReg,isRedirectToLogin);
                    } else {
                        Utils.makeToast(getApplicationContext(), "Something went wrong,Try again later");
                    }
                }

                @Override
                public void onFailure(Call<DeleteSessionResponse> call, Throwable t) {
                    if (call.isCanceled()) {
                    }
                    // A failed delete only hides the progress dialog. Local data is kept unless
                    // the caller clears it separately.
                    hideProgress();
                }
            });
        } else {
            clearUserData(isRedirectToReg,isRedirectToLogin);
        }
    }

    public void clearUserData(boolean isRedirectToReg, boolean isRedirectToLogin) {
        // Removes the WebView cookies first, then calls the app's own LoginManager logout. It is
        // distinct from the Facebook LoginManager used elsewhere in this class.
        clearCookies();
        io.daltavan.android.LoginManager.getInstance().logout(this);
    }

    private void clearCookies() {
        // From API 22 on, CookieManager removes cookies and flushes them to storage directly.
        // Older versions need CookieSyncManager started, synced and stopped around the removal for
        // the change to persist.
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
     * Starts Firebase OAuth sign-in with the "apple.com" provider, requesting the email and name
     * scopes. If Firebase already holds a pending result, for example because the activity was
     * recreated while the browser flow was open, that result is used instead of starting a second
     * flow. Both branches pass the email, display name and uid to isEmailExist with provider
     * "apple".
     */
    public void onClickAppleLogin() {

        showProgress();
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        ArrayList<String> scopes = new ArrayList<String>() {{
            add("email");
            add("name");
        }};
        provider.setScopes(scopes);

        Task<AuthResult> pendingResultTask = firebaseAuth.getPendingAuthResult();
        if (pendingResultTask != null) {
            pendingResultTask
                    .addOnSuccessListener(
                            authResult -> {
                                try {
                                    FirebaseUser user = firebaseAuth.getCurrentUser();
                                    String email = "";
                                    // Only the last provider-data entry's email is kept, even when
                                    // it is null. If the list is empty, email stays "" and is
                                    // still passed on, because only null is rejected.
                                    for (UserInfo profile : user.getProviderData()) {
                                        email = profile.getEmail();
                                    }
                                    if (email == null) {
                                        hideProgress();
                                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                                        alertDialogBuilder.setCancelable(false);
                                        // Shown when Apple returns no email. The message tells the
                                        // user to stop using their Apple ID with the app in the
                                        // device settings and sign in again.
                                        alertDialogBuilder.setMessage("Login Error , Please follow the below steps -\nSettings > Apple ID, iCloud, iTunes & App Store > Password & Security > Apps Using Your Apple ID, tap on Acme Charts app and tap Stop Using Apple ID.");
                                        alertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
                                        alertDialogBuilder.show();
                                    } else {
                                        isEmailExist(
                                                email,
                                                user.getDisplayName(),
                                                "apple",
                                                user.getUid());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                    .addOnFailureListener(
                            e -> {
                                // A failed pending sign-in only closes the progress dialog and
                                // shows no message.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            });
        } else {
            firebaseAuth
                    .startActivityForSignInWithProvider( this,provider.build())
                    .addOnSuccessListener(authResult -> {
                                try {
                                    FirebaseUser user = firebaseAuth.getCurrentUser();
                                    String email = "";
                                    for (UserInfo profile : user.getProviderData()) {
                                        email = profile.getEmail();
                                    }
                                    if (email == null) {
                                        hideProgress();
                                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setMessage("Apple Authentication Failed");
                                        alertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
                                            dialog.dismiss();
                                        });
                                        alertDialogBuilder.show();
                                    } else {
                                        isEmailExist(
                                                email,
                                                user.getDisplayName(),
                                                "apple",
                                                user.getUid());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    )
                    .addOnFailureListener(
                            e -> {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            });
        }
    }

    /**
     * Exchanges the current Facebook access token for a Firebase credential. On success the
     * Firebase user's email goes to isEmailExist with provider "facebook". A collision with code
     * ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL gets an explanatory dialog, a collision with
     * any other code just hides the progress dialog, and any other failure shows error "2". With
     * no token, error "1" is shown.
     */
    public void handleFacebookSignInResult() {
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (hasAccessToken()) {
                try {
                    showProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
                FirebaseAuth.getInstance().signInWithCredential(credential)
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    try {
                                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                                        String email = "";
                                        // As in the Apple flow, the last provider entry's email
                                        // wins, and a null email leads to the dialog asking the
                                        // user to add an email to their Facebook account.
                                        for (UserInfo profile : user.getProviderData()) {
                                            email = profile.getEmail();
                                        }
                                        if (email == null) {
                                            hideProgress();
                                            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(LoginActivity.this);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setMessage("Facebook Authentication Failed, Please try adding Your Email id in facebook and Retry!");
                                            alertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
                                            alertDialogBuilder.show();
                                        } else {
                                            isEmailExist(
                                                    email,
                                                    user.getDisplayName(),
                                                    "facebook",
                                                    user.getUid());
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (task.getException() instanceof FirebaseAuthUserCollisionException) {
                                        hideProgress();
                                        FirebaseAuthUserCollisionException collision = (FirebaseAuthUserCollisionException) task.getException();
                                        if (collision.getErrorCode().equals("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL")) {
                                            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(LoginActivity.this);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setMessage("Account already exists with different Provider");
                                            alertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
                                                dialog.dismiss();
                                            });
                                            alertDialogBuilder.show();
                                        }
                                    } else {
                                        hideProgress();
                                        sendErrorCallBackResult("2", "Firebase Authentication Failed");
                                    }
                                }
                            }
                        });

            } else {
                sendErrorCallBackResult("1", "User token not present");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only errorMessage reaches the user, as a short toast. The error code is placed in a local
     * JSON object that goes nowhere else.
     */
    public void sendErrorCallBackResult(String errorCode, String errorMessage) {
        try {
            JSONObject errorResponseObj = null;
            errorResponseObj = new JSONObject();
            errorResponseObj.put("success", false);
            errorResponseObj.put("errorCode", errorCode);
            errorResponseObj.put("errorMessage", errorMessage);

            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        } catch (JSONException localJSONException) {
        }
    }

    /**
     * Returns true whenever the Facebook SDK holds a current access token. onLoginFbClicked and
     * handleFacebookSignInResult both branch on it.
     */
    private boolean hasAccessToken() {
        return (AccessToken.getCurrentAccessToken() != null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            JSONObject errorResponseObj = new JSONObject();
            try {
                errorResponseObj.put("success", false);
                errorResponseObj.put("code", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An "exit" extra finishes the activity. The method does not return here, so the
        // request-code routing below still runs.
        if (data != null && data.getBooleanExtra("exit", false)) {
            finish();
        }

        // Google results are identified by RequestSignInCode. Every other result is forwarded to
        // the Facebook callbackManager so the LoginButton callback can fire.
        if (requestCode == RequestSignInCode) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // Only a successful Google result continues to Firebase. A failed or cancelled picker
            // leaves the screen without any message.
            if (result.isSuccess()) {
                FirebaseUserAuth(result.getSignInAccount());
            }
        } else {

            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Turns the Google account's ID token, available because initGoogleData requested it, into a
     * Firebase credential. On success it passes the email, display name and uid to isEmailExist
     * with provider "google". Unlike the Apple and Facebook flows, a null email is not checked
     * here before the call.
     */
    public void FirebaseUserAuth(GoogleSignInAccount acct) {

        try {
            showProgress();
            AuthCredential authCredential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            Task<AuthResult> authResultTask = firebaseAuth.signInWithCredential(authCredential);
            authResultTask.addOnCompleteListener(LoginActivity.this, task -> {

                if (task.isSuccessful()) {
                    try {
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        Log.d("User data", user.toString());
                        String email = "";
                        for (UserInfo profile : user.getProviderData()) {
                            email = profile.getEmail();
                        }
                        isEmailExist(
                                email,
                                user.getDisplayName(),
                                "google",
                                user.getUid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed Firebase sign-in closes the progress dialog and shows a long toast.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Log.d("error", e.toString());
        }
    }


    /**
     * Asks the backend whether the email is registered. Result 1 means an existing member, who is
     * authenticated straight away with an empty mobile number. Any other value opens the
     * mobile-number popup. A null result shows the returned message. In both non-null cases
     * unique_id is first set to ANDROID_ID, so social logins save it as the session id.
     */
    private void isEmailExist(String email, String name, String provider, String providerID) {

        MSILog.d("LoginActivity", "provideer id : " + email);
        MSILog.d("LoginActivity", "provideer id : " + providerID);

        ServerOperations.isEmailExist(
                email,
                (message, result) -> {

            if (result != null) {
                // The callback's result is an Object, so the cast to int requires it to be an
                // Integer. Values 0, 2 and any other number other than 1 all lead to the popup.
                int exist = (int) result;
                unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (exist == 1) {
                    authenticateFirebase(email,
                            provider,
                            providerID,
                            "",
                            name, false, unique_id );

                } else {
                    // The progress dialog is hidden before the popup opens. The popup's submit
                    // button shows it again.
                    hideProgress();
                    mobileNumberPopup(
                            email,
                            provider,
                            providerID,
                            name, unique_id);
                }
            } else {
                hideProgress();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
        );
    }

    private void authenticateFirebase(String email, String provider, String providerId, String mobile, String userName, boolean isNewNumber, String unique_id ){

        ServerOperations.authenticateFirebase(
                email,
                provider,
                providerId,
                mobile,
                userName,
                unique_id,
                (message, result) -> {
            MSILog.d("LoginActivity","authenticateFirebase api "+message);
            // The popup is closed on every outcome. After a failure the user has to restart the
            // social sign-in to enter a number again.
            if(dialogPopup!=null) {
                dialogPopup.dismiss();
            }

            if(result!=null) {
                AuthResultModel authResultModel = (AuthResultModel) result;
                if(authResultModel.getSuccess()==1) {

                    String authorization = email +":providerId-"+ providerId;
                    setLoginAuthMemberId(
                            authResultModel.getCfuuid(),
                            authResultModel.getMemberReferralCode(),
                            authorization,
                            "",
                            authResultModel.getEmail(),
                            authResultModel.getMemberName(),
                            authResultModel.getMemberId(),
                            authResultModel.getMobile(),
                            providerId);
                }
                else {
                    hideProgress();
                    // Any result whose success field is not 1 shows this same toast, whatever the
                    // reason.
                    Toast.makeText(mContext, "mobile number exist", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                hideProgress();
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
                }
        );
    }

    /**
     * Collects a mobile number for an email the backend does not know. The dialog can only be
     * closed with its close icon. On submit the number is normalised with the selected country
     * code, and the value to submit is taken from the normalised text.
     */
    private void mobileNumberPopup(String email, String provider, String providerID, String name, String unique_id ) {
        MSILog.d("LoginActivity", "in mobile number popup");
        dialogPopup = new Dialog(this, R.style.Custom_Dialog);
        dialogPopup.setCancelable(false);
        dialogPopup.setCanceledOnTouchOutside(false);
        dialogPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPopup.setContentView(R.layout.popup_contact);
        EditText etContact = dialogPopup.findViewById(R.id.et_contact);
        Button btnSubmit = dialogPopup.findViewById(R.id.btn_submit);
        ImageView imgClose = dialogPopup.findViewById(R.id.toolbarBackBtn);
        CountryCodePicker countryCodePicker = dialogPopup.findViewById(R.id.sign_up_country_code);

        // Closing only dismisses the popup. The Firebase user stays signed in and no account is
        // created.
        imgClose.setOnClickListener(v -> {

            if (dialogPopup != null) {
                dialogPopup.dismiss();
            }
        });

        btnSubmit.setOnClickListener(v -> {
            // The typed text is replaced with Utils.getNationalNumber's result for the selected
            // country, so the length check below runs on the normalised number.
            etContact.setText(Utils.getNationalNumber(this, etContact.getText().toString(), countryCodePicker.getSelectedCountryNameCode()));
            String phoneNumber= etContact.getText().toString().trim();

            // The untrimmed normalised text must be exactly 10 characters: "9876543210" passes and
            // "09876543210" fails. The trimmed copy is what gets sent.
            if (etContact.getText().toString().length() != 10) {
                etContact.setError("Enter a valid mobile number");
                etContact.requestFocus();
                return;
            }
            showProgress();
            authenticateFirebase(
                    email,
                    provider,
                    providerID,
                    phoneNumber,
                    name,
                    true,
                    unique_id);
        });

        dialogPopup.show();
    }

    /**
     * Resets the message and the non-cancelable flags each time, so the shared dialog looks and
     * behaves the same whichever flow shows it.
     */
    private void showProgress() {
        progressDialog.setMessage("Loading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    /**
     * The null check lets any callback call this safely, even when the dialog is not currently
     * showing.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
