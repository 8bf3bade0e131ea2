// Stand-in for firebase-auth's OAuthProvider (the library is not served here): names a web
// sign-in provider such as "apple.com" for FirebaseAuth.startActivityForSignInWithProvider.
package com.google.firebase.auth;

import java.util.List;

public class OAuthProvider {

    final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {
        private final String providerId;

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        /** Accepted; the stand-in has no web sign-in flow to ask for them. */
        public Builder setScopes(List<String> scopes) {
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
