/*
 * Copies the subscription order's form fields out of a JSON object, each from the key of the same
 * name, with no parsing or checking. It carries the deposit form fields plus encryption,
 * return-URL and period fields.
 */
package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** The payment-gateway form fields of a subscription order (a periodic charge), all as text. */
public class SubscribePostModel {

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
    /**
     * From here on come fields that the deposit form does not have; they too stay text, so
     * PeriodAmount, Frequency and ExecTimes are not numbers here.
     */
    public String EncryptType = "";
    public String ClientBackURL = "";
    public String OrderResultURL = "";
    public String PeriodReturnURL = "";
    public String PeriodAmount = "";
    public String PeriodType = "";
    public String Frequency = "";
    public String ExecTimes = "";

    /**
     * Each field's "" default is overwritten by whatever JsonField.str returns for its key,
     * including for a key the JSON lacks.
     */
    public SubscribePostModel(JSONObject o) {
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
        EncryptType = JsonField.str(o, "EncryptType");
        ClientBackURL = JsonField.str(o, "ClientBackURL");
        OrderResultURL = JsonField.str(o, "OrderResultURL");
        PeriodReturnURL = JsonField.str(o, "PeriodReturnURL");
        PeriodAmount = JsonField.str(o, "PeriodAmount");
        PeriodType = JsonField.str(o, "PeriodType");
        Frequency = JsonField.str(o, "Frequency");
        ExecTimes = JsonField.str(o, "ExecTimes");
    }
}
