package com.privetix.portfoliosmithsdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Tells the type of a picked file from its name.
 */
public class FilePathUtils {
    private Context context;

    public FilePathUtils(Context context) {
        this.context = context;
    }

    /**
     * The lower-case extension of the file's display name (content://) or path (file://), such as
     * "csv" or "xlsx"; else the one of its MIME type; "" when neither is known.
     */
    public String getFileExtension(Uri uri) {
        String name = uri.getLastPathSegment();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (name != null && name.lastIndexOf('.') != -1) {
            return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        return extension == null ? "" : extension;
    }
}
