/*
 * Shows one article fetched by the ID extra and the related articles beneath it. onCreate sets up
 * the WebView and the buttons, builds the related section in code, then starts two independent
 * requests whose callbacks run on background threads and hand their results to the UI thread,
 * skipping the work once the Activity is destroyed. ShowNews stores the loaded article in mNews,
 * which the share and vote handlers read; until it arrives those taps do nothing. Related articles
 * are refilled in place in RelatedList, the list its adapter holds.
 */
package com.soltazo.android.Activity.NewsFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.NewsFragment.Adapter.NewsListAdapter;
import com.soltazo.android.Activity.NewsFragment.Model.NewsItem;
import com.soltazo.android.Activity.VoteActivity;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivityNewsBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news article (extra "ID"): type, title, editor, date, the body in the WebView and the
 * related news under it (a related article opens in a new NewsActivity). 分享 shares the title and
 * link. When the article has a vote, 去投票 opens VoteActivity with its VoteID.
 */
public class NewsActivity extends AppCompatActivity {
    /** The address a shared article is opened with (the news tab of the app). */
    static final String SHARE_URL = "https://ebook.publisher.example/news?id=";

    ActivityNewsBinding binding;
    /**
     * Never null: a missing extra becomes "".
     */
    String NewsID;
    /**
     * Null until the article request succeeds; the share and vote handlers check it.
     */
    NewsItem mNews;

    TextView tv_news_related;
    RecyclerView rv_news_related;
    NewsListAdapter relatedadapter;
    /**
     * The list the related adapter holds; it is cleared and refilled rather than replaced.
     */
    List<NewsItem> RelatedList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the left_in/left_out animation used when this page is opened; the
        // back icon goes through here too.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Transparent status bar over a white window, with dark status-bar icons from the
        // light-status-bar flag.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Intent intent = getIntent();
        // A missing extra leaves NewsID as "", so the request URLs below never contain "null".
        NewsID = intent.getStringExtra("ID") != null ? intent.getStringExtra("ID") : "";

        WebSettings websettings = binding.wvNewsBody.getSettings();
        // Scripts in the body are not run; the HTML is only displayed.
        websettings.setJavaScriptEnabled(false);
        websettings.setLoadWithOverviewMode(true);
        websettings.setDomStorageEnabled(false);
        // The body's own vertical scroll bar is not drawn.
        binding.wvNewsBody.setVerticalScrollBarEnabled(false);

        // Hidden until ShowNews finds a VoteID.
        binding.rlNewsGovote.setVisibility(View.GONE);
        // Must run before Async_GetRelatedNews, whose callback uses relatedadapter and the two
        // views created there.
        SetRelatedList();

        binding.ivNewsBack.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });
        binding.ivNewsShare.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Before the article has loaded there is no title or ID to share, so the tap is
                // ignored.
                if (mNews == null) return;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, mNews.Title);
                // The text is the title, a newline, then SHARE_URL with the article ID appended.
                sendIntent.putExtra(Intent.EXTRA_TEXT, mNews.Title + "\n" + SHARE_URL + mNews.ID);
                startActivity(Intent.createChooser(sendIntent, "選擇方式.."));
            }
        });
        binding.rlNewsGovote.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // The button is only visible when VoteID is set, but this check also covers a tap
                // before the article arrives.
                if (mNews == null || mNews.VoteID.equals("")) return;
                Intent voteIntent = new Intent();
                voteIntent.setClass(NewsActivity.this, VoteActivity.class);
                voteIntent.putExtra("VoteID", mNews.VoteID);
                startActivity(voteIntent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // The two requests run independently with no order between them; the related list may
        // appear before the article.
        Async_GetNews();
        Async_GetRelatedNews();
    }

    /**
     * The related news go under the body: a heading and a list of recyclerview_related_news rows,
     * hidden until some arrive.
     */
    private void SetRelatedList() {
        // Converts the dp margins below to pixels, e.g. 20 dp at density 3 is 60 px.
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout body = binding.rlNewsBody;

        tv_news_related = new TextView(this);
        // A generated ID lets the list be placed below this heading.
        tv_news_related.setId(View.generateViewId());
        tv_news_related.setText("相關新聞");
        tv_news_related.setTextColor(getResources().getColor(R.color.text));
        tv_news_related.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits under the WebView inside the RelativeLayout rlNewsBody.
        titleParams.addRule(RelativeLayout.BELOW, R.id.wv_news_body);
        titleParams.topMargin = (int) (20 * density);
        body.addView(tv_news_related, titleParams);

        rv_news_related = new RecyclerView(this);
        rv_news_related.setId(View.generateViewId());
        // The list takes no part in nested scrolling.
        rv_news_related.setNestedScrollingEnabled(false);
        rv_news_related.setLayoutManager(new LinearLayoutManager(this));
        // true picks the related-news row layout; the adapter holds RelatedList itself.
        relatedadapter = new NewsListAdapter(RelatedList, this, true);
        rv_news_related.setAdapter(relatedadapter);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.addRule(RelativeLayout.BELOW, tv_news_related.getId());
        listParams.topMargin = (int) (8 * density);
        body.addView(rv_news_related, listParams);

        // Both stay hidden until the related request returns at least one item.
        tv_news_related.setVisibility(View.GONE);
        rv_news_related.setVisibility(View.GONE);
    }

    private void ShowNews(NewsItem news) {
        // Set first, so share and vote work from here on.
        mNews = news;
        binding.tvNewsTitle.setText(news.Title);
        binding.tvNewsType.setText(news.TypeName);
        // Same colour as this type's tag in the lists, since both use TypeBackground.
        binding.tvNewsType.setBackgroundResource(NewsListAdapter.TypeBackground(news.TypeID));
        // An article without a type name shows no tag.
        binding.tvNewsType.setVisibility(news.TypeName.equals("") ? View.GONE : View.VISIBLE);
        binding.tvNewsDate.setText(news.ShortDate());
        binding.tvNewsEditor.setText(news.Editor);
        // Wraps Body in a minimal page whose width fits the device and whose images shrink to the
        // view width while keeping their aspect ratio.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;color:#333333;line-height:1.6;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + news.Body + "</body></html>";
        // The base URL is the API root plus "/", so relative addresses inside Body resolve against
        // the server, e.g. "img/a.png" becomes that root followed by "/img/a.png".
        binding.wvNewsBody.loadDataWithBaseURL(TongliApplication.API + "/", html, "text/html", "utf-8", null);
        // The vote button shows only for an article with a VoteID.
        binding.rlNewsGovote.setVisibility(news.VoteID.equals("") ? View.GONE : View.VISIBLE);
    }

    /** GET /News/{ID}: one NewsItem with Body and VoteID. */
    public void Async_GetNews() {
        // enqueue runs the call off the main thread; every UI change in the callbacks goes through
        // runOnUiThread.
        Request request = new Request.Builder().url(TongliApplication.API + "/News/" + NewsID).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is skipped when the page has already closed.
                        if (!isDestroyed()) Toast.makeText(NewsActivity.this, "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so an error response's text can be
                // passed to Utils.OkHttpErrorMsgString.
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        // Parsing happens on the background thread; a JSONException is only
                        // printed, leaving the page empty.
                        final NewsItem news = new NewsItem(new JSONObject(responseData));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The response can arrive after the page was closed.
                                if (!isDestroyed()) ShowNews(news);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Copied into a final local for the Runnable.
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(NewsActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /** GET /News/Related/{ID}: {"News":[NewsItem…]}, the article itself not among them. */
    public void Async_GetRelatedNews() {
        Request request = new Request.Builder().url(TongliApplication.API + "/News/Related/" + NewsID).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only leaves the related section hidden.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                if (!response.isSuccessful()) {
                    // The article itself reports errors; the related list just stays hidden.
                    return;
                }
                final List<NewsItem> related = new ArrayList<>();
                try {
                    // optJSONArray gives null for a missing "News" key, and the loop condition
                    // then ends at once with an empty list.
                    JSONArray array = new JSONObject(responseData).optJSONArray("News");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        related.add(new NewsItem(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        // Refills the adapter's own list in place rather than replacing it.
                        RelatedList.clear();
                        RelatedList.addAll(related);
                        relatedadapter.update(RelatedList);
                        // An empty result hides heading and list together.
                        int visibility = RelatedList.isEmpty() ? View.GONE : View.VISIBLE;
                        tv_news_related.setVisibility(visibility);
                        rv_news_related.setVisibility(visibility);
                    }
                });
            }
        });
    }
}
