// Stand-in for firebase-auth's GoogleAuthProvider (the library is not served here): makes a
// credential from the Google ID token that Google sign-in gave the app.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
