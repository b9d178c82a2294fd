package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * POST /Account/DepositOrder, Bearer, form ID (a coin package's ID). Answer: {"URL": the payment
 * page, "PostData": its url-encoded form, "PostModel": {the 10 gateway fields, all String}}.
 */
public class PostDepositOrderClient extends OkHttpClient {

    public Request request;

    public PostDepositOrderClient(String planID, String token) {
        FormBody body = new FormBody.Builder()
                .add("ID", planID == null ? "" : planID)
                .build();
        request = new Request.Builder()
                .url(TongliApplication.API + "/Account/DepositOrder")
                .header("Authorization", "Bearer " + token)
                .post(body)
                .build();
    }
}
