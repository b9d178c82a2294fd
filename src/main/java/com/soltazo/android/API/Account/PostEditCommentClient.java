/*
 * Builds one authenticated form POST that replaces the text and star rating of one of the user's
 * comments. The constructor only prepares request.
 */
package com.soltazo.android.API.Account;

import com.soltazo.android.TongliApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * POST /Account/EditComment, Bearer, form CommentID, BookID, Body (the new text), RankStar
 * ("1".."5"). Answer: a JSON object.
 */
public class PostEditCommentClient extends OkHttpClient {

    public Request request;

    public PostEditCommentClient(String commentID, String bookID, String comment, String rankStar,
                                 String token) {
        // Each null argument becomes an empty field, so all four fields are always sent in this
        // order. For example, a null rankStar posts "RankStar=" rather than leaving the field out.
        // FormBody form-encodes each value, so line breaks in the text survive.
        FormBody body = new FormBody.Builder()
                .add("CommentID", commentID == null ? "" : commentID)
                .add("BookID", bookID == null ? "" : bookID)
                .add("Body", comment == null ? "" : comment)
                .add("RankStar", rankStar == null ? "" : rankStar)
                .build();
        request = new Request.Builder()
                .url(TongliApplication.API + "/Account/EditComment")
                .header("Authorization", "Bearer " + token)
                .post(body)
                .build();
    }
}
