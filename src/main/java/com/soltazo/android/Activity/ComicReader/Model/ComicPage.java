package com.soltazo.android.Activity.ComicReader.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/** One page image. A page whose ImageURL is "" is a blank padding page of the reader. */
public class ComicPage {

    public String ImageURL = "";
    public int Width;
    public int Height;

    public ComicPage() {
    }

    public ComicPage(JSONObject o) {
        ImageURL = JsonField.str(o, "ImageURL");
        Width = o.optInt("Width");
        Height = o.optInt("Height");
    }
}
