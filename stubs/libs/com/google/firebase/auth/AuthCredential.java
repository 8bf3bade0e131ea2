// Stand-in for firebase-auth's AuthCredential (the library is not served here): what a provider
// hands to FirebaseAuth.signInWithCredential, i.e. the provider's id and the token it issued.
package com.google.firebase.auth;

public class AuthCredential {

    final String providerId;
    final String token;

    AuthCredential(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
