package com.privetix.portfoliosmithsdk.model;

/**
 * The element type of YourPortfolioFragment's list, which nothing fills: the tab's table is drawn
 * from GridData cells (PSIUtils.getYourPortfolio).
 */
public class ModelYourPortfolio {
}
