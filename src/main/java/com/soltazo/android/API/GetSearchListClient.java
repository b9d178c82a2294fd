package com.soltazo.android.API;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** GET /Search/List, no auth. Answer: [{"SearchStr": String}], the search suggestions. */
public class GetSearchListClient extends OkHttpClient {

    public Request request;

    public GetSearchListClient() {
        request = new Request.Builder()
                .url(TongliApplication.API + "/Search/List")
                .get()
                .build();
    }
}
