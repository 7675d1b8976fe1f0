// Stand-in for Firebase Authentication, which can't be had here: makes a credential from a Google
// ID token (the access token is not used).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
