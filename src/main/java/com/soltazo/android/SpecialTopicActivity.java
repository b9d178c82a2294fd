/*
 * Shows one special topic chosen by the "spid" extra. onCreate binds the views, sizes the banner,
 * attaches a 3-column grid to an adapter over the shared Books list, and starts
 * Async_GetSpecialTopic. That request parses the title, image, HTML body and books on OkHttp's
 * background thread, then hands them to SetData through runOnUiThread, so the views and Books are
 * only changed on the main thread. The expand link and SetData share BodyExpanded, so a tap made
 * before the data arrives still applies once the body is filled in.
 */
package com.soltazo.android;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Adapter.SpecialTopicAdapter;
import com.soltazo.android.Model.Book;
import com.soltazo.android.Model.JsonField;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A special topic (extra "spid"): its banner, title, description (three lines until expanded) and
 * its books in a 3-column grid.
 */
public class SpecialTopicActivity extends AppCompatActivity {

    /**
     * Collapsed height of the description, in lines; the expand link and SetData both use it.
     */
    static final int BODY_LINES = 3;

    String spid;

    ImageView iv_specialtopic_back, iv_specialtopic_header;
    TextView tv_specialtopic_header, tv_specialtopic_title, tv_specialtopic_body, tv_specialtopic_bodyexpand, tv_specialtopic_count;
    RecyclerView rv_specialtopic_booklist;

    /**
     * The one list the adapter was built on; SetData refills it in place instead of replacing it.
     */
    List<Book> Books = new ArrayList<>();
    SpecialTopicAdapter specialtopicadapter;
    boolean BodyExpanded;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation both for the system back action and for the back icon,
        // which also calls this method.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        spid = getIntent().getStringExtra("spid");
        // A missing extra becomes "" so the URL builder below always gets a string.
        if (spid == null) {
            spid = "";
        }

        iv_specialtopic_back = findViewById(R.id.iv_specialtopic_back);
        tv_specialtopic_header = findViewById(R.id.tv_specialtopic_header);
        iv_specialtopic_header = findViewById(R.id.iv_specialtopic_header);
        tv_specialtopic_title = findViewById(R.id.tv_specialtopic_title);
        tv_specialtopic_body = findViewById(R.id.tv_specialtopic_body);
        tv_specialtopic_bodyexpand = findViewById(R.id.tv_specialtopic_bodyexpand);
        tv_specialtopic_count = findViewById(R.id.tv_specialtopic_count);
        rv_specialtopic_booklist = findViewById(R.id.rv_specialtopic_booklist);

        // The banner has the ad slider's proportions.
        iv_specialtopic_header.getLayoutParams().height = (int) (DataHolder.displayMetrics.widthPixels * DataHolder.ratio_adslider);
        // requestLayout applies the new height; for instance, if ratio_adslider were 0.5, a 1080
        // px wide screen would give a 540 px banner.
        iv_specialtopic_header.requestLayout();

        rv_specialtopic_booklist.setHasFixedSize(true);
        rv_specialtopic_booklist.setNestedScrollingEnabled(false);
        // Three books per row: seven books, for example, fill rows of 3, 3 and 1.
        rv_specialtopic_booklist.setLayoutManager(new GridLayoutManager(SpecialTopicActivity.this, 3));
        specialtopicadapter = new SpecialTopicAdapter(Books, SpecialTopicActivity.this);
        rv_specialtopic_booklist.setAdapter(specialtopicadapter);

        // IClickListener drops a second tap within 500 ms, so a double tap does not run
        // onBackPressed twice.
        iv_specialtopic_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });
        BodyExpanded = false;
        tv_specialtopic_bodyexpand.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Each accepted tap flips the state: collapsed shows 3 lines and the link reads 展開
                // (expand); expanded lifts the limit and the link reads 收合 (collapse).
                BodyExpanded = !BodyExpanded;
                tv_specialtopic_body.setMaxLines(BodyExpanded ? Integer.MAX_VALUE : BODY_LINES);
                tv_specialtopic_bodyexpand.setText(BodyExpanded ? "收合" : "展開");
            }
        });

        Async_GetSpecialTopic();
    }

    public void Async_GetSpecialTopic() {
        // addPathSegment percent-encodes spid, so characters such as "/" or "?" stay inside one
        // path segment instead of changing the URL.
        HttpUrl url = HttpUrl.parse(TongliApplication.API + "/SpecialTopic").newBuilder()
                .addPathSegment(spid)
                .build();
        Request request = new Request.Builder().url(url).build();

        // The dialog is dismissed first thing in both callbacks, whether the result is success, an
        // HTTP error or a network failure.
        MProgressDialog.showProgress(SpecialTopicActivity.this, "");
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                MProgressDialog.dismissProgress();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after the user has left; for a destroyed
                        // activity the network-failure toast is skipped.
                        if (!isDestroyed()) Toast.makeText(SpecialTopicActivity.this, "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                MProgressDialog.dismissProgress();
                // Read before the status check so the error branch can pass the server's text to
                // the message helper; string() consumes the body, so it is read only once.
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(responseData);
                        // JsonField.str turns a missing or null key into "", so SetData's
                        // equals("") tests cover both cases.
                        final String Title = JsonField.str(obj, "Title");
                        final String ImageURL = JsonField.str(obj, "ImageURL");
                        final String Body = JsonField.str(obj, "Body");
                        final List<Book> TopicBooks = new ArrayList<>();
                        JSONArray arr = obj.optJSONArray("Books");
                        if (arr != null) {
                            for (int i = 0; i < arr.length(); i++) {
                                // getJSONObject throws JSONException for an entry that is not an
                                // object; the catch below takes it, and SetData is then not called
                                // for that response.
                                TopicBooks.add(new Book(arr.getJSONObject(i)));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SetData(Title, ImageURL, Body, TopicBooks);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(SpecialTopicActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /**
     * Must run on the main thread.
     */
    void SetData(String Title, String ImageURL, String Body, List<Book> TopicBooks) {
        tv_specialtopic_header.setText(Title);
        tv_specialtopic_title.setText(Title);
        // The body may carry simple HTML markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and later take the compact mode flag; older releases only have the
            // one-argument fromHtml.
            tv_specialtopic_body.setText(Html.fromHtml(Body, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_specialtopic_body.setText(Html.fromHtml(Body));
        }
        // New text is clipped to match the current expand state rather than being reset to
        // collapsed.
        tv_specialtopic_body.setMaxLines(BodyExpanded ? Integer.MAX_VALUE : BODY_LINES);
        // The expand link is shown whenever there is a body.
        tv_specialtopic_bodyexpand.setVisibility(Body.equals("") ? View.GONE : View.VISIBLE);
        // Counts the books in this response; for example, 12 books read 共 12 本 (12 books in all).
        tv_specialtopic_count.setText("共 " + TopicBooks.size() + " 本");
        // Glide refuses loads for a destroyed activity, and an empty URL leaves the banner as it
        // was laid out.
        if (!ImageURL.equals("") && !isDestroyed()) {
            GlideApp.with(SpecialTopicActivity.this).load(ImageURL).into(iv_specialtopic_header);
        }
        // Clearing and refilling the same list keeps the adapter's reference valid; update is then
        // given that same list.
        Books.clear();
        Books.addAll(TopicBooks);
        specialtopicadapter.update(Books, SpecialTopicActivity.this);
    }
}
