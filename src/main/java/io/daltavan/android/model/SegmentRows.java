/*
 * Holds one row of a segment layout as read by Gson, through plain getters and setters and with no
 * logic of its own. Each of its eleven fields is bound to a JSON key by @SerializedName.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SegmentRows{
    @SerializedName("isActive")
    private String isActive;

    @SerializedName("templateId")
    private String templateId;

    @SerializedName("segId")
    private String segId;

    /**
     * Counts, sequence numbers and dates are all kept as String. Gson's String adapter also
     * accepts a JSON number or boolean and stores it as text, so callers must parse values such as
     * noOfColumns themselves.
     */
    @SerializedName("noOfColumns")
    private String noOfColumns;

    @SerializedName("dateCreated")
    private String dateCreated;

    @SerializedName("displaySeqNo")
    private String displaySeqNo;

    /**
     * When the key is absent from the JSON this stays null rather than an empty list, so check for
     * null before iterating.
     */
    @SerializedName("segmentColumnDetails")
    private List<SegmentColumnDetails> segmentColumnDetails;

    @SerializedName("templateDescription")
    private String templateDescription;

    @SerializedName("segRowId")
    private String segRowId;

    @SerializedName("dateUpdated")
    private String dateUpdated;

    @SerializedName("templateName")
    private String templateName;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSegId() {
        return segId;
    }

    public void setSegId(String segId) {
        this.segId = segId;
    }

    public String getNoOfColumns() {
        return noOfColumns;
    }

    public void setNoOfColumns(String noOfColumns) {
        this.noOfColumns = noOfColumns;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDisplaySeqNo() {
        return displaySeqNo;
    }

    public void setDisplaySeqNo(String displaySeqNo) {
        this.displaySeqNo = displaySeqNo;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this row.
     */
    public List<SegmentColumnDetails> getSegmentColumnDetails() {
        return segmentColumnDetails;
    }

    public void setSegmentColumnDetails(List<SegmentColumnDetails> segmentColumnDetails) {
        this.segmentColumnDetails = segmentColumnDetails;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }

    public String getSegRowId() {
        return segRowId;
    }

    public void setSegRowId(String segRowId) {
        this.segRowId = segRowId;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
