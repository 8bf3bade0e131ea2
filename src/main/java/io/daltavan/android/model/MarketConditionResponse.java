/*
 * Maps a market-condition JSON payload with Gson: a single top-level response key wraps a
 * ResponseBean holding a header, prompt timing values, flags, market status text and a list of
 * reference definitions. Gson writes the fields directly by reflection, so the getters and setters
 * serve only callers, and the JSON keys come from field names or @SerializedName, not from
 * accessor names. The nested types are static, so they can be created without an enclosing
 * instance. Missing numbers and flags default to 0 and false, and missing objects default to null.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketConditionResponse {

    /**
     * The explicit name equals the field name, so the key stays response even if the field is
     * renamed.
     */
    @SerializedName("response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Holds the whole payload body. If this is null after parsing, the response key was missing.
     */
    public static class ResponseBean {
        private ResponseHeaderBean responseHeader;
        /**
         * These three timing values are plain ints with no unit fixed here. An absent key leaves
         * 0, which callers cannot tell apart from an explicit zero.
         */
        private int minTimeBetweenRateMePrompt;
        private int minTimeBetweenPRHighlight;
        private int timeToWaitBeforeShowingPrompt;
        /**
         * This is the only field in ResponseBean with an explicit key, so renaming any other field
         * here changes the JSON key it reads.
         */
        @SerializedName("shouldShowRateMe")
        private boolean shouldShowRateMe;
        /**
         * Gson reads the key isAllowSocialSharing from this field name. The doubled isIs prefix in
         * the getter has no effect on the JSON.
         */
        private boolean isAllowSocialSharing;
        private String marketStatusText;
        private String marketStatusContent;
        /**
         * nodes and appMessage are typed Object, so Gson fills them with its generic form of
         * whatever JSON arrives: maps, lists, strings, numbers as Double, or booleans. Callers
         * must check the runtime type before casting.
         */
        private Object nodes;
        private Object appMessage;
        private String marketStatus;
        /**
         * Null when the key is absent; otherwise holds ListReferenceDefinitionsBean entries in
         * JSON order.
         */
        private List<ListReferenceDefinitionsBean> listReferenceDefinitions;

        public boolean isShouldShowRateMe() {
            return shouldShowRateMe;
        }

        public void setShouldShowRateMe(boolean shouldShowRateMe) {
            this.shouldShowRateMe = shouldShowRateMe;
        }

        public ResponseHeaderBean getResponseHeader() {
            return responseHeader;
        }

        public void setResponseHeader(ResponseHeaderBean responseHeader) {
            this.responseHeader = responseHeader;
        }

        public int getMinTimeBetweenRateMePrompt() {
            return minTimeBetweenRateMePrompt;
        }

        public void setMinTimeBetweenRateMePrompt(int minTimeBetweenRateMePrompt) {
            this.minTimeBetweenRateMePrompt = minTimeBetweenRateMePrompt;
        }

        public int getMinTimeBetweenPRHighlight() {
            return minTimeBetweenPRHighlight;
        }

        public void setMinTimeBetweenPRHighlight(int minTimeBetweenPRHighlight) {
            this.minTimeBetweenPRHighlight = minTimeBetweenPRHighlight;
        }

        public int getTimeToWaitBeforeShowingPrompt() {
            return timeToWaitBeforeShowingPrompt;
        }

        public void setTimeToWaitBeforeShowingPrompt(int timeToWaitBeforeShowingPrompt) {
            this.timeToWaitBeforeShowingPrompt = timeToWaitBeforeShowingPrompt;
        }

        public String getMarketStatusText() {
            return marketStatusText;
        }

        public void setMarketStatusText(String marketStatusText) {
            this.marketStatusText = marketStatusText;
        }

        public String getMarketStatusContent() {
            return marketStatusContent;
        }

        public void setMarketStatusContent(String marketStatusContent) {
            this.marketStatusContent = marketStatusContent;
        }

        public boolean isIsAllowSocialSharing() {
            return isAllowSocialSharing;
        }

        public void setIsAllowSocialSharing(boolean isAllowSocialSharing) {
            this.isAllowSocialSharing = isAllowSocialSharing;
        }

        public Object getNodes() {
            return nodes;
        }

        public void setNodes(Object nodes) {
            this.nodes = nodes;
        }

        public Object getAppMessage() {
            return appMessage;
        }

        public void setAppMessage(Object appMessage) {
            this.appMessage = appMessage;
        }

        public String getMarketStatus() {
            return marketStatus;
        }

        public void setMarketStatus(String marketStatus) {
            this.marketStatus = marketStatus;
        }

        public List<ListReferenceDefinitionsBean> getListReferenceDefinitions() {
            return listReferenceDefinitions;
        }

        public void setListReferenceDefinitions(List<ListReferenceDefinitionsBean> listReferenceDefinitions) {
            this.listReferenceDefinitions = listReferenceDefinitions;
        }

        /**
         * Header nested inside ResponseBean, separate from MarketMoverData.ResponseHeaderBean
         * despite the same simple name. Its error details are typed Object, so they need the same
         * runtime type checks as nodes.
         */
        public static class ResponseHeaderBean {
            private boolean error;
            private Object errorCode;
            private Object errorShortDesc;
            /**
             * asOfDate is a long whose unit and epoch this class does not define. A value of 0
             * means the key was missing or actually zero.
             */
            private long asOfDate;
            private boolean fromCache;
            private Object errorLongDesc;
            private String cacheType;

            public boolean isError() {
                return error;
            }

            public void setError(boolean error) {
                this.error = error;
            }

            public Object getErrorCode() {
                return errorCode;
            }

            public void setErrorCode(Object errorCode) {
                this.errorCode = errorCode;
            }

            public Object getErrorShortDesc() {
                return errorShortDesc;
            }

            public void setErrorShortDesc(Object errorShortDesc) {
                this.errorShortDesc = errorShortDesc;
            }

            public long getAsOfDate() {
                return asOfDate;
            }

            public void setAsOfDate(long asOfDate) {
                this.asOfDate = asOfDate;
            }

            public boolean isFromCache() {
                return fromCache;
            }

            public void setFromCache(boolean fromCache) {
                this.fromCache = fromCache;
            }

            public Object getErrorLongDesc() {
                return errorLongDesc;
            }

            public void setErrorLongDesc(Object errorLongDesc) {
                this.errorLongDesc = errorLongDesc;
            }

            public String getCacheType() {
                return cacheType;
            }

            public void setCacheType(String cacheType) {
                this.cacheType = cacheType;
            }
        }

        /**
         * One reference definition entry. referenceID and dateModified are primitives that default
         * to 0, while the string fields stay null when absent.
         */
        public static class ListReferenceDefinitionsBean {
            private String lang;
            private long dateModified;
            private String referenceData;
            private String itemSymbol;
            private String referenceName;
            private String learnMoreHref;
            private int referenceID;

            public String getLang() {
                return lang;
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            public long getDateModified() {
                return dateModified;
            }

            public void setDateModified(long dateModified) {
                this.dateModified = dateModified;
            }

            public String getReferenceData() {
                return referenceData;
            }

            public void setReferenceData(String referenceData) {
                this.referenceData = referenceData;
            }

            public String getItemSymbol() {
                return itemSymbol;
            }

            public void setItemSymbol(String itemSymbol) {
                this.itemSymbol = itemSymbol;
            }

            public String getReferenceName() {
                return referenceName;
            }

            public void setReferenceName(String referenceName) {
                this.referenceName = referenceName;
            }

            public String getLearnMoreHref() {
                return learnMoreHref;
            }

            public void setLearnMoreHref(String learnMoreHref) {
                this.learnMoreHref = learnMoreHref;
            }

            public int getReferenceID() {
                return referenceID;
            }

            public void setReferenceID(int referenceID) {
                this.referenceID = referenceID;
            }
        }
    }
}
