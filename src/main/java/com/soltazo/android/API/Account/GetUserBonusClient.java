/*
 * Builds one authenticated GET request for the user's bonus balance and its expiring part. The
 * caller sends the stored request.
 */
package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Account/UserBonus, Bearer. Answer: {"Coin", "ExpiryCoin", "ExpiryDate"
 * ("yyyy-MM-ddTHH:mm:ss")}.
 */
public class GetUserBonusClient extends OkHttpClient {

    public Request request;

    public GetUserBonusClient(String token) {
        // Request.Builder.url(String) throws IllegalArgumentException if the joined text is not an
        // http or https URL.
        request = new Request.Builder()
                .url(TongliApplication.API + "/Account/UserBonus")
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
