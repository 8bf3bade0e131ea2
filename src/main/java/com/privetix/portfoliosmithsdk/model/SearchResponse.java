/*
 * Holds the stock search reply as Gson fills it from field names: a response object wraps the
 * results list, one entry per matching stock. The code sets no values itself; callers only read
 * them through the getters.
 */
package com.privetix.portfoliosmithsdk.model;

import java.util.List;

/**
 * Gson model for the stock search (srch.json): response.results holds the matching stocks.
 */
public class SearchResponse {
    /**
     * Null when the reply has no response key, so check it before reading results.
     */
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<Stock> results;

        public List<Stock> getResults() {
            return results;
        }

        public static class Stock {
            private String symbol;
            private String name;
            private String exchange;
            /**
             * Stays 0 when an entry lacks this key, since Gson leaves a missing primitive at its
             * default.
             */
            private int instrumentId;

            public String getSymbol() {
                return symbol;
            }

            public String getName() {
                return name;
            }

            public String getExchange() {
                return exchange;
            }

            public int getInstrumentId() {
                return instrumentId;
            }
        }
    }
}
