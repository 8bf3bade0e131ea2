/*
 * Collects an email address and asks the backend, through Retrofit, to send password reset
 * instructions. onCreate reports the page open, creates one progress dialog that every submit
 * reuses, and leaves only the back and logo actions in the toolbar; the logo returns to
 * MainActivity. onSubmitClicked checks the email locally, shows the dialog and enqueues the
 * request. The callback then dismisses the dialog and shows one of three alerts, chosen by HTTP
 * status, body presence and the response's success flag.
 */
package io.daltavan.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.daltavan.android.MainActivity;
import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.ForgotPasswordResponse;
import io.daltavan.android.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    private EditText mEmailField;
    Call<ForgotPasswordResponse> forgotPasswordTaskCall;
    private Context mContext;
    private ProgressDialog  progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Utils.reportPageOpenEvent(this, "Forgot Password");
        Utils.reportAppmetricaEvent( "Forgot Password");
        mContext = ForgotPasswordActivity.this;
        // A single dialog instance serves every submit, so dismiss in the callbacks hides the same
        // one that onSubmitClicked showed.
        progressDialog = new ProgressDialog(mContext);
        ImageView navicon = findViewById(R.id.menu_nav_icon);
        ImageView backicon = findViewById(R.id.menu_back_icon);
        ImageView searchicon = findViewById(R.id.toolbar_search_icon);
        ImageView notivicon = findViewById(R.id.toolbar_notification_icon);
        ImageView logoicon = findViewById(R.id.toolbar_logo);
        mEmailField = findViewById(R.id.forgot_email_field);

        navicon.setVisibility(View.GONE);
        backicon.setVisibility(View.VISIBLE);
        notivicon.setVisibility(View.GONE);
        searchicon.setVisibility(View.GONE);

        backicon.setOnClickListener(v -> {
            finish();
        });

        logoicon.setOnClickListener(view -> {
            Intent intent = new Intent(ForgotPasswordActivity.this, MainActivity.class);
            // Finishing after the start removes this screen, so back from the main screen does not
            // return here.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
            finish();
        });
    }

    public void onSubmitClicked(View view) {
        // An invalid address gets an inline error and the method returns before any dialog or
        // network call.
        if (!Util.isValidEmail(mEmailField.getText().toString())) {
            mEmailField.setError("Please enter a valid email address");
            return;
        }

        progressDialog.setMessage("Loading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The email is read from the field again at send time; the call is kept in a field, and
        // the third argument is a fixed value.
        forgotPasswordTaskCall = JavaApiManager.getBasicApiTwo().getForgotPasswordData("application/json; charset=utf-8", mEmailField.getText().toString(), "0000+AppUID-0000000000000+AppUID-0000000000000");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can show dialogs directly.
        forgotPasswordTaskCall.enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                int statusCode = response.code();
                ForgotPasswordResponse forgotPasswordResponse = response.body();
                // Only status 200 with a parsed body reaches the success check; any other case,
                // such as a 404, a 500 or an empty body, falls to the "does not exist" alert.
                if (statusCode == 200 && forgotPasswordResponse != null) {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (forgotPasswordResponse.getSuccess()) {
                        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setTitle("Alert!");
                        dialog.setMessage("We have sent an email to " + mEmailField.getText().toString() + " Please follow the instructions in the email to change your password.");
                        // After success, OK closes both the alert and this screen, returning the
                        // user to where they came from.
                        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            finish();
                        });
                        dialog.show();
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setTitle("Alert!");
                        dialog.setMessage("Please enter valid Email id.");
                        // A failed request leaves the user on this screen with the field intact,
                        // so they can correct the email and submit again.
                        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", (dialogInterface, i) -> dialogInterface.dismiss());
                        dialog.show();
                    }

                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitle("Alert!");
                    dialog.setMessage("User does not exist with this email, Please register.");
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", (dialogInterface, i) -> dialogInterface.dismiss());
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                call.isCanceled();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
