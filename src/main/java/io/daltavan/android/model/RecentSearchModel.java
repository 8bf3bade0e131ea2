package io.daltavan.android.model;

import java.util.Objects;

/**
 * A stock the logged-in user opened from the search, kept in a HashSet in the preferences, so
 * equal stocks (same symbol and exchange) are stored once.
 */
public class RecentSearchModel {
    private String stockName;
    private String exchangeName;
    private String symbol;
    private int instrumentId;

    public RecentSearchModel(String stockName, String exchangeName, String symbol, int instrumentId) {
        this.stockName = stockName;
        this.exchangeName = exchangeName;
        this.symbol = symbol;
        this.instrumentId = instrumentId;
    }

    public String getStockName() {
        return stockName;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecentSearchModel)) return false;
        RecentSearchModel that = (RecentSearchModel) o;
        return Objects.equals(symbol, that.symbol) && Objects.equals(exchangeName, that.exchangeName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(symbol, exchangeName);
    }
}
