package com.soltazo.android.Activity.Book.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** A tag of a book group (a genre or theme). */
public class Tag {

    public String ID = "";
    public String Name = "";

    public Tag(JSONObject o) {
        ID = JsonField.str(o, "ID");
        Name = JsonField.str(o, "Name");
    }
}
