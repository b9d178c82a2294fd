package com.soltazo.android.Activity.BonusEvent.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** The answer to a product redeem: Message is "ok" or the reason it failed. */
public class BuyResponse {

    public String Message = "";

    public BuyResponse(JSONObject o) {
        Message = JsonField.str(o, "Message");
    }
}
