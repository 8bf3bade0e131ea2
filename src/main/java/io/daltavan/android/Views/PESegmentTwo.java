/*
 * Inflates a static segment layout into this view; it has no fields, listeners or update methods.
 */
package io.daltavan.android.Views;

import android.content.Context;
import android.widget.LinearLayout;

import io.daltavan.android.R;

public class PESegmentTwo extends LinearLayout {

    public PESegmentTwo(Context context) {
        super(context);
        inflate(context,R.layout.layout_pesegment_two,this);
    }
}
