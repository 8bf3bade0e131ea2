// Stand-in for firebase-auth's FirebaseAuthUserCollisionException (the library is not served
// here): a FirebaseException with an error code such as
// "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL". The stand-in FirebaseAuth never raises it.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthUserCollisionException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
