// Stand-in for Google Sign-In, which can't be had here: the signed-in account, known by its ID token
// (a JWT whose claims name the user; FirebaseAuth reads them).
package com.google.android.gms.auth.api.signin;

/**
 * Holds only the token; the real account also gives e-mail, name and id.
 */
public class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
