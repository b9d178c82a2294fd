package com.soltazo.android.API;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Book/Info?bookGroupID=&bookID=&isSerial=, Bearer. An empty bookID asks for the group (in the
 * edition isSerial, "true"/"false"). Answer: one Book object.
 */
public class GetBookClient extends OkHttpClient {

    public Request request;

    public GetBookClient(String bookGroupID, String bookID, String isSerial, String token) {
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Book/Info").newBuilder()
                .addQueryParameter("bookGroupID", bookGroupID)
                .addQueryParameter("bookID", bookID)
                .addQueryParameter("isSerial", isSerial)
                .build();
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
