/*
 * Shows an overall portfolio score card, filled from one JSON response: a grade sentence, an arc
 * gauge with the total percentage, and four category bars, each with a score/max label. The
 * constructor inflates the layout and caches every child view, so updatePortfolioStatus can be
 * called at any time after construction, and as often as needed, to refill them. Only the first
 * object of the array is read. If that object has no welcome comment, the whole view is hidden
 * instead.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.privetix.portfoliosmithsdk.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortfolioStatus extends LinearLayout{
    TextView tvPerformancePercent;
    TextView tvBehaviouralPercent;
    TextView tvFundamentalPercent;
    TextView tvTechnicalPercent;
    TextView tvWelcomeComment;
    TextView tvPortfolioStatus;
    ArcProgress arcProgress;
    ProgressBar progressPerformance;
    ProgressBar progressBehavioural;
    ProgressBar progressFundamental;
    ProgressBar progressTechnical;
    TextView tvStarPercent;

    /**
     * Pattern with one decimal digit and comma grouping, shared by all instances; for example,
     * 1234.56 formats as "1,234.6" and 72.0 as "72.0".
     */
    private static final DecimalFormat PRICE_FORMATTER = new DecimalFormat("#,###,##0.0");
    /**
     * Only a Context constructor exists, so this view is created in code. It inflates its layout
     * into itself and looks up each child view, and every later update uses those cached
     * references.
     */
    public PortfolioStatus(@NonNull Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_portfolio_status,this,true);
        tvPerformancePercent = findViewById(R.id.tv_progres_performance);
        tvBehaviouralPercent = findViewById(R.id.tv_progres_BEHAVIOURAL);
        tvFundamentalPercent = findViewById(R.id.tv_progres_fundamental);
        tvTechnicalPercent = findViewById(R.id.tv_progres_technicals);
        tvWelcomeComment = findViewById(R.id.tv_welcome_comment);
        tvPortfolioStatus = findViewById(R.id.tv_portfolio_status);
        arcProgress = findViewById(R.id.arc_progress);
        // Sets the gauge's arc sweep to 230 of the full 360 degrees.
        arcProgress.setArcAngle(230F);
        progressPerformance = findViewById(R.id.progress_bar_performance);
        progressBehavioural = findViewById(R.id.progress_bar_behavioural);
        progressFundamental = findViewById(R.id.progress_bar_fundamental);
        progressTechnical = findViewById(R.id.progress_bar_technical);
        tvStarPercent = findViewById(R.id.tv_star_percent);
    }

    public void updatePortfolioStatus(JSONArray responseData){
        try {
            // Any failure from here on, such as an empty array or a missing key, jumps to the
            // catch block, and whatever views were already set keep their new values.
            if (responseData.getJSONObject(0).has("Welcome comment")) {
                String welcomeComment = responseData.getJSONObject(0).getString("Welcome comment");
                JSONObject jsonObject= responseData.getJSONObject(0).getJSONObject("trading_analysis_total_score");
                String grade="";
                // Grade bands on the total percentage are tested from the top: 85 and up is GREAT,
                // 65 GOOD, 45 FAIR, 20 POOR and anything lower VERY POOR; for example, 64.9 gives
                // FAIR.
                double doublePercent = jsonObject.getJSONObject("total_marks").getDouble("Pct_score");
                if (doublePercent  >= 85) {
                    grade = "GREAT";
                }else if (doublePercent  >= 65) {
                    grade = "GOOD";
                }else if (doublePercent  >= 45) {
                    grade = "FAIR";
                }else if (doublePercent  >= 20) {
                    grade = "POOR";
                }else {
                    grade = "VERY POOR";
                }
                tvPortfolioStatus.setText("Your portfolio is "+grade+"!");
                // The int cast truncates, so 72.9 fills the arc to 72 while the label below shows
                // "72.9".
                arcProgress.setProgress((int) jsonObject.getJSONObject("total_marks").getDouble("Pct_score"));
                // Math.abs keeps the label unsigned, so a total of -3.4 is shown as "3.4".
                tvStarPercent.setText(PRICE_FORMATTER.format(Math.abs(jsonObject.getJSONObject("total_marks").getDouble("Pct_score"))));
                // Each category bar takes its own Pct_score, truncated to an int in the same way
                // as the arc.
                progressPerformance.setProgress((int) jsonObject.getJSONObject("Portfolio").getDouble("Pct_score"));
                progressBehavioural.setProgress((int) jsonObject.getJSONObject("Behaviour").getDouble("Pct_score"));
                progressFundamental.setProgress((int) jsonObject.getJSONObject("Fundamental").getDouble("Pct_score"));
                progressTechnical.setProgress((int) jsonObject.getJSONObject("Technical").getDouble("Pct_score"));
                progressFundamental.getProgress();
                // The labels join the raw doubles, so a Score of 12 and an Out_off of 20 read
                // "12.0/20.0".
                tvPerformancePercent.setText(String.valueOf(String.valueOf(jsonObject.getJSONObject("Portfolio").getDouble("Score")+"/"+(jsonObject.getJSONObject("Portfolio").getDouble("Out_off")))));
                tvBehaviouralPercent.setText(String.valueOf((jsonObject.getJSONObject("Behaviour").getDouble("Score")))+"/"+String.valueOf(jsonObject.getJSONObject("Behaviour").getDouble("Out_off")));
                tvFundamentalPercent.setText(String.valueOf((jsonObject.getJSONObject("Fundamental").getDouble("Score")+"/"))+String.valueOf(jsonObject.getJSONObject("Fundamental").getDouble("Out_off")));
                tvTechnicalPercent.setText(String.valueOf((jsonObject.getJSONObject("Technical").getDouble("Score")+"/"))+String.valueOf(jsonObject.getJSONObject("Technical").getDouble("Out_off")));
                tvWelcomeComment.setText(welcomeComment);
            }
            else {
                // A response without the welcome key hides the whole card instead of filling it.
                setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Errors are only printed; the view keeps its current visibility and the method
            // returns normally.
            e.printStackTrace();
        }
    }


}
