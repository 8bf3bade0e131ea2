/*
 * Shows a portfolio report in eight tabs backed by a ViewPager. It asks the server for a PDF of
 * the same report on first resume and on each tap of the download icon. The report arrives as the
 * "jsonArray" string extra, is parsed once, and is exposed with the remaining days and premium
 * flag through public getters. getPdfReportData sends the raw string, and when a link comes back
 * it passes the link to downloadReport. After three seconds it dismisses the progress snackbar
 * held in bar and shows one that can open the file in PdfViewerActivity.
 */
package com.privetix.portfoliosmithsdk.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.privetix.portfoliosmithsdk.Adapter.ViewPagerAdapter;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.PSISdk;
import com.privetix.portfoliosmithsdk.R;
import com.privetix.portfoliosmithsdk.network.PsiApiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    private ImageView ivDownload;
    JSONArray jsonArray;
    /**
     * Both default to 0 and false when the extras are absent; isPremium is also sent with the PDF
     * request.
     */
    int remainDays;
    boolean isPremium;
    private String responseString, memberId;
    Call<String> pdfReportCall;
    RelativeLayout mainLayout;
    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * The current progress snackbar. Each download start replaces it, and every response path
     * dismisses whichever one it holds at that moment.
     */
    private Snackbar bar;
    /**
     * Lets a premium user's subscription count be updated at most once per activity instance,
     * however many times the report is downloaded.
     */
    private boolean hasToUpdateCount = true;
    /**
     * Makes onResume start the automatic download only on the first resume, not on a return from
     * the PDF viewer or another screen.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        ivDownload = findViewById(R.id.iv_download);
        mainLayout = findViewById(R.id.main_layout);
        mContext = this;

        // The tab count is passed to the adapter below, so pages match tabs one to one in this
        // order.
        tabLayout.addTab(tabLayout.newTab().setText("Trading Analysis"));
        tabLayout.addTab(tabLayout.newTab().setText("Your Portfolio"));
        tabLayout.addTab(tabLayout.newTab().setText("Ratings & Rankings"));
        tabLayout.addTab(tabLayout.newTab().setText("Sector Analysis & Style Diversification"));
        tabLayout.addTab(tabLayout.newTab().setText("Fundamentals"));
        tabLayout.addTab(tabLayout.newTab().setText("Performance"));
        tabLayout.addTab(tabLayout.newTab().setText("Recommendations"));
        tabLayout.addTab(tabLayout.newTab().setText("Existing vs Restructured"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        progressDialog = new ProgressDialog(mContext);

        Intent intent = getIntent();
        // The same string is parsed into jsonArray for the tabs and sent unparsed as the PDF
        // request body field.
        responseString = intent.getStringExtra("jsonArray");
        memberId = intent.getStringExtra("memberId");

        ivDownload.setOnClickListener(view -> {
            bar = Snackbar.make(mainLayout, "Portfolio Report Downloading", Snackbar.LENGTH_INDEFINITE);
            // The spinner is added to the parent of the snackbar's text view so it sits beside the
            // message. The 20000 ms duration replaces LENGTH_INDEFINITE, so the bar hides after 20
            // seconds even without a response.
            ViewGroup contentLay = (ViewGroup) bar.getView().findViewById(com.google.android.material.R.id.snackbar_text).getParent();
            ProgressBar item = new ProgressBar(mContext);
            int colorCodeDark = Color.parseColor("#104d99");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.setIndeterminateTintList(ColorStateList.valueOf(colorCodeDark));
            }
            contentLay.addView(item);
            bar.setDuration(20000);
            bar.show();
            getPdfReportData(responseString);

        });


        remainDays = intent.getIntExtra("remainDays", 0);
        isPremium = intent.getBooleanExtra("isPremium", false);
        try {
            // A missing or malformed extra leaves jsonArray null, and getResponseFromActivity then
            // returns null.
            jsonArray = new JSONArray(responseString);
        } catch (Exception e) {
            e.printStackTrace();
        }


        ViewPagerAdapter adapter = new ViewPagerAdapter
                (GenerateActivity.this, getSupportFragmentManager(),
                        tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener and the tab listener below keep the page and the selected tab in step both
        // ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void onClickBack(View view) {
        finish();
    }

    public JSONArray getResponseFromActivity() {
        return jsonArray;
    }

    public int getDays() {
        return remainDays;
    }

    public boolean isPremium() {
        return isPremium;
    }


    /**
     * Sends the report string as alphaScopeData with the premium flag and isBrokerUser false.
     * Every outcome ends by dismissing bar: at once on error, failure or a non-200 status, and
     * after the delay on success.
     */
    public void getPdfReportData(String responseString) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("alphaScopeData", responseString);
        jsonObject.addProperty("isPremium", isPremium);
        jsonObject.addProperty("isBrokerUser", false);
        pdfReportCall = PsiApiManager.stage().getPdfReport(jsonObject, "application/json");
        pdfReportCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int statusCode = response.code();
                if (statusCode == 200 && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String pdfLink = jsonObject.getString("PdfLink");

                        Log.d("TAG", "in response of pdf report : " + pdfLink);
                        // The file name is the text after the last slash, so a link ending in
                        // "/report.pdf" gives "report.pdf". It is used as the download title and
                        // passed to updateSubscriptionCount.
                        int lastIndex = pdfLink.lastIndexOf('/');
                        String customName = pdfLink.substring(lastIndex + 1);
                        downloadReport(pdfLink, customName);

                        // downloadReport also waits 3000 ms before enqueueing, so the link
                        // snackbar appears about when the download is handed to DownloadManager.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            if (isPremium && hasToUpdateCount) {
                                hasToUpdateCount = false;
                                PSISdk.updateSubscriptionCount(customName);
                            }

                            bar.dismiss();

                            myCustomSnackbar(pdfLink);

                        }, 3000);

                    } catch (JSONException e) {
                        PSILog.d("TAG", "report download issue in exception part " + e.getLocalizedMessage());
                        bar.dismiss();
                        e.printStackTrace();
                    }

                } else {
                    PSILog.d("TAG", "report download issue in else part");
                    bar.dismiss();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                bar.dismiss();
            }
        });


    }

    /**
     * Below Android 10 needs both storage permissions. Without them, permission is requested with
     * request code 1 and this download is dropped, not retried. From Android 10 on, DownloadManager
     * saves to the public Downloads folder without them (and newer versions never grant them).
     */
    private void downloadReport(String pdfLink, String customReportName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    // Spaces are encoded only for the request URI; guessFileName works on the raw
                    // link, so the saved file name can differ from the title.
                    String encodedLink = pdfLink.replaceAll(" ", "%20");
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(encodedLink));
                    String name = URLUtil.guessFileName(pdfLink, null, null);

                    request.setTitle(customReportName)
                            .setDescription("Website: " + customReportName)
                            .setMimeType("application/pdf");

                    // Carries the WebView cookies stored for this link into the download request.
                    String cookieString = CookieManager.getInstance().getCookie(pdfLink);
                    request.addRequestHeader("cookie", cookieString);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                }, 3000);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a snackbar with empty text and swaps its content for a custom layout. The first text
     * opens PdfViewerActivity with the link after 1.5 seconds and then dismisses the bar; the
     * second only dismisses it. The bar stays up to 60 seconds.
     */
    public void myCustomSnackbar(String pdfLink) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Snackbar snackbar = Snackbar.make(mainLayout, "", Snackbar.LENGTH_LONG);

        // we are getting the actual view of the snack bar.
        Snackbar.SnackbarLayout snackView = (Snackbar.SnackbarLayout) snackbar.getView();

// remove padding from all sides.
        snackView.setPadding(0, 0, 0, 0);

// defining the view for the snack bar.
        View snackView1 = getLayoutInflater().inflate(R.layout.layout_snackbar, null);


        TextView txtOne = snackView1.findViewById(R.id.txtOne);
        txtOne.setOnClickListener(view -> {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                Intent intent1 = new Intent(GenerateActivity.this, PdfViewerActivity.class);
                intent1.putExtra("url", pdfLink);
                startActivity(intent1);
                snackbar.dismiss();
            }, 1500);
        });


        TextView txtTwo = snackView1.findViewById(R.id.txtTwo);
        txtTwo.setOnClickListener(view -> {
            snackbar.dismiss();
        });

        snackView.addView(snackView1, params);

        snackbar.setDuration(60000);

        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume starts the same download as a tap on the icon, so the PDF is requested
        // as soon as the screen opens.
        if (isFirstLoad) {
            isFirstLoad = false;

            bar = Snackbar.make(mainLayout, "Portfolio Report Downloading", Snackbar.LENGTH_INDEFINITE);

            ViewGroup contentLay = (ViewGroup) bar.getView().findViewById(com.google.android.material.R.id.snackbar_text).getParent();
            ProgressBar item = new ProgressBar(mContext);
            int colorCodeDark = Color.parseColor("#104d99");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.setIndeterminateTintList(ColorStateList.valueOf(colorCodeDark));
            }

            contentLay.addView(item);

            bar.setDuration(20000);
            bar.show();
            getPdfReportData(responseString);
        }


    }


}
