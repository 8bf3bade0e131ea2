/*
 * Layout manager that sizes every RecyclerView item to a fraction of the list's inner width, so
 * part of the next item shows. All three generate methods return scaledLayoutParams, which reads
 * the current screen orientation on each call. For example, a 1000 px wide list with no padding
 * gives 800 px items in portrait and 300 px items in landscape. Item height stays WRAP_CONTENT.
 */
package com.privetix.portfoliosmithsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privetix.portfoliosmithsdk.utils.PSIUtils;

public class PeekingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Overwritten on every scaledLayoutParams call, so 0.8 only holds until the first one.
     */
    private float ratio = 0.8f;
    private Context context;
    private static final String TAG = "PeekingLinearLayoutManager";

    public PeekingLinearLayoutManager(Context context) {
        super(context);
        this.context = context;

    }

    public PeekingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;

    }

    public PeekingLinearLayoutManager(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return scaledLayoutParams();
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return scaledLayoutParams();
    }

    /**
     * XML attributes and the passed params are ignored; every item gets the scaled size.
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return scaledLayoutParams();
    }

    private int getHorizontalSpace() {
        // Before the layout manager is attached to a measured RecyclerView, getWidth() is 0, which
        // makes the item width 0.
        return getWidth() - getPaddingStart() - getPaddingEnd();
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public RecyclerView.LayoutParams scaledLayoutParams() {
        int orientation = context.getResources().getConfiguration().orientation;
        ratio = orientation == Configuration.ORIENTATION_PORTRAIT
                ? 0.8f : 0.3f;
        PSILog.d(TAG, "width ratio on rotation: "+ratio);
        // The cast truncates, e.g. 999 px × 0.3 = 299.7 becomes 299.
        int width = (int) (getHorizontalSpace() * ratio);
        PSILog.d(TAG, "width ratio on rotation: width: "+PSIUtils.pxToDp(context,width)+", ratio: "+ratio);
        return new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
