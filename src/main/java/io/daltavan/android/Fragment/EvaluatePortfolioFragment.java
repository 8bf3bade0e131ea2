/*
 * Lets the user pick a portfolio and a date range, then fetches that portfolio's transactions and
 * passes them to the host activity to start the evaluation SDK. The portfolio list comes from
 * PortfolioEvaluationActivity, both when the view is created and whenever updateDataSet is called
 * later. The spinner adapter reports each selection back through onSelection, which stores
 * portFolioId, the only selection state that the continue handler reads. Both date fields share
 * one picker listener and are told apart by a numeric tag stored on the DatePicker. The host must
 * be PortfolioEvaluationActivity, because every activity access casts to it.
 */
package io.daltavan.android.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import io.daltavan.android.R;
import io.daltavan.android.Utils;
import io.daltavan.android.activity.PortfolioEvaluationActivity;
import io.daltavan.android.adapter.CustomSpinnerAdapter;
import io.daltavan.android.model.PortfolioList;
import io.daltavan.android.util.MSILog;
import io.daltavan.android.util.ServerOperations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class EvaluatePortfolioFragment extends Fragment implements CustomSpinnerAdapter.SpinnerListener {

    private static String TAG = "EvaluatePortfolioFragment";
    private EditText etFromDate;
    private EditText etToDate;
    private Spinner spinner;
    private Button btnContinue;
    private RelativeLayout spinnerLayout, rlSpinnerContainer;
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Created once with the fragment; every picker opens on this date, because a chosen date never
     * writes back to it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private CustomSpinnerAdapter customSpinnerAdapter;
    private ProgressDialog progressDialog;
    private TextView tvNoPortfolios;
    /**
     * Stays 0 until the spinner reports a selection, and onClickContinue treats 0 as "no portfolio
     * chosen".
     */
    private int portFolioId;
    /**
     * Set true only at the end of onCreateView, so isLayoutLoaded() tells whether the views used
     * by updateDataSet exist yet.
     */
    private Boolean isLayoutLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_evaluate_portfolio, container, false);

        etFromDate = view.findViewById(R.id.et_from_date);
        etToDate = view.findViewById(R.id.et_to_date);
        spinner = view.findViewById(R.id.spinner);
        btnContinue = view.findViewById(R.id.btn_continue);
        rlSpinnerContainer = view.findViewById(R.id.rlSpinnerContainer);
        tvNoPortfolios = view.findViewById(R.id.tvNoPortfolios);

        // Serves both date fields: pickDate stores 101 (from) or 102 (to) as the picker's tag, and
        // updateLabel routes the text by that tag.
        dateSetListener = (picker, year, month, dayOfMonth) -> {
            MSILog.d(TAG, "tag is :" + picker.getTag());

            // DatePicker months are zero-based
            int monthOfYear = month + 1;
            String day = dayOfMonth + "";
            String monthText = monthOfYear + "";
            // Zero-padding makes the text match the yyyy-MM-dd pattern parsed in onClickContinue;
            // for example, month index 2 and day 7 become "03" and "07".
            if (dayOfMonth < 10) {
                day = "0" + day;
            }
            if (monthOfYear < 10) {
                monthText = "0" + monthText;
            }

            String date = year + "-" + monthText + "-" + day;
            // The tag was stored as a boxed Integer, so this cast unboxes it.
            updateLabel((int) picker.getTag(), date);
        };

        etFromDate.setOnClickListener(v -> pickDate(101));

        etToDate.setOnClickListener(v -> pickDate(102));

        btnContinue.setOnClickListener(v -> onClickContinue(v));

        // Starts in the empty state; updateDataSet switches to the spinner once the list has
        // items.
        rlSpinnerContainer.setVisibility(View.GONE);
        tvNoPortfolios.setVisibility(View.VISIBLE);

        // Passing this as the listener is what routes spinner selections to onSelection.
        customSpinnerAdapter = new CustomSpinnerAdapter(getContext(), R.layout.layout_spinner, new ArrayList<>(), this);
        spinner.setAdapter(customSpinnerAdapter);

        /*Highlight the clickable part of the no portfolio message*/
        Spannable wordToSpan = new SpannableString("No portfolios present, click here to create portfolios.");
        // Characters 23 up to 33 (end exclusive) are exactly "click here", so the indices must
        // change if the message text changes.
        wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)), 23, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvNoPortfolios.setText(wordToSpan);

        tvNoPortfolios.setOnClickListener(v -> onClickNoPortfolios(v));

        isLayoutLoaded = true;

        // Runs after isLayoutLoaded is set, filling the spinner with whatever list the activity
        // holds at this moment.
        updateDataSet(((PortfolioEvaluationActivity) getActivity()).getPortfolioLists());
        return view;
    }

    /**
     * Finishes the activity with RESULT_OK and a "web_url" extra holding the create-portfolio URL,
     * which leaves opening the page to whoever started the activity.
     */
    private void onClickNoPortfolios(View v) {
        Intent intent = new Intent();
        intent.putExtra("web_url", getResources().getString(R.string.CREATE_PORTFOLIO_URL));
        Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public boolean isLayoutLoaded() {
        return isLayoutLoaded;
    }

    /**
     * Progress is shown first, so every exit that does not reach the server call has to hide it
     * again.
     */
    private void onClickContinue(View view) {
        ((PortfolioEvaluationActivity) getActivity()).showProgress();
        Context context = getContext();
        MSILog.d(TAG, "portfolio id is : " + portFolioId);

        try {
            if (portFolioId != 0) {

                // Blank dates stop the request early, and the progress shown above is hidden
                // before returning.
                if (etFromDate.getText().toString().trim().length() == 0 || etToDate.getText().toString().trim().length() == 0) {
                    Toast.makeText(getContext(), "please select Date range", Toast.LENGTH_SHORT).show();
                    ((PortfolioEvaluationActivity) getActivity()).hideProgress();
                    return;
                }

                long fromDate, toDate;
                String fromText = etFromDate.getText().toString();
                String toText = etToDate.getText().toString();

                // Parses with the device's default time zone, so each bound becomes local midnight
                // in epoch milliseconds; malformed text throws, and the catch below hides the
                // progress.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                fromDate = sdf.parse(fromText).getTime();
                toDate = sdf.parse(toText).getTime();

                // The ids go out as strings, and the reply is handled on the callback, with the
                // non-null response cast to a raw list for launchPSISDK.
                ServerOperations.getTransactions(portFolioId+"", Utils.getDefaultMemberId(context)+"", Utils.getDefaultAuth(context), fromDate, toDate, (error, responseObject) -> {
                    // The screen may be gone by the time the reply arrives; its dialog went with it.
                    if (getActivity() == null) return;
                    // A failed request hides the progress and says so instead of starting the SDK
                    // without transactions.
                    if (responseObject == null) {
                        ((PortfolioEvaluationActivity) getActivity()).hideProgress();
                        Toast.makeText(getContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList transactionModels = (ArrayList) responseObject;
                    ((PortfolioEvaluationActivity) Objects.requireNonNull(getActivity())).launchPSISDK(transactionModels);
                });


            } else {
                ((PortfolioEvaluationActivity) getActivity()).hideProgress();
                // Only a positive button is shown, because the null negative text makes
                // showAlertDialog skip it.
                showAlertDialog("Please Create Portfolio First", "Ok", (dialog, which) -> {
                    dialog.dismiss();
                }, null, null);
            }
        } catch (Exception e) {
            ((PortfolioEvaluationActivity) getActivity()).hideProgress();
            // Any failure here, such as a parse error, is logged rather than shown to the user.
            MSILog.e(TAG, "Non-Fatal Exception at onClickContinue: " + e.getLocalizedMessage());
        }
    }

    /**
     * Opens a picker whose maximum is the current moment, so future dates cannot be chosen, and
     * tags it with id for the shared listener.
     */
    private void pickDate(int id) {

        DatePickerDialog dialog = new DatePickerDialog(getContext(), dateSetListener,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar cal = (Calendar) Calendar.getInstance().clone();
        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        dialog.getDatePicker().setTag(id);
        dialog.show();
    }

    private void updateLabel(int tag, String date) {
        MSILog.d(TAG, "date is " + date);
        // Any tag other than 101 fills the "to" field.
        if (tag == 101) {
            etFromDate.setText(date);
        } else {
            etToDate.setText(date);
        }
    }

    /**
     * Toggles between the spinner and the "no portfolios" message by list size, then replaces the
     * adapter contents. A null list, or a call before onCreateView has created the views, throws
     * inside the try and is only printed.
     */
    public void updateDataSet(ArrayList<PortfolioList> list) {
        try {
            if (list.size() == 0) {
                rlSpinnerContainer.setVisibility(View.GONE);
                tvNoPortfolios.setVisibility(View.VISIBLE);
            } else {
                rlSpinnerContainer.setVisibility(View.VISIBLE);
                tvNoPortfolios.setVisibility(View.GONE);
            }

            customSpinnerAdapter.clear();
            // The count is updated between clear and addAll so that the adapter knows the new size
            // before the items arrive.
            customSpinnerAdapter.updateCount(list.size());
            customSpinnerAdapter.addAll(list);
            customSpinnerAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelection(PortfolioList list) {
        // Records only the id, so a later selection silently replaces the portfolio used by
        // Continue.
        portFolioId = list.getPortfolioId();
    }

    /**
     * A null button text leaves that button out, and its listener is then ignored.
     */
    private void showAlertDialog(String msg, String posBtnText, DialogInterface.OnClickListener posBtnClickListener, String negBttnText, DialogInterface.OnClickListener negBtnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Alert");

        builder.setMessage(msg);
        if (posBtnText != null)
            builder.setPositiveButton(posBtnText, posBtnClickListener);

        if (negBttnText != null)
            builder.setNegativeButton(negBttnText, negBtnClickListener);

        builder.show();
    }
}
