package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** One volume of a book order, with the coins paid for it. */
public class OrderInfo {

    public String BookTitle = "";
    public String BookVol = "";
    public int Price;

    public OrderInfo(JSONObject o) {
        BookTitle = JsonField.str(o, "BookTitle");
        BookVol = JsonField.str(o, "BookVol");
        Price = o.optInt("Price");
    }
}
