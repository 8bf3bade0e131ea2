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
     * The name is fileNameArg and fileExlArg joined as they are, so the extension needs its own
     * dot, e.g. "report" + ".csv". An existing file of that name is deleted first.
     */
    public static File createFile(Context context, String fileNameArg, String fileExlArg) throws Exception {
        File file1 = new File(context.getExternalFilesDir(null) + "/MSI");
        if(!file1.isDirectory()) {
            file1.mkdir();
        }

        File dir = new File(context.getExternalFilesDir(null) + "/MSI/" + fileNameArg + fileExlArg);
        if (dir.exists()){
            dir.delete();
        }
        dir.createNewFile();
        return dir;
    }

    /**
     * Errors are caught, not rethrown; the result is null only when the file could not be created.
     */
    public static File saveData(Context context, String exlData, String fileNameArg, String fileExlArg) {
        String csvFinalData = Utils.getInCSVFromJson(exlData);
        File dir = null;

        try {
            dir = createFile(context, fileNameArg, fileExlArg);
            BufferedWriter writer = new BufferedWriter(new FileWriter(dir,true));
            writer.flush();
            writer.write(csvFinalData);
            writer.newLine();
            writer.close();
        } catch (Exception e) {
            MSILog.e(TAG, "Non-Fatal Exception on saving data at saveData(): " + e.getLocalizedMessage());
        }
        return dir;
    }

    /**
     * exlData is a URL whose body is copied into the new file in 8 KB chunks; after a failed
     * download the created file is still returned.
     */
    public static File saveExcelDataFromUrl(Context context, String exlData, String fileNameArg, String fileExlArg) {
        String filePath;
        File file = null;
        try {
            file = createFile(context, fileNameArg, fileExlArg);

            filePath = exlData;
            URL url = new URL(filePath);
            DataInputStream dataInputStream = new DataInputStream(FirebasePerfUrlConnection.openStream(url));
            DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file));
            try {
                byte[] dataBuffer = new byte[8192];
                int bytesRead;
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
