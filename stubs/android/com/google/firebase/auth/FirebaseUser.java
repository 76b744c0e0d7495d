/*
 * Stand-in for firebase-auth's FirebaseUser: a user signed in by the FirebaseAuth stand-in, known
 * only by a uid made from the phone number.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
