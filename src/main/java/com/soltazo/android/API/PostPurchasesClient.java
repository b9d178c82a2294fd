package com.soltazo.android.API;

import com.soltazo.android.TongliApplication;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * POST /Purchases, Bearer, form: one "BookIDs" field per volume to buy (none for an empty list).
 * Answer: a JSON object.
 */
public class PostPurchasesClient extends OkHttpClient {

    public Request request;

    public PostPurchasesClient(List<String> bookIDs, String token) {
        FormBody.Builder form = new FormBody.Builder();
        for (String bookID : bookIDs) {
            form.add("BookIDs", bookID);
        }
        request = new Request.Builder()
                .url(TongliApplication.API + "/Purchases")
                .header("Authorization", "Bearer " + token)
                .post(form.build())
                .build();
    }
}
