/*
 * Stand-in for FirebaseUser of the Firebase Auth client, which no registry here serves: an account
 * of the backend replacement (see FirebaseAuth). reload() refreshes the email-verified flag from
 * the backend; getIdToken(false) gives the cached ID token, getIdToken(true) a fresh one.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private volatile String email;
    private volatile boolean anonymous;
    private volatile boolean emailVerified;
    private volatile List<String> providers = new ArrayList<>();
    private volatile String idToken;
    private volatile String refreshToken;

    /** From a backend answer: LocalId, Email, IsAnonymous, EmailVerified, Providers, IdToken, RefreshToken. */
    FirebaseUser(FirebaseAuth auth, JSONObject answer) throws JSONException {
        this.auth = auth;
        this.uid = answer.getString("LocalId");
        update(answer);
    }

    private synchronized void update(JSONObject answer) throws JSONException {
        email = answer.isNull("Email") ? null : answer.optString("Email", email);
        anonymous = answer.optBoolean("IsAnonymous", anonymous);
        emailVerified = answer.optBoolean("EmailVerified", emailVerified);
        JSONArray list = answer.optJSONArray("Providers");
        if (list != null) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                names.add(list.getString(i));
            }
            providers = names;
        }
        if (!answer.isNull("IdToken") && answer.has("IdToken")) {
            idToken = answer.getString("IdToken");
        }
        if (!answer.isNull("RefreshToken") && answer.has("RefreshToken")) {
            refreshToken = answer.getString("RefreshToken");
        }
        auth.save(this);
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("LocalId", uid)
                .put("Email", email == null ? JSONObject.NULL : email)
                .put("IsAnonymous", anonymous)
                .put("EmailVerified", emailVerified)
                .put("Providers", new JSONArray(providers))
                .put("IdToken", idToken == null ? JSONObject.NULL : idToken)
                .put("RefreshToken", refreshToken == null ? JSONObject.NULL : refreshToken);
    }

    public String getEmail() {
        return email;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** One entry per linked sign-in provider ("password" for an email account). */
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        for (String provider : providers) {
            data.add(() -> provider);
        }
        return data;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String token = idToken;
        // A cached token is handed back however old it is, unlike Firebase, which gets a new one
        // once the cached token has expired; here only forceRefresh or a missing token reaches the
        // backend.
        if (!forceRefresh && token != null) {
            return Tasks.forResult(new GetTokenResult(token));
        }
        return FirebaseAuth.call(() -> {
            update(FirebaseAuth.request("POST", "/Auth/Token", null, "RefreshToken", String.valueOf(refreshToken)));
            return new GetTokenResult(idToken);
        });
    }

    public Task<Void> reload() {
        return FirebaseAuth.call(() -> {
            update(FirebaseAuth.request("GET", "/Auth/User", idToken));
            return null;
        });
    }

    /** The backend records a mail to the account's address with a link that verifies it. */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.call(() -> {
            FirebaseAuth.request("POST", "/Auth/SendVerification", idToken);
            return null;
        });
    }

    public Task<Void> updatePassword(String password) {
        return FirebaseAuth.call(() -> {
            FirebaseAuth.request("POST", "/Auth/UpdatePassword", idToken, "Password", password == null ? "" : password);
            return null;
        });
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.call(() -> {
            JSONObject answer = FirebaseAuth.request("POST", "/Auth/SignIn", null,
                    "Email", credential.email, "Password", credential.password);
            if (!uid.equals(answer.optString("LocalId"))) {
                throw new FirebaseException("The supplied credentials do not correspond to the previously signed in user.");
            }
            update(answer);
            return null;
        });
    }
}
