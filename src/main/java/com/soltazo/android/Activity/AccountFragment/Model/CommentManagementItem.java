/*
 * Holds one comment row built from a JSON object, with every value kept as text. The ID fields are
 * private and read through getters, while the display fields are public for direct use.
 */
package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One of the user's comments on a book. It travels to the editor as an Intent extra, hence
 * Serializable. LikeCount and RankStar are text ("1".."5"; "0" = no rating).
 */
public class CommentManagementItem implements Serializable {

    /**
     * Fixed, so the serialized form does not depend on a computed UID that changes whenever
     * members change.
     */
    private static final long serialVersionUID = 1L;

    private String CommentID = "";
    private String BookID = "";
    public String CoverURL = "";
    public String Title = "";
    public String Vol = "";
    public String Body = "";
    public String DBCreate = "";
    public String LikeCount = "0";
    public String RankStar = "0";

    public CommentManagementItem(JSONObject o) {
        CommentID = JsonField.str(o, "CommentID");
        BookID = JsonField.str(o, "BookID");
        CoverURL = JsonField.str(o, "CoverURL");
        Title = JsonField.str(o, "Title");
        Vol = JsonField.str(o, "Vol");
        Body = JsonField.str(o, "Body");
        DBCreate = JsonField.str(o, "DBCreate");
        LikeCount = JsonField.str(o, "LikeCount");
        // An empty value is replaced by "0", leaving the count non-empty.
        if (LikeCount.isEmpty()) {
            LikeCount = "0";
        }
        RankStar = JsonField.str(o, "RankStar");
        // Same default for the rating: an empty value means no stars and is stored as "0".
        if (RankStar.isEmpty()) {
            RankStar = "0";
        }
    }

    public String getCommentID() {
        return CommentID;
    }

    public String getBookID() {
        return BookID;
    }
}
