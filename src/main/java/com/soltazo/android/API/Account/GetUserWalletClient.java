/*
 * Builds one authenticated GET request for the user's coin balance and keeps it in request for the
 * caller to execute.
 */
package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** GET /Account/Wallet, Bearer. Answer: {"TongLi_Coin": int}, the user's coin balance. */
public class GetUserWalletClient extends OkHttpClient {

    public Request request;

    public GetUserWalletClient(String token) {
        // The token is appended as it is, so a null token sends the header value "Bearer null".
        request = new Request.Builder()
                .url(TongliApplication.API + "/Account/Wallet")
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
