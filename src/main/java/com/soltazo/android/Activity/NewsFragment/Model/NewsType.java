package com.soltazo.android.Activity.NewsFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/**
 * A news category, shown as a tab of the news page: {"ID": "...", "Name": "..."}.
 */
public class NewsType {

    public String ID = "";
    public String Name = "";

    public NewsType() {
    }

    public NewsType(JSONObject o) {
        ID = JsonField.str(o, "ID");
        Name = JsonField.str(o, "Name");
    }
}
