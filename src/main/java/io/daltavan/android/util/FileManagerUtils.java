/*
 * Writes files into an "MSI" folder under the app's external files directory. saveData turns JSON
 * into CSV with Utils.getInCSVFromJson and writes it, while saveExcelDataFromUrl copies a download
 * byte for byte. Both first call createFile, which replaces any existing file of that name with an
 * empty one. Both catch every exception, returning null if the file was never created and the
 * possibly partial file otherwise.
 */
package io.daltavan.android.util;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.daltavan.android.Utils;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLConnection;

public class FileManagerUtils {
    private static final String TAG = "FileManagerUtils";

    /**
     * The name is fileNameArg and fileExtension joined as they are, so the extension needs its own
     * dot, e.g. "report" + ".csv". An existing file of that name is deleted first.
     */
    public static File createFile(Context context, String fileNameArg, String fileExtension) throws Exception {
        File folder = new File(context.getExternalFilesDir(null) + "/MSI");
        if(!folder.isDirectory()) {
            // mkdir makes only this last folder level, so the external files directory itself must
            // already exist.
            folder.mkdir();
        }

        File file = new File(context.getExternalFilesDir(null) + "/MSI/" + fileNameArg + fileExtension);
        if (file.exists()){
            file.delete();
        }
        // Deleting and then creating means the writers below start from an empty file.
        file.createNewFile();
        return file;
    }

    public static File saveData(Context context, String jsonData, String fileNameArg, String fileExtension) {
        String csvFinalData = Utils.getInCSVFromJson(jsonData);
        File file = null;

        try {
            file = createFile(context, fileNameArg, fileExtension);
            // Append mode adds nothing to earlier content, since createFile has just emptied the
            // file; newLine then ends the CSV with a line separator.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file,true));
            writer.flush();
            writer.write(csvFinalData);
            writer.newLine();
            writer.close();
        } catch (Exception e) {
            MSILog.e(TAG, "Non-Fatal Exception on saving data at saveData(): " + e.getLocalizedMessage());
        }
        return file;
    }

    /**
     * The body at excelUrl is copied into the new file in 8 KB chunks; after a failed download the
     * created file is still returned.
     */
    public static File saveExcelDataFromUrl(Context context, String excelUrl, String fileNameArg, String fileExtension) {
        File file = null;
        try {
            file = createFile(context, fileNameArg, fileExtension);

            URL url = new URL(excelUrl);
            DataInputStream dataInputStream = new DataInputStream(FirebasePerfUrlConnection.openStream(url));
            DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file));
            try {
                byte[] dataBuffer = new byte[8192];
                int bytesRead;
                // read returns -1 at end of stream and may fill only part of the buffer, so only
                // bytesRead bytes are written; a 20000-byte body goes out as 8192, 8192 and 3616.
                while ((bytesRead = dataInputStream.read(dataBuffer)) != -1) {
                    dataOutputStream.write(dataBuffer, 0, bytesRead);
                }
                dataOutputStream.flush();
            } finally {
                dataInputStream.close();
                dataOutputStream.close();
            }
        } catch (Exception e) {
            MSILog.e(TAG, "Non-Fatal Exception on saving data at saveData(): " + e.getLocalizedMessage());
        }
        return file;
    }
}
