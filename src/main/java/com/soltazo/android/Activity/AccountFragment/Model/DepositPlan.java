package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** A fixed coin package: TongLiCoin coins for Amount NT$. */
public class DepositPlan {

    public String ID = "";
    public int TongLiCoin;
    public int Amount;

    public DepositPlan(JSONObject o) {
        ID = JsonField.str(o, "ID");
        TongLiCoin = o.optInt("TongLiCoin");
        Amount = o.optInt("Amount");
    }
}
