/*
 * Tests the phone sign-in screen through its fields and buttons: entering a number, requesting a
 * code, verifying it and signing out. The tests check field errors, the status and detail texts,
 * which buttons are enabled and which layout group is visible. Each test starts signed out, and
 * click idles the main looper so verification callbacks have run before the assertions. verify
 * always requests a code for NUMBER first, so each code check happens while a verification is in
 * progress.
 */
package com.rendario.punjabistatus.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.rendario.punjabistatus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneAuthActivityTest {
    /** The stand-in's code for a number is its last six digits. */
    private static final String NUMBER = "+91 98765 43210", CODE = "543210";
    /**
     * Built anew in setUp for each test.
     */
    private PhoneAuthActivity activity;

    @Before
    public void setUp() {
        // Signing out first means each test begins with no current user, whatever an earlier
        // sign-in left behind.
        FirebaseAuth.getInstance().signOut();
        activity = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the callbacks posted by the click before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void sendCode(String number) {
        field(R.id.fieldPhoneNumber).setText(number);
        click(R.id.buttonStartVerification);
    }

    private void verify(String code) {
        sendCode(NUMBER);
        field(R.id.fieldVerificationCode).setText(code);
        click(R.id.buttonVerifyPhone);
    }

    @Test
    public void emptyNumberSetsErrorAndSendsNothing() {
        sendCode("");
        // An empty number is rejected on the device: the field gets an error, detail stays empty,
        // and verify stays disabled.
        assertEquals("Invalid phone number.", field(R.id.fieldPhoneNumber).getError().toString());
        assertEquals("", text(R.id.detail));
        assertFalse(activity.findViewById(R.id.buttonVerifyPhone).isEnabled());
    }

    @Test
    public void validNumberSendsCode() {
        sendCode(NUMBER);
        // After the code is sent, verify becomes enabled and start becomes disabled while the code
        // is pending.
        assertEquals(activity.getString(R.string.status_code_sent), text(R.id.detail));
        assertTrue(activity.findViewById(R.id.buttonVerifyPhone).isEnabled());
        assertFalse(activity.findViewById(R.id.buttonStartVerification).isEnabled());
    }

    @Test
    public void emptyCodeCannotBeVerified() {
        verify("");
        // The status must still read signed out.
        assertEquals("Cannot be empty.", field(R.id.fieldVerificationCode).getError().toString());
        assertEquals(activity.getString(R.string.signed_out), text(R.id.status));
    }

    @Test
    public void rightCodeSignsIn() {
        verify(CODE);
        assertEquals(activity.getString(R.string.signed_in), text(R.id.status));
        // The detail shows the user id through firebase_status_fmt; "phone-919876543210" is
        // "phone-" followed by the digits of NUMBER with the plus sign and spaces removed.
        assertEquals(activity.getString(R.string.firebase_status_fmt, "phone-919876543210"), text(R.id.detail));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signedInButtons).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.phoneAuthFields).getVisibility());
    }

    @Test
    public void wrongCodeFailsSignIn() {
        // A wrong code must set the sign-in-failed detail and the code field error, and leave no
        // current user.
        verify("111111");
        assertEquals(activity.getString(R.string.status_sign_in_failed), text(R.id.detail));
        assertEquals("Invalid code.", field(R.id.fieldVerificationCode).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signOutShowsSignedOut() {
        verify(CODE);
        click(R.id.signOutButton);
        // Signing out must show the phone fields again and clear the current user.
        assertEquals(activity.getString(R.string.signed_out), text(R.id.status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phoneAuthFields).getVisibility());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void malformedNumberFailsVerification() {
        // "12ab" passes the empty check but fails verification, which sets the same field error
        // and a verification-failed detail.
        sendCode("12ab");
        assertEquals("Invalid phone number.", field(R.id.fieldPhoneNumber).getError().toString());
        assertEquals(activity.getString(R.string.status_verification_failed), text(R.id.detail));
        assertFalse(activity.findViewById(R.id.buttonVerifyPhone).isEnabled()); // no code was sent
    }
}
