package com.soltazo.android.API;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Index/LastUpdate, no auth. Answer: {"LastUpdate": String}, a marker of the search list's
 * version.
 */
public class GetIndexLastUpdate extends OkHttpClient {

    public Request request;

    public GetIndexLastUpdate() {
        request = new Request.Builder()
                .url(TongliApplication.API + "/Index/LastUpdate")
                .get()
                .build();
    }
}
