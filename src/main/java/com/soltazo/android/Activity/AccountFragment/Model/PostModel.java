/*
 * Copies the form fields of a deposit order out of a JSON object, each from the key of the same
 * name. Nothing is converted or checked, so TotalAmount stays text.
 */
package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** The payment-gateway form fields of a deposit order, all as text. */
public class PostModel {

    /**
     * Stored exactly as received; this class neither computes nor verifies it.
     */
    public String CheckMacValue = "";
    public String ChoosePayment = "";
    public String ItemName = "";
    public String MerchantID = "";
    public String MerchantTradeDate = "";
    public String MerchantTradeNo = "";
    public String PaymentType = "";
    public String ReturnURL = "";
    public String TotalAmount = "";
    public String TradeDesc = "";

    public PostModel(JSONObject o) {
        CheckMacValue = JsonField.str(o, "CheckMacValue");
        ChoosePayment = JsonField.str(o, "ChoosePayment");
        ItemName = JsonField.str(o, "ItemName");
        MerchantID = JsonField.str(o, "MerchantID");
        MerchantTradeDate = JsonField.str(o, "MerchantTradeDate");
        MerchantTradeNo = JsonField.str(o, "MerchantTradeNo");
        PaymentType = JsonField.str(o, "PaymentType");
        ReturnURL = JsonField.str(o, "ReturnURL");
        TotalAmount = JsonField.str(o, "TotalAmount");
        TradeDesc = JsonField.str(o, "TradeDesc");
    }
}
