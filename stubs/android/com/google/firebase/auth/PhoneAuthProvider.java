/*
 * Stand-in for firebase-auth's PhoneAuthProvider. It sends NO SMS and calls no service: a well-formed
 * number (optional "+", then 7 to 15 digits; spaces and dashes ignored) gets onCodeSent with the
 * verification id "stand-in:<digits>", and the code "sent" for it is the number's last six digits
 * (FirebaseAuth signs in the user "phone-<digits>" with that code). A malformed number gets
 * onVerificationFailed with FirebaseAuthInvalidCredentialsException. Callbacks arrive on the main thread.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final String ID_PREFIX = "stand-in:";
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        final String digits = phoneNumber == null ? "" : phoneNumber.replaceAll("[ -]", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (digits.matches("\\+?[0-9]{7,15}")) {
                    callbacks.onCodeSent(ID_PREFIX + digits.replace("+", ""), new ForceResendingToken());
                } else {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                            "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect."));
                }
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The digits of the number a verification id was made for, or null for an id not made here. */
    static String numberOf(String verificationId) {
        return verificationId != null && verificationId.startsWith(ID_PREFIX)
                ? verificationId.substring(ID_PREFIX.length()) : null;
    }

    static String codeFor(String digits) {
        return digits.substring(digits.length() - 6);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
