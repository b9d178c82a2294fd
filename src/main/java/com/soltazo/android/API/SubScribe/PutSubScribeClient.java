/*
 * Builds one authenticated form PUT that follows one edition of a book group.
 * DeleteSubScribeClient undoes it through the query string.
 */
package com.soltazo.android.API.SubScribe;

import com.soltazo.android.TongliApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * PUT /Subscribe, Bearer, form BookGroupID, IsSerial ("true"/"false"): follow a group's edition.
 * Answer: a JSON object.
 */
public class PutSubScribeClient extends OkHttpClient {

    public Request request;

    public PutSubScribeClient(String bookGroupID, String isSerial, String token) {
        // Null arguments become empty fields, so both BookGroupID and IsSerial are always sent.
        // The values are not checked here.
        FormBody body = new FormBody.Builder()
                .add("BookGroupID", bookGroupID == null ? "" : bookGroupID)
                .add("IsSerial", isSerial == null ? "" : isSerial)
                .build();
        request = new Request.Builder()
                .url(TongliApplication.API + "/Subscribe")
                .header("Authorization", "Bearer " + token)
                .put(body)
                .build();
    }
}
