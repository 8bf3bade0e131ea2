/*
 * Inflates a text block with a header, a left-side header and a note, each set through its own
 * setter. setNote makes the note visible before setting its text, and nothing in this class hides
 * it again.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.portfoliosmithsdk.R;

public class GridViewText extends LinearLayout {
    TextView tvHeader, tvLeft, tvNote;

    public GridViewText(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_grid_text, this, true);
        tvHeader = findViewById(R.id.tv_header);
        tvLeft = findViewById(R.id.tv_header_left);
        tvNote = findViewById(R.id.tv_note);
    }

    public void setHeader(String name) {
        tvHeader.setText(name);
    }

    public void setHeaderLeft(String name) {
        tvLeft.setText(name);
    }

    public void setNote(String notes) {
        tvNote.setVisibility(View.VISIBLE);
        tvNote.setText(notes);
    }
}
