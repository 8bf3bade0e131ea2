/*
 * Mutable holder for one grid cell's text, its text color and a flag marking the cell as a
 * recommendation; setters let the cell change after construction.
 */
package com.privetix.portfoliosmithsdk.model;

public class GridData {
    private String text = "";
    private String textColor = "#000000";
    /**
     * Stays false when the two-argument constructor is used; both constructors always overwrite
     * text and textColor, so their initial values apply only if a caller passes them back in.
     */
    private boolean isRecomdation = false;

    public GridData(String text, String textColor){
        this.text= text;
        this.textColor=textColor;
    }
    public GridData(String text, String textColor, boolean isRecomdation){
        this.text= text;
        this.textColor=textColor;
        this.isRecomdation = isRecomdation;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isRecomdation() {
        return isRecomdation;
    }

    public void setRecomdation(boolean isRecomdation) {
        this.isRecomdation = isRecomdation;
    }
}
