/*
 * Holds a homepage segment as read from a JSON response: a response header, a list of segment
 * rows, descriptive segment fields, two popup URLs and a CKYC flag. Jackson creates it through the
 * no-argument constructor and fills it through the setters, and callers read it back through the
 * getters. No method derives or checks any value. Flags, counts, priority and dates all arrive and
 * stay as plain strings, so any parsing or comparison is left to the caller.
 */
package io.daltavan.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON properties are skipped instead of making deserialization fail, so extra server
 * fields do not break parsing. A missing property leaves its field null, or false for isCKYC.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomepageResponse {
    private ResponseHeader responseHeader;
    private List<SegmentRows> segmentRows;
    /**
     * isDefault and isActive are strings, not booleans, so a check must compare text, and no set
     * of allowed values is enforced here.
     */
    private String isDefault;
    private String isActive;
    private String segmentName;
    private String segmentId;
    private String priority;
    private String segmentQuery;
    private String segmentDescription;
    private String dateCreated;
    private String noOfRows;
    private String dateUpdated;
    private String popupTargetUrl;
    private String popupMobileUrl;

    /**
     * The only primitive field, so it reads false rather than null when the JSON omits it. Jackson
     * binds it through the isCKYC/setCKYC pair, so its JSON key follows Jackson's naming of those
     * accessors rather than the field name.
     */
    private boolean isCKYC;

    public boolean isCKYC() {
        return isCKYC;
    }

    public void setCKYC(boolean CKYC) {
        isCKYC = CKYC;
    }

    public String getPopupMobileUrl() {
        return popupMobileUrl;
    }

    public void setPopupMobileUrl(String mobileUrl) {
        this.popupMobileUrl = mobileUrl;
    }

    public String getPopupTargetUrl() {
        return popupTargetUrl;
    }

    public void setPopupTargetUrl(String targetUrl) {
        this.popupTargetUrl = targetUrl;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public HomepageResponse(){}

    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(ResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }

    public List<SegmentRows> getSegmentRows() {
        return segmentRows;
    }

    public void setSegmentRows(List<SegmentRows> segmentRows) {
        this.segmentRows = segmentRows;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getSegmentQuery() {
        return segmentQuery;
    }

    public void setSegmentQuery(String segmentQuery) {
        this.segmentQuery = segmentQuery;
    }

    public String getSegmentDescription() {
        return segmentDescription;
    }

    public void setSegmentDescription(String segmentDescription) {
        this.segmentDescription = segmentDescription;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getNoOfRows() {
        return noOfRows;
    }

    public void setNoOfRows(String noOfRows) {
        this.noOfRows = noOfRows;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }
}
