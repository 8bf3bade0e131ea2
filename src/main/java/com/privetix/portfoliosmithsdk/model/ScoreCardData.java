package com.privetix.portfoliosmithsdk.model;

import java.util.ArrayList;

/**
 * One score card of the trading analysis: its title, score out of its maximum, the score as a
 * percent, and the detail cards shown below it.
 */
public class ScoreCardData {
    String title;
    double score;
    double outOff;
    double percent;
    ArrayList<ScoreCardListData> scoreCardListData;

    public ScoreCardData(String title, double score, double outOff, double percent, ArrayList<ScoreCardListData> scoreCardListData) {
        this.title = title;
        this.score = score;
        this.outOff = outOff;
        this.percent = percent;
        this.scoreCardListData = scoreCardListData;
    }

    public String getTitle() {
        return title;
    }

    public double getScore() {
        return score;
    }

    public double getOutOff() {
        return outOff;
    }

    public double getPercent() {
        return percent;
    }

    public ArrayList<ScoreCardListData> getScoreCardListData() {
        return scoreCardListData;
    }

    /**
     * One detail card: a measure's title, its percent for the gauge, the text explaining it, the
     * value shown under the gauge and the text of its info tooltip.
     */
    public static class ScoreCardListData {
        String title;
        double percent;
        String info;
        String value;
        String tooltipText;

        public ScoreCardListData(String title, double percent, String info, String value, String tooltipText) {
            this.title = title;
            this.percent = percent;
            this.info = info;
            this.value = value;
            this.tooltipText = tooltipText;
        }

        public String getTitle() {
            return title;
        }

        public double getPercent() {
            return percent;
        }

        public String getInfo() {
            return info;
        }

        public String getValue() {
            return value;
        }

        public String getTooltipText() {
            return tooltipText;
        }
    }
}
