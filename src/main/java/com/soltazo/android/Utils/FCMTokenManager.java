/*
 * Registers this install with the backend for push messages. getAndSendFCMToken chains the
 * messaging token, the signed-in user's ID token and a form POST. resubscribeToUserBooks fetches
 * the user's topic list and subscribes to each topic, and ensureTopicsSubscribed adds the System
 * topic for everyone. The first two go through signedInUser, so they do nothing when there is no
 * user or only an anonymous one, and they share one static OkHttpClient. Request failures are only
 * logged and nothing is retried.
 */
package com.soltazo.android.Utils;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.soltazo.android.TongliApplication;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Push-notification setup: the device token on the backend and the topic subscriptions. */
public class FCMTokenManager {

    private static final String TAG = "FCMTokenManager";
    /** Topic every install listens to. */
    public static final String TOPIC_SYSTEM = "System";

    /**
     * One client shared by every request here, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** Gets this device's messaging token and, for a signed-in (non-anonymous) user, posts it to /Account/FCMToken. */
    public static void getAndSendFCMToken() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                FirebaseUser user = signedInUser();
                // Checked when the token arrives rather than when the call starts, so a sign-out
                // in between sends nothing.
                if (user == null || token == null) {
                    return;
                }
                // false lets Firebase return its cached ID token unless it has expired; the POST
                // carries it as a bearer token.
                user.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        Request request = new Request.Builder()
                                .url(TongliApplication.API + "/Account/FCMToken")
                                .header("Authorization", "Bearer " + result.getToken())
                                .post(new FormBody.Builder().add("Token", token).build())
                                .build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                                Log.e(TAG, "FCMToken: " + e);
                            }

                            @Override
                            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                                if (!response.isSuccessful()) {
                                    Log.e(TAG, "FCMToken: " + response.code());
                                }
                                // The body is not read, so closing the response releases its
                                // connection.
                                response.close();
                            }
                        });
                    }
                });
            }
        });
    }

    /** Subscribes to every topic the backend lists for the signed-in user (GET /Subscribe/Channel). */
    public static void resubscribeToUserBooks() {
        FirebaseUser user = signedInUser();
        if (user == null) {
            return;
        }
        user.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {
                Request request = new Request.Builder()
                        .url(TongliApplication.API + "/Subscribe/Channel")
                        .header("Authorization", "Bearer " + result.getToken())
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        Log.e(TAG, "Subscribe/Channel: " + e);
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        // Read before the status check; string() consumes and closes the body
                        // either way.
                        String body = response.body().string();
                        if (!response.isSuccessful()) {
                            Log.e(TAG, "Subscribe/Channel: " + response.code());
                            return;
                        }
                        try {
                            // The response must be a JSON array of topic names; topics already
                            // subscribed before a JSONException in the loop stay subscribed.
                            JSONArray topics = new JSONArray(body);
                            for (int i = 0; i < topics.length(); i++) {
                                // Only adds subscriptions; topics the user no longer has are not
                                // unsubscribed here.
                                FirebaseMessaging.getInstance().subscribeToTopic(topics.getString(i));
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Subscribe/Channel: " + e);
                        }
                    }
                });
            }
        });
    }

    /** Subscribes to the topics every install gets, signed in or not. */
    public static void ensureTopicsSubscribed() {
        // Needs no user, so it can run before sign-in.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_SYSTEM);
    }

    private static FirebaseUser signedInUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // An anonymous user counts as signed out, the same rule CheckLoginStatus.isLogin keeps.
        return user != null && !user.isAnonymous() ? user : null;
    }
}
