/*
 * Stand-in for the Firebase Auth client (com.google.firebase:firebase-auth), which no registry
 * here serves. Same package and the members the app calls. Accounts live in the backend
 * replacement (stubs/backend), reached over HTTP at the setting tongli.api (read on every call),
 * so that the app's registration call (/Reg/Singup) and a later email sign-in meet, and the ID
 * token handed out is the one the backend checks in "Authorization: Bearer".
 * Every call returns a real com.google.android.gms.tasks.Task: the HTTP work runs on a background
 * thread, and listeners run on the main thread as with the real library. The signed-in user is
 * kept in the application's SharedPreferences, so a new application starts signed out.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirebaseAuth {

    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "firebase-auth-standin");
        t.setDaemon(true);
        return t;
    });
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final String PREFS = "com.google.firebase.auth.standin";
    private static FirebaseAuth instance;

    private final Context app;
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(Context app) {
        this.app = app;
        String saved = app == null ? null : prefs().getString("user", null);
        if (saved != null) {
            try {
                currentUser = new FirebaseUser(this, new JSONObject(saved));
            } catch (JSONException e) {
                currentUser = null;
            }
        }
    }

    /** One instance per application, as the real default FirebaseApp. */
    public static synchronized FirebaseAuth getInstance() {
        Context app = currentApplication();
        if (instance == null || (app != null && instance.app != app)) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = currentUser;
        if (user != null && user.isAnonymous()) {
            return Tasks.forResult(resultOf(user));
        }
        return call(() -> resultOf(adopt(request("POST", "/Auth/Anonymous", null))));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        requireNotEmpty(email, "email");
        requireNotEmpty(password, "password");
        return call(() -> resultOf(adopt(request("POST", "/Auth/SignIn", null, "Email", email, "Password", password))));
    }

    /** The backend records a mail to this address with a link that sets a new password. */
    public Task<Void> sendPasswordResetEmail(String email) {
        requireNotEmpty(email, "email");
        return call(() -> {
            request("POST", "/Auth/ResetPassword", null, "Email", email);
            return null;
        });
    }

    public void signOut() {
        currentUser = null;
        if (app != null) {
            prefs().edit().remove("user").apply();
        }
    }

    // ---- shared with FirebaseUser ----

    /** Makes the signed-in account from a backend answer the current user. */
    private synchronized FirebaseUser adopt(JSONObject answer) throws JSONException {
        FirebaseUser user = new FirebaseUser(this, answer);
        currentUser = user;
        save(user);
        return user;
    }

    synchronized void save(FirebaseUser user) throws JSONException {
        if (app != null && user == currentUser) {
            prefs().edit().putString("user", user.toJson().toString()).apply();
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static AuthResult resultOf(FirebaseUser user) {
        return () -> user;
    }

    /** Runs the work on a background thread; the task completes with its result or exception. */
    static <T> Task<T> call(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        IO.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /**
     * Sends a GET, or a POST with the form (key, value, key, value…), to the backend. A non-2xx
     * answer fails with the backend's Message.
     */
    static JSONObject request(String method, String path, String idToken, String... form) throws Exception {
        Request.Builder builder = new Request.Builder()
                .url(System.getProperty("tongli.api", "http://127.0.0.1:8080") + path);
        if (idToken != null) {
            builder.header("Authorization", "Bearer " + idToken);
        }
        if ("POST".equals(method)) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            builder.post(body.build());
        }
        try (Response response = HTTP.newCall(builder.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                String message = "HTTP " + response.code();
                try {
                    message = new JSONObject(text).optString("Message", message);
                } catch (JSONException ignored) {
                    // not JSON: keep the status
                }
                throw new FirebaseException(message);
            }
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (IOException e) {
            throw new FirebaseException("A network error has occurred.", e);
        }
    }

    private static void requireNotEmpty(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null: " + name);
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
