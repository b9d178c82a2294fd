package com.soltazo.android.Activity.BonusEvent.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/**
 * A bonus-point event. EventType "一般" shows a product grid; any other type is a lottery that
 * costs LotteryPrice points a draw. StartAt is "yyyy-MM-ddTHH:mm:ss"; Body is HTML.
 */
public class BonusEvent {

    public String ID = "";
    public String Title = "";
    public String StartAt = "";
    public String Body = "";
    public String EventType = "";
    public int LotteryPrice;

    public BonusEvent(JSONObject o) {
        ID = JsonField.str(o, "ID");
        Title = JsonField.str(o, "Title");
        StartAt = JsonField.str(o, "StartAt");
        Body = JsonField.str(o, "Body");
        EventType = JsonField.str(o, "EventType");
        LotteryPrice = o.optInt("LotteryPrice");
    }
}
