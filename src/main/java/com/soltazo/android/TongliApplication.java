package com.soltazo.android;

import android.app.Application;

public class TongliApplication extends Application {
    /** Base URL of the backend, without a trailing slash: the setting tongli.api, or this machine. */
    public static String API = System.getProperty("tongli.api", "http://127.0.0.1:8080");
}
