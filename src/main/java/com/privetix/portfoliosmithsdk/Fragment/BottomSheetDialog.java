/*
 * A bottom sheet that shows one text message, read from the "comment" string in the fragment's
 * arguments when its view is built. The arguments must therefore hold that key before the sheet is
 * shown.
 */
package com.privetix.portfoliosmithsdk.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.privetix.portfoliosmithsdk.R;

public class BottomSheetDialog extends BottomSheetDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        TextView comment= v.findViewById(R.id.tv_comment);
        comment.setText(getArguments().getString("comment"));
        return v;
    }
}
