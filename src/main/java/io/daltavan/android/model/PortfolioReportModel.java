package io.daltavan.android.model;

/**
 * A premium report the member made (subscriptionUsage.json's response.reports): its date, its
 * name and where its PDF is kept.
 */
public class PortfolioReportModel {
    private String reportDate;
    private String comments;
    private String filePath;

    public String getReportDate() {
        return reportDate;
    }

    public String getComments() {
        return comments;
    }

    public String getFilePath() {
        return filePath;
    }
}
