/*
 * Groups a market movers payload: a response header, a list of index quotes, and two separate
 * PriceListData lists held in upOnPriceList and downOnPriceList. It has no annotations, so a JSON
 * mapper binds it by its field or accessor names. The nested types are static, so they can be
 * built without an outer instance. Nothing is computed here; values pass straight from setter to
 * getter.
 */
package io.daltavan.android.model;

import java.util.List;

public class MarketMoverData {

    private ResponseHeaderBean responseHeader;
    private List<IndicesBean> indices;
    /**
     * PriceListData returns price changes as absolute values, so their signs are not visible
     * through its getters. Membership in upOnPriceList or downOnPriceList is what separates the
     * two groups.
     */
    private List<PriceListData> upOnPriceList;
    private List<PriceListData> downOnPriceList;

    public ResponseHeaderBean getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(ResponseHeaderBean responseHeader) {
        this.responseHeader = responseHeader;
    }

    public List<IndicesBean> getIndices() {
        return indices;
    }

    public void setIndices(List<IndicesBean> indices) {
        this.indices = indices;
    }

    public List<PriceListData> getUpOnPriceList() {
        return upOnPriceList;
    }

    public void setUpOnPriceList(List<PriceListData> upOnPriceList) {
        this.upOnPriceList = upOnPriceList;
    }

    public List<PriceListData> getDownOnPriceList() {
        return downOnPriceList;
    }

    public void setDownOnPriceList(List<PriceListData> downOnPriceList) {
        this.downOnPriceList = downOnPriceList;
    }

    /**
     * A smaller header than the one in MarketConditionResponse: just an error flag, a from-cache
     * flag and a cache type string, all false or null when absent.
     */
    public static class ResponseHeaderBean {

        private boolean error;
        private boolean fromCache;
        private String cacheType;

        public boolean isError() {
            return error;
        }

        public void setError(boolean error) {
            this.error = error;
        }

        public boolean isFromCache() {
            return fromCache;
        }

        public void setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
        }

        public String getCacheType() {
            return cacheType;
        }

        public void setCacheType(String cacheType) {
            this.cacheType = cacheType;
        }
    }

    public static class IndicesBean {

        private String symbol;
        private double price;
        private double priceChg;
        private double pricePercChg;
        /**
         * volume and volumePerChg are int while the price fields are double, so only whole-number
         * values fit here.
         */
        private int volume;
        private int volumePerChg;
        private String priceDate;
        private boolean isRT;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPriceChg() {
            return priceChg;
        }

        public void setPriceChg(double priceChg) {
            this.priceChg = priceChg;
        }

        public double getPricePercChg() {
            return pricePercChg;
        }

        public void setPricePercChg(double pricePercChg) {
            this.pricePercChg = pricePercChg;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getVolumePerChg() {
            return volumePerChg;
        }

        public void setVolumePerChg(int volumePerChg) {
            this.volumePerChg = volumePerChg;
        }

        public String getPriceDate() {
            return priceDate;
        }

        public void setPriceDate(String priceDate) {
            this.priceDate = priceDate;
        }

        /**
         * The field isRT yields the accessor names isIsRT and setIsRT. Jackson-style accessor
         * naming derives isRT from both, which matches the field.
         */
        public boolean isIsRT() {
            return isRT;
        }

        public void setIsRT(boolean isRT) {
            this.isRT = isRT;
        }
    }
}
