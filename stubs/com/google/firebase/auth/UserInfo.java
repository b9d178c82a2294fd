/*
 * Stand-in for UserInfo of the Firebase Auth client, which no registry here serves: one linked
 * sign-in provider of a FirebaseUser (see FirebaseAuth).
 */
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
