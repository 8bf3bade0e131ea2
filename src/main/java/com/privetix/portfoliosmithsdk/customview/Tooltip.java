/*
 * Inflates a tooltip layout and sets its title, content and value text views from the
 * constructor's string arguments.
 */
package com.privetix.portfoliosmithsdk.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.R;

public class Tooltip extends LinearLayout {

    public Tooltip(Context context, String title, String content, String value, int colorCode) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tool_tip, this, true);

        // These IDs must exist in the tooltip layout, because findViewById returns null otherwise
        // and the setText calls below would throw.
        TextView textViewTitle = findViewById(R.id.tv_top);
        TextView textViewContent = findViewById(R.id.tv_content);
        TextView textViewValue = findViewById(R.id.tv_value);
        PSILog.d("TAG", "title is :"+title);
        textViewTitle.setText(title);
        textViewContent.setText(content);
        textViewValue.setText(value);
    }
}
