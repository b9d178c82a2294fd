package com.soltazo.android.API.DisplayBook;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET /ADSlider/{page}, Bearer; page 1 = the released (serial) home page, 2 = the store home page.
 * Answer: {"Speed": int seconds, "ADs": [{ID, Title, ImageURL, Link: null|{LinkURL, Blank},
 * NodeAction: null|{Action, Parm}}]}.
 */
public class GetADSliderClient extends OkHttpClient {

    public Request request;

    public GetADSliderClient(int page, String token) {
        request = new Request.Builder()
                .url(TongliApplication.API + "/ADSlider/" + page)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
