/*
 * Stand-in for FirebaseMessaging (com.google.firebase:firebase-messaging). The real package is
 * served but cannot reach its service here (no token, topic calls never complete) and tries outside
 * hosts. This one hands out a local token and records topic subscriptions in TOPICS, where a test
 * can read them. A new application starts with a new token and no topics.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseMessaging {

    /** The topics this application is subscribed to. */
    public static final Set<String> TOPICS = Collections.synchronizedSet(new LinkedHashSet<>());

    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static FirebaseMessaging instance;
    private static Object application;

    private final String token = "fcm-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        Object app = currentApplication();
        if (instance == null || (app != null && app != application)) {
            instance = new FirebaseMessaging();
            application = app;
            TOPICS.clear();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public void setAutoInitEnabled(boolean enable) {
        // nothing to start here: the token is local
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        TOPICS.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        TOPICS.remove(topic);
        return Tasks.forResult(null);
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
