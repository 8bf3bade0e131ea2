// Stand-in for firebase-auth's UserInfo (the library is not served here): a signed-in account's
// profile as one provider knows it.
package com.google.firebase.auth;

public interface UserInfo {

    String getEmail();
}
