/*
 * Carries the session and member fields of a login reply. A reply without the memberid key also
 * reads as a failed login, because Gson leaves the int at 0.
 */
package io.daltavan.android.model;

/**
 * Gson model for user/validateUser1.json. A memberid of 0 means the login failed.
 */
public class LoginResponse {
    private int memberid;
    /**
     * Each String field stays null when its key is missing from the reply, so a failed login may
     * leave all of them null.
     */
    private String sessionId;
    private String cfuuid;
    private String mobile;
    private String memberReferralCode;
    private String email;
    private String name;

    public int getMemberid() {
        return memberid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCfuuid() {
        return cfuuid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMemberReferralCode() {
        return memberReferralCode;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
