package io.daltavan.stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static io.daltavan.stubserver.Json.obj;
import static io.daltavan.stubserver.StubServer.API2;
import static io.daltavan.stubserver.StubServer.CKYC;
import static io.daltavan.stubserver.StubServer.CLOUD;
import static io.daltavan.stubserver.StubServer.CLOUD_API;
import static io.daltavan.stubserver.StubServer.MSI;
import static io.daltavan.stubserver.StubServer.MSTOOL;
import static io.daltavan.stubserver.StubServer.SMS;

/**
 * Members and everything about their accounts: sign-up, login with the SHA1 pass key, the session
 * a device holds, the auth tokens, social accounts, referral codes, OTPs texted by the SMS
 * gateway, forgot password, profile, legal agreement, risk profile.
 */
final class Accounts {
    private static final DateTimeFormatter REGISTERED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final Pattern OTP_IN_TEXT = Pattern.compile("(\\d{4,8})\\D*$");
    private static final int LEGAL_AGREEMENT_ID = 3;

    /** One member. The subscription figures start at zero and only a payment could raise them. */
    static final class Member {
        final int id;
        final String cfuuid;
        final String referralCode;
        final ZonedDateTime registered = ZonedDateTime.now();
        String name;
        String email;
        String mobile;
        String country;
        String residenceState;
        String gstin;
        /** Upper-case hex SHA1 of the password, as the app sends it; null for social-only members. */
        String passKey;
        String referredBy;
        /** The device (its ANDROID_ID) that holds the login; null when none does. */
        String sessionId;
        /** provider (google, facebook, apple) to that provider's user id. */
        final Map<String, String> providers = new LinkedHashMap<>();
        int riskMatrixId;
        boolean riskProfileDone;
        int riskTick;
        int acceptedAgreementId;
        boolean ckycDone;
        int passwordResetMails;
        int totalUsage;
        int remainingUsage;
        final List<Map<String, Object>> reports = new ArrayList<>();

        Member(int id) {
            this.id = id;
            cfuuid = UUID.randomUUID().toString();
            referralCode = "DV" + Integer.toString(id * 7919 + 46656, 36).toUpperCase(Locale.ROOT);
        }
    }

    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Map<String, String>> registrationRequests = new HashMap<>();
    /** The last OTP the SMS gateway texted to each number (country code included). */
    private final Map<String, String> textedOtps = new HashMap<>();
    /** The OTP the back-end was told of, per mobile number, until it is validated. */
    private final Map<String, String> pendingOtps = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextMemberId = 1001;
    private int nextRequestId = 5001;

    void register(StubServer s) {
        s.on("POST", CLOUD + "user/logUserRegistration.json", this::logRegistration);
        s.on("GET", MSTOOL + "registerMobileUser.jsp", this::registerMobileUser);
        s.on("POST", CLOUD + "user/validateUser1.json", this::validateUser);
        s.on("GET", CLOUD + "user/getUserDetailsAppHash.json", this::details);
        s.on("GET", API2 + "user/login", this::authToken);
        s.on("GET", MSI + "user/login.json", this::authToken);
        s.on("GET", API2 + "user/deletesession", this::deleteSession);
        s.on("GET", API2 + "user/forgotPassword", this::forgotPassword);
        s.on("GET", API2 + "user/validateReferralCode",
                req -> Reply.json(obj("success", byReferralCode(req.param("rCode")) != null ? 1 : 0)));
        s.on("POST", CLOUD_API + "user/emailExists.json",
                req -> Reply.json(obj("success", byEmail(req.param("email")) != null ? 1 : 0)));
        s.on("POST", CLOUD_API + "user/emailPhonenumberExist.json", req -> Reply.json(obj("success",
                byEmail(req.param("email")) != null || byMobile(req.param("mobile")) != null ? 1 : 0)));
        s.on("GET", CLOUD_API + "user/getUserProfileHash.json", this::profile);
        s.on("POST", CLOUD_API + "user/authenticateFirebaseBackEnd1.json", this::socialLogin);
        s.on("POST", API2 + "user/saveProvider", this::saveProvider);
        s.on("POST", SMS + "smpp/sendsms", this::textMessage);
        s.on("POST", CLOUD_API + "user/sendMobileOtp.json", this::sendMobileOtp);
        s.on("POST", CLOUD_API + "user/validateMobileOtp.json", this::validateMobileOtp);
        s.on("GET", CLOUD_API + "userlegalagreement/agreement.json", this::legalAgreement);
        s.on("POST", CLOUD_API + "userlegalagreement/saveagreement.json", this::saveLegalAgreement);
        s.on("POST", API2 + "user/validateLegalAgreement", this::validateLegalAgreement);
        s.on("POST", CLOUD + "user/getUserSubDetailsHash.json", this::riskProfile);
        s.on("POST", CLOUD_API + "subscription/saveRiskProfiler_n1.json", this::saveRiskProfile);
        s.on("GET", API2 + "subscription/getSegmentIds", this::segmentIds);
        s.on("POST", MSTOOL + "updateusersubdetails.jsp", req -> Reply.json(obj("success", byCfuuid(req.param("cfuuid")) != null ? 1 : 0)));
        s.on("POST", CLOUD + "commentary/sendFeedback1.json", this::sendFeedback);
        s.on("POST", CKYC + "api/checkuser", this::ckyc);
    }

    // ---- look-ups ------------------------------------------------------------------------

    Member member(int id) {
        return members.get(id);
    }

    Member byEmail(String email) {
        for (Member m : members.values()) {
            if (email != null && m.email.equalsIgnoreCase(email.trim())) {
                return m;
            }
        }
        return null;
    }

    Member byMobile(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("\\D", "");
        for (Member m : members.values()) {
            if (!digits.isEmpty() && m.mobile != null && !m.mobile.isEmpty()
                    && (m.mobile.endsWith(digits) || digits.endsWith(m.mobile))) {
                return m;
            }
        }
        return null;
    }

    Member byCfuuid(String cfuuid) {
        for (Member m : members.values()) {
            if (m.cfuuid.equals(cfuuid)) {
                return m;
            }
        }
        return null;
    }

    Member byReferralCode(String code) {
        for (Member m : members.values()) {
            if (code != null && m.referralCode.equalsIgnoreCase(code.trim())) {
                return m;
            }
        }
        return null;
    }

    /** The member of an auth token that user/login gave out; null for placeholders. */
    Member byToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : members.get(id);
    }

    /**
     * The member a request is about: the one of its auth token when the token is real, else
     * the memberId parameter (the app sends placeholders where it has no token).
     */
    Member memberOf(Req req) {
        Member m = byToken(req.auth());
        return m != null ? m : members.get(req.intParam("memberId", 0));
    }

    private Member newMember(String name, String email, String mobile, String country) {
        Member m = new Member(nextMemberId++);
        m.name = name;
        m.email = email.trim();
        m.mobile = mobile == null ? "" : mobile.replaceAll("\\D", "");
        m.country = country == null || country.isEmpty() ? "India" : country;
        members.put(m.id, m);
        return m;
    }

    private static boolean looksLikeEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    // ---- sign-up -------------------------------------------------------------------------

    /** Logs a sign-up request; registerMobileUser completes it. */
    private Reply logRegistration(Req req) {
        if (!looksLikeEmail(req.param("email")) || req.str("pwd").isEmpty()) {
            return Reply.json(400, obj("error", "email and pwd are needed"));
        }
        Map<String, String> request = new HashMap<>();
        for (String key : new String[]{"name", "email", "pwd", "mobile", "rCode", "country", "residenceState", "gSTIN", "utm_source"}) {
            request.put(key, req.str(key));
        }
        int requestId = nextRequestId++;
        registrationRequests.put(requestId, request);
        return Reply.json(obj("requestId", requestId));
    }

    private Reply registerMobileUser(Req req) {
        Map<String, String> request = registrationRequests.get(req.intParam("reqId", -1));
        String email = req.str("email");
        if (request == null || !request.get("email").equalsIgnoreCase(email)) {
            return Reply.json(obj("success", 0, "message", "Unknown registration request"));
        }
        if (byEmail(email) != null) {
            return Reply.json(obj("success", 0, "message", "A member with this email exists"));
        }
        if (!req.str("mobileNo").isEmpty() && byMobile(req.str("mobileNo")) != null) {
            return Reply.json(obj("success", 0, "message", "A member with this mobile number exists"));
        }
        String code = req.str("referralCode");
        Member referrer = byReferralCode(code);
        if (!code.isEmpty() && referrer == null) {
            return Reply.json(obj("success", 0, "message", "Referral code is invalid"));
        }
        Member m = newMember(req.str("name"), email, req.str("mobileNo"), req.str("country"));
        m.passKey = req.str("password").toUpperCase(Locale.ROOT);
        m.residenceState = req.str("residenceState");
        m.gstin = req.str("gSTIN");
        m.referredBy = referrer == null ? null : referrer.referralCode;
        m.sessionId = req.str("sessionId").isEmpty() ? null : req.str("sessionId");
        registrationRequests.remove(req.intParam("reqId", -1));
        return Reply.json(obj("success", 1, "deviceId", m.cfuuid, "memberId", m.id));
    }

    // ---- login, session, token -----------------------------------------------------------

    private static Map<String, Object> loginReply(Member m) {
        return obj("memberid", m.id, "sessionId", m.sessionId, "cfuuid", m.cfuuid, "mobile", m.mobile,
                "memberReferralCode", m.referralCode, "email", m.email, "name", m.name);
    }

    /**
     * Checks the pass key (or, with an empty one, a social provider id). A non-empty sessionId
     * gives the login to that device; an empty one leaves the session as it is and tells it.
     */
    private Reply validateUser(Req req) {
        Member m = byEmail(req.param("emailId"));
        String pwd = req.str("pwd");
        String providerId = req.str("providerId");
        boolean passes = m != null && (!pwd.isEmpty()
                ? pwd.equalsIgnoreCase(m.passKey)
                : !providerId.isEmpty() && m.providers.containsValue(providerId));
        if (!passes) {
            return Reply.json(obj("memberid", 0, "message", "Invalid username or password"));
        }
        if (!req.str("sessionId").isEmpty()) {
            m.sessionId = req.str("sessionId");
        }
        return Reply.json(loginReply(m));
    }

    private Reply details(Req req) {
        Member m = members.get(req.intParam("memberId", 0));
        if (m == null || byToken(req.auth()) != m) {
            return Reply.json(401, obj("memberId", "", "message", "Not authorised"));
        }
        return Reply.json(obj("memberId", String.valueOf(m.id), "email", m.email, "name", m.name,
                "cfuuid", m.cfuuid, "mobile", m.mobile));
    }

    /** The auth token (plain text) for a member's device id; it is then accepted as ms-auth. */
    private Reply authToken(Req req) {
        Member m = byCfuuid(req.str("di"));
        if (m == null) {
            return Reply.text(401, "");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("ms");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), m.id);
        return Reply.text(200, token.toString());
    }

    /** Logs a device out: drops its token, and the session if this device holds it. */
    private Reply deleteSession(Req req) {
        Member m = members.get(req.intParam("memberId", 0));
        if (m == null) {
            return Reply.json(obj("success", 0));
        }
        if (m.sessionId != null && m.sessionId.equals(req.str("sessionId"))) {
            m.sessionId = null;
        }
        if (byToken(req.auth()) == m) {
            tokens.remove(req.auth());
        }
        return Reply.json(obj("success", 1));
    }

    private Reply forgotPassword(Req req) {
        String email = req.str("emailId");
        if (!looksLikeEmail(email)) {
            return Reply.json(obj("success", false, "message", "Not an email address"));
        }
        Member m = byEmail(email);
        if (m == null) {
            return Reply.json(404, obj("success", false, "message", "User does not exist"));
        }
        // No mail goes out here: the request only raises this counter on the member, where a
        // forgot-password service sends the member an e-mail.
        m.passwordResetMails++;
        return Reply.json(obj("success", true));
    }

    // ---- profile -------------------------------------------------------------------------

    /** Found by the device id `di`: the app sends a placeholder ms-auth here. */
    private Reply profile(Req req) {
        Member m = byCfuuid(req.str("di"));
        if (m == null) {
            return Reply.notFound("unknown device id");
        }
        return Reply.json(obj("memberid", m.id, "memberReferralCode", m.referralCode, "mobile", m.mobile,
                "email", m.email, "name", m.name, "cfuuid", m.cfuuid,
                "isRiskProfileDone", m.riskProfileDone ? 1 : 0,
                "registeredDate", REGISTERED.format(m.registered)));
    }

    // ---- social accounts -----------------------------------------------------------------

    /**
     * Finds the member by e-mail or makes one, and keeps the provider id. [] when the mobile
     * number given belongs to another member.
     */
    private Reply socialLogin(Req req) {
        JsonObject body = req.jsonBody();
        String email = Json.str(body, "email");
        String phone = Json.str(body, "phoneNumber").replaceAll("\\D", "");
        if (!looksLikeEmail(email)) {
            return Reply.json(400, obj("error", "email is needed"));
        }
        Member m = byEmail(email);
        Member phoneOwner = phone.isEmpty() ? null : byMobile(phone);
        if (phoneOwner != null && phoneOwner != m) {
            return Reply.json(Json.list());
        }
        if (m == null) {
            m = newMember(Json.str(body, "name"), email, phone, "India");
        } else if ((m.mobile == null || m.mobile.isEmpty()) && !phone.isEmpty()) {
            m.mobile = phone;
        }
        String provider = Json.str(body, "provider").toLowerCase(Locale.ROOT);
        if (!provider.isEmpty()) {
            m.providers.put(provider, Json.str(body, "providerUserId"));
        }
        if (!Json.str(body, "sessionId").isEmpty()) {
            m.sessionId = Json.str(body, "sessionId");
        }
        List<Object> reply = Json.list();
        reply.add(obj("Success", 1, "MemberId", m.id, "Cfuuid", m.cfuuid, "MemberReferralCode", m.referralCode,
                "Email", m.email, "MemberName", m.name, "Mobile", m.mobile, "Country", m.country,
                "ResidenceState", m.residenceState, "Gstin", m.gstin,
                "IsRiskProfileDone", m.riskProfileDone ? 1 : 0, "RiskMatrixId", m.riskMatrixId,
                "RemainDays", 0, "SubType", "Basic", "IsTrialSubscription", 0, "IsBrokerUser", 0,
                "MpRemainingUsage", m.remainingUsage, "SessionId", m.sessionId,
                "CreateDate", REGISTERED.format(m.registered)));
        return Reply.json(reply);
    }

    private Reply saveProvider(Req req) {
        JsonObject body = req.jsonBody();
        Member m = members.get(parseInt(Json.str(body, "memberId")));
        if (m == null || Json.str(body, "provider").isEmpty()) {
            return Reply.json(obj("success", 0));
        }
        m.providers.put(Json.str(body, "provider").toLowerCase(Locale.ROOT), Json.str(body, "providerUserId"));
        return Reply.json(obj("success", 1));
    }

    // ---- OTP -----------------------------------------------------------------------------

    /** The SMS gateway: texts Indian numbers only, and remembers the OTP each text carried. */
    private Reply textMessage(Req req) {
        // No text reaches a phone here: the request is only scanned for a trailing run of 4 to 8
        // digits, which is kept as that 12-digit number's OTP, and "Sent." comes back, where an
        // SMS gateway delivers the message.
        String to = req.str("to").replaceAll("\\D", "");
        if (!to.startsWith("91") || to.length() != 12) {
            return Reply.text(200, "Not allowed to send international messages.");
        }
        Matcher otp = OTP_IN_TEXT.matcher(req.str("text"));
        if (otp.find()) {
            textedOtps.put(to, otp.group(1));
        }
        return Reply.text(200, "Sent.");
    }

    /** The app tells the OTP it texted; only one the gateway really sent to that number counts. */
    private Reply sendMobileOtp(Req req) {
        String mobile = req.str("mobileNo").replaceAll("\\D", "");
        String otp = req.str("otp");
        for (Map.Entry<String, String> texted : textedOtps.entrySet()) {
            if (!mobile.isEmpty() && texted.getKey().endsWith(mobile) && texted.getValue().equals(otp)) {
                pendingOtps.put(mobile, otp);
                return Reply.json(obj("success", 1));
            }
        }
        return Reply.json(obj("success", 0, "message", "No such OTP was sent to this number"));
    }

    private Reply validateMobileOtp(Req req) {
        String mobile = req.str("mobileNo").replaceAll("\\D", "");
        String otp = req.str("otp");
        if (!otp.isEmpty() && otp.equals(pendingOtps.get(mobile))) {
            pendingOtps.remove(mobile);
            return Reply.json(obj("success", 1));
        }
        return Reply.json(obj("success", 0));
    }

    // ---- legal agreement -----------------------------------------------------------------

    private Reply legalAgreement(Req req) {
        Member m = memberOf(req);
        return Reply.json(obj("response", obj(
                "id", LEGAL_AGREEMENT_ID,
                "productCode", req.str("productCode").isEmpty() ? "MSI" : req.str("productCode"),
                "version", "1." + LEGAL_AGREEMENT_ID,
                "agreement", "<h3>Terms of use</h3><p>This is the stub server's agreement text, not a real one.</p>",
                "isAccepted", m != null && m.acceptedAgreementId == LEGAL_AGREEMENT_ID ? 1 : 0)));
    }

    private Reply saveLegalAgreement(Req req) {
        JsonObject body = req.jsonBody();
        Member m = members.get(parseInt(Json.str(body, "memberId")));
        int agreementId = parseInt(Json.str(body, "legalAgreementId"));
        if (m == null || agreementId != LEGAL_AGREEMENT_ID) {
            return Reply.json(400, obj("success", 0, "message", "unknown member or agreement"));
        }
        if (parseInt(Json.str(body, "isAccepted")) == 1) {
            m.acceptedAgreementId = agreementId;
        }
        return Reply.json(obj("success", 1));
    }

    /** Tells whether the member accepted the current agreement; "isLegalAgreed":"1" accepts it. */
    private Reply validateLegalAgreement(Req req) {
        JsonObject body = req.jsonBody();
        Member m = members.get(parseInt(Json.str(body, "memberId")));
        if (m == null) {
            return Reply.json(404, obj("IsLegalAgreed", 0));
        }
        if ("1".equals(Json.str(body, "isLegalAgreed"))) {
            m.acceptedAgreementId = LEGAL_AGREEMENT_ID;
        }
        return Reply.json(obj("IsLegalAgreed", m.acceptedAgreementId == LEGAL_AGREEMENT_ID ? 1 : 0));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- risk profile --------------------------------------------------------------------

    /** Unset values go out as JSON null, which the app reads as the text "null". */
    private Reply riskProfile(Req req) {
        Member m = byCfuuid(req.str("cfuuid"));
        if (m == null) {
            return Reply.notFound("unknown cfuuid");
        }
        return Reply.json(obj("gstin", m.gstin == null || m.gstin.isEmpty() ? null : m.gstin,
                "riskMatrixId", m.riskMatrixId,
                "residenceState", m.residenceState == null || m.residenceState.isEmpty() ? null : m.residenceState,
                "isRiskProfileDone", m.riskProfileDone ? 1 : 0));
    }

    /**
     * Saving the questionnaire completes the risk profile (the app always sends
     * isRiskProfileDone=0 here, then reads 1 from the profile as "done").
     */
    private Reply saveRiskProfile(Req req) {
        Member m = members.get(req.intParam("memberId", 0));
        int matrixId = req.intParam("matrixId", 0);
        if (m == null || matrixId <= 0) {
            return Reply.json(obj("success", 0));
        }
        m.riskMatrixId = matrixId;
        m.residenceState = req.str("state");
        m.country = req.str("country").isEmpty() ? m.country : req.str("country");
        m.gstin = req.str("gstin");
        m.riskTick = req.intParam("istick", 0);
        m.riskProfileDone = true;
        return Reply.json(obj("success", 1));
    }

    // ---- other ---------------------------------------------------------------------------

    /** Segments: 1 every member, 2 unpaid members, 3 members who came with a referral code. */
    private Reply segmentIds(Req req) {
        Member m = memberOf(req);
        List<Object> ids = Json.list();
        if (m != null) {
            ids.add(obj("SegId", 1));
            if (m.remainingUsage == 0) {
                ids.add(obj("SegId", 2));
            }
            if (m.referredBy != null) {
                ids.add(obj("SegId", 3));
            }
        }
        return Reply.json(ids);
    }

    private Reply sendFeedback(Req req) {
        Map<String, Object> entry = obj("feedbackId", feedback.size() + 1, "emailId", req.str("emailId"),
                "subject", req.str("subject"), "comments", req.str("comments"), "topic", req.str("topic"),
                "cfuuid", req.str("cfuuid"));
        feedback.add(entry);
        return Reply.json(obj("success", 1, "feedbackId", entry.get("feedbackId")));
    }

    /** The app sends the member id or e-mail as user_email; nothing here completes CKYC. */
    private Reply ckyc(Req req) {
        String user = Json.str(req.jsonBody(), "user_email");
        Member m = byEmail(user) != null ? byEmail(user) : members.get(parseInt(user));
        boolean done = m != null && m.ckycDone;
        return Reply.json(obj("response", obj("results", obj("success", done,
                "message", m == null ? "Unknown user" : done ? "CKYC completed" : "CKYC not completed"))));
    }
}
