/*
 * Builds one authenticated GET request for a page of the bonus trade log and keeps it in the
 * public request field. Nothing is sent here, so the caller must execute request itself.
 */
package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Account/BonusTradeLog?page=, Bearer; 10 a page, newest first, page from 1. Answer:
 * {"TradeLogs": [TradeLog]}.
 */
public class GetBonusTradeLogClient extends OkHttpClient {

    public Request request;

    public GetBonusTradeLogClient(String token, String page) {
        // addQueryParameter percent-encodes page into the query. A null page adds the name with no
        // value.
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Account/BonusTradeLog").newBuilder()
                .addQueryParameter("page", page)
                .build();
        // The token is appended as it is, so a null token sends the header value "Bearer null".
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
