package com.soltazo.android.API.SubScribe;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Subscribe/List?sortType=&page=, Bearer; 24 a page, page from 1. sortType: 1/2 word count
 * ascending/descending, 3/4 follow date old/new, 7/8 the user's rating low/high. Answer:
 * {"Books": [Book]}.
 */
public class GetSubScribeListClient extends OkHttpClient {

    public Request request;

    public GetSubScribeListClient(String sortType, String page, String token) {
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Subscribe/List").newBuilder()
                .addQueryParameter("sortType", sortType)
                .addQueryParameter("page", page)
                .build();
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
