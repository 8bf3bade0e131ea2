/*
 * Displays a PDF downloaded from the address passed in the launching intent's "url" extra.
 * onCreate sets up the layout and the back button and turns on hardware acceleration for the
 * window. It then downloads on one background thread, through a connection wrapped by Firebase
 * Performance monitoring. The response stream, or null when the status is not 200, is handed to
 * the main thread and loaded into the PDFView after a 1.5 second delay.
 */
package com.privetix.portfoliosmithsdk.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.privetix.portfoliosmithsdk.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class PdfViewerActivity extends AppCompatActivity {
    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webveiw);
        pdfView = findViewById(R.id.pdfView);
        ImageView back = findViewById(R.id.back);

        // Read by the background task below; it must be an https address, because the opened
        // connection is cast to HttpsURLConnection.
        String url = getIntent().getStringExtra("url");
        back.setOnClickListener(view -> {
            onBackPressed();
        });

        Log.d("TAG", "url is :" + url);

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            pdfView = findViewById(R.id.pdfView);

            // Bound to the main looper so the posted load runs on the UI thread, where the PDFView
            // is touched.
            Handler handler = new Handler(getMainLooper());
            // Download the PDF off the main thread, then load it on the main thread. The executor
            // is shut down once this one download is queued, so its thread ends after it.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                try {
                    URL pdfUrl = new URL(url);
                    HttpsURLConnection connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(pdfUrl.openConnection());
                    InputStream inputStream;

                    // Only a 200 response yields a stream; any other status leaves it null.
                    if (connection.getResponseCode() == 200) {
                        inputStream = new BufferedInputStream(connection.getInputStream());
                    } else {
                        inputStream = null;
                    }
                    // The 1500 ms delay counts from when the response status is read, not from
                    // onCreate.
                    handler.postDelayed(() -> {
                        pdfView
                                .fromStream(inputStream)
                                .load();

                    }, 1500);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            });
            executor.shutdown();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
