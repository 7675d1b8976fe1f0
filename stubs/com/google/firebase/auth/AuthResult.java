// Stand-in for Firebase Authentication, which can't be had here: what a sign-in gives.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
