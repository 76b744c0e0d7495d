/*
 * Stand-in for firebase-auth's FirebaseAuth: keeps the signed-in user in memory on this device only;
 * it talks to no sign-in service. See PhoneAuthProvider for how phone codes are checked.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Succeeds when the code is the one PhoneAuthProvider "sent" for the verification id; the user's
     * uid comes from the number. Any other code fails with FirebaseAuthInvalidCredentialsException.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String number = PhoneAuthProvider.numberOf(credential.verificationId);
        if (number == null || !PhoneAuthProvider.codeFor(number).equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The verification code is invalid."));
        }
        final FirebaseUser user = new FirebaseUser("phone-" + number);
        currentUser = user;
        return Tasks.forResult((AuthResult) () -> user);
    }
}
