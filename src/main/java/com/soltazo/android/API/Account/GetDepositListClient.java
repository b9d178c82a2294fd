package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Account/DepositList, Bearer. Answer: an array of coin packages
 * [{ID, TongLiCoin: int, Amount: int}].
 */
public class GetDepositListClient extends OkHttpClient {

    public Request request;

    public GetDepositListClient(String token) {
        request = new Request.Builder()
                .url(TongliApplication.API + "/Account/DepositList")
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
