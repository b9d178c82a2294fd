package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** One FAQ entry: the question and its answer text. */
public class QA {

    public String Title = "";
    public String Info = "";

    public QA(JSONObject o) {
        Title = JsonField.str(o, "Title");
        Info = JsonField.str(o, "Info");
    }
}
