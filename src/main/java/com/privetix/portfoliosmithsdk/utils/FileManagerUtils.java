package com.privetix.portfoliosmithsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.privetix.portfoliosmithsdk.Interface.TransactionDataListener;
import com.privetix.portfoliosmithsdk.PSILog;
import com.privetix.portfoliosmithsdk.exceptions.PSIFileException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Reads transaction files as rows keyed by header name; each row is a HashMap from column header
 * to cell text.
 */
public class FileManagerUtils {
    private final static String TAG = "FileManagerUtils";

    /**
     * Method responsible for opening the file and parse it
     */
    public static void parseFile(Context context, Intent data, boolean isZerodhaFile, TransactionDataListener callbackListener) {
        try {
            final Uri uri = data.getData();
            PSILog.d("Path???", uri.getPath());

            // Get the file extension from the Uri
            FilePathUtils mPathUtils = new FilePathUtils(context);
            String fileExtension = mPathUtils.getFileExtension(uri);

            // This is a substring test, so any extension containing "csv" takes this branch. It is
            // checked before "xlsx".
            if (fileExtension.contains("csv")) {
                ArrayList<HashMap<String, String>> dataSet = parseCSVData(uri, context, isZerodhaFile);
                callbackListener.onReadTransaction(dataSet);
            } else if (fileExtension.contains("xlsx")) {
                // A WebView is created here, so the xlsx path has to run on the main thread.
                WebView view = new WebView(context);
                new JSExcelReader(uri, view, callbackListener, context);
            }
            PSILog.d("realPath Path???", fileExtension);
        } catch (Exception e) {
            PSILog.e(TAG, "Non-Fatal Exception: " + e.getLocalizedMessage());
        }
    }

    //Parse the content from CSV file
    private static ArrayList<HashMap<String, String>> parseCSVData(final Uri uri, Context context, boolean isZerodhaFile) {
        // Joins all lines into one string with a line break as the row separator; getDataSet
        // splits it back. For example, lines "A,B" and "1,2" become "A,B\n1,2".
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            InputStreamReader is = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(is);
            String line = "";
            String rowData = "";
            while ((line = reader.readLine()) != null) {
                // No separator is added while rowData is still empty or already ends with one, so
                // consecutive blank lines collapse into a single separator.
                if (!rowData.endsWith("\n") && !rowData.isEmpty()) {
                    rowData = rowData + "\n";
                }
                rowData = rowData + line;
            }
            return getDataSet(rowData, isZerodhaFile);

        } catch (Exception e) {
            PSILog.e("MainActivity", "Non-Fatal Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
            return new ArrayList<HashMap<String, String>>();
        }
    }

    /**
     * Method responsible for getting dataset based on file type
     *
     * @param rowData       contains rows
     * @param isZerodhaFile determains whether, the file belongs to zerodha
     * @return ArrayList<HashMap <   String, String>>
     */
    private static ArrayList<HashMap<String, String>> getDataSet(String rowData, boolean isZerodhaFile) {
        // Row 0 is the header. If the file is empty, the only row is "" and no data rows are
        // produced.
        String[] rows = rowData.split("\n");
        PSILog.d(TAG, "rows: " + rows);
        HashMap<Integer, String> columnMap = new HashMap<>();
        ArrayList<HashMap<String, String>> dataSet = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < rows.length; i++) {
            if (!rows[i].isEmpty()) {
                //Split each ROW with , to form a array
                String arrRowData[] = rows[i].split(",");
                HashMap<String, String> rowDataSet = new HashMap<>();
                for (int j = 0; j < arrRowData.length; j++) {
                    String data = arrRowData[j];
                    if (i == 0) {
                        //Parse out the header names
                        columnMap.put(j, data);
                    } else {
                        // Read the data under corresponding header and put into rowDataSet
                        String headerName = columnMap.get(j);
                        // Only the "BuyDate" column is normalised here; every other cell is kept
                        // as raw text.
                        if (headerName != null && headerName.equals("BuyDate")) {
                            rowDataSet.put(headerName, getDate(data));
                        } else {
                            rowDataSet.put(headerName, data);
                        }
                    }
                }
                //Skip first Row
                if (i != 0) {
                    //Add rowDataSet to the dataset maintained for the file.
                    dataSet.add(rowDataSet);
                }
            }
        }
        PSILog.d(TAG, "dataSet: " + dataSet);
        //Get data into desired format if the file belongs to Zerodha.
        if (isZerodhaFile) {
            return getZerodhaData(dataSet);
        }
        return dataSet;
    }

    //Convert the date into proper format for a given date.
    private static String getDate(String sourceDate) {
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat();
        if (sourceDate.contains("/")) {
            // As with dashes below, a first segment of 4 characters is the year.
            if (sourceDate.split("/")[0].length() != 4) {
                sourceDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            } else {
                sourceDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            }
        } else if (sourceDate.contains("-")) {
            String[] monthArray = sourceDate.split("-");
            // A first segment that is not 4 characters long means the year comes last.
            if (monthArray[0].length() != 4) {
                sourceDateFormat = new SimpleDateFormat("MM-dd-yyyy");
            } else {
                sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
        }
        try {
            // Not lenient: a day that can't be, such as 25/03/2021 month-first, is kept raw rather
            // than rolled over into another date.
            sourceDateFormat.setLenient(false);
            Date parsedDate = sourceDateFormat.parse(sourceDate);
            return new SimpleDateFormat("yyyy-MM-dd").format(parsedDate);
        } catch (Exception e) {
            PSILog.d(TAG, "exception is : " + e.getLocalizedMessage());
            return sourceDate;
        }
    }

    //Get the data at proper formate for Zerodha files
    private static ArrayList<HashMap<String, String>> getZerodhaData(ArrayList<HashMap<String, String>> dataSet) {
        // Each row's keys are checked in a fixed order, and later matches overwrite earlier ones.
        // For example, "symbol" wins over "Symbol", which wins over "tradingsymbol".
        ArrayList<HashMap<String, String>> zerodhaData = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> map : dataSet) {
            HashMap<String, String> newMap = new HashMap<>();
            if (map.containsKey("trade_date")) {
                String sourceDate = map.get("trade_date");
                SimpleDateFormat sourceDateFormat = new SimpleDateFormat();
                if (sourceDate.contains("/")) {
                    String[] monthArray = sourceDate.split("/");
                    if (monthArray[0].length() != 4) {
                        // With "yy", a two-digit year such as "03/15/21" gives 2021-03-15.
                        sourceDateFormat = new SimpleDateFormat("MM/dd/yy");
                    } else {
                        sourceDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    }
                } else if (sourceDate.contains("-")) {
                    String[] monthArray = sourceDate.split("-");
                    if (monthArray[0].length() != 4) {
                        sourceDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    } else {
                        sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    }
                }
                try {
                    Date parsedDate = sourceDateFormat.parse(sourceDate);
                    sourceDate = new SimpleDateFormat("yyyy-MM-dd").format(parsedDate);
                    newMap.put("BuyDate", sourceDate);
                } catch (Exception e) {
                    PSILog.d(TAG, "exception is : " + e.getLocalizedMessage());
                    // Rows with an unparseable trade date are skipped
                    continue;
                }
            }

            // "Trade Date" is copied without reformatting and overrides any "BuyDate" set from
            // "trade_date".
            if (map.containsKey("Trade Date")) {
                String sourceDate = map.get("Trade Date");
                newMap.put("BuyDate", sourceDate);
            }

            if (map.containsKey("tradingsymbol")) {
                newMap.put("Symbol", map.get("tradingsymbol"));
            }

            if (map.containsKey("Symbol")) {
                newMap.put("Symbol", map.get("Symbol"));
            }

            if (map.containsKey("symbol")) {
                newMap.put("Symbol", map.get("symbol"));
            }

            if (map.containsKey("trade_type")) {
                String sourceTradeType = map.get("trade_type");
                // Upper-cases only the first letter, for example "buy" to "Buy". An empty value
                // makes substring throw, and parseCSVData then returns an empty list.
                sourceTradeType = sourceTradeType.substring(0, 1).toUpperCase() + sourceTradeType.substring(1);
                newMap.put("Type", sourceTradeType);
            }

            if (map.containsKey("Type")) {
                String sourceTradeType = map.get("Type");
                sourceTradeType = sourceTradeType.substring(0, 1).toUpperCase() + sourceTradeType.substring(1);
                newMap.put("Type", sourceTradeType);
            }

            if (map.containsKey("Trade Type")) {
                String sourceTradeType = map.get("Trade Type");
                sourceTradeType = sourceTradeType.substring(0, 1).toUpperCase() + sourceTradeType.substring(1);
                newMap.put("Type", sourceTradeType);
            }

            if (map.containsKey("price")) {
                newMap.put("BuyPrice", map.get("price"));
            }

            if (map.containsKey("Price")) {
                newMap.put("BuyPrice", map.get("Price"));
            }

            if (map.containsKey("quantity")) {
                newMap.put("Quantity", map.get("quantity"));
            }

            if (map.containsKey("Quantity")) {
                newMap.put("Quantity", map.get("Quantity"));
            }
            zerodhaData.add(newMap);
        }
        PSILog.d(TAG, "Zerodha data parsing: " + zerodhaData);
        return zerodhaData;
    }

    /**
     * This method is responsible for validation of file.
     * If any of the items from transaction is missing, that corresponding item will be ignored and
     * displayed it in warning.
     *
     * @param data ArrayList<HashMap<String, String>>
     * @return Validated data as ArrayList<HashMap<String, String>>
     */
    public static ArrayList<HashMap<String, String>> validateData(ArrayList<HashMap<String, String>> data) throws PSIFileException {
        boolean isInvalidData = false;
        // Iterates backwards so that remove(i) does not shift entries that have not been checked
        // yet.
        for (int i = data.size() - 1; i >= 0; i--) {
            HashMap<String, String> hashedData = data.get(i);
            if (hashedData.get("Symbol") == null || hashedData.get("Quantity") == null || hashedData.get("BuyDate") == null ||
                    hashedData.get("Type") == null || hashedData.get("BuyPrice") == null) {
                data.remove(i);
                isInvalidData = true;
            }
        }
        if (data.size() == 0) {
            throw new PSIFileException("You've selected Invalid/Empty file, Please select valid file", data);
        } else if (isInvalidData) {
            throw new PSIFileException("We found few entries are invalid and ignoring those entries", data);
        }
        return data;
    }
}
