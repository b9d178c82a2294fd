/*
 * Stand-in for FirebaseAnalytics (com.google.firebase:firebase-analytics). The real package is
 * served but tries outside hosts here. This one records each logged event in LOGGED, where a test
 * can read it. A new application starts with an empty record.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class Logged {
        public final String name;
        public final Bundle params;

        Logged(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** The events logged by this application, oldest first. */
    public static final List<Logged> LOGGED = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;

    private final Context application;

    private FirebaseAnalytics(Context application) {
        this.application = application;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.application != app) {
            instance = new FirebaseAnalytics(app);
            LOGGED.clear();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        LOGGED.add(new Logged(name, params == null ? null : new Bundle(params)));
    }
}
