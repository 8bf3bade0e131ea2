/*
 * Checks user input (email pattern, password length, mobile shape), hashes text with SHA-1 into
 * uppercase hex through toHex and appendHex, and reads the installed app's version name.
 */
package io.daltavan.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class Util {
    private static final String HEX = "0123456789ABCDEF";

    public static boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static boolean isValidPassword(String password) {
        // Only the length is checked, so any 8 or more characters pass.
        return (password != null && password.length() >= 8);
    }

    public static boolean isValidMobile(String target) {
        // rejects input made of letters only
        boolean onlyLetters = Pattern.matches("[a-zA-Z]+", target);
        // Pattern.matches needs the whole string to be letters, so mixed text such as "12ab34"
        // still passes. Lengths 6 to 13 inclusive are accepted, so "+123456789012", at 13
        // characters, passes.
        return !onlyLetters && (target.length() >= 6 && target.length() <= 13);
    }

    /**
     * Gives null when SHA-1 or UTF-8 is missing; otherwise gives 40 uppercase hex characters.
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

    private static void appendHex(StringBuffer sb, byte b) {
        // The 0x0f mask removes sign bits, so a byte of -1 becomes "FF" rather than a negative
        // index.
        sb.append(HEX.charAt((b >> 4) & 0x0f));
        sb.append(HEX.charAt(b & 0x0f));
    }

    /**
     * Returns versionName, or an empty string when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }
}
