/*
 * Gson mapping for one alert list: its ids, name, description and the instruments it contains,
 * with each key bound by @SerializedName. The nested listInstruments entries are parsed into
 * AlertInstrumentList objects.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertList {

    /**
     * As in AlertInstrumentList, the int fields stay 0 when their key is absent.
     */
    @SerializedName("listId")
    private int listId;
    @SerializedName("listTypeId")
    private int listTypeId;
    @SerializedName("listName")
    private String listName;
    @SerializedName("listDescription")
    private String listDescription;
    /**
     * No default list is assigned, so a missing key leaves this null rather than empty.
     */
    @SerializedName("listInstruments")
    private List<AlertInstrumentList> listInstruments;

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public int getListTypeId() {
        return listTypeId;
    }

    public void setListTypeId(int listTypeId) {
        this.listTypeId = listTypeId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListDescription() {
        return listDescription;
    }

    public void setListDescription(String listDescription) {
        this.listDescription = listDescription;
    }

    public List<AlertInstrumentList> getListInstruments() {
        return listInstruments;
    }

    public void setListInstruments(List<AlertInstrumentList> listInstruments) {
        this.listInstruments = listInstruments;
    }
}
