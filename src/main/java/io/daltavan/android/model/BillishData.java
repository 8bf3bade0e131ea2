/*
 * Holds one content string, which the constructor sets and getContent reads back.
 */
package io.daltavan.android.model;

public class BillishData {
    private String content;

    public BillishData(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
