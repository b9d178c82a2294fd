/*
 * Builds one authenticated GET request that lists the volumes of one order. The constructor only
 * prepares request, and the caller must send it.
 */
package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Account/OrderInfo?OrderSN=, Bearer. Answer: the order's volumes
 * [{BookTitle, BookVol, Price: int}].
 */
public class GetOrderInfoClient extends OkHttpClient {

    public Request request;

    public GetOrderInfoClient(String orderSN, String token) {
        // HttpUrl.get throws IllegalArgumentException when TongliApplication.API does not form a
        // valid http or https URL.
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Account/OrderInfo").newBuilder()
                .addQueryParameter("OrderSN", orderSN)
                .build();
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
