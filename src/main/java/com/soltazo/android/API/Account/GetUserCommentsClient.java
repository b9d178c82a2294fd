package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /Account/UserComments?sortType=&page=, Bearer; the user's own comments, 10 a page, page from
 * 1; sortType "4" = newest first. Answer: {"Comments": [CommentManagementItem]}.
 */
public class GetUserCommentsClient extends OkHttpClient {

    public Request request;

    public GetUserCommentsClient(String sortType, String page, String token) {
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Account/UserComments").newBuilder()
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
