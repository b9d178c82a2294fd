package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/**
 * One coin or bonus trade. TradeValue is a signed whole number as text ("0" when missing).
 * OrderSN is set for a book order, DepositSN for a deposit; the other is "".
 */
public class TradeLog {

    public String Info = "";
    public String DBCreate = "";
    public String TradeValue = "0";
    public String OrderSN = "";
    public String DepositSN = "";

    public TradeLog(JSONObject o) {
        Info = JsonField.str(o, "Info");
        DBCreate = JsonField.str(o, "DBCreate");
        TradeValue = JsonField.str(o, "TradeValue");
        if (TradeValue.isEmpty()) {
            TradeValue = "0";
        }
        OrderSN = JsonField.str(o, "OrderSN");
        DepositSN = JsonField.str(o, "DepositSN");
    }
}
