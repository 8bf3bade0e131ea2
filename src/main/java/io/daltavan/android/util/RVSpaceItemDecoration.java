/*
 * Gives every item in a RecyclerView the same fixed margins, set once in the constructor.
 */
package io.daltavan.android.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RVSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int top = 0, left = 0, right = 0, bottom = 0;

    public RVSpaceItemDecoration(int top, int left, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Rect.set takes left, top, right, bottom, unlike the constructor's top, left, right,
        // bottom order.
        outRect.set(left, top, right, bottom);
    }
}
