/*
 * Builds one authenticated GET request for the invoice number of one deposit and stores it in
 * request. The constructor sends nothing, so the caller executes request.
 */
package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** GET /Account/DepositInvoice?DepositSN=, Bearer. Answer: {"InvoiceNum": String}. */
public class GetDepositInvoiceClient extends OkHttpClient {

    public Request request;

    public GetDepositInvoiceClient(String depositSN, String token) {
        // addQueryParameter percent-encodes depositSN, so a serial containing spaces or ampersands
        // still arrives as one value.
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Account/DepositInvoice").newBuilder()
                .addQueryParameter("DepositSN", depositSN)
                .build();
        request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();
    }
}
