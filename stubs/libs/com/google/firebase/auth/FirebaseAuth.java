// Stand-in for firebase-auth's FirebaseAuth (the library is not served here). There is no
// Firebase back end here, so it signs in only with the account that a credential itself
// carries, and makes up none:
// - a Google credential holds Google's ID token, a JWT whose payload names the account ("sub",
//   "email", "name"); the stand-in reads it (it can't check Google's signature);
// - a Facebook access token is opaque (only Facebook's servers can tell whose it is), and the
//   apple.com web flow needs Firebase's servers: both give a failed Task.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Nothing is ever pending: the stand-in starts no web sign-in that could come back later. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return Tasks.forException(new FirebaseException("Sign-in with " + provider.providerId
                + " needs Firebase's web sign-in flow, which this stand-in does not have"));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new FirebaseException("The credential holds no token"));
        }
        if (!"google.com".equals(credential.providerId)) {
            return Tasks.forException(new FirebaseException("A " + credential.providerId
                    + " token can't be read here: only the provider's servers can tell whose it is"));
        }
        FirebaseUser user;
        try {
            user = userFromGoogleIdToken(credential.token);
        } catch (JSONException | IllegalArgumentException e) {
            return Tasks.forException(new FirebaseException("The Google ID token can't be read", e));
        }
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    /** Reads the account from the payload (the middle part) of a Google ID token. */
    private static FirebaseUser userFromGoogleIdToken(String idToken) throws JSONException {
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("not a JWT");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        String subject = claim(claims, "sub");
        if (subject == null || subject.isEmpty()) {
            throw new IllegalArgumentException("the token names no account");
        }
        return new FirebaseUser("google.com", subject, claim(claims, "email"), claim(claims, "name"));
    }

    private static String claim(JSONObject claims, String name) throws JSONException {
        return claims.isNull(name) ? null : claims.getString(name);
    }
}
