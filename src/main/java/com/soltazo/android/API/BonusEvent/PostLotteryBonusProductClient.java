package com.soltazo.android.API.BonusEvent;

import com.soltazo.android.TongliApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * POST /Award/Lottery, Bearer, form EventID: one lottery draw of the event, paid in bonus points.
 * Answer: {"Message": "ok" or the reason}.
 */
public class PostLotteryBonusProductClient extends OkHttpClient {

    public Request request;

    public PostLotteryBonusProductClient(String eventID, String token) {
        FormBody body = new FormBody.Builder()
                .add("EventID", eventID == null ? "" : eventID)
                .build();
        request = new Request.Builder()
                .url(TongliApplication.API + "/Award/Lottery")
                .header("Authorization", "Bearer " + token)
                .post(body)
                .build();
    }
}
