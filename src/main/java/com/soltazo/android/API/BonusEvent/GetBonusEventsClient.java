package com.soltazo.android.API.BonusEvent;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** GET /Award/Events, no auth. Answer: an array of BonusEvent objects {ID, Title, StartAt, …}. */
public class GetBonusEventsClient extends OkHttpClient {

    public Request request;

    public GetBonusEventsClient() {
        request = new Request.Builder()
                .url(TongliApplication.API + "/Award/Events")
                .get()
                .build();
    }
}
