package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * POST /Account/DepositSubscribeOrder, Bearer, form ID (the subscription plan's ID). Answer: {"URL",
 * "PostData", "PostModel": {the 18 gateway fields of a periodic charge, all String}}.
 */
public class PostDepositSubscribeOrderClient extends OkHttpClient {

    public Request request;

    public PostDepositSubscribeOrderClient(String planID, String token) {
        FormBody body = new FormBody.Builder()
                .add("ID", planID == null ? "" : planID)
                .build();
        request = new Request.Builder()
                .url(TongliApplication.API + "/Account/DepositSubscribeOrder")
                .header("Authorization", "Bearer " + token)
                .post(body)
                .build();
    }
}
