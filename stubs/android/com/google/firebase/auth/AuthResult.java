/*
 * Stand-in for firebase-auth's AuthResult: the outcome of a sign-in by FirebaseAuth (stand-in, no
 * sign-in service).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
