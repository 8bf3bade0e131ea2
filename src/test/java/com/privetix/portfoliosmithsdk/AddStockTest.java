/*
 * Each test drives the real screens under Robolectric by clicks and typed text, with the stub
 * server started once for the class. ImportFileActivity opens AddStockActivity for a result, and
 * each test builds that activity from the recorded intent and acts on it. returnResult then feeds
 * the result back to the list, and column, shared with ImportTransactionsTest, reads what the list
 * shows. Search and price replies come later than the clicks, so the tests poll for them with
 * Ui.waitFor.
 */
package com.privetix.portfoliosmithsdk;

import static com.privetix.portfoliosmithsdk.ImportTransactionsTest.column;
import static com.privetix.portfoliosmithsdk.ImportTransactionsTest.pickFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Activity.AddStockActivity;
import com.privetix.portfoliosmithsdk.Activity.ImportFileActivity;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;

import io.daltavan.android.Ui;
import io.daltavan.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A transaction added by hand (symbol search, the price of the picked day), edited and deleted
 * through AddStockActivity, as the import screen lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStockTest {

    /**
     * BeforeClass runs once, before any test in the class makes a network call.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Test
    public void rowAddedByHandWithTheSearchedSymbolAndThatDaysPrice() throws Exception {
        // setup() moves the activity through create, start and resume, so its views exist and take
        // clicks.
        ImportFileActivity list = Robolectric.buildActivity(ImportFileActivity.class).setup().get();
        list.findViewById(R.id.add_card).performClick();
        // The intent started for a result is passed into a new AddStockActivity, as the system
        // would deliver it, so the add screen sees whatever extras the list put on it.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        AddStockActivity add = Robolectric.buildActivity(AddStockActivity.class, request.intent).setup().get();

        double price = searchedSymbolOnAPickedDay(add);
        // The field must show the fetched price with grouping and two decimals; for example, a
        // price of 1500 must read 1,500.00.
        assertEquals(new DecimalFormat("#,###,##0.00").format(price), text(add, R.id.et_price));
        ((EditText) add.findViewById(R.id.et_quantity)).setText("10");
        add.findViewById(R.id.btn_save).performClick();

        // After the save the list must hold exactly one row, with the picked symbol, the date as
        // year-month-day, Buy, and the same amount text the price field showed.
        returnResult(list, request, add);
        assertEquals(List.of("AARVBANK"), column(list, R.id.tv_company_name));
        assertEquals(List.of("2021-03-17"), column(list, R.id.tv_date));
        assertEquals(List.of("Buy"), column(list, R.id.tv_buy_sell));
        assertEquals(List.of(text(add, R.id.et_price)), column(list, R.id.tv_buy_sell_amount));
    }

    /**
     * Where decimals take a comma, the price fetched for the day still goes back as that number.
     * A sandbox of its own (instrumentedPackages differs), so the screen's class is loaded here.
     */
    @Test
    @Config(qualifiers = "de-rDE", instrumentedPackages = "com.privetix.portfoliosmithsdk")
    public void fetchedPriceIsSavedAsItsNumberWhereDecimalsTakeAComma() throws Exception {
        // No intent from the list is passed here, unlike the first test, because only the saved
        // result is checked.
        AddStockActivity add = Robolectric.buildActivity(AddStockActivity.class).setup().get();
        double price = searchedSymbolOnAPickedDay(add);
        ((EditText) add.findViewById(R.id.et_quantity)).setText("10");
        add.findViewById(R.id.btn_save).performClick();

        // The saved transaction comes back as JSON text in the jsonObject extra. Under de-DE the
        // field shows a decimal comma, yet Double.parseDouble accepts only a dot, so BuyPrice must
        // be stored as a plain number.
        JSONObject saved = new JSONObject(shadowOf(add).getResultIntent().getStringExtra("jsonObject"));
        // The 0.005 tolerance allows for the price being rounded to two decimals on its way
        // through the field.
        assertEquals(price, Double.parseDouble(saved.getString("BuyPrice")), 0.005);
    }

    /** Searches "aarv", picks AARVBANK, Buy and 17 March 2021; returns that day's price. */
    private static double searchedSymbolOnAPickedDay(AddStockActivity add) throws Exception {
        ((EditText) add.findViewById(R.id.et_symbol)).setText("aarv");
        RecyclerView results = add.findViewById(R.id.search_result_recycler_view);
        // A RecyclerView has no child views until it is measured and laid out, so layout runs on
        // every poll until the first result is bound.
        Ui.waitFor(() -> layout(results).getChildCount() > 0);
        // Save stays hidden until a search result has been picked.
        assertEquals(View.GONE, add.findViewById(R.id.btn_save).getVisibility());
        results.getChildAt(0).findViewById(R.id.base_layout).performClick();
        assertEquals("AARVBANK", text(add, R.id.et_symbol));
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_save).getVisibility());

        add.findViewById(R.id.button_1).performClick();
        add.findViewById(R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 2 is March: 2021, 2, 17 gives 17 March 2021, shown
        // as 2021-03-17.
        picker.updateDate(2021, 2, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's date callback before the date field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2021-03-17", text(add, R.id.et_date));
        // The price is fetched only after a date is set; waiting for a non-empty field keeps the
        // test from reading it before the reply arrives.
        Ui.waitFor(() -> !text(add, R.id.et_price).isEmpty());
        // The expected value comes straight from the same API, with the date written day first, so
        // the test compares against whatever the server returns rather than a fixed number.
        return Double.parseDouble(new JSONObject(PsiApiManager.getCloudApiInstance()
                .getPrice(100101, "17/03/2021", 0, "YOUR_API_ACCESS_TOKEN").execute().body()).getString("Price"));
    }

    @Test
    public void listedRowsAreEditedAndDeleted() throws Exception {
        ImportFileActivity list = Robolectric.buildActivity(ImportFileActivity.class).setup().get();
        // Format 2 is the same spinner index the PortfolioSmith CSV tests pick; the second row's
        // date is written day first, unlike the first row's.
        pickFile(list, 2, "portfolio.csv", "Symbol,Quantity,BuyPrice,Type,BuyDate\n"
                + "AARVBANK,10,1500,Buy,2021-03-17\n"
                + "DHRUVIT,5,3400,Buy,25/03/2021\n");

        // the second row: its date was kept as written, and the picker still opens on it
        ShadowActivity.IntentForResult edit = openRow(list, 1);
        AddStockActivity add = Robolectric.buildActivity(AddStockActivity.class, edit.intent).setup().get();
        // The edit screen is filled from the row's intent, so symbol and quantity come back as
        // they were imported, and the delete icon is shown for an existing row.
        assertEquals("DHRUVIT", text(add, R.id.et_symbol));
        assertEquals("5", text(add, R.id.et_quantity));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivDelete).getVisibility());
        add.findViewById(R.id.et_date).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // an emptied price is refused
        ((EditText) add.findViewById(R.id.et_price)).setText("");
        // An empty price must put an error on the field and keep the screen open; isFinishing
        // staying false shows that no result was sent.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter a valid price", ((EditText) add.findViewById(R.id.et_price)).getError().toString());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_price)).setText("3,410.25");
        ((EditText) add.findViewById(R.id.et_quantity)).setText("12");
        add.findViewById(R.id.button_2).performClick();
        add.findViewById(R.id.btn_save).performClick();
        // The edit replaces row 1 in place: the list still has two rows, the first unchanged at 10
        // and 1,500.00, the second now 12, Sell and 3,410.25.
        returnResult(list, edit, add);
        assertEquals(List.of("Quantity: 10", "Quantity: 12"), column(list, R.id.tv_market_tag));
        assertEquals(List.of("Buy", "Sell"), column(list, R.id.tv_buy_sell));
        assertEquals(List.of("1,500.00", "3,410.25"), column(list, R.id.tv_buy_sell_amount));

        // Deleting from row 0's screen also finishes with RESULT_OK, and the list drops that row,
        // leaving only DHRUVIT.
        ShadowActivity.IntentForResult delete = openRow(list, 0);
        AddStockActivity first = Robolectric.buildActivity(AddStockActivity.class, delete.intent).setup().get();
        first.findViewById(R.id.ivDelete).performClick();
        returnResult(list, delete, first);
        assertEquals(List.of("DHRUVIT"), column(list, R.id.tv_company_name));
    }

    private static ShadowActivity.IntentForResult openRow(ImportFileActivity list, int row) {
        // column is called only for its measure and layout pass, so the rows exist as child views
        // before one is clicked.
        column(list, R.id.tv_company_name);
        RecyclerView rows = list.findViewById(R.id.recyclerview_stock_list);
        // Rows are reached by child index, which matches list position here because the 8000-pixel
        // layout starts at the top and fits every row.
        rows.getChildAt(row).findViewById(R.id.cardview).performClick();
        return shadowOf(list).getNextStartedActivityForResult();
    }

    /** Hands AddStockActivity's result back to the import screen, as the system does on finish. */
    private static void returnResult(ImportFileActivity list, ShadowActivity.IntentForResult request, AddStockActivity add) {
        // These asserts make a refused save fail here, at its cause, rather than in a later row
        // check.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // receiveResult calls the list's onActivityResult with the add screen's code and data;
        // idling the looper then lets the adapter rebind before the rows are read.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView layout(RecyclerView view) {
        // A fixed 1080 by 2000 pixel pass makes the RecyclerView create child views for bound
        // items; the view is returned so the caller can count them straight away.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
        return view;
    }

    private static String text(Activity activity, int id) {
        // The view is cast to EditText, so this works only for ids of editable fields; any other
        // view type throws ClassCastException.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

}
