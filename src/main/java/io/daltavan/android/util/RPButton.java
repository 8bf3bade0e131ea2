/*
 * A flat, sentence-case 14 sp button whose selected flag drives its look. setSelected switches
 * between white text on a filled background and black text on a bordered one. tagNumber lets
 * callers attach an integer of their own.
 */
package io.daltavan.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import io.daltavan.android.R;

public class RPButton extends AppCompatButton {
    private Context mContext;
    /**
     * This field replaces the view's own selected state; setSelected never calls super, so
     * drawable state selectors do not see it.
     */
    private boolean isSelected = false;
    /**
     * Stays 0 until setTagNumber is called.
     */
    private int tagNumber = 0;

    public RPButton(Context context) {
        super(context);
        setupViews(context);
    }

    public RPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public RPButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // The context is kept because setSelected loads its backgrounds from it.
        this.mContext = context;
        setPadding(0, 0, 0, 0);
        setAllCaps(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean state) {
        isSelected = state;
        if (isSelected) {
            setTextColor(getResources().getColor(R.color.white));
            setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_risk_profile_button_layout));
        } else {
            setTextColor(getResources().getColor(R.color.black));
            setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_risk_profile_border_layout));
        }
    }

    public int getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(int tagNumber) {
        this.tagNumber = tagNumber;
    }
}
