package com.soltazo.android.API.BonusEvent;

import com.soltazo.android.TongliApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * POST /Award/Buy, Bearer, form BonusProductID: redeem a product with bonus points. Answer:
 * {"Message": "ok" or the reason}.
 */
public class PostBuyBonusProductClient extends OkHttpClient {

    public Request request;

    public PostBuyBonusProductClient(String bonusProductID, String token) {
        FormBody body = new FormBody.Builder()
                .add("BonusProductID", bonusProductID == null ? "" : bonusProductID)
                .build();
        request = new Request.Builder()
                .url(TongliApplication.API + "/Award/Buy")
                .header("Authorization", "Bearer " + token)
                .post(body)
                .build();
    }
}
