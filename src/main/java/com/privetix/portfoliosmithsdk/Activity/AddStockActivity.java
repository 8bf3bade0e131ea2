/*
 * Shows a form for adding or editing one stock transaction (symbol, date, quantity, price, Buy or
 * Sell) and returns it to the calling activity as a JSON string in the result extra "jsonObject".
 * When launched with extras, the fields are prefilled and a search request looks up the instrument
 * id for the given symbol. Typing two or more characters into the symbol field starts a search
 * that fills the result list, and picking a row through onStockSelected sets the symbol and
 * instrument id. Picking a date shows it and requests that day's price for the current instrument
 * id, which fills the price field. Save checks the fields and returns the entry with its index,
 * while delete returns only the index and a deleted flag.
 */
package com.privetix.portfoliosmithsdk.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privetix.portfoliosmithsdk.Adapter.SearchAdapter;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.model.SearchResponse;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddStockActivity extends AppCompatActivity {
    /**
     * Holds the day last chosen in the picker and starts at the current time; updateLabel reads
     * it, and so does the picker when editBuyDate is not in yyyy-MM-dd form.
     */
    final Calendar myCalendar = Calendar.getInstance();
    EditText symbol, date, quantity, price;
    RadioButton buyRadio, saleRadio, radioButton;
    SegmentedGroup segmentedGroup;
    /**
     * Set only in the dash branch of onCreate, to editBuyDate reformatted as dd/MM/yyyy; the date
     * field itself is given editBuyDate.
     */
    String outputDateStr;
    /**
     * Keeps the latest search request so the next keystroke can cancel it before starting another.
     */
    Call<SearchResponse> searchCall;
    Call<String> priceCall;

    RecyclerView recyclerView;
    FrameLayout frameLayout;
    Button btnSave;
    /**
     * Instrument id sent with each price request; it stays 0 until a search response in edit mode
     * or onStockSelected sets it.
     */
    int instId = 0;
    String companyName = "";

    /**
     * Collects the result fields; JSONObject turns them into the string returned to the caller.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String priceValue = "", quanity;

    /**
     * Values from the launching intent's extras; they stay null when the activity opens without
     * extras.
     */
    String editSymbol, editquantity, editBuyDate, editType, editPrice;

    /**
     * -1 marks a new entry; otherwise it is the position passed in "index". It is returned with
     * both save and delete, and it decides whether the delete icon shows. Bundle.getInt returns 0
     * when extras exist but "index" is absent.
     */
    int selectedIndex = -1;

    private SearchAdapter searchAdapter;
    /**
     * Grouping commas are added here, for example 1234.5 becomes "1,234.50", with a dot for the
     * decimals in every locale. Save strips the commas again before returning BuyPrice.
     */
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.00", DecimalFormatSymbols.getInstance(Locale.US));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio);
        recyclerView = findViewById(R.id.search_result_recycler_view);

        symbol = findViewById(R.id.et_symbol);
        date = findViewById(R.id.et_date);
        quantity = findViewById(R.id.et_quantity);
        price = findViewById(R.id.et_price);
        btnSave = findViewById(R.id.btn_save);
        frameLayout = findViewById(R.id.frameLayout);
        buyRadio = findViewById(R.id.button_1);
        saleRadio = findViewById(R.id.button_2);
        segmentedGroup = findViewById(R.id.segmented_group);
        ImageView ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener((view) -> onDeleteAction());

        // All prefilling happens here, before the symbol TextWatcher is attached further down, so
        // setting the symbol text does not start a list search.
        if (getIntent().getExtras() != null) {
            editSymbol = getIntent().getExtras().getString("Symbol");
            editquantity = getIntent().getExtras().getString("Quantity");
            editBuyDate = getIntent().getExtras().getString("BuyDate");
            editType = getIntent().getExtras().getString("Type");
            editPrice = getIntent().getExtras().getString("price");
            selectedIndex = getIntent().getExtras().getInt("index");

            Log.d("TAG", "date from item" + editBuyDate + " " + editquantity);
            // The true flag makes the response set instId from the first result instead of filling
            // the list, so a later date pick can fetch a price without choosing a row.
            getSearchData(editSymbol, true);
            // Only the digits before the first dot are kept, so "10.0" shows as "10". When there
            // is no dot, this branch also fills the other fields; the date-form branch below fills
            // them again in either case.
            if (editquantity != null && editquantity.contains(".")) {
                String q = editquantity.substring(0, editquantity.indexOf("."));
                quantity.setText(q);
            } else {
                quantity.setText(editquantity);
                date.setText(outputDateStr);
                price.setText(editPrice);
                symbol.setText(editSymbol);
                date.setText(editBuyDate);

                if (editType.contains("Buy")) {
                    buyRadio.setChecked(true);
                } else {
                    saleRadio.setChecked(true);
                }

            }

            // Both branches fill the same fields. A ParseException in the dash branch leaves only
            // what the earlier block set.
            if (editBuyDate.contains("-")) {

                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy");

                try {
                    Date getSearchDate = inputDateFormat.parse(editBuyDate);
                    outputDateStr = outputDateFormat.format(getSearchDate);
                    symbol.setText(editSymbol);
                    if (editquantity != null && editquantity.contains(".")) {
                        String q = editquantity.substring(0, editquantity.indexOf("."));
                        quantity.setText(q);
                    } else {
                        quantity.setText(editquantity);
                    }

                    date.setText(editBuyDate);
                    price.setText(editPrice);
                    if (editType.contains("Buy")) {
                        buyRadio.setChecked(true);
                    } else {
                        saleRadio.setChecked(true);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                symbol.setText(editSymbol);
                if (editquantity.contains(".")) {
                    String q = editquantity.substring(0, editquantity.indexOf("."));
                    quantity.setText(q);
                } else {
                    quantity.setText(editquantity);
                }

                date.setText(editBuyDate);
                price.setText(editPrice);

                if (editType.contains("Buy")) {
                    buyRadio.setChecked(true);
                } else {
                    saleRadio.setChecked(true);
                }
            }

        }

        // Only an existing entry can be deleted.
        ivDelete.setVisibility(selectedIndex == -1 ? View.GONE : View.VISIBLE);
        searchAdapter = new SearchAdapter(this);
        segmentedGroup.setTintColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryPSI));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(searchAdapter);

        // Stores the picked day in myCalendar, then updateLabel shows it and requests that day's
        // price.
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };


        date.setOnClickListener(v -> {
            DatePickerDialog datePicker = null;
            PSILog.d("TAG", "buy date is :" + editBuyDate);
            // Reads fixed offsets of a yyyy-MM-dd string: year at 0-4, month at 5-7, day at 8-10.
            // The month is reduced by one because DatePickerDialog months start at 0. A date in
            // another form (kept raw from a file) opens the picker at today.
            if (editBuyDate != null && editBuyDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                String year = editBuyDate.substring(0, 4);
                String month = editBuyDate.substring(5, 7);
                String monthDate = editBuyDate.substring(8, 10);
                PSILog.d("TAG", "buy date is  month year date  :" + year + " " + month + " " + monthDate);
                datePicker = new DatePickerDialog(AddStockActivity.this, dateSetListener, Integer.parseInt(year),
                        Integer.parseInt(month) - 1, Integer.parseInt(monthDate));
            } else {
                datePicker = new DatePickerDialog(AddStockActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
            }


            // The newest selectable day is yesterday, so today and future days cannot be picked.
            Calendar newDate = Calendar.getInstance();
            newDate.add(Calendar.DAY_OF_MONTH, -1);
            Calendar minDate = (Calendar) newDate.clone();
            long yesterday = minDate.getTimeInMillis();

            datePicker.getDatePicker().setMaxDate(yesterday);
            datePicker.show();
        });

        symbol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Below two characters no request is made; the list is emptied and both result
                // views are hidden.
                if (s.length() < 2) {
                    searchAdapter.clear();
                    frameLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // Each keystroke with two or more characters cancels the pending search and
                    // searches the full current text.
                    if (searchCall != null) {
                        searchCall.cancel();
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    // Save stays hidden while results are listed. onStockSelected shows it again.
                    btnSave.setVisibility(View.GONE);
                    getSearchData(symbol.getText().toString(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSave.setOnClickListener(view -> {
            // Checks run in the order symbol, price, quantity, date. The first field that is empty
            // after trimming gets the error and focus, and no result is returned.
            if (symbol.getText().toString().trim().isEmpty()) {
                symbol.setError("Please enter a valid name");
                symbol.requestFocus();
                return;
            } else if (price.getText().toString().trim().isEmpty()) {
                price.setError("Please enter a valid price");
                price.requestFocus();
                return;
            } else if (quantity.getText().toString().trim().isEmpty()) {
                quantity.setError("Please enter a valid quantity");
                quantity.requestFocus();
                return;
            } else if (date.getText().toString().trim().isEmpty()) {
                date.setError("Please enter a valid date");
                date.requestFocus();
                return;
            }

            // Looked up before the check below. When neither button is checked, the method returns
            // before radioButton is used.
            radioButton = findViewById(segmentedGroup.getCheckedRadioButtonId());
            if (!buyRadio.isChecked() && !saleRadio.isChecked()) {
                buyRadio.setError("please select Buy or sale");
                saleRadio.setError("please select Buy or sale");
                return;

            } else {
                // Type is "Buy" only when the checked button's text is exactly "Buy"; any other
                // checked button gives "Sell".
                if (radioButton.getText().equals("Buy")) {
                    hashMap.put("Type", "Buy");
                } else {
                    hashMap.put("Type", "Sell");
                }
            }

            quanity = quantity.getText().toString();

            hashMap.put("Symbol", symbol.getText().toString());
            if (price.getText().toString().contains(",")) {
                hashMap.put("BuyPrice", price.getText().toString().replace(",", ""));
            } else {
                hashMap.put("BuyPrice", price.getText().toString());
            }

            hashMap.put("Quantity", quanity);
            // The date goes out as the field shows it: yyyy-MM-dd after a pick, or the incoming
            // value unchanged otherwise.
            hashMap.put("BuyDate", date.getText().toString());
            // Sent as a string, so a new entry carries "-1".
            hashMap.put("index", "" + selectedIndex);

            JSONObject jsonObject = new JSONObject(hashMap);

            Intent intent = new Intent();
            intent.putExtra("jsonObject", jsonObject.toString());
            setResult(RESULT_OK, intent);
            finish();

        });

    }

    /**
     * Returns only the index and stock_deleted "yes", with the same extra key and RESULT_OK as
     * save; that flag is what tells the two results apart.
     */
    private void onDeleteAction() {
        hashMap.put("index", "" + selectedIndex);
        hashMap.put("stock_deleted", "yes");

        JSONObject jsonObject = new JSONObject(hashMap);

        Intent intent = new Intent();
        intent.putExtra("jsonObject", jsonObject.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Gets the price for instId on a day given as dd/MM/yyyy, reads "Price" from the JSON body,
     * drops any sign and formats it, so "-87.1" shows as "87.10". A failed call, a null body or a
     * missing key leaves the field unchanged.
     */
    private void getPrice(String currentDate) {
        priceCall = PsiApiManager.getCloudApiInstance().getPrice(instId, currentDate, 0, "YOUR_API_ACCESS_TOKEN");
        priceCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    priceValue = jsonObject.getString("Price");
                    double rateNew = Double.parseDouble(priceValue);
                    price.setText(PRICE_FORMATTER.format(Math.abs(rateNew)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    public void onClickBack(View view) {
        finish();
    }

    /**
     * Formatting and then parsing through dd/MM/yyyy drops the time of day. The field then shows
     * the day as yyyy-MM-dd, while the price request gets the same day as dd/MM/yyyy.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {

            Date getSearchDate = sdf.parse(sdf.format(myCalendar.getTime()));
            myFormat = "yyyy-MM-dd";
            inputDateFormat.applyPattern(myFormat);
            String str = inputDateFormat.format(getSearchDate);
            date.setText(str);
            String currentDate = sdf.format(myCalendar.getTime());
            getPrice(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * setText here fires the symbol TextWatcher, which shows the list, hides Save and starts a
     * search. The visibility calls after it reverse that, so they must stay below setText. instId
     * is kept for later price requests.
     */
    public void onStockSelected(SearchResponse.ResponseBean.Stock stock) {
        companyName = stock.getSymbol();
        symbol.setText(companyName);
        instId = stock.getInstrumentId();
        recyclerView.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);

    }

    private void getSearchData(String query, boolean isFromItem) {

        searchCall = PsiApiManager.getCloudApiInstance().getSearchResult(query, "en", -1, 2, "YOUR_API_ACCESS_TOKEN");
        searchCall.enqueue(new Callback<SearchResponse>() {

            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                int statusCode = response.code();
                SearchResponse searchResponse = response.body();
                // A non-200 status or a null body is ignored without any message; failures below
                // are only logged.
                if (statusCode == 200) {
                    if (searchResponse != null) {
                        try {
                            // Checks the call now held in searchCall, not the one this
                            // response belongs to.
                            if (!searchCall.isCanceled()) {
                                // Only the first result's id is used in edit mode, and the list is
                                // not touched. An empty result list throws inside the try and is
                                // only printed.
                                if (isFromItem) {
                                    instId = searchResponse.getResponse().getResults().get(0).getInstrumentId();

                                } else {
                                    searchAdapter.update(searchResponse.getResponse().getResults());
                                }

                                Log.d("TAG", "search response is :" + new Gson().toJson(searchResponse.getResponse().getResults()));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                String errorMessage = t.getMessage();
                Log.d("TAG", "search result is in failure :" + errorMessage);
            }
        });
    }
}
