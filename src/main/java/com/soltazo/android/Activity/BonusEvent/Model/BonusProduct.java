package com.soltazo.android.Activity.BonusEvent.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** A product of an event, redeemable for Price bonus points while RemainQuantity lasts. */
public class BonusProduct {

    public String ID = "";
    public String Name = "";
    public String ImageURL = "";
    public int RemainQuantity;
    public int Price;

    public BonusProduct(JSONObject o) {
        ID = JsonField.str(o, "ID");
        Name = JsonField.str(o, "Name");
        ImageURL = JsonField.str(o, "ImageURL");
        RemainQuantity = o.optInt("RemainQuantity");
        Price = o.optInt("Price");
    }
}
