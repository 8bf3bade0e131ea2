/*
 * Callback that GridViewTable invokes with the text of a tapped recommendation cell.
 */
package com.privetix.portfoliosmithsdk.Interface;

public interface GridViewInterface {
    void onClickGridCell(String text);
}
