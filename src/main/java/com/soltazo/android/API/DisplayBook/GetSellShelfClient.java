package com.soltazo.android.API.DisplayBook;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /SellShelf/{shelf}?isApp=true, Bearer; shelf 1 = released, 2 = store. Answer: an array of
 * book sets [{Name, BookSetID, Books: [Book]}]; the first is the recently updated row.
 */
public class GetSellShelfClient extends OkHttpClient {

    public Request request;

    public GetSellShelfClient(int shelf, String token) {
        request = new Request.Builder()
                .url(TongliApplication.API + "/SellShelf/" + shelf + "?isApp=true")
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
