/*
 * Builds one authenticated form POST that opens a deposit order for a typed amount. The caller
 * sends the stored request.
 */
package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * POST /Account/DepositCustomOrder, Bearer, form Amount (NT$ as typed, 1..5000, may be ""). Answer: as
 * PostDepositOrderClient.
 */
public class PostDepositCustomOrderClient extends OkHttpClient {

    public Request request;

    public PostDepositCustomOrderClient(String amount, String token) {
        // A null amount is sent as an empty Amount field, so the field is always present and
        // FormBody never receives null. The amount's range is not checked here.
        FormBody body = new FormBody.Builder()
                .add("Amount", amount == null ? "" : amount)
                .build();
        request = new Request.Builder()
                .url(TongliApplication.API + "/Account/DepositCustomOrder")
                .header("Authorization", "Bearer " + token)
                .post(body)
                .build();
    }
}
