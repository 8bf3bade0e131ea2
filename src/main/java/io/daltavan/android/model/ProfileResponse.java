/*
 * Carries the member id, referral code and mobile number of a profile reply; memberid stays 0 when
 * its key is missing.
 */
package io.daltavan.android.model;

/**
 * Gson model for user/getUserProfileHash.json.
 */
public class ProfileResponse {
    private int memberid;
    private String memberReferralCode;
    private String mobile;

    public int getMemberid() {
        return memberid;
    }

    public String getMemberReferralCode() {
        return memberReferralCode;
    }

    public String getMobile() {
        return mobile;
    }
}
