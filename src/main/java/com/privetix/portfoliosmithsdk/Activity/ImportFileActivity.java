/*
 * Builds a list of stock transaction rows and sends it off to make a portfolio report. The rows
 * come from a picked file, from rows added or edited on AddStockActivity, or from a saved
 * portfolio's transactions fetched over the network. Every source writes into dataSet, the list
 * the RecyclerView adapter shows. Two dialogs built once in setUpDialog drive the choice of
 * source: a broker chooser and a portfolio dialog. The report request numbers the rows, and server
 * errors that name those numbers open alerts that can trim the list, or allow short selling, and
 * resend. A good reply opens GenerateActivity with the JSON result.
 */
package com.privetix.portfoliosmithsdk.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privetix.portfoliosmithsdk.Adapter.CustomSpinnerAdapter;
import com.privetix.portfoliosmithsdk.Adapter.ImportDataAdapter;
import com.privetix.portfoliosmithsdk.Adapter.PortfolioListSpinnerAdapter;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.PSISdk;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.exceptions.PSIFileException;
import com.privetix.portfoliosmithsdk.model.PortfolioList;
import com.privetix.portfoliosmithsdk.model.ReportData;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;
import com.privetix.portfoliosmithsdk.utils.FileManagerUtils;
import com.privetix.portfoliosmithsdk.utils.FilePathUtils;
import com.privetix.portfoliosmithsdk.utils.PSIUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the item-selected listener for both spinners, the broker chooser and the portfolio list,
 * and tells them apart by view id in onItemSelected.
 */
public class ImportFileActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Request code for the system file picker; onActivityResult uses it to tell a picked file from
     * a result of AddStockActivity.
     */
    private static final int READ_REQUEST_CODE = 123;
    private static final String TAG = "MainActivity";
    FloatingActionButton floatingActionButton;
    Button btnGenerateReport;
    Dialog dialog;
    private ImageView ivBack;
    private Context mContext;
    RelativeLayout container, addStock;
    /**
     * Request code for AddStockActivity. Its result carries one row as JSON plus an index telling
     * whether to add, replace or delete a row.
     */
    private static final int stockAdd = 10001;
    ImportDataAdapter importDataAdapter;
    /**
     * The rows on screen and the rows sent for a report. Each map holds string columns such as
     * Symbol, Quantity, BuyPrice, Type and BuyDate.
     */
    ArrayList<HashMap<String, String>> dataSet = new ArrayList<>();
    private ProgressDialog progressDialog;
    private CustomSpinnerAdapter customSpinnerAdapter;
    Call<JsonArray> reportCall;
    RecyclerView recyclerView;
    ReportData reportData;
    private String memberId;
    SegmentedGroup segmentedGroup;
    RadioButton radioZerodha, radioPortfolio;
    ArrayList<PortfolioList> portfolioLists = new ArrayList<>();
    /**
     * Premium counts and flag, read from the launching intent in onCreate. remainIngAccess is
     * shown in the subscription popup and drops by one after a successful premium report.
     */
    int totalPremiumAccess;
    int remainIngAccess;
    boolean isPremium = false;
    Call<String> portfolioList, getTransactionsCall;
    private PortfolioListSpinnerAdapter portfolioListSpinnerAdapter;
    TextView tvReset;
    /**
     * width is read before setUpDialog sizes the dialogs from it. portFolioId 0 means no portfolio
     * is chosen, and onClickContinue then requests nothing.
     */
    int width, height, portFolioId = 0;
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Start date for both date pickers. Nothing shown here changes it, so each picker opens on the
     * day this activity was created.
     */
    final Calendar myCalendar = Calendar.getInstance();
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private String msAuth;
    Dialog dialogMsi;
    private Spinner spinnerBroker, spinnerPortfolioList;
    TextView tvChooseFile, tvDownloadSample, tvCancel;
    private TextView tvNoPortfolio;
    RelativeLayout rlSpinnerContainerone;
    private EditText etFromDate, etToDate;
    Button btnContinue;
    /**
     * Validates freshly parsed rows before they replace dataSet. On PSIFileException an alert
     * shows the message, and the rows the exception carries are put in only when OK is pressed. If
     * the alert is closed another way, dataSet keeps its previous rows. The generate button
     * follows the size of the raw parsed list, not of the validated one.
     */
    private void updateDataSet(ArrayList<HashMap<String, String>> parsedData) {
        // here we validate the parsed file data
        try {
            dataSet = PSIUtils.validateData(parsedData);
            updateAdapter();
        } catch (PSIFileException e) {
            // Runs only on OK, so the replacement rows from the exception are applied after the
            // user has read the message.
            DialogInterface.OnClickListener continueListener = (dialogInterface, which) -> {
                dataSet = e.getDataList();
                updateAdapter();
            };

            showAlertDialog(e.getMessage(), "OK", continueListener, null, null);
        }
        // A null or empty parse result disables the button and gives it the disabled drawable. Any
        // other result enables it.
        if (parsedData == null || parsedData.size() == 0) {
            btnGenerateReport.setEnabled(false);
            btnGenerateReport.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.disable_btn));
        } else {
            btnGenerateReport.setEnabled(true);
            btnGenerateReport.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.custom_btn));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    /**
     * Pushes dataSet to the adapter and shows the Reset link only while at least one row exists.
     */
    private void updateAdapter() {
        importDataAdapter.updateAdapter(dataSet);
        tvReset.setVisibility(dataSet.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the extras, builds the dialogs and wires the clicks. Without extras no portfolio list
     * is fetched, and memberId and msAuth stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_file);
        btnGenerateReport = findViewById(R.id.btn_genrate_report);
        ivBack = findViewById(R.id.iv_back);
        btnGenerateReport.setEnabled(false);
        // The screen width has to be known before setUpDialog sizes both dialogs to six sevenths
        // of it. For example, 1080 px gives 1080 * 6 / 7 = 925 px.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        tvReset = findViewById(R.id.view_reset);
        // Must run before the extras are handled: the delayed dialogMsi.show() and the
        // portfolio-list callback both use views that live inside these dialogs.
        setUpDialog();
        if (getIntent().getExtras() != null) {
            totalPremiumAccess = getIntent().getExtras().getInt("totalDays", 0);
            remainIngAccess = getIntent().getExtras().getInt("remainDays", 0);
            isPremium = getIntent().getBooleanExtra("isPremium", false);
            memberId = getIntent().getStringExtra("memberId");
            msAuth = getIntent().getStringExtra("msAuth");
            // Asynchronous. The reply fills the portfolio spinner inside dialogMsi whenever it
            // arrives.
            getPortfolioList(memberId, msAuth);
            if (getIntent().getStringExtra("portfolioId") != null) {
                // A portfolioId extra that is not numeric throws NumberFormatException here,
                // outside any catch.
                portFolioId = Integer.parseInt(getIntent().getStringExtra("portfolioId"));
                PSILog.d(TAG, "portfolioId is :" + portFolioId);
                // Opens the portfolio dialog 2000 ms later, whether or not the portfolio list has
                // arrived by then.
                new Handler().postDelayed(() -> dialogMsi.show(), 2000);
            }
            // Rows passed in by the caller replace the empty dataSet before the adapter is built,
            // so the adapter starts with them.
            ArrayList<HashMap<String, String>> stocksData = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("stocksData");
            if (stocksData != null && stocksData.size() != 0) {
                tvReset.setVisibility(View.VISIBLE);
                btnGenerateReport.setEnabled(true);
                btnGenerateReport.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.custom_btn));
                PSILog.d(TAG, "stocksData: " + stocksData);
                dataSet = stocksData;
            }
        }
        if (dataSet == null) {
            dataSet = new ArrayList<>();
        }

            recyclerView = findViewById(R.id.recyclerview_stock_list);
         importDataAdapter = new ImportDataAdapter(this, dataSet, stockAdd);
        floatingActionButton = findViewById(R.id.fab);
        container = findViewById(R.id.custom_releative);
        addStock = findViewById(R.id.add_card);
        mContext = this;

        ivBack.setOnClickListener(v -> onBackPressed());

            progressDialog = new ProgressDialog(mContext);
            recyclerView.setAdapter(importDataAdapter);
            reportData = new ReportData();
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            floatingActionButton.setOnClickListener(this::showNewPopup);
            // Without a login the rows go straight to PSISdk.getPsiReport and the screen closes.
            // With a login and rows present, a premium user first picks free or premium in a
            // popup, and other users get a free report. An empty list does nothing.
            btnGenerateReport.setOnClickListener(view -> {
                try {
                    if (!PSISdk.isLogin()) {
                        PSISdk.getPsiReport(dataSet);
                        finish();
                    }else{
                    if (dataSet.size() != 0) {
                        if (isPremium) {
                            showSubscriptionPopup(view);
                        } else {
                            getPortfolioReport(false);
                        }
                    }
                }}catch (Exception e){
                    e.printStackTrace();
                }
            });
            // Clears dataSet in place, so the adapter, which gets the same list, empties too. The
            // button is disabled again.
            tvReset.setOnClickListener(view -> {
                btnGenerateReport.setEnabled(false);
                btnGenerateReport.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.disable_btn));
                dataSet.clear();
                updateAdapter();

            });
            //clickevent for add stock activity
            addStock.setOnClickListener(view -> startActivityForResult
                    (new Intent(ImportFileActivity.this, AddStockActivity.class), stockAdd));

    }


    /**
     * Accepts any MIME type. The file type is checked only after picking, in onActivityResult,
     * from the extension.
     */
    void openCsv() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, READ_REQUEST_CODE);

    }

    /**
     * Reads the display name from the first row of a content-resolver query for the uri.
     */
    public String getDisplayName(Uri uri) {
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        return cursor.getString(nameIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A picked file is refused when the first broker format is chosen and its extension
            // contains xlsx, since that format needs CSV. Any other file goes to
            // FileManagerUtils.parseFile with the same format flag.
            if (requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {
                Uri uri = data.getData();
                String fileExtension = new FilePathUtils(this).getFileExtension(uri);
                if (isZerodhaSelected && fileExtension.contains("xlsx")) {
                    DialogInterface.OnClickListener continueListener = (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                    };
                    showAlertDialog("Please Select csv file for Zerodha", "Ok", continueListener, null, null);
                } else {
                    // The callback's dataSet parameter is the parsed list, not the field.
                    // updateDataSet validates it before it replaces the field.
                    FileManagerUtils.parseFile(this, data, isZerodhaSelected, dataSet -> {
                        PSILog.d(TAG, "DataSet on successful parsing: " + dataSet);
                        updateDataSet(dataSet);
                    });
                }
            } else if (requestCode == stockAdd && resultCode == RESULT_OK) {
                String txt = data.getStringExtra("jsonObject");
                JSONObject jsonObject = new JSONObject(txt);
                btnGenerateReport.setEnabled(true);
                btnGenerateReport.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.custom_btn));
                int editingIndex = jsonObject.getInt("index");
                String isDeleted = jsonObject.has("stock_deleted") ? jsonObject.getString("stock_deleted") : null;
                // Both control keys are stripped first so they do not become columns of the stored
                // row.
                jsonObject.remove("index");
                jsonObject.remove("stock_deleted");
                if (editingIndex != -1) {
                    if (isDeleted != null && isDeleted.equals("yes"))
                        dataSet.remove(editingIndex);
                    else
                        dataSet.set(editingIndex, jsonToMap(jsonObject));
                } else {
                    dataSet.add(jsonToMap(jsonObject));
                }
                updateAdapter();
            }
        } catch (Exception e) {
            // Every failure here shows as a toast with the exception text, including a null result
            // intent or JSON that cannot be parsed.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Copies dataSet into numbered maps for the request. SlNo starts at 1 and the Type column is
     * dropped. A Sell row gets a minus sign in front of its quantity, so row 3 with Type Sell and
     * Quantity 10 becomes SlNo 3 with Quantity -10. A row with a Quantity but no Type throws
     * NullPointerException on contains.
     */
    private void getPortfolioReport(boolean isPremium) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < dataSet.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("SlNo", String.valueOf((i + 1)));
            String type = dataSet.get(i).get("Type");
            for (String keys : dataSet.get(i).keySet()) {
                if (!keys.equals("Type")) {
                    if (keys.equals("BuyDate")) {
                        map.put(keys, dataSet.get(i).get("BuyDate"));
                    } else if (keys.equals("Quantity") && type.contains("Sell")) {
                        map.put(keys, "-" + dataSet.get(i).get("Quantity"));
                    } else {
                        map.put(keys, dataSet.get(i).get(keys));
                    }
                }
            }
            list.add(map);
            PSILog.d("TAG", map.get("SlNo"));
        }
        // reportData is filled with the list and zeros. The request below is built from list
        // alone.
        reportData.setUserPortfolioData(list);
        reportData.setPortfolioId(0);
        reportData.setRecId(0);
        reportData.setCash(0);
        reportData.setAllowShortSell(0);
        // The first attempt always sends allowShortSell as 0. Only the short-sell error path
        // resends with 1.
        generateReport(list, 0, isPremium);
    }

    /**
     * A null button text leaves that button out, so callers can show an alert with only a positive
     * or only a negative button. The title is always Alert.
     */
    private void showAlertDialog(String message, String positiveButtonText, DialogInterface.OnClickListener positiveListener, String negativeButtonText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImportFileActivity.this);
        builder.setTitle("Alert");
        builder.setMessage(message);
        if (positiveButtonText != null)
            builder.setPositiveButton(positiveButtonText, positiveListener);
        if (negativeButtonText != null)
            builder.setNegativeButton(negativeButtonText, negativeListener);
        builder.show();
    }

    /**
     * Sends list as JSON and handles the reply on the main thread through Retrofit's callback. The
     * progress dialog cannot be cancelled and closes only in the callbacks. Error paths in the
     * reply can call this method again with a trimmed list or with allowShortSell set to 1.
     */
    private void generateReport(ArrayList<HashMap<String, String>> list, int allowShortSell, boolean isPremiumChecked) {
        try {
            Log.d("TAG", "list is :" + new Gson().toJson(list));
            Log.d("TAG", "is premium is : " + isPremium);
            Log.d("TAG", "is premium is : " + isPremiumChecked);
            progressDialog.setMessage("Please wait while we generate your report,which might take some time due to in-depth calculations and analysis involved");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            String infoJson = new Gson().toJson(list);
            reportCall = PsiApiManager.getPsiCloudApiInstance().generateReport(PSIUtils.getToken(), allowShortSell, 0, (isPremiumChecked ? 1 : 0), 22, 0, infoJson, 3);
            reportCall.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    try {
                        Log.d("MainActivity", "request is : " + call.request());
                        Log.d("MainActivity", "response body: " + new Gson().toJson(response.body()) + response.code());
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Only the first element of a non-empty array is checked for error keys. A
                        // null body throws here, and the catch below closes the progress dialog.
                        if (response.body().size() != 0) {
                            JsonObject jsonObject = response.body().get(0).getAsJsonObject();
                            StringBuilder serialNumbers = null;
                            ArrayList<Integer> integers = new ArrayList<>();
                            if (jsonObject.has("SerialNo")) {
                                for (JsonElement jsonElement : jsonObject.get("SerialNo").getAsJsonArray()) {
                                    // Every SerialNo entry must parse as an int. The builder text
                                    // reads like "SlNo.2, SlNo.5, ", and its last comma is dropped
                                    // below.
                                    integers.add(Integer.parseInt(jsonElement.getAsString()));
                                    if (serialNumbers == null) {
                                        serialNumbers = new StringBuilder();
                                    }
                                    serialNumbers.append("SlNo.")
                                            .append(jsonElement.getAsString())
                                            .append(", ");
                                }
                                // The trailing space added after trimming matters because the
                                // alert text joins serialNumbers straight onto the words that
                                // follow it.
                                if (serialNumbers != null && serialNumbers.length() > 1 && serialNumbers.toString().endsWith(", ")) {
                                    serialNumbers = new StringBuilder(serialNumbers.substring(0, serialNumbers.length() - 2) + " ");
                                }
                            }
                            String symbolError = jsonObject.has("SymbolError") ? jsonObject.get("SymbolError").getAsString() : null;
                            String shortError = jsonObject.has("ShortSellError") ? jsonObject.get("ShortSellError").getAsString() : null;
                            String weekendError = jsonObject.has("WeekendError") ? jsonObject.get("WeekendError").getAsString() : null;
                            String emptyPortfolioError = jsonObject.has("EmptyPortfolioError") ? jsonObject.get("EmptyPortfolioError").getAsString() : null;

                            // The error checks are independent ifs, so a reply with several error
                            // keys opens one alert for each, stacked. The return keeps any of them
                            // from moving on to the report screen.
                            if (symbolError != null || shortError != null || weekendError != null || emptyPortfolioError != null) {
                                DialogInterface.OnClickListener cancelListener = (dialogInterface, i) -> {
                                    dialogInterface.cancel();
                                };
                                String alertMessage;
                                if (symbolError != null) {
                                    alertMessage = symbolError + "\n" +
                                            "Please review / deleted in correct symbols " + serialNumbers +
                                            "or click on continue to generate report by skipping those symbols";
                                    // Serial numbers from the server are the SlNo values of the
                                    // rows sent, so the rows carrying them are dropped. Remaining
                                    // rows keep their original SlNo values when resubmitted, so a
                                    // second round names the same rows.
                                    DialogInterface.OnClickListener continueListener = (dialogInterface, i) -> {
                                        // Removal matches rows by their SlNo value, not by
                                        // position. The inner loop walks backwards so that
                                        // removing row r does not shift rows still to be checked.
                                        Collections.sort(integers, (i1, i2) -> Integer.compare(i2, i1));
                                        PSILog.d(TAG, "has to remove list: " + new Gson().toJson(integers));
                                        for (Integer i1 : integers) {
                                            PSILog.d(TAG, "has to remove list: " + i1);
                                            for (int r = list.size() - 1; r >= 0; r--) if (String.valueOf(i1).equals(list.get(r).get("SlNo"))) list.remove(r);
                                        }
                                        dialogInterface.cancel();
                                        // Sends the trimmed list again. The new call shows the
                                        // progress dialog again and may produce further alerts.
                                        generateReport(list, allowShortSell, isPremiumChecked);

                                    };
                                    showAlertDialog(alertMessage, "Continue", continueListener, "Cancel", cancelListener);
                                }
                                // Resends the same list unchanged except that short selling is now
                                // allowed.
                                if (shortError != null) {
                                    alertMessage = shortError;
                                    DialogInterface.OnClickListener continueListener = (dialogInterface, i) -> {
                                        dialogInterface.cancel();
                                        generateReport(list, 1, isPremiumChecked);
                                    };
                                    showAlertDialog(alertMessage, "Continue", continueListener, "Cancel", cancelListener);
                                }
                                // The weekend and empty-portfolio alerts offer only a closing
                                // button, so nothing is resent from them.
                                if (weekendError != null) {
                                    alertMessage = weekendError;
                                    if (serialNumbers != null && !serialNumbers.toString().isEmpty()) {
                                        alertMessage = alertMessage + "\n" + serialNumbers;
                                    }
                                    showAlertDialog(alertMessage, null, null, "Cancel", cancelListener);
                                }
                                if (emptyPortfolioError != null) {
                                    alertMessage = emptyPortfolioError;
                                    if (serialNumbers != null && !serialNumbers.toString().isEmpty()) {
                                        alertMessage = alertMessage + "\n";
                                    }
                                    showAlertDialog(alertMessage, null, null, "OK", cancelListener);
                                }
                                return;
                            }
                        }
                        PSILog.d(TAG, "body is as GSON : " + new Gson().toJson(response.body()));
                        // The next screen gets the count this report was made with, so a premium
                        // report made with the last one left still shows as premium. The count
                        // drops locally only after a successful response.
                        Intent intent = new Intent(ImportFileActivity.this, GenerateActivity.class);
                        // The next screen gets the whole reply array as text.
                        intent.putExtra("jsonArray", response.body().toString());
                        intent.putExtra("remainDays", remainIngAccess);
                        if (isPremiumChecked) {
                            remainIngAccess -= 1;
                        }
                        intent.putExtra("isPremium", isPremiumChecked);
                        intent.putExtra("memberId", memberId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Log.d("MainActivity", "in error :  " + t.getLocalizedMessage());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Turns every value into its string form, so a number 10.5 becomes "10.5" and a nested object
     * becomes its JSON text. An exception partway through returns the keys read so far.
     */
    public static HashMap<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> retMap = new HashMap<String, String>();
        try {
            Iterator<String> keysItr = json.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                String value = json.get(key).toString();
                retMap.put(key, value);
            }

        } catch (Exception e) {
        }
        return retMap;
    }

    /**
     * Opens the broker-chooser dialog built once in setUpDialog.
     */
    public void showNewPopup(View view) {
        dialog.show();
    }

    /**
     * Builds two reusable dialogs. The first is the broker chooser with choose-file, sample and
     * cancel links. The second is the portfolio dialog with date fields and Continue. Back in the
     * portfolio dialog returns to the chooser and resets it to the prompt entry.
     */
    private void setUpDialog() {
        dialog = new Dialog((this));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_report_type);
        dialog.getWindow().setLayout(width * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        spinnerBroker = dialog.findViewById(R.id.spinner_broker);
        tvChooseFile = dialog.findViewById(R.id.tv_chooseFile);
        tvDownloadSample = dialog.findViewById(R.id.tv_download);
        tvCancel = dialog.findViewById(R.id.tv_cancel);
        // Setting the listener before the adapter means the spinner's first selection, position 0,
        // also reaches onItemSelected.
        spinnerBroker.setOnItemSelectedListener(this);

        customSpinnerAdapter = new CustomSpinnerAdapter(ImportFileActivity.this, R.layout.custom_spinner_layout, getReportType(), null);
        spinnerBroker.setAdapter(customSpinnerAdapter);

        dialogMsi = new Dialog(this);
        dialogMsi.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMsi.setContentView(R.layout.layout_msi_portfolio);
        dialogMsi.setCanceledOnTouchOutside(false);
        btnContinue = dialogMsi.findViewById(R.id.btn_continue);
        ImageView ivBackMsi = dialogMsi.findViewById(R.id.ivBack);
        etFromDate = dialogMsi.findViewById(R.id.et_from_date);
        etToDate = dialogMsi.findViewById(R.id.et_to_date);
        tvNoPortfolio = dialogMsi.findViewById(R.id.tvNoPortfolio);
        rlSpinnerContainerone = dialogMsi.findViewById(R.id.rlSpinnerContainerone);
        dialogMsi.getWindow().setLayout(width * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogMsi.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        spinnerPortfolioList = dialogMsi.findViewById(R.id.spinner_list);
        spinnerPortfolioList.setOnItemSelectedListener(ImportFileActivity.this);
        ivBackMsi.setOnClickListener(v -> {
            dialogMsi.dismiss();
            dialog.show();
            spinnerBroker.setSelection(0);
        });
        // monthOfYear is zero-based, so one is added before padding. Year Y, monthOfYear 8 and day
        // 7 give "Y-09-07", the yyyy-MM-dd form onClickContinue parses back.
        dateSetListener = (DatePicker view, int year, int monthOfYear,
                           int dayOfMonth) -> {
            PSILog.d(TAG, "tag is :" + view.getTag());
            PSILog.d(TAG, "date is in listner" + year + " / " + monthOfYear + " / " + dayOfMonth);
            String date;
            if (dayOfMonth < 10)
                date = "0" + dayOfMonth;
            else
                date = dayOfMonth + "";
            String month = (monthOfYear + 1) + "";
            if (monthOfYear + 1 < 10)
                month = "0" + month;
            String getDate = year + "-" + month + "-" + date;
            // The tag set in pickDate tells which field to fill: 101 is the from-date and any
            // other value the to-date.
            updateLabel((Integer) view.getTag(), getDate);
        };

        etFromDate.setOnClickListener(v -> pickDate(101));
        etToDate.setOnClickListener(v -> pickDate(102));
        btnContinue.setOnClickListener(this::onClickContinue);
    }

    /**
     * Chooses the sample file by the broker-format flag and first asks one fixed browser package
     * to open it. If that package is missing, a toast is shown and the link is opened by any
     * handler.
     */
    private void downloadFile() {
        Intent intent;
        if (!isZerodhaSelected)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/samplefiles/sample_custom_transaction_file.xlsx"));
        else
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/files/SampleZerodhaTransactionFile.csv"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ImportFileActivity.this, "unable to open chrome", Toast.LENGTH_SHORT).show();
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    /**
     * Returns the position of the last portfolio with the given id, or 0 when none matches. It
     * reads portfolioLists over the spinner's count, which matches because the spinner's adapter
     * is built from that list.
     */
    private int getIndex(Spinner spinner, int id) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (portfolioLists.get(i).getPortfolioId() == id) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Offers a free or a premium report and shows the remaining premium count. Closing it by an
     * outside touch starts no report.
     */
    public void showSubscriptionPopup(View v) {
        Dialog dialogSubscription = new Dialog((this));
        dialogSubscription.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSubscription.setContentView(R.layout.layout_subscription_details);
        TextView tvReportLeft = dialogSubscription.findViewById(R.id.tv_report_left);
        TextView tvContinue = dialogSubscription.findViewById(R.id.tv_continue_free);
        TextView tvPremium = dialogSubscription.findViewById(R.id.tv_premium);
        dialogSubscription.show();
        dialogSubscription.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvReportLeft.setText("You have " + remainIngAccess + " Premium report left, Do You want to proceed with Premium report ?");
        dialogSubscription.setCanceledOnTouchOutside(true);
        tvContinue.setOnClickListener(v1 -> {
            dialogSubscription.dismiss();
            getPortfolioReport(false);
        });
        tvPremium.setOnClickListener(v12 -> {
            dialogSubscription.dismiss();
            getPortfolioReport(true);
        });
    }

    /**
     * Opens the file picker after any permission result, whatever was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        openCsv();
    }

    /**
     * Pushes PSISdk's data and then clears it before the activity goes away.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "on back pressed :");
        PSISdk.updatePSiData();
        PSISdk.clearData();
        super.onBackPressed();
    }

    /**
     * Broker positions follow getReportType: 0 is the prompt, 1 and 2 are the two file formats,
     * and 3 moves to the portfolio dialog. Each branch also copies the id of the currently
     * selected portfolio into portFolioId, when the list is not empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            PSILog.d(TAG, "porfolioID:" + portFolioId);
            PSILog.d(TAG, "position is :" + i);
            if (adapterView.getId() == R.id.spinner_broker) {

                if (i == 1) {
                    tvChooseFile.setVisibility(View.VISIBLE);
                    tvDownloadSample.setVisibility(View.VISIBLE);
                    // The flag decides which sample file is offered, whether xlsx is refused, and
                    // how parseFile reads the file.
                    isZerodhaSelected = true;
                    if (portfolioLists.size() != 0 && ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId() != null)
                        portFolioId = ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId();
                }
                else if (i == 2) {
                    tvChooseFile.setVisibility(View.VISIBLE);
                    tvDownloadSample.setVisibility(View.VISIBLE);
                    isZerodhaSelected = false;
                    if (portfolioLists.size() != 0 && ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId() != null)
                        portFolioId = ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId();
                }

                // Swaps the chooser for the portfolio dialog. Back there resets the chooser to
                // position 0.
                if (i == 3) {
                    dialog.dismiss();
                    dialogMsi.show();
                    tvChooseFile.setVisibility(View.GONE);
                    tvDownloadSample.setVisibility(View.GONE);
                    if (portfolioLists.size() != 0 && ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId() != null)
                        portFolioId = ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId();
                }
                if (i == 0) {
                    tvChooseFile.setVisibility(View.GONE);
                    tvDownloadSample.setVisibility(View.GONE);
                    tvDownloadSample.setVisibility(View.GONE);
                    if (portfolioLists.size() != 0 && ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId() != null)
                        portFolioId = ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId();
                }
            } else if (adapterView.getId() == R.id.spinner_list) {
                // Picking a portfolio stores its id, which onClickContinue then uses to fetch that
                // portfolio's transactions.
                PSILog.d(TAG, "in spinner item list of stock +" + ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId());
                if (portfolioLists.size() != 0 && ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId() != null)
                    portFolioId = ((PortfolioList) spinnerPortfolioList.getSelectedItem()).getPortfolioId();
            }
            PSILog.d(TAG, "porfolioID after :" + portFolioId);
            // These listeners are set again on every selection, but the handlers are the same each
            // time.
            tvDownloadSample.setOnClickListener(v -> {
                downloadFile();
            });
            tvChooseFile.setOnClickListener(view1 -> {
                openCsv();
                dialog.dismiss();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resetting to position 0 triggers onItemSelected again, which hides the choose-file and
        // sample links.
        tvCancel.setOnClickListener(view1 -> {
            spinnerBroker.setSelection(0);
            dialog.dismiss();
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * True only while broker position 1 is selected. Read by the file result, downloadFile and the
     * parser.
     */
    private boolean isZerodhaSelected = false;

    /**
     * Entry order sets the spinner positions that onItemSelected tests, so reordering these
     * changes the branches taken. Every id is 0.
     */
    public static ArrayList<PortfolioList> getReportType() {
        ArrayList<PortfolioList> list = new ArrayList<>();
        list.add(new PortfolioList("Please select the Broker", 0));
        list.add(new PortfolioList("Zerodha TradeBook", 0));
        list.add(new PortfolioList("PortfolioSmith Format", 0));
        list.add(new PortfolioList("My Portfolio From MarketSmith India", 0));
        return list;
    }

    /**
     * Appends each array element, parsed by Gson, to portfolioLists and then fills the spinner. A
     * non-200 reply, an empty body or a failure only logs, and the spinner stays empty.
     */
    private void getPortfolioList(String memberId, String msiAuth) {
        portfolioList = PsiApiManager.getBasicApiTwo().getUserPortfolioList(memberId + "", msiAuth);
        portfolioList.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        JSONArray jsonArray = new JSONArray(response.body());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            portfolioLists.add(new Gson().fromJson(jsonArray.get(i).toString(), PortfolioList.class));
                        }
                        updateDataSetOfPortfolioList(portfolioLists);
                    } else {
                        PSILog.d("TAG", "Something went Wrong to fetch My portfolio list");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PSILog.e(TAG,"non-fatel exception in portfoliolist: "+e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                PSILog.e(TAG,"non-fatel exception in failure"+t.getLocalizedMessage());
            }
        });
    }

    /**
     * With portfolios, builds the spinner adapter, preselects the intent's portfolio and shows
     * Continue. With none, shows the no-portfolio text and hides the spinner and Continue.
     */
    public void updateDataSetOfPortfolioList(ArrayList<PortfolioList> body) {
        PSILog.d(TAG, "portfolio list is :" + body.size());
        try {
            if (body.size() != 0) {
                portfolioListSpinnerAdapter = new PortfolioListSpinnerAdapter(ImportFileActivity.this, R.layout.custom_spinner_layout, body, null, portFolioId);
                spinnerPortfolioList.setAdapter(portfolioListSpinnerAdapter);
                // The selection leads to onItemSelected for spinner_list, which writes the chosen
                // item's id into portFolioId. If the intent's id is not in the list, position 0 is
                // chosen and its id is used.
                spinnerPortfolioList.setSelection(getIndex(spinnerPortfolioList, portFolioId));
                btnContinue.setVisibility(View.VISIBLE);
                rlSpinnerContainerone.setVisibility(View.VISIBLE);
                tvNoPortfolio.setVisibility(View.GONE);
                portfolioListSpinnerAdapter.notifyDataSetChanged();
            } else {
                btnContinue.setVisibility(View.GONE);
                tvNoPortfolio.setVisibility(View.VISIBLE);
                rlSpinnerContainerone.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a picker tagged with the field it fills, so the single shared listener knows where to
     * write the date.
     */
    private void pickDate(int tag) {
        try {
            int pYear = myCalendar.get(Calendar.YEAR);
            int pMonth = myCalendar.get(Calendar.MONTH);
            int pDay = myCalendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(ImportFileActivity.this, dateSetListener, pYear, pMonth, pDay);
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            // The latest allowed date is one day before today, so the present day cannot be
            // picked.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            dialog.getDatePicker().setTag(tag);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateLabel(int id, String date) {

        PSILog.d(TAG, "date is " + date);
        if (id == 101) {
            etFromDate.setText(date);
        } else {
            etToDate.setText(date);
        }
    }
    /**
     * Fetches transactions for the selected portfolio and replaces dataSet with them. With both
     * date fields empty every transaction is kept. Otherwise both fields must parse as yyyy-MM-dd,
     * as the picker writes them; one empty field throws ParseException, and the catch closes both
     * dialogs and keeps the listed rows. Nothing is requested while portFolioId is 0; the progress
     * dialog then closes at once. Any reply but a 200 with a body closes both dialogs.
     */
    private void onClickContinue(View btnView) {
        try {
            progressDialog.setMessage("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            PSILog.d(TAG, "portfolio id is : " + portFolioId);
            PSILog.d(TAG, "datepicker from edit text date : " + etFromDate.getText().toString());
            if (portFolioId != 0) {
                getTransactionsCall = PsiApiManager.getCloudApiInstanceOfMSI().getTransactions(memberId + "", portFolioId + "", 1, msAuth);
                getTransactionsCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            if (response.code() == 200 && response.body() != null) {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // A reply without userTransactionModel throws here, and the catch
                                // closes both dialogs with the rows unchanged.
                                JSONArray transactionArray = jsonObject.getJSONArray("userTransactionModel");
                                // Filled apart and put in place of the listed rows only once every
                                // transaction has been read, so a failure keeps the listed rows.
                                // The adapter still holds the same dataSet object.
                                ArrayList<HashMap<String, String>> fetched = new ArrayList<>();
                                if (etFromDate.getText().toString().trim().length() == 0 && etToDate.getText().toString().trim().length() == 0) {
                                    for (int i = 0; i < transactionArray.length(); i++) {
                                        JSONObject transactionObj = transactionArray.getJSONObject(i);
                                        String dateStr = transactionObj.getString("tranDate");
                                        // Each tranDate is read with an English day, short month,
                                        // year pattern. One date that does not parse aborts the
                                        // whole fetch into the catch.
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyyy", Locale.ENGLISH);
                                        Date dateObj = sdf1.parse(dateStr);

                                        HashMap<String, String> hashMap = new HashMap<>();
                                        String symbol = transactionObj.getString("symbol");
                                        int quantity = transactionObj.getInt("qty");
                                        double price = transactionObj.getDouble("price");
                                        String type = transactionObj.getString("tranType");
                                        // Rewrites the date in yyyy-MM-dd form, the form the date
                                        // fields and the BuyDate column use.
                                        String onDate = new SimpleDateFormat("yyyy-MM-dd").format(dateObj);

                                        hashMap.put("Symbol", symbol);
                                        // Quantity is stored from an int and price from a double,
                                        // so a price of 250 is stored as "250.0". Type is kept so
                                        // that getPortfolioReport can make Sell quantities
                                        // negative.
                                        hashMap.put("Quantity", quantity + "");
                                        hashMap.put("BuyPrice", price + "");
                                        hashMap.put("Type", type);
                                        hashMap.put("BuyDate", onDate);
                                        fetched.add(hashMap);
                                    }
                                } else {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    // Both bounds and each transaction date parse to local
                                    // midnight, so the inclusive checks below keep transactions
                                    // that fall on the from-day or the to-day. With from and to on
                                    // the same day, that day's transactions are kept.
                                    long tFromDate = sdf.parse(etFromDate.getText().toString()).getTime();
                                    long tToDate = sdf.parse(etToDate.getText().toString()).getTime();
                                    for (int i = 0; i < transactionArray.length(); i++) {

                                         JSONObject transactionObj = transactionArray.getJSONObject(i);
                                        String dateStr = transactionObj.getString("tranDate");
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyyy", Locale.ENGLISH);
                                        Date dateObj = sdf1.parse(dateStr);
                                        long date = dateObj.getTime();
                                        if (tFromDate <= date && tToDate >= date) {
                                            HashMap<String, String> hashMap = new HashMap<>();

                                            String symbol = transactionObj.getString("symbol");
                                            int quantity = transactionObj.getInt("qty");
                                            double price = transactionObj.getDouble("price");
                                            String type = transactionObj.getString("tranType");
                                            String onDate = new SimpleDateFormat("yyyy-MM-dd").format(dateObj);

                                            hashMap.put("Symbol", symbol);
                                            hashMap.put("Quantity", quantity + "");
                                            hashMap.put("BuyPrice", price + "");
                                            hashMap.put("Type", type);
                                            hashMap.put("BuyDate", onDate);
                                            fetched.add(hashMap);
                                        }
                                    }
                                }
                                // Refills the same list object the adapter already holds instead
                                // of assigning a new one.
                                dataSet.clear();
                                dataSet.addAll(fetched);

                                if (dataSet.size() == 0) {
                                    Toast.makeText(ImportFileActivity.this, "There is no transaction data for selected portfolio", Toast.LENGTH_SHORT).show();
                                }
                                dialogMsi.dismiss();
                                progressDialog.dismiss();
                                // Resets the broker chooser to its prompt, which hides the file
                                // links through onItemSelected.
                                spinnerBroker.setSelection(0);
                                importDataAdapter.updateAdapter(dataSet);
                                tvReset.setVisibility(dataSet.size() == 0 ? View.GONE : View.VISIBLE);

                                // When nothing was fetched, the button keeps whatever state it had
                                // before.
                                if (dataSet.size() != 0) {
                                    btnGenerateReport.setEnabled(true);
                                    btnGenerateReport.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.custom_btn));
                                }

                            } else {
                                progressDialog.dismiss();
                                dialogMsi.dismiss();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            dialogMsi.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressDialog.dismiss();
                        dialogMsi.dismiss();
                    }
                });
            } else {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            progressDialog.dismiss();
            dialogMsi.dismiss();
            e.printStackTrace();
        }
    }

}
