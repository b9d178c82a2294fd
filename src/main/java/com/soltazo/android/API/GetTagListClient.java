/*
 * Builds one GET request, with no Authorization header, for the tags of one book group.
 */
package com.soltazo.android.API;

import com.soltazo.android.TongliApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** GET /Book/Tags/{bookGroupID}, no auth. Answer: an array of Tag objects {ID, Name}. */
public class GetTagListClient extends OkHttpClient {

    public Request request;

    public GetTagListClient(String bookGroupID) {
        // The ID is added as an encoded path segment, so a "/" cannot split it. A null ID adds an
        // empty segment, and the URL then ends in "/Book/Tags/".
        HttpUrl url = HttpUrl.get(TongliApplication.API + "/Book/Tags").newBuilder()
                .addPathSegment(bookGroupID == null ? "" : bookGroupID)
                .build();
        request = new Request.Builder()
                .url(url)
                .get()
                .build();
    }
}
