/*
 * Builds one authenticated GET request for the special-edition slider items and stores it for the
 * caller to execute.
 */
package com.soltazo.android.API.DisplayBook;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** GET /SpecialEdit/Slider, Bearer. Answer: an array of SpecialEditItem objects. */
public class GetSpecialEditSliderClient extends OkHttpClient {

    public Request request;

    public GetSpecialEditSliderClient(String token) {
        // No query or body is added, so the token is the only input that varies.
        request = new Request.Builder()
                .url(TongliApplication.API + "/SpecialEdit/Slider")
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
