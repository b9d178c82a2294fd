package com.soltazo.android.Activity.ReleasedFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

/**
 * A tile of the special-edit row or of the second slider row: an image with a title, and the same
 * tap target as an ad banner (NodeAction.Action with Parm, or Link.LinkURL). Link and NodeAction
 * are never null.
 */
public class SpecialEditItem {

    public String ID = "";
    public String Title = "";
    public String ImageURL = "";
    public Link Link = new Link();
    public NodeAction NodeAction = new NodeAction();

    public SpecialEditItem(JSONObject o) {
        ID = JsonField.str(o, "ID");
        Title = JsonField.str(o, "Title");
        ImageURL = JsonField.str(o, "ImageURL");
        JSONObject link = o.optJSONObject("Link");
        if (link != null) {
            Link.LinkURL = JsonField.str(link, "LinkURL");
            Link.Blank = link.optBoolean("Blank");
        }
        JSONObject action = o.optJSONObject("NodeAction");
        if (action != null) {
            NodeAction.Action = JsonField.str(action, "Action");
            NodeAction.Parm = JsonField.str(action, "Parm");
        }
    }

    public static class Link {
        public String LinkURL = "";
        public boolean Blank;
    }

    public static class NodeAction {
        public String Action = "";
        public String Parm = "";
    }
}
