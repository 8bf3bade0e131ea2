package io.daltavan.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One economic calendar event of commentary/getCalenderEvents.json. The event day is not sent:
 * it is derived from the date and set by the table adapter.
 */
public class EconomicList {
    @SerializedName("eventDate")
    @Expose
    private String eventDate;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("description")
    @Expose
    private String description;
    private String eventDay;

    public String getEventDate() {
        return eventDate;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public void setEventDay(String eventDay) {
        this.eventDay = eventDay;
    }
}
