package com.soltazo.android.Activity.ReleasedFragment.Model;

/**
 * A banner of the ad slider. The home pages fill the fields themselves. Link and NodeAction are
 * never null; a tap follows NodeAction.Action (Book, BookGroup, SpecialEdit, Link, News) with Parm
 * as the target id, or Link.LinkURL for Link.
 */
public class ADItem {

    public String ID = "";
    public String Title = "";
    public String ImageURL = "";
    public Link Link = new Link();
    public NodeAction NodeAction = new NodeAction();

    public ADItem() {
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
