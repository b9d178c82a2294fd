/*
 * Stand-in for GetTokenResult of the Firebase Auth client, which no registry here serves: holds the
 * ID token that the backend replacement checks in "Authorization: Bearer" (see FirebaseAuth).
 */
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
