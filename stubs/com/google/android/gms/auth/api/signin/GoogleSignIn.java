// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which can't be had here.
// The sign-in intent asks for an account picker that the run or test answers: a result Intent whose
// extra EXTRA_ID_TOKEN holds the chosen account's ID token (a JWT). No account is built in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ID_TOKEN = "idToken";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The account in the picker's answer, or a failed task (status 12500, sign-in failed) if it holds none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Reads only this string extra; the real method reads the account and status that Google's
        // sign-in screen put in the result.
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(12500, "No account in the sign-in result")));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
