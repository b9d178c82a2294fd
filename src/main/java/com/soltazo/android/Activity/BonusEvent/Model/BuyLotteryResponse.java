package com.soltazo.android.Activity.BonusEvent.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** The answer to a lottery draw: Message is "ok" or the reason it failed. */
public class BuyLotteryResponse {

    public String Message = "";

    public BuyLotteryResponse(JSONObject o) {
        Message = JsonField.str(o, "Message");
    }
}
