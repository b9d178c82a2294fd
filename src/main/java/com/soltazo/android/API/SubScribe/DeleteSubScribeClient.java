/*
 * Builds one authenticated DELETE request that unfollows one edition of a book group. The caller
 * sends the stored request.
 */
package com.soltazo.android.API.SubScribe;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * DELETE /Subscribe?bookGroupID=&isSerial=, Bearer: stop following a group's edition. Answer: a
 * JSON object.
 */
public class DeleteSubScribeClient extends OkHttpClient {

    public Request request;

    public DeleteSubScribeClient(String bookGroupID, String isSerial, String token) {
        // delete() sends an empty body, so the group and the edition travel in the query string.
        // isSerial is expected as "true" or "false".
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Subscribe").newBuilder()
                .addQueryParameter("bookGroupID", bookGroupID)
                .addQueryParameter("isSerial", isSerial)
                .build();
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .delete()
                .build();
    }
}
