/*
 * Runs a three-question risk-profile questionnaire and submits the resulting profile to the
 * server. Each question has four RPButton answers tagged 101–104, 201–204 and 301–304, and at most
 * one answer per question stays selected. Once all three are answered, the sorted tags are looked
 * up in RPDataModel's combinations. The matching RiskProfile's type label is shown and the profile
 * is kept in selectedRP. On start the screen fetches the user's saved details by device id,
 * preselects the answers from the saved matrix id, and fills the state spinner and GSTIN field.
 * Done validates the input, then submits with a confirmation flag of 0 or 1.
 */
package io.daltavan.android.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.adapter.CustomSpinnerAdapter;
import io.daltavan.android.model.PortfolioList;
import io.daltavan.android.model.RPDataModel;
import io.daltavan.android.model.RiskProfile;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.RPButton;
import io.daltavan.android.util.ServerOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RiskProfileActivity extends AppCompatActivity {
    private static final String TAG = "RiskProfileActivity";
    /**
     * Tags of each question's answer buttons. A list is passed to handleButtonSelection as the
     * group in which only one button may stay selected.
     */
    private ArrayList<Integer> q1Tags;
    private ArrayList<Integer> q2Tags;
    private ArrayList<Integer> q3Tags;
    /**
     * Every valid answer combination, each carrying its Q1/Q2/Q3 tags, matrix id and risk type id.
     */
    private ArrayList<RiskProfile> riskProfiles;
    /**
     * Maps risk type ids 1–6 to labels. The label text also decides in onClickDone whether the
     * confirmation dialog is needed, because it checks for the word "Aggressive".
     */
    private HashMap<Integer, String> riskType;
    private ArrayList<RPButton> buttonsList;
    private RPButton btn1a, btn1b, btn1c, btn1d;
    private RPButton btn2a, btn2b, btn2c, btn2d;
    private RPButton btn3a, btn3b, btn3c, btn3d;
    private LinearLayout llQ1R1, llQ1R2, llQ2R1, llQ2R2, llQ3R1, llQ3R2;
    /**
     * Stays null until three selected answers match a combination. A later selection that matches
     * nothing leaves the previous match in place.
     */
    private RiskProfile selectedRP;
    private TextView tvRpStatusBottom;
    private TextView tvRpStatusTop;
    private LinearLayout llInput;
    private Spinner spStates;
    private Button btnDone;
    private EditText etGsTin;
    private ScrollView scrollView;
    private ImageView imgBackbtn;
    private ProgressDialog progressDialog;
    private CustomSpinnerAdapter customSpinnerAdapter;
    private HashMap<String, Object> hashMapUserRisk = new HashMap<>();
    /**
     * Matrix id used to preselect answers when the server returns none, or returns 0.
     */
    int matrixid = 156;
    /**
     * Residence state from the server response. It stays null when the server sends none.
     */
    String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_profile);
        // setupView must run first, because the server callback started next uses buttonsList,
        // riskProfiles and the tag lists.
        setupView();
        getRiskProfile(Utils.getDeviceId(this));
    }


    private void setupDataSet() {
        q1Tags = new ArrayList<>();
        q2Tags = new ArrayList<>();
        q3Tags = new ArrayList<>();
        // These tag values must equal the ones set on the buttons in setupView and the Q1/Q2/Q3
        // values in RPDataModel's combinations, or no answer can be matched.
        q1Tags.add(101);
        q1Tags.add(102);
        q1Tags.add(103);
        q1Tags.add(104);
        q2Tags.add(201);
        q2Tags.add(202);
        q2Tags.add(203);
        q2Tags.add(204);
        q3Tags.add(301);
        q3Tags.add(302);
        q3Tags.add(303);
        q3Tags.add(304);

        riskProfiles = RPDataModel.getCombinations();

        riskType = new HashMap<>();
        riskType.put(1, "Risk Averse");
        riskType.put(2, "Conservative");
        riskType.put(3, "Moderate");
        riskType.put(4, "Moderately Aggressive");
        riskType.put(5, "Aggressive");
        riskType.put(6, "Very Aggressive");

    }

    /**
     * Loads the data set, binds the views and listeners, and registers all twelve answer buttons
     * with their tags.
     */
    private void setupView() {
        setupDataSet();
        buttonsList = new ArrayList<>();
        btn1a = findViewById(R.id.btnQ1A);
        btn1b = findViewById(R.id.btnQ1B);
        btn1c = findViewById(R.id.btnQ1C);
        btn1d = findViewById(R.id.btnQ1D);
        btn2a = findViewById(R.id.btnQ2A);
        btn2b = findViewById(R.id.btnQ2B);
        btn2c = findViewById(R.id.btnQ2C);
        btn2d = findViewById(R.id.btnQ2D);
        btn3a = findViewById(R.id.btnQ3A);
        btn3b = findViewById(R.id.btnQ3B);
        btn3c = findViewById(R.id.btnQ3C);
        btn3d = findViewById(R.id.btnQ3D);

        llQ1R1 = findViewById(R.id.llQ1R1);
        llQ1R2 = findViewById(R.id.llQ1R2);
        llQ2R1 = findViewById(R.id.llQ2R1);
        llQ2R2 = findViewById(R.id.llQ2R2);
        llQ3R1 = findViewById(R.id.llQ3R1);
        llQ3R2 = findViewById(R.id.llQ3R2);
        llInput = findViewById(R.id.llInput);
        spStates = findViewById(R.id.spinner);
        etGsTin = findViewById(R.id.etGsTin);
        scrollView = findViewById(R.id.scrollView);
        imgBackbtn = findViewById(R.id.toolbarBackBtn);

        findViewById(R.id.tvTermsAndCondition).setOnClickListener(this::onClickTermsAndCondition);
        imgBackbtn.setOnClickListener(this::onClickBackBtn);

        RadioButton cbTermAndCondition = findViewById(R.id.cbTermsAndCondition);
        cbTermAndCondition.setOnCheckedChangeListener(this::onChangeRadio);

        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this::onClickDone);

        tvRpStatusTop = findViewById(R.id.tvRpStatusTop);
        tvRpStatusBottom = findViewById(R.id.tvRpStatusBottom);

        // buttonsList is the single registry of answer buttons. Selection, status calculation and
        // preselection all iterate over it.
        buttonsList.add(btn1a);
        buttonsList.add(btn1b);
        buttonsList.add(btn1c);
        buttonsList.add(btn1d);
        buttonsList.add(btn2a);
        buttonsList.add(btn2b);
        buttonsList.add(btn2c);
        buttonsList.add(btn2d);
        buttonsList.add(btn3a);
        buttonsList.add(btn3b);
        buttonsList.add(btn3c);
        buttonsList.add(btn3d);

        // In each tag the hundreds digit is the question and the last digit is the answer, so
        // sorting selected tags puts them in question order.
        btn1a.setTagNumber(101);
        btn1b.setTagNumber(102);
        btn1c.setTagNumber(103);
        btn1d.setTagNumber(104);
        btn2a.setTagNumber(201);
        btn2b.setTagNumber(202);
        btn2c.setTagNumber(203);
        btn2d.setTagNumber(204);
        btn3a.setTagNumber(301);
        btn3b.setTagNumber(302);
        btn3c.setTagNumber(303);
        btn3d.setTagNumber(304);
    }

    private void onClickBackBtn(View view) {
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity is declared to handle itself; otherwise
        // the activity is recreated.
        MSILog.d(TAG, "onConfigurationChanged isLandscape: " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                + " isPortrait: " + (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT));
        // In landscape the answer rows and the input row lay their children side by side. In
        // portrait they are stacked. Any other orientation leaves them unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llQ1R1.setOrientation(LinearLayout.HORIZONTAL);
            llQ1R2.setOrientation(LinearLayout.HORIZONTAL);
            llQ2R1.setOrientation(LinearLayout.HORIZONTAL);
            llQ2R2.setOrientation(LinearLayout.HORIZONTAL);
            llQ3R1.setOrientation(LinearLayout.HORIZONTAL);
            llQ3R2.setOrientation(LinearLayout.HORIZONTAL);
            llInput.setOrientation(LinearLayout.HORIZONTAL);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            llQ1R1.setOrientation(LinearLayout.VERTICAL);
            llQ1R2.setOrientation(LinearLayout.VERTICAL);
            llQ2R1.setOrientation(LinearLayout.VERTICAL);
            llQ2R2.setOrientation(LinearLayout.VERTICAL);
            llQ3R1.setOrientation(LinearLayout.VERTICAL);
            llQ3R2.setOrientation(LinearLayout.VERTICAL);
            llInput.setOrientation(LinearLayout.VERTICAL);
        }

    }

    /**
     * Deselects every other button in the given group and selects btn. For example, tapping 203
     * while 201 is selected clears 201, 202 and 204 and leaves 203 on. It then recalculates the
     * profile from the whole selection.
     */
    private void handleButtonSelection(RPButton btn, ArrayList<Integer> selectedTag) {
        MSILog.d(TAG, "handleButtonSelection");
        ArrayList<RPButton> selectedButtons = new ArrayList<>();
        for (RPButton b : buttonsList) {
            if (selectedTag.contains(b.getTagNumber())) {
                if (btn.getTagNumber() != b.getTagNumber()) {
                    selectedButtons.add(b);
                }
            }
        }

        for (RPButton b : selectedButtons) {
            b.setSelected(false);
        }
        btn.setSelected(true);
        MSILog.d(TAG, "btnselected tag " + btn.getTagNumber());
        selectedButtons.add(btn);

        updateRPStatus();
    }

    private void updateRPStatus() {
        // Collects the selected tags across all questions. Because each group keeps one selection,
        // this gives at most one tag per question.
        ArrayList<Integer> tags = new ArrayList<>();
        for (RPButton b : buttonsList) {
            if (b.isSelected()) {
                tags.add(b.getTagNumber());
            }
        }
        // Sorting turns, for example, [302, 104, 201] into [104, 201, 302], so index 0, 1 and 2
        // line up with Q1, Q2 and Q3 in the comparison below.
        Collections.sort(tags);
        MSILog.d(TAG, "selected tags: " + tags);

        // Three tags means every question is answered. With fewer, nothing is recalculated.
        if (tags.size() > 2) {
            RiskProfile match = null;
            for (RiskProfile rp : riskProfiles) {
                if (rp.getQ1() == tags.get(0) && rp.getQ2() == tags.get(1) && rp.getQ3() == tags.get(2)) {
                    match = rp;
                    break;
                }
            }
            // No combination matches the selected answers: leave the status unchanged
            if (match == null) {
                return;
            }
            selectedRP = match;

            String temp = "Your Risk Profile is " + riskType.get(selectedRP.getRiskTypeId());
            SpannableString str = new SpannableString(temp);
            // Offset 21 is the length of "Your Risk Profile is ", so only the risk label is bold.
            // Changing the prefix means changing this number.
            str.setSpan(new StyleSpan(Typeface.BOLD), 21, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRpStatusBottom.setText(str);
            tvRpStatusTop.setText(str);
        }

    }

    public void onClickQ1(View view) {
        // Views that are not RPButtons are ignored. The same applies to the Q2 and Q3 handlers
        // below.
        if (view instanceof RPButton) {
            handleButtonSelection((RPButton) view, q1Tags);
        }
    }

    public void onClickQ2(View view) {
        if (view instanceof RPButton) {
            handleButtonSelection((RPButton) view, q2Tags);
        }
    }

    public void onClickQ3(View view) {
        if (view instanceof RPButton) {
            handleButtonSelection((RPButton) view, q3Tags);
        }
    }

    /**
     * Selects answer 104 for Q1, 204 for Q2 and 303 for Q3. The status is recalculated after each
     * call, so the final profile reflects all three.
     */
    public void onClickAssignDefault(View view) {
        handleButtonSelection(btn1d, q1Tags);
        handleButtonSelection(btn2d, q2Tags);
        handleButtonSelection(btn3c, q3Tags);
    }

    /**
     * Accepting the terms disables the radio button and switches Done on with its active
     * background. isChecked is not consulted.
     */
    private void onChangeRadio(CompoundButton buttonView, boolean isChecked) {
        buttonView.setEnabled(false);
        btnDone.setEnabled(true);
        btnDone.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_risk_profile_button_layout));
    }

    /**
     * Checks run in order: a state must be chosen and every question answered, then non-aggressive
     * profiles need the confirmation dialog (submitted with 1), and aggressive ones are submitted
     * directly with 0.
     */
    private void onClickDone(View view) {
        try {
            MSILog.d(TAG, "on click done ");
            // The selected spinner item is a PortfolioList, and its name is the state text sent to
            // the server.
            String state = ((PortfolioList) spStates.getSelectedItem()).getPortfolioName();
            MSILog.d(TAG, "on click done selected state " + ((PortfolioList) spStates.getSelectedItem()).getPortfolioName());
            // The "Select State" entry counts as no choice. The comparison ignores case.
            if (state.equalsIgnoreCase("Select State")) {
                Toast.makeText(RiskProfileActivity.this, "Please Select State", Toast.LENGTH_SHORT).show();
                scrollToView();
            } else if (selectedRP == null) {
                // Not every question has an answer yet, so no profile matches.
                Toast.makeText(RiskProfileActivity.this, "Please answer all the questions", Toast.LENGTH_SHORT).show();
                scrollToView();
            } else if (!riskType.get(selectedRP.getRiskTypeId()).contains("Aggressive")) {
                showAlertDialog();
            } else {

                showProgress();
                // Sends the member id, the matched profile's matrix id, the state, the GSTIN text,
                // a flag of 0 and the auth cookie. The callback's second value is the success
                // flag, and progress is hidden before the result alert.
                ServerOperations.updateRiskProfile(Utils.getMemberId(this), selectedRP.getMatrixId(), state, etGsTin.getText().toString(), 0, Utils.getUserAuthCookie(this), (result, statusCode) -> {
                    boolean status = (boolean) statusCode;
                    hideProgress();
                    if (!status) {
                        showAlert("Something went wrong. Please try again.", "OK", null);
                    } else {
                        // On success, pressing OK closes the screen.
                        showAlert("Your Risk Profile is done successfully!!", "OK", (dialog, which) -> finish());
                    }
                });

            }
        } catch (Exception e) {
            // Any exception thrown by the checks or the request setup is only printed, and the tap
            // has no further effect.
            e.printStackTrace();
        }

    }

    private void scrollToView() {
        // The scroll to the top (0, 0) is posted 100 ms later on the UI thread, after the current
        // click handling finishes.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Shows a non-cancelable alert with a single button. A null listener leaves the button to just
     * close the dialog.
     */
    private void showAlert(String msg, String dialogButtonTxt,
                           DialogInterface.OnClickListener listener_) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Alert");
        b.setMessage(msg);
        b.setPositiveButton(dialogButtonTxt, listener_);
        b.setCancelable(false).show();
    }

    private void hideProgress() {
        // Expects a preceding showProgress call. Clearing the field means each request must pair
        // one showProgress with one hideProgress.
        progressDialog.dismiss();
        progressDialog = null;
    }

    private void showProgress() {
        // A new dialog is created on every call, and the field keeps only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void onClickTermsAndCondition(View view) {
        // Opens the legal agreement in WebViewActivity through the "URL" extra, with slide
        // animations.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", "https://stockviewlabs.example/legalagreement");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void showAlertDialog() {
        // The checkbox is added to the dialog's own layout with 50 px margins on the left, top and
        // bottom.
        CheckBox dontShowAgain = new CheckBox(RiskProfileActivity.this);
        dontShowAgain.setText("Yes, I Understand and want to continue.");
        LinearLayout layout = new LinearLayout(RiskProfileActivity.this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.leftMargin = 50;
        parms.topMargin = 50;
        parms.bottomMargin = 50;
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(dontShowAgain, parms);
        AlertDialog.Builder builder = new AlertDialog.Builder(RiskProfileActivity.this);
        builder.setView(layout);
        builder.setTitle("Alert");
        builder.setMessage(R.string.risk_profile_popup);
        // These builder listeners are empty. Cancel still closes the dialog, because builder
        // buttons dismiss it automatically.
        builder.setPositiveButton("Continue", (dialog, which) -> {

        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {

        });
        builder.setCancelable(false);
        AlertDialog alert11 = builder.create();
        alert11.show();
        alert11.setCanceledOnTouchOutside(false);
        // The positive button's listener is replaced after show(), since getButton returns a
        // button only once the dialog is shown. This stops the automatic dismiss, so Continue
        // closes the dialog only when the box is ticked.
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (dontShowAgain.isChecked()) {
                alert11.dismiss();
                showProgress();
                // The state is read again at the moment of confirmation.
                String state = ((PortfolioList) spStates.getSelectedItem()).getPortfolioName();
                // Same request as the direct path in onClickDone, but with a flag of 1 for a
                // confirmed non-aggressive profile.
                ServerOperations.updateRiskProfile(Utils.getMemberId(this), selectedRP.getMatrixId(), state, etGsTin.getText().toString(), 1, Utils.getUserAuthCookie(this), (result, statusCode) -> {
                    boolean status = (boolean) statusCode;
                    hideProgress();
                    if (!status) {
                        showAlert("Something went wrong. Please try again.", "OK", null);
                    } else {
                        showAlert("Your Risk Profile is done successfully!!", "OK", (dialog, which) -> finish());
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "Please tick the box and continue or modify your responses by click on cancel", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finds the combination with the given matrix id and selects the button whose tag equals its
     * Q1, Q2 or Q3 value within that question's group. An unknown id selects nothing. If several
     * combinations share an id, each is applied in turn and the last one wins.
     */
    private void setUpdateWithMatrixId(int matrixId) {
        for (int i = 0; i < riskProfiles.size(); i++) {
            if (riskProfiles.get(i).getMatrixId() == matrixId) {
                for (RPButton button : buttonsList) {
                    if (button.getTagNumber() == riskProfiles.get(i).getQ1()) {
                        handleButtonSelection(button, q1Tags);
                    } else if (button.getTagNumber() == riskProfiles.get(i).getQ2()) {
                        handleButtonSelection(button, q2Tags);
                    } else if (button.getTagNumber() == riskProfiles.get(i).getQ3()) {
                        handleButtonSelection(button, q3Tags);
                    }
                }
            }
        }
    }

    /**
     * Fetches the user's saved details. Whether or not they arrive, the answers are preselected
     * from matrixid and the state spinner is filled.
     */
    private void getRiskProfile(String clientId) {
        showProgress();
        ServerOperations.getUserSubDetails(clientId, (response, result) ->
        {
            // Progress is hidden before parsing, so the dialog closes even if reading the response
            // throws.
            hideProgress();
            try {
                if (result != null) {
                    hashMapUserRisk = (HashMap<String, Object>) result;
                    // A missing matrix id or a value of 0 keeps the default matrix id.
                    if (hashMapUserRisk.get("riskMatrixId") != null && !hashMapUserRisk.get("riskMatrixId").equals(0)) {
                        matrixid = (int) hashMapUserRisk.get("riskMatrixId");
                    }
                    if (hashMapUserRisk.get("residenceState") != null) {
                        state = (String) hashMapUserRisk.get("residenceState");
                    }
                    if (hashMapUserRisk.get("gstn") != null)
                        etGsTin.setText(hashMapUserRisk.get("gstn").toString());
                    setUpdateWithMatrixId(matrixid);
                    customSpinnerAdapter = new CustomSpinnerAdapter(RiskProfileActivity.this, R.layout.layout_spinner, RPDataModel.getStates(), null);
                    spStates.setAdapter(customSpinnerAdapter);
                    // The saved state is selected; an unknown or missing one leaves "Select State".
                    for (int i = 0; i < customSpinnerAdapter.getCount(); i++) {
                        // If several entries match, the last one stays selected.
                        if (customSpinnerAdapter.getItem(i).getPortfolioName().equalsIgnoreCase(state)) spStates.setSelection(i);
                    }
                    customSpinnerAdapter.notifyDataSetChanged();
                } else {
                    // Without a response, the default matrix id drives preselection and the
                    // spinner starts with its first entry.
                    setUpdateWithMatrixId(matrixid);
                    customSpinnerAdapter = new CustomSpinnerAdapter(RiskProfileActivity.this, R.layout.layout_spinner, RPDataModel.getStates(), null);
                    spStates.setAdapter(customSpinnerAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
