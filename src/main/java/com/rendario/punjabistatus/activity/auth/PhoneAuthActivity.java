/*
 * Signs a user in with Firebase phone-number authentication. The start button sends a verification
 * request, and the callbacks in mCallbacks report a sent code, automatic completion or failure. A
 * code typed by the user, or a credential delivered automatically, is passed to FirebaseAuth.
 * Every screen change goes through the three-argument updateUI, which takes a state number (1
 * signed out, 2 code sent, 3 verification failed, 4 verification succeeded, 5 sign-in failed, 6
 * signed in) plus a user. The verification id and resend token stored by onCodeSent are shared
 * state that the verify and resend buttons depend on, and the in-progress flag survives recreation
 * so onStart can restart an interrupted verification.
 */
package com.rendario.punjabistatus.activity.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.rendario.punjabistatus.R;

import java.util.concurrent.TimeUnit;

public class PhoneAuthActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout phoneAuthFields;
    private FirebaseAuth mAuth;

    /**
     * Set true when a verification request is sent and false when the callbacks report completion
     * or failure. It is saved in onSaveInstanceState so a recreated activity sends the request
     * again in onStart.
     */
    private boolean mVerificationInProgress = false;
    /**
     * Stays null until onCodeSent runs; updateUI state 3 checks it to decide whether code entry
     * and resend are offered.
     */
    private String mVerificationId;
    private LinearLayout signedInButtons;
    private Button signOutButton;
    /**
     * Stored by onCodeSent and passed by resendVerificationCode so Firebase sends the code again.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private EditText fieldPhoneNumber;
    private EditText fieldVerificationCode;
    private TextView detail;
    private TextView status;
    private Button buttonStartVerification;
    private Button buttonResend;
    private Button buttonVerifyPhone;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_auth);
        this.buttonStartVerification = findViewById(R.id.buttonStartVerification);
        this.buttonVerifyPhone = findViewById(R.id.buttonVerifyPhone);
        this.buttonResend = findViewById(R.id.buttonResend);
        this.signOutButton = findViewById(R.id.signOutButton);
        this.fieldPhoneNumber = findViewById(R.id.fieldPhoneNumber);
        this.fieldVerificationCode = findViewById(R.id.fieldVerificationCode);
        this.detail = findViewById(R.id.detail);
        this.status = findViewById(R.id.status);
        this.phoneAuthFields = findViewById(R.id.phoneAuthFields);
        this.signedInButtons = findViewById(R.id.signedInButtons);
        // Restored here by hand so the flag and the phone field's text are back before onStart
        // reads them, because the framework's own restore call comes after onStart.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        this.buttonStartVerification.setOnClickListener(this);
        this.buttonVerifyPhone.setOnClickListener(this);
        this.buttonResend.setOnClickListener(this);
        this.signOutButton.setOnClickListener(this);
        this.mAuth = FirebaseAuth.getInstance();
        this.mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Called when Firebase completes verification without the user typing a code: the
            // credential is shown in state 4 and then used to sign in at once.
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Log.d("PhoneAuthActivity", "onVerificationCompleted:" + credential);
                PhoneAuthActivity.this.mVerificationInProgress = false;
                PhoneAuthActivity.this.updateUI(4, credential);
                PhoneAuthActivity.this.signInWithPhoneAuthCredential(credential);
            }

            public void onVerificationFailed(FirebaseException e) {
                Log.w("PhoneAuthActivity", "onVerificationFailed", e);
                PhoneAuthActivity.this.mVerificationInProgress = false;
                // Rejected credentials at this stage mean a bad phone number, so the error goes on
                // that field. A quota error gets a snackbar, and any other failure only changes
                // the status through state 3.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    PhoneAuthActivity.this.fieldPhoneNumber.setError("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Snackbar.make(PhoneAuthActivity.this.findViewById(android.R.id.content), "Quota exceeded.", Snackbar.LENGTH_SHORT).show();
                }
                PhoneAuthActivity.this.updateUI(3);
            }

            // The id and token kept here are what the verify and resend buttons later send back.
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                Log.d("PhoneAuthActivity", "onCodeSent:" + verificationId);
                PhoneAuthActivity.this.mVerificationId = verificationId;
                PhoneAuthActivity.this.mResendToken = token;
                PhoneAuthActivity.this.updateUI(2);
            }
        };
    }

    public void onStart() {
        super.onStart();
        // Syncs the screen with any user already signed in before deciding whether to resume.
        updateUI(this.mAuth.getCurrentUser());
        // A verification interrupted by recreation is started again with the restored phone
        // number, as long as the field is not empty.
        if (this.mVerificationInProgress && validatePhoneNumber()) {
            startPhoneNumberVerification(this.fieldPhoneNumber.getText().toString());
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", this.mVerificationInProgress);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.mVerificationInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        // Waits up to 60 seconds; passing this activity scopes the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, this.mCallbacks);
        this.mVerificationInProgress = true;
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        // Relies on mVerificationId from onCodeSent. The verify button that calls this is enabled
        // by updateUI in state 2, and in state 3 once an id exists.
        signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(verificationId, code));
    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        // Same request as startPhoneNumberVerification plus the stored resend token; it leaves
        // mVerificationInProgress unchanged.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, this.mCallbacks, token);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is registered against this activity, so it is dropped when the activity
        // stops.
        this.mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d("PhoneAuthActivity", "signInWithCredential:success");
                    // Success moves to state 6 with the signed-in user, which shows the signed-in
                    // buttons and the uid.
                    PhoneAuthActivity.this.updateUI(6, task.getResult().getUser());
                    return;
                }
                Log.w("PhoneAuthActivity", "signInWithCredential:failure", task.getException());
                // A rejected credential here means the code was wrong, so the error goes on the
                // code field; every failure then shows state 5.
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    PhoneAuthActivity.this.fieldVerificationCode.setError("Invalid code.");
                }
                PhoneAuthActivity.this.updateUI(5);
            }
        });
    }

    private void signOut() {
        this.mAuth.signOut();
        // After sign-out the current user is null, so state 1 resets the fields and shows the
        // signed-out panel.
        updateUI(1);
    }

    /**
     * Reads the user from FirebaseAuth at call time, so a failure state still shows the signed-in
     * panel if a user is already signed in.
     */
    private void updateUI(int uiState) {
        updateUI(uiState, this.mAuth.getCurrentUser(), null);
    }

    /**
     * Maps a user to state 6 and null to state 1; used by onStart.
     */
    private void updateUI(FirebaseUser user) {
        if (user != null) {
            updateUI(6, user);
        } else {
            updateUI(1);
        }
    }

    private void updateUI(int uiState, FirebaseUser user) {
        updateUI(uiState, user, null);
    }

    /**
     * Passes a null user, so state 4 shows the credential while the signed-out panel stays visible
     * until sign-in finishes.
     */
    private void updateUI(int uiState, PhoneAuthCredential cred) {
        updateUI(uiState, null, cred);
    }

    /**
     * Works in two passes: the state number sets which buttons and fields are enabled and the
     * detail text, then the user decides which panel is visible. State 6 matches no branch, so
     * only the user pass runs. For a signed-in user, the uid replaces whatever detail text the
     * first pass set.
     */
    private void updateUI(int uiState, FirebaseUser user, PhoneAuthCredential cred) {
        if (uiState != 1) {
            if (uiState == 2) {
                enableViews(this.buttonVerifyPhone, this.buttonResend, this.fieldPhoneNumber, this.fieldVerificationCode);
                disableViews(this.buttonStartVerification);
                this.detail.setText(R.string.status_code_sent);
            } else if (uiState == 3) {
                enableViews(this.buttonStartVerification, this.fieldPhoneNumber);
                // Verifying a code and resending need the id and token of a code already sent.
                if (this.mVerificationId != null) {
                    enableViews(this.buttonVerifyPhone, this.buttonResend, this.fieldVerificationCode);
                }
                this.detail.setText(R.string.status_verification_failed);
            } else if (uiState == 4) {
                disableViews(this.buttonStartVerification, this.buttonVerifyPhone, this.buttonResend, this.fieldPhoneNumber, this.fieldVerificationCode);
                this.detail.setText(R.string.status_verification_succeeded);
                // Instant verification yields a credential with no SMS code, so a placeholder
                // string is shown in place of the code.
                if (cred != null) {
                    if (cred.getSmsCode() != null) {
                        this.fieldVerificationCode.setText(cred.getSmsCode());
                    } else {
                        this.fieldVerificationCode.setText(R.string.instant_validation);
                    }
                }
            } else if (uiState == 5) {
                this.detail.setText(R.string.status_sign_in_failed);
            }
        } else {
            enableViews(this.buttonStartVerification, this.fieldPhoneNumber);
            disableViews(this.buttonVerifyPhone, this.buttonResend, this.fieldVerificationCode);
            this.detail.setText(null);
        }
        if (user == null) {
            this.phoneAuthFields.setVisibility(View.VISIBLE);
            this.signedInButtons.setVisibility(View.GONE);
            this.status.setText(R.string.signed_out);
            return;
        }
        this.phoneAuthFields.setVisibility(View.GONE);
        this.signedInButtons.setVisibility(View.VISIBLE);
        enableViews(this.fieldPhoneNumber, this.fieldVerificationCode);
        this.fieldPhoneNumber.setText(null);
        this.fieldVerificationCode.setText(null);
        this.status.setText(R.string.signed_in);
        this.detail.setText(getString(R.string.firebase_status_fmt, user.getUid()));
    }

    /**
     * Checks only that the field is non-empty; a badly formed number is left for Firebase to
     * reject through onVerificationFailed.
     */
    private boolean validatePhoneNumber() {
        if (!TextUtils.isEmpty(this.fieldPhoneNumber.getText().toString())) {
            return true;
        }
        this.fieldPhoneNumber.setError("Invalid phone number.");
        return false;
    }

    private void enableViews(View... views) {
        for (View v : views) {
            v.setEnabled(true);
        }
    }

    private void disableViews(View... views) {
        for (View v : views) {
            v.setEnabled(false);
        }
    }

    /**
     * Dispatches on view id. Start validates and then sends; resend sends with the stored token
     * without validating; verify refuses an empty code; sign-out signs out; any other id is
     * ignored.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i != R.id.buttonStartVerification) {
            if (i != R.id.buttonResend) {
                if (i == R.id.buttonVerifyPhone) {
                    String code = this.fieldVerificationCode.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        this.fieldVerificationCode.setError("Cannot be empty.");
                        return;
                    } else {
                        verifyPhoneNumberWithCode(this.mVerificationId, code);
                        return;
                    }
                } else if (i == R.id.signOutButton) {
                    signOut();
                    return;
                } else {
                    return;
                }
            }
            resendVerificationCode(this.fieldPhoneNumber.getText().toString(), this.mResendToken);
        } else if (validatePhoneNumber()) {
            startPhoneNumberVerification(this.fieldPhoneNumber.getText().toString());
        }
    }
}
