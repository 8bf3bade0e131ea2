/*
 * Gson mapping for a calendar response: a list of earnings entries, a list of economic entries and
 * a response header. Both lists start as null and stay null when their keys are absent.
 * ResponseHeader and EarningList are declared inside this class as non-static inner classes, and
 * each field uses @Expose and @SerializedName to match its JSON key.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCalenderResponse {

    /**
     * The explicit null matches what a missing key leaves, so callers see null rather than an
     * empty list.
     */
    @SerializedName("earningList")
    @Expose
    private List<EarningList> earningList = null;
    @SerializedName("economicList")
    @Expose
    private List<EconomicList> economicList = null;
    @SerializedName("responseHeader")
    @Expose
    private ResponseHeader responseHeader;

    public List<EarningList> getEarningList() {
        return earningList;
    }

    public void setEarningList(List<EarningList> earningList) {
        this.earningList = earningList;
    }

    public List<EconomicList> getEconomicList() {
        return economicList;
    }

    public void setEconomicList(List<EconomicList> economicList) {
        this.economicList = economicList;
    }

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(ResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }

    /**
     * A non-static inner class, so creating one with new requires an enclosing GetCalenderResponse
     * instance.
     */
    public class ResponseHeader {
        /**
         * Boxed Boolean, so it is null when absent, and unboxing it directly in a condition would
         * throw NullPointerException.
         */
        @SerializedName("error")
        @Expose
        private Boolean error;
        @SerializedName("fromCache")
        @Expose
        private Boolean fromCache;
        /**
         * A free-form string; no set of allowed values is checked here.
         */
        @SerializedName("cacheType")
        @Expose
        private String cacheType;

        public Boolean getError() {
            return error;
        }

        public void setError(Boolean error) {
            this.error = error;
        }

        public Boolean getFromCache() {
            return fromCache;
        }

        public void setFromCache(Boolean fromCache) {
            this.fromCache = fromCache;
        }

        public String getCacheType() {
            return cacheType;
        }

        public void setCacheType(String cacheType) {
            this.cacheType = cacheType;
        }

    }

    /**
     * One earnings entry, declared as a non-static inner class like ResponseHeader.
     */
    public class EarningList {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("instrumentId")
        @Expose
        private Integer instrumentId;
        @SerializedName("instrumentName")
        @Expose
        private String instrumentName;
        @SerializedName("symbol")
        @Expose
        private String symbol;
        /**
         * Kept as the raw JSON string. The keys here are lower-case, such as earningduedate,
         * industryname and isactive, and must match the JSON exactly.
         */
        @SerializedName("earningduedate")
        @Expose
        private String earningduedate;
        @SerializedName("industryname")
        @Expose
        private String industryname;
        /**
         * An Integer flag that is null when absent; its values are not interpreted here.
         */
        @SerializedName("isactive")
        @Expose
        private Integer isactive;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public Integer getInstrumentId() {
            return instrumentId;
        }

        public void setInstrumentId(Integer instrumentId) {
            this.instrumentId = instrumentId;
        }

        public String getInstrumentName() {
            return instrumentName;
        }

        public void setInstrumentName(String instrumentName) {
            this.instrumentName = instrumentName;
        }

        public String getEarningduedate() {
            return earningduedate;
        }

        public void setEarningduedate(String earningduedate) {
            this.earningduedate = earningduedate;
        }

        public String getIndustryname() {
            return industryname;
        }

        public void setIndustryname(String industryname) {
            this.industryname = industryname;
        }

        public Integer getIsactive() {
            return isactive;
        }

        public void setIsactive(Integer isactive) {
            this.isactive = isactive;
        }

    }
}
