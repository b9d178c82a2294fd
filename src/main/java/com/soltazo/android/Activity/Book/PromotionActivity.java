/*
 * Shows one promotion fetched by the ID from the launching intent. onCreate binds the views, sets
 * up the WebView and a three-column book grid over an empty list, and then starts a single
 * request. The OkHttp callback parses the title, body, period and books on its worker thread. It
 * then posts one Runnable to the UI thread that fills every view at once, and skips that update if
 * the activity was destroyed in the meantime. Back, from either the system or the header arrow,
 * leaves with the right-slide animation.
 */
package com.soltazo.android.Activity.Book;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Adapter.SpecialTopicAdapter;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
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
 * A promotion opened from the book page's promotion button ("ID" extra): its title, event time,
 * HTML body and the books it covers. A book opens BookActivity.
 */
public class PromotionActivity extends AppCompatActivity {

    ImageView iv_promotion_back;
    TextView tv_promotion_header, tv_promotion_title, tv_promotion_event_time;
    WebView wv_promotion_body;
    RecyclerView rv_specialtopic_booklist;

    SpecialTopicAdapter booksadapter;
    /**
     * Starts as the empty list handed to the adapter. It is replaced by the fetched list on the UI
     * thread once the response arrives.
     */
    List<Book> Books;
    /**
     * Never null after onCreate. A missing or null extra becomes "", which gives a request path
     * ending in "/Promotion/".
     */
    String ID;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The header arrow also calls onBackPressed, so both ways out share this exit animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ID = getIntent().hasExtra("ID") ? getIntent().getStringExtra("ID") : "";
        // getStringExtra can still return null when the extra exists but holds null, so the second
        // check is needed.
        if (ID == null) ID = "";

        iv_promotion_back = findViewById(R.id.iv_promotion_back);
        tv_promotion_header = findViewById(R.id.tv_promotion_header);
        tv_promotion_title = findViewById(R.id.tv_promotion_title);
        tv_promotion_event_time = findViewById(R.id.tv_promotion_event_time);
        wv_promotion_body = findViewById(R.id.wv_promotion_body);
        rv_specialtopic_booklist = findViewById(R.id.rv_specialtopic_booklist);

        // The wide viewport with overview mode scales the page to the screen width, and the
        // single-column layout reflows the text. The injected viewport meta and the img rule below
        // keep images from overflowing.
        WebSettings wbs = wv_promotion_body.getSettings();
        wbs.setJavaScriptEnabled(true);
        wbs.setLoadWithOverviewMode(true);
        wbs.setUseWideViewPort(true);
        wbs.setDisplayZoomControls(false);
        wbs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_promotion_body.setVerticalScrollBarEnabled(false);

        Books = new ArrayList<>();
        booksadapter = new SpecialTopicAdapter(Books, this);
        rv_specialtopic_booklist.setNestedScrollingEnabled(false);
        // Three books per row.
        rv_specialtopic_booklist.setLayoutManager(new GridLayoutManager(this, 3));
        rv_specialtopic_booklist.setAdapter(booksadapter);

        iv_promotion_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        // The fetch starts last, after the adapter and views exist, because its UI callback writes
        // to all of them.
        Async_GetPromotion();
    }

    /**
     * GET /Promotion/{ID}. HTTP errors and network failures show a message; parse failures are
     * only logged.
     */
    private void Async_GetPromotion() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Promotion/" + ID).newBuilder();
        Request request = new Request.Builder().url(urlBuilder.toString()).build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs the call off the main thread, so both callbacks switch to the UI thread
        // with runOnUiThread before they touch any view.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The network-failure toast is skipped if the activity was already
                        // destroyed when the failure arrived.
                        if (!isDestroyed()) Toast.makeText(PromotionActivity.this, "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so that its text can be passed to
                // Utils.OkHttpErrorMsgString on an HTTP error.
                final String responseData = response.body().string();
                if (!response.isSuccessful()) {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(PromotionActivity.this, StatusCode, responseData);
                        }
                    });
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseData);
                    final String Title = Utils.JsonString("Title", obj);
                    final String Body = Utils.JsonString("Body", obj);
                    // "2024-01-01T00:00:00" is shown as "2024-01-01 00:00:00".
                    final String StartAt = Utils.JsonString("StartAt", obj).replace("T", " ");
                    final String EndAt = Utils.JsonString("EndAt", obj).replace("T", " ");
                    final List<Book> books = new ArrayList<>();
                    // optJSONArray gives null when "Books" is missing or is not an array. That
                    // leaves an empty list, and the grid is hidden below.
                    JSONArray arr = obj.optJSONArray("Books");
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            // getJSONObject throws on an element that is not an object. That lands
                            // in the catch and drops the whole screen update.
                            books.add(new Book(arr.getJSONObject(i)));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response that arrives after the user has left must not touch
                            // destroyed views.
                            if (isDestroyed()) return;
                            // The same title fills both the header bar and the heading above the
                            // body.
                            tv_promotion_header.setText(Title);
                            tv_promotion_title.setText(Title);
                            // The label is followed by StartAt and EndAt, joined with " ~ ".
                            tv_promotion_event_time.setText("活動時間 : " + StartAt + " ~ " + EndAt);
                            // Body is wrapped in a minimal page. The viewport meta sizes it to the
                            // device width, and img max-width keeps pictures inside it.
                            String htmlContent = "<html><head>" +
                                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                                    "<style>body{font-size: 100%; }img { max-width: 100%; }</style>" +
                                    "</head><body>" + Body + "</body></html>";
                            // With a null base URL, the HTML is loaded as UTF-8 text.
                            wv_promotion_body.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                            Books = books;
                            booksadapter.update(Books, PromotionActivity.this);
                            // The grid is hidden when the promotion lists no books.
                            rv_specialtopic_booklist.setVisibility(Books.size() > 0 ? View.VISIBLE : View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    // A parse failure leaves every view at its layout default, and no message is
                    // shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
