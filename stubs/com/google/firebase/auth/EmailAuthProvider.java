/*
 * Stand-in for EmailAuthProvider of the Firebase Auth client, which no registry here serves
 * (see FirebaseAuth).
 */
package com.google.firebase.auth;

public class EmailAuthProvider {

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email == null ? "" : email, password == null ? "" : password);
    }
}
