/*
 * Gson mapping for an authentication response that describes a member: account details,
 * subscription and plan state, risk profile and several ids. Every field carries @Expose, so it is
 * still read and written when Gson is set to handle only exposed fields. Every field also carries
 * @SerializedName, which binds it to a capitalised JSON key. The getters and setters only read and
 * write their own field. Several fields are typed Object, so they hold whatever JSON shape
 * arrives.
 */
package io.daltavan.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthResultModel {
    /**
     * This is the only primitive here. A missing "Success" key leaves 0, while the boxed Integer
     * fields stay null when their key is absent.
     */
    @Expose
    @SerializedName("Success")
    private int success;

    /**
     * Typed Object, so Gson stores a JSON string as String, a number as Double, an object as a map
     * and JSON null as null. Callers have to check the runtime type before casting.
     */
    @Expose
    @SerializedName("RiskName")
    private Object riskName;
    /**
     * Dates are kept as the raw strings from JSON and are not parsed into a date type here.
     */
    @Expose
    @SerializedName("CreateDate")
    private String createDate;

    @Expose
    @SerializedName("ResidenceState")
    private String residenceState;
    @Expose
    @SerializedName("MemberName")
    private String memberName;

    @Expose
    @SerializedName("Country")
    private String country;
    /**
     * A boxed Integer, so an absent value shows as null rather than 0.
     */
    @Expose
    @SerializedName("RemainDays")
    private Integer remainDays;
    @Expose
    @SerializedName("Cfuuid")
    private String cfuuid;
    /**
     * Typed Object, like riskName, with the same per-type handling.
     */
    @Expose
    @SerializedName("SmallCaseAuthId")
    private Object smallCaseAuthId;
    @Expose
    @SerializedName("Gstin")
    private String gstin;
    /**
     * A flag carried as an Integer rather than a boolean; this class does not say which values
     * count as done.
     */
    @Expose
    @SerializedName("IsRiskProfileDone")
    private Integer isRiskProfileDone;

    @Expose
    @SerializedName("IsBrokerUser")
    private Integer isBrokerUser;
    @Expose
    @SerializedName("Mobile")
    private String mobile;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("MemberId")
    private Integer memberId;
    /**
     * Unlike the other flags, this one is a String, so checks against it have to compare text.
     */
    @Expose
    @SerializedName("IsiosPayment")
    private String isiosPayment;

    @Expose
    @SerializedName("MemberReferralCode")
    private String memberReferralCode;
    /**
     * Kept as a raw string like createDate, alongside the mpRemainingUsage count and mpSubType.
     */
    @Expose
    @SerializedName("MpExpiryDate")
    private String mpExpiryDate;
    @Expose
    @SerializedName("MpRemainingUsage")
    private Integer mpRemainingUsage;
    @Expose
    @SerializedName("RiskMatrixId")
    private Integer riskMatrixId;
    @Expose
    @SerializedName("IsTrialSubscription")
    private Integer isTrialSubscription;


    @Expose
    @SerializedName("SubType")
    private String subType;
    /**
     * Typed Object, so its runtime type depends on the JSON value received.
     */
    @Expose
    @SerializedName("SessionId")
    private Object sessionId;
    /**
     * Typed Object, unlike mpExpiryDate, which is a String.
     */
    @Expose
    @SerializedName("ExpiredDate")
    private Object expiredDate;
    @Expose
    @SerializedName("MpSubType")
    private String mpSubType;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns null when the key was absent, so unboxing the result straight into an int would
     * throw NullPointerException.
     */
    public Integer getIsTrialSubscription() {
        return isTrialSubscription;
    }

    public void setIsTrialSubscription(Integer isTrialSubscription) {
        this.isTrialSubscription = isTrialSubscription;
    }

    public Object getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(Object expiredDate) {
        this.expiredDate = expiredDate;
    }

    public Integer getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(Integer remainDays) {
        this.remainDays = remainDays;
    }

    public Integer getIsRiskProfileDone() {
        return isRiskProfileDone;
    }

    public void setIsRiskProfileDone(Integer isRiskProfileDone) {
        this.isRiskProfileDone = isRiskProfileDone;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getIsiosPayment() {
        return isiosPayment;
    }

    public void setIsiosPayment(String isiosPayment) {
        this.isiosPayment = isiosPayment;
    }

    public String getMemberReferralCode() {
        return memberReferralCode;
    }

    public void setMemberReferralCode(String memberReferralCode) {
        this.memberReferralCode = memberReferralCode;
    }

    public String getResidenceState() {
        return residenceState;
    }

    public void setResidenceState(String residenceState) {
        this.residenceState = residenceState;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns whatever Gson built, so a cast to String throws ClassCastException if the JSON held
     * a number or an object.
     */
    public Object getRiskName() {
        return riskName;
    }

    public void setRiskName(Object riskName) {
        this.riskName = riskName;
    }

    public Integer getRiskMatrixId() {
        return riskMatrixId;
    }

    public void setRiskMatrixId(Integer riskMatrixId) {
        this.riskMatrixId = riskMatrixId;
    }

    public String getGstin() {
        return gstin;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public String getCfuuid() {
        return cfuuid;
    }

    public void setCfuuid(String cfuuid) {
        this.cfuuid = cfuuid;
    }

    public Object getSmallCaseAuthId() {
        return smallCaseAuthId;
    }

    /**
     * Stores any object as given, with no type check, so later readers cannot assume one type.
     */
    public void setSmallCaseAuthId(Object smallCaseAuthId) {
        this.smallCaseAuthId = smallCaseAuthId;
    }

    public Integer getIsBrokerUser() {
        return isBrokerUser;
    }

    public void setIsBrokerUser(Integer isBrokerUser) {
        this.isBrokerUser = isBrokerUser;
    }

    public String getMpExpiryDate() {
        return mpExpiryDate;
    }

    public void setMpExpiryDate(String mpExpiryDate) {
        this.mpExpiryDate = mpExpiryDate;
    }

    public Integer getMpRemainingUsage() {
        return mpRemainingUsage;
    }

    public void setMpRemainingUsage(Integer mpRemainingUsage) {
        this.mpRemainingUsage = mpRemainingUsage;
    }

    public Object getSessionId() {
        return sessionId;
    }

    public void setSessionId(Object sessionId) {
        this.sessionId = sessionId;
    }

    public String getMpSubType() {
        return mpSubType;
    }

    public void setMpSubType(String mpSubType) {
        this.mpSubType = mpSubType;
    }
}
