/*
 * Static helpers: SHA-1 hashing rendered as uppercase hex, a custom-layout toast, focusing a field
 * with a soft-keyboard request, null-aware JSON string reads, Base64 encoding, and reducing a
 * phone number to its national part. Hashing runs SHA1 into toHex, which calls appendHex once per
 * byte through the HEX table; the other methods stand alone.
 */
package io.daltavan.android.util;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import io.daltavan.android.DaltaVanApplication;
import io.daltavan.android.R;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class CommonUtil {

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Returns null when SHA-1 or UTF-8 is unavailable; otherwise returns 40 hex characters for the
     * 20-byte digest.
     */
    public static String SHA1(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String toHex(byte[] raw) {
        if (raw == null) {
            return "";
        }
        StringBuffer hex = new StringBuffer(2 * raw.length);
        for (int i = 0; i < raw.length; i++) {
            appendHex(hex, raw[i]);
        }
        return hex.toString();
    }

    /**
     * Masking with 0x0f drops the sign bits a negative byte brings. For 0xA5, which is -91, -91 >>
     * 4 is -6 and -6 & 0x0f is 10, giving 'A'; the low nibble 5 then gives '5'.
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f));
        sb.append(HEX.charAt(b & 0x0f));
    }

    public static void makeToast(Context context, String message) {
        View customView = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        TextView mTextView = customView.findViewById(R.id.tv_toast);
        mTextView.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(customView);
        toast.show();
    }

    public static void setFocus(EditText editText) {
        // The field is focused first because the keyboard is shown for that view; SHOW_IMPLICIT
        // makes this a request rather than a forced show.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) DaltaVanApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String optString(JSONObject object, String name) {
        // isNull is true both for a missing key and for JSON null, so either case gives Java null
        // instead of a string.
        if (object == null || name == null || object.isNull(name)) {
            return null;
        } else {
            return object.optString(name, null);
        }
    }

    public static String convertIntoBase64(String input){
        // getBytes uses the platform default charset, and NO_WRAP keeps the output on one line.
        return android.util.Base64.encodeToString(input.getBytes(),
                android.util.Base64.NO_WRAP);
    }

    /**
     * Returns the national number without its country prefix, using the picker's default country
     * for numbers written without one; "+1 650 555 0100" gives "6505550100". Any parse failure
     * returns the input text unchanged.
     */
    public static String parseCountryCode(Context context, String text) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        String number;
        try {
            CountryCodePicker ccp = new CountryCodePicker(context);
            MSILog.d("TAG", "country code picker : "+ccp.getDefaultCountryNameCode());
            PhoneNumber phoneNumber = phoneUtil.parse(text, ccp.getDefaultCountryNameCode());
            number = String.valueOf(phoneNumber.getNationalNumber());
        }catch (Exception e) {
            MSILog.d("TAG", "Exception is  "+e.getLocalizedMessage());
            number = text;
        }
        return number;
    }
}
