/*
 * Loads one author by the ID from the launching intent and fills the page when the answer arrives.
 * onCreate hides the share icon, both book sections and the fold toggle, sets up two horizontal
 * lists and starts Async_GetAuthor. Its background callback parses the name, introduction, image
 * URLs and two book arrays into BookSet objects. SetAuthor then runs on the UI thread and shows
 * only what has content. InfoExpand is shared by the toggle's click handler and SetAuthor.
 */
package com.soltazo.android.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltazo.android.Adapter.GroupItemAdapter;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.Model.BookSet;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SpaceItemDecoration;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivityAuthorBinding;

import java.io.IOException;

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
 * An author's page ("AuthorID" extra): avatar, name, an introduction folded to three lines with a
 * toggle, and two rows of books, the author's series and related works. A book opens
 * BookActivity through GroupItemAdapter.
 */
public class AuthorActivity extends AppCompatActivity {

    /**
     * Folded height of the introduction, and also the line count above which the toggle appears.
     */
    private static final int INFO_LINES = 3;

    ActivityAuthorBinding binding;
    String AuthorID;
    /**
     * Whether the introduction is unfolded; both the toggle and SetAuthor read it to pick max
     * lines and the label.
     */
    boolean InfoExpand = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAuthorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // A missing or null extra becomes an empty string, so the request URL never contains the
        // text null.
        AuthorID = getIntent().hasExtra("AuthorID") ? getIntent().getStringExtra("AuthorID") : "";
        if (AuthorID == null) AuthorID = "";

        // There is no link that opens an author page, so there is nothing to share.
        binding.ivAuthorShare.setVisibility(View.GONE);
        // These sections stay hidden until SetAuthor knows whether each one has books.
        binding.rlAuthorSeries.setVisibility(View.GONE);
        binding.rlAuthorRelated.setVisibility(View.GONE);
        binding.tvAuthorInfoexpand.setVisibility(View.GONE);

        binding.ivAuthorBack.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        binding.tvAuthorInfoexpand.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Flips between unlimited lines and INFO_LINES and relabels the toggle to match.
                InfoExpand = !InfoExpand;
                binding.etvAuthorInfo.setMaxLines(InfoExpand ? Integer.MAX_VALUE : INFO_LINES);
                binding.tvAuthorInfoexpand.setText(InfoExpand ? "收起" : "展開");
            }
        });

        // 15 dp gap between cards, converted with the stored display density; density 3.0 gives 45
        // px.
        int spacingInPixels = (int) (15 * DataHolder.density);
        binding.rvAuthorSeriesBooklist.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        binding.rvAuthorSeriesBooklist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvAuthorRelatedBooklist.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        binding.rvAuthorRelatedBooklist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Async_GetAuthor();
    }

    /**
     * GET /Author/{AuthorID}. HTTP errors and network failures show a message; parse failures
     * are only logged.
     */
    private void Async_GetAuthor() {
        // AuthorID is appended to the path as is, with no encoding.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Author/" + AuthorID).newBuilder();
        Request request = new Request.Builder().url(urlBuilder.toString()).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) Toast.makeText(AuthorActivity.this, "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so an error body can be passed to
                // Utils.OkHttpErrorMsgString.
                final String responseData = response.body().string();
                if (!response.isSuccessful()) {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(AuthorActivity.this, StatusCode, responseData);
                        }
                    });
                    // Stops here so an error body is never parsed as an author.
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseData);
                    final String Name = Utils.JsonString("Name", obj);
                    final String Info = Utils.JsonString("Info", obj);
                    final String AvatarURL = Utils.JsonString("AvatarURL", obj);
                    final String CoverURL = Utils.JsonString("CoverURL", obj);
                    // optJSONArray gives null for a missing or non-array field, and ReadBookSet
                    // turns that into an empty, hidden section.
                    final BookSet series = ReadBookSet("系列作品", obj.optJSONArray("Series"));
                    final BookSet related = ReadBookSet("相關作品", obj.optJSONArray("Related"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips drawing if the activity was destroyed while the request ran.
                            if (isDestroyed()) return;
                            SetAuthor(Name, Info, AvatarURL, CoverURL, series, related);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a named BookSet from an array of book objects. A null array gives an empty set. An
     * element that is not an object throws JSONException, which drops the whole author response in
     * the caller's catch.
     */
    private BookSet ReadBookSet(String name, JSONArray arr) throws JSONException {
        BookSet set = new BookSet();
        set.Name = name;
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                set.Books.add(new Book(arr.getJSONObject(i)));
            }
        }
        return set;
    }

    private void SetAuthor(String Name, String Info, String AvatarURL, String CoverURL, BookSet series, BookSet related) {
        binding.tvAuthorName.setText(Name);
        // The whole introduction is laid out first so its line count is known; only one longer
        // than three lines is folded, and only then is the toggle shown.
        binding.etvAuthorInfo.setMaxLines(Integer.MAX_VALUE);
        binding.etvAuthorInfo.setText(Info);
        // post runs after layout, when getLineCount reflects the full text; before layout it can
        // report 0.
        binding.etvAuthorInfo.post(new Runnable() {
            @Override
            public void run() {
                if (binding.etvAuthorInfo.getLineCount() > INFO_LINES) {
                    binding.etvAuthorInfo.setMaxLines(InfoExpand ? Integer.MAX_VALUE : INFO_LINES);
                    binding.tvAuthorInfoexpand.setText(InfoExpand ? "收起" : "展開");
                    binding.tvAuthorInfoexpand.setVisibility(View.VISIBLE);
                } else {
                    binding.tvAuthorInfoexpand.setVisibility(View.GONE);
                }
            }
        });

        // An empty URL skips loading and leaves the ImageView as it was.
        if (!AvatarURL.equals("")) {
            GlideApp.with(this).load(AvatarURL).circleCrop().into(binding.ivAuthorAvatar);
        }
        if (!CoverURL.equals("")) {
            GlideApp.with(this).load(CoverURL).into(binding.ivAuthorCover);
        }

        binding.tvAuthorSeries.setText(series.Name);
        binding.rvAuthorSeriesBooklist.setAdapter(new GroupItemAdapter(series, this));
        // An empty set keeps its section hidden, even though an adapter is attached.
        binding.rlAuthorSeries.setVisibility(series.Books.size() > 0 ? View.VISIBLE : View.GONE);

        binding.tvAuthorRelated.setText(related.Name);
        binding.rvAuthorRelatedBooklist.setAdapter(new GroupItemAdapter(related, this));
        binding.rlAuthorRelated.setVisibility(related.Books.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
