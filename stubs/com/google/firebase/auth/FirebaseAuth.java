// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which can't be had here.
// Signing in with a Google credential makes the user that its ID token names: the token is a JWT
// (header.payload.signature, the payload base64url JSON) whose claims sub, email and name give the
// user's uid, e-mail and display name. The signature is not checked. A token of another shape fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] parts = credential.idToken.split("\\.", -1);
        if (parts.length != 3) {
            return Tasks.forException(new IllegalArgumentException("The ID token is not a JWT"));
        }
        try {
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            FirebaseUser user = new FirebaseUser(claims.getString("sub"), claims.optString("email", null),
                    claims.optString("name", null));
            // Kept only in this instance's memory; real Firebase Auth checks the token with its
            // server and keeps the user across restarts.
            currentUser = user;
            return Tasks.forResult(() -> user);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
