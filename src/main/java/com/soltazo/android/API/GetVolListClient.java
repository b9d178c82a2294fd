/*
 * Builds one authenticated GET request for the volume list of a group or a book and stores it for
 * the caller to execute.
 */
package com.soltazo.android.API;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Book/VolList?bookGroupID=&bookID=&isSerial=, Bearer (the token may be ""). Answer: an array
 * of Vol objects, in volume order.
 */
public class GetVolListClient extends OkHttpClient {

    public Request request;

    public GetVolListClient(String bookGroupID, String bookID, String isSerial, String token) {
        // Null parameters are still added, by name only, so all three names always appear in the
        // query.
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Book/VolList").newBuilder()
                .addQueryParameter("bookGroupID", bookGroupID)
                .addQueryParameter("bookID", bookID)
                .addQueryParameter("isSerial", isSerial)
                .build();
        // An empty token still sends the header, with the bare value "Bearer ", rather than
        // leaving it out.
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
