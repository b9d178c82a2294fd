package com.soltazo.android.Activity.Book.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/**
 * One volume (or chapter, for a serial) in a group's volume list. IsPortrait and IsLTR force the
 * reader's layout for that volume.
 */
public class Vol {

    public String BookID = "";
    public String BookGroupID = "";
    public String Title = "";
    public String Vol = "";
    public boolean IsPurchased;
    public boolean IsFree;
    public boolean IsPortrait;
    public boolean IsLTR;

    public Vol(JSONObject o) {
        BookID = JsonField.str(o, "BookID");
        BookGroupID = JsonField.str(o, "BookGroupID");
        Title = JsonField.str(o, "Title");
        Vol = JsonField.str(o, "Vol");
        IsPurchased = o.optBoolean("IsPurchased");
        IsFree = o.optBoolean("IsFree");
        IsPortrait = o.optBoolean("IsPortrait");
        IsLTR = o.optBoolean("IsLTR");
    }
}
