package com.privetix.portfoliosmithsdk.model;

/**
 * The element type of PSIUtils.getRestructuredHorBarChartData, whose result nothing reads: the
 * restructured holdings are drawn from TopTenHoldingsModel (PSIUtils.getTopTenRestructuredData).
 */
public class ModelHorizentalBarChart {
}
