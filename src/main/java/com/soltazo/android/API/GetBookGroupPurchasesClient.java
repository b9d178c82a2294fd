package com.soltazo.android.API;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Purchases/BookGroup?bookGroupID=, Bearer. Answer: {"TotalPrice": int, "TotalBonus": int,
 * "Books": [Book]}, the group's volumes the user has not bought yet.
 */
public class GetBookGroupPurchasesClient extends OkHttpClient {

    public Request request;

    public GetBookGroupPurchasesClient(String bookGroupID, String token) {
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Purchases/BookGroup").newBuilder()
                .addQueryParameter("bookGroupID", bookGroupID)
                .build();
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
