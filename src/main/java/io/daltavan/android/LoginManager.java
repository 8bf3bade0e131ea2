package io.daltavan.android;

import android.content.Context;

/**
 * Tells whether a member is logged in on this device, and forgets the member on logout.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * True for an e-mail or a social login, which both store the member id; a web guest has a
     * device id but no member id.
     */
    public boolean isLogin(Context context) {
        return Utils.getMemberId(context) != 0;
    }

    /**
     * Clears the stored login (USER_AUTHORIZATION) and the member's ids, cookie, refer code,
     * mobile and provider.
     */
    public void logout(Context context) {
        context.getSharedPreferences("USER_AUTHORIZATION", Context.MODE_PRIVATE).edit().clear().apply();
        Utils.saveDeviceId(null, context);
        Utils.saveMemberId(0, context);
        Utils.saveAuthCookie(null, context);
        Utils.saveReferCode(null, context);
        Utils.saveMobile(null, context);
        Utils.saveProviderId(null, context);
    }
}
