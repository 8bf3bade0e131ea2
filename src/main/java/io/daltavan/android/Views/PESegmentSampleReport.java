/*
 * Shows a sample report PDF and a button that opens a sample transaction spreadsheet in a browser.
 * The PDF is fetched over HTTPS in the background, and the constructor starts that download at
 * once. RetrivePDFfromUrl opens the connection off the main thread and hands the stream to the PDF
 * view on the main thread, which reads it when loading.
 */
package io.daltavan.android.Views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.daltavan.android.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PESegmentSampleReport extends LinearLayout {
    private PDFView pdfView;
    private Button btnDownloadReport;

    public PESegmentSampleReport(Context context) {
        super(context);
        inflate(context, R.layout.layout_pesample_report, this);

        pdfView = (PDFView) findViewById(R.id.pdfView);
        btnDownloadReport = (Button) findViewById(R.id.btnDownload);
        new RetrivePDFfromUrl().execute("https://storage.googleapis.com/mscharts/portfoliosmith/SamplePsiReportGeneric.pdf");

        btnDownloadReport.setOnClickListener((view) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://storage.googleapis.com/mscharts/portfoliosmith/samplefiles/sample_custom_transaction_file.xlsx"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is pinned to one browser package first. If that package is missing, the
            // catch clears it so any app that handles the link can open it.
            intent.setPackage("com.android.chrome");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // Chrome is probably not installed
                Toast.makeText(context, "unable to open chrome", Toast.LENGTH_SHORT).show();
                // Try with the default browser
                intent.setPackage(null);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Uses AsyncTask; as an inner class it holds a reference to this view so onPostExecute can
     * reach pdfView.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                // The cast assumes an https URL. FirebasePerfUrlConnection wraps the connection so
                // performance monitoring records the request.
                HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                // Any status other than 200 leaves the stream null. An IOException also yields
                // null after printing the trace.
                if (urlConnection.getResponseCode() == 200) {

                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // The stream returned by doInBackground, null included, goes straight to the viewer,
            // which reads it during load.
            pdfView.fromStream(inputStream).load();

        }
    }
}
