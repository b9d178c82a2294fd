package com.soltazo.android.Activity.NewsFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/**
 * One news article as the server sends it (keys equal the field names). Text fields are never
 * null. Body and VoteID come with the article itself (/News/{ID}); the lists leave them "".
 */
public class NewsItem {

    public String ID = "";
    public String Title = "";
    public String TypeID = "";
    public String TypeName = "";
    public String ImageURL = "";
    public String Date = "";
    public String Editor = "";
    public String Body = "";
    /** The vote the article invites to; "" when it has none. */
    public String VoteID = "";

    public NewsItem() {
    }

    public NewsItem(JSONObject o) {
        ID = JsonField.str(o, "ID");
        Title = JsonField.str(o, "Title");
        TypeID = JsonField.str(o, "TypeID");
        TypeName = JsonField.str(o, "TypeName");
        ImageURL = JsonField.str(o, "ImageURL");
        Date = JsonField.str(o, "Date");
        Editor = JsonField.str(o, "Editor");
        Body = JsonField.str(o, "Body");
        VoteID = JsonField.str(o, "VoteID");
    }

    /** The date part of a "yyyy-MM-ddTHH:mm:ss" date, e.g. "2024-05-01". */
    public String ShortDate() {
        return Date.length() >= 10 ? Date.substring(0, 10) : Date;
    }
}
