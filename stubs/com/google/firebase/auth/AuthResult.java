/*
 * Stand-in for AuthResult of the Firebase Auth client, which no registry here serves: the result of
 * a sign-in (see FirebaseAuth).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
