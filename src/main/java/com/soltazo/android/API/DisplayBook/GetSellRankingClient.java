/*
 * Builds one authenticated GET request for the sales rankings of one book type. The caller sends
 * the stored request.
 */
package com.soltazo.android.API.DisplayBook;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /SellRanking/{type}?isApp={isApp}, Bearer; type "1" = serials, "2" = volumes. Answer:
 * {"RankingSet": [{Name, Rankings: [{Name, Books: [Book]}]}]}.
 */
public class GetSellRankingClient extends OkHttpClient {

    public Request request;

    public GetSellRankingClient(String type, boolean isApp, String token) {
        // addPathSegment encodes the type, so a "/" in it stays inside one segment. A null type
        // adds an empty segment, giving "/SellRanking/?isApp=…". Boolean.toString yields exactly
        // "true" or "false".
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/SellRanking").newBuilder()
                .addPathSegment(type == null ? "" : type)
                .addQueryParameter("isApp", Boolean.toString(isApp))
                .build();
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
