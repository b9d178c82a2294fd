/*
 * Stand-in for AuthCredential of the Firebase Auth client, which no registry here serves: an email
 * and password, made by EmailAuthProvider.getCredential (see FirebaseAuth).
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
