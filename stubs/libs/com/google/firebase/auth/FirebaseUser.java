// Stand-in for firebase-auth's FirebaseUser (the library is not served here): the account that
// the last sign-in credential carried (e-mail, name and the provider's id for it). With no
// Firebase back end here, the uid is the provider's id and the provider data is this one profile.
package com.google.firebase.auth;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String providerId;
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String providerId, String uid, String email, String displayName) {
        this.providerId = providerId;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }

    @Override
    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "FirebaseUser{provider=" + providerId + ", uid=" + uid + ", email=" + email
                + ", displayName=" + displayName + "}";
    }
}
