package io.daltavan.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for subscription/2/0/getManualListDetails: the alert of the day. The lists come in
 * the order buy zone, sell zone, buy watchlist, sell watchlist.
 */
public class AlertOfDayResponse {
    @SerializedName("response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        @SerializedName("alertList")
        private List<AlertList> alertList;
        @SerializedName("reportUrl")
        private String reportUrl;

        public List<AlertList> getAlertList() {
            return alertList;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public static class AlertList {
            @SerializedName("listInstruments")
            private List<AlertInstrumentList> listInstruments;

            public List<AlertInstrumentList> getListInstruments() {
                return listInstruments;
            }

            /** Same keys as the top-level instrument model. */
            public static class AlertInstrumentList extends io.daltavan.android.model.AlertInstrumentList {
            }
        }
    }
}
