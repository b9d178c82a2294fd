package com.soltazo.android.API.DisplayBook;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /ADSliderM/{page}, Bearer; page 1 = released, 2 = store. Answer: an array of SpecialEditItem
 * objects, the second slider row.
 */
public class GetADSliderMClient extends OkHttpClient {

    public Request request;

    public GetADSliderMClient(int page, String token) {
        request = new Request.Builder()
                .url(TongliApplication.API + "/ADSliderM/" + page)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
