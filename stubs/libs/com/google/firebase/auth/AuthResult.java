// Stand-in for firebase-auth's AuthResult (the library is not served here): the result of a
// completed sign-in; the app reads the account through FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public interface AuthResult {
}
