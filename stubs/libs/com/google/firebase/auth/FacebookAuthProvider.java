// Stand-in for firebase-auth's FacebookAuthProvider (the library is not served here): makes a
// credential from the Facebook access token that Facebook login gave the app.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
