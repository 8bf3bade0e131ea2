// Stand-in for rilixtech's CountryCodePicker (the library is not served here): a text view that
// shows the chosen country's ISO code and calling code ("IN +91"); a tap opens a list of a few
// countries to choose from. India is the default. The registered phone field is not reformatted
// (the app checks its plain length); only its hint shows the calling code, when hints are on.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    private static final String DEFAULT_COUNTRY_NAME_CODE = "IN";

    /** ISO 3166 code, English name, calling code. */
    private static final String[][] COUNTRIES = {
            {"IN", "India", "91"},
            {"AE", "United Arab Emirates", "971"},
            {"AU", "Australia", "61"},
            {"BD", "Bangladesh", "880"},
            {"CA", "Canada", "1"},
            {"DE", "Germany", "49"},
            {"FR", "France", "33"},
            {"GB", "United Kingdom", "44"},
            {"HK", "Hong Kong", "852"},
            {"JP", "Japan", "81"},
            {"KW", "Kuwait", "965"},
            {"LK", "Sri Lanka", "94"},
            {"MY", "Malaysia", "60"},
            {"NP", "Nepal", "977"},
            {"NZ", "New Zealand", "64"},
            {"OM", "Oman", "968"},
            {"QA", "Qatar", "974"},
            {"SA", "Saudi Arabia", "966"},
            {"SG", "Singapore", "65"},
            {"US", "United States", "1"},
            {"ZA", "South Africa", "27"},
    };

    private int selected;
    private boolean hintEnabled = true;
    private TextView phoneNumberTextView;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected = indexOf(DEFAULT_COUNTRY_NAME_CODE);
        setOnClickListener(v -> showChooser());
        showSelection();
    }

    public String getDefaultCountryNameCode() {
        return DEFAULT_COUNTRY_NAME_CODE;
    }

    public String getSelectedCountryNameCode() {
        return COUNTRIES[selected][0];
    }

    public String getSelectedCountryName() {
        return COUNTRIES[selected][1];
    }

    public String getSelectedCountryCode() {
        return COUNTRIES[selected][2];
    }

    public void enableHint(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
        showSelection();
    }

    public void registerPhoneNumberTextView(TextView phoneNumberTextView) {
        this.phoneNumberTextView = phoneNumberTextView;
        showSelection();
    }

    private void showChooser() {
        String[] labels = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            labels[i] = COUNTRIES[i][1] + " (+" + COUNTRIES[i][2] + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, (dialog, which) -> {
                    selected = which;
                    showSelection();
                })
                .show();
    }

    private void showSelection() {
        setText(getSelectedCountryNameCode() + " +" + getSelectedCountryCode());
        if (phoneNumberTextView != null && hintEnabled) {
            phoneNumberTextView.setHint("+" + getSelectedCountryCode());
        }
    }

    private static int indexOf(String nameCode) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equals(nameCode)) {
                return i;
            }
        }
        return 0;
    }
}
