package com.privetix.portfoliosmithsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.Activity.ImportFileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

/**
 * The import screen's files: a PortfolioSmith CSV, a Zerodha tradebook CSV and an xlsx sheet,
 * each picked through the "+" button's dialog, become the rows the screen lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImportTransactionsTest.PageWebView.class)
public class ImportTransactionsTest {

    /** Keeps the WebView that last loaded a page, so the test can answer as the page would. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        static WebView last;
        @RealObject
        WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            last = real;
        }
    }

    @Test
    public void portfolioSmithCsvRowsAreListedWithTheirDatesRead() throws Exception {
        ImportFileActivity activity = Robolectric.buildActivity(ImportFileActivity.class).setup().get();

        // Excel writes a comma after the last cell; a date with a month over 12 is not rolled over;
        // a slashed date may put the year first
        pickFile(activity, 2, "portfolio.csv", "Symbol,Quantity,BuyPrice,Type,BuyDate,\n"
                + "AARVBANK,10,1500,Buy,03/17/2021,\n"
                + "DHRUVIT,5,3400.5,Buy,2021-03-18,\n"
                + "EKAMSOFT,4,1180,Sell,03-19-2021,\n"
                + "BHAVFIN,7,640,Buy,25/03/2021,\n"
                + "FALAKDATA,20,212,Buy,2021/03/22,\n");

        assertEquals(List.of("AARVBANK", "DHRUVIT", "EKAMSOFT", "BHAVFIN", "FALAKDATA"), column(activity, R.id.tv_company_name));
        assertEquals(List.of("2021-03-17", "2021-03-18", "2021-03-19", "25/03/2021", "2021-03-22"), column(activity, R.id.tv_date));
        assertEquals(List.of("Buy", "Buy", "Sell", "Buy", "Buy"), column(activity, R.id.tv_buy_sell));
        assertEquals("3,400.50", column(activity, R.id.tv_buy_sell_amount).get(1));
        assertTrue(activity.findViewById(R.id.btn_genrate_report).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_reset).getVisibility());
    }

    @Test
    public void incompleteRowsAreDroppedAfterAWarning() throws Exception {
        ImportFileActivity activity = Robolectric.buildActivity(ImportFileActivity.class).setup().get();

        pickFile(activity, 2, "portfolio.csv", "Symbol,Quantity,BuyPrice,Type,BuyDate\n"
                + "AARVBANK,10,1500,Buy,2021-03-17\n"
                + "DHRUVIT,5,3400\n");

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("We found few entries are invalid and ignoring those entries",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("AARVBANK"), column(activity, R.id.tv_company_name));
    }

    @Test
    public void zerodhaTradebookColumnsBecomeTheSdkRows() throws Exception {
        ImportFileActivity activity = Robolectric.buildActivity(ImportFileActivity.class).setup().get();

        pickFile(activity, 1, "tradebook.csv", "trade_date,tradingsymbol,exchange,trade_type,quantity,price\n"
                + "03/17/21,AARVBANK,NSE,buy,10,1500\n"
                + "2021-03-22,AARVBANK,NSE,sell,4,1600\n");

        assertEquals(List.of("AARVBANK", "AARVBANK"), column(activity, R.id.tv_company_name));
        assertEquals(List.of("2021-03-17", "2021-03-22"), column(activity, R.id.tv_date));
        assertEquals(List.of("Buy", "Sell"), column(activity, R.id.tv_buy_sell));
        assertEquals(List.of("Quantity: 10", "Quantity: 4"), column(activity, R.id.tv_market_tag));
    }

    @Test
    public void xlsxFileGoesToThePageAndItsSheetRowsAreListed() throws Exception {
        ImportFileActivity activity = Robolectric.buildActivity(ImportFileActivity.class).setup().get();
        byte[] xlsx = "PK\u0003\u0004 an xlsx file".getBytes(StandardCharsets.ISO_8859_1);

        // a picker's content stream, which need not tell its size
        Uri sheet = Uri.parse("content://com.android.providers.downloads.documents/document/portfolio.xlsx");
        shadowOf(activity.getContentResolver()).registerInputStream(sheet, new ByteArrayInputStream(xlsx) {
            @Override
            public int available() {
                return 0;
            }
        });
        pickFile(activity, 2, sheet);

        WebView page = PageWebView.last;
        PageWebView shadow = Shadow.extract(page);
        assertEquals("file:///android_asset/AndroidParseExcel.html", shadow.getLastLoadedUrl());
        // the page and the reader it loads are packed in the app's assets
        String html = asset(activity, "AndroidParseExcel.html");
        String reader = html.replaceAll("(?s).*<script src=\"([^\"]+)\".*", "$1");
        assertTrue(asset(activity, reader).contains("sheet_to_json"));

        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        assertEquals("convertFile('" + Base64.getEncoder().encodeToString(xlsx) + "');",
                shadow.getLastEvaluatedJavascript());
        // convertFile's answer (JSON text), as evaluateJavascript hands a string back: quoted
        String sheets = "{\"Sheet1\":[{\"Symbol\":\"AARVBANK\",\"Quantity\":10,\"BuyPrice\":1500.5,"
                + "\"Type\":\"Buy\",\"BuyDate\":44272}]}";
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(sheets));

        assertEquals(List.of("AARVBANK"), column(activity, R.id.tv_company_name));
        assertEquals(List.of("2021-03-17"), column(activity, R.id.tv_date));
        assertEquals(List.of("1,500.50"), column(activity, R.id.tv_buy_sell_amount));
    }

    /** Opens the import dialog, picks the broker format and hands the file back as a picker would. */
    public static void pickFile(ImportFileActivity activity, int format, String name, String content) throws Exception {
        File file = new File(Files.createTempDirectory("import").toFile(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        pickFile(activity, format, Uri.fromFile(file));
    }

    private static void pickFile(ImportFileActivity activity, int format, Uri file) {
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner broker = dialog.findViewById(R.id.spinner_broker);
        broker.setSelection(format);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_chooseFile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of one view in each listed row, top to bottom. */
    public static List<String> column(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_stock_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static String asset(Activity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
