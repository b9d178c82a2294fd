/*
 * Shows the signed-in user's trade log, loaded a page at a time. onCreate builds an empty list and
 * a scroll listener, and for a real user fetches a Firebase token whose callback stores it in
 * Token and loads the first page. Async_GetTradeLog and the scroll listener share NowPage, Loading
 * and HasData: each request advances NowPage and sets Loading, and the callbacks clear Loading on
 * the UI thread, step NowPage back after a failure, and end paging after a short page or an error
 * answer. For a missing or anonymous user, LoginActivity opens and Token stays null, so nothing
 * loads.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.AccountFragment.Adapter.TradeLogAdapter;
import com.soltazo.android.Activity.AccountFragment.Model.TradeLog;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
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

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

/**
 * The coin trade log (purchases and deposits), 10 rows a page from /Account/TradeLog. The next
 * page loads when the scroll view reaches its bottom. Tapping a row expands it (TradeLogAdapter).
 */
public class TradeLogActivity extends AppCompatActivity {

    ImageView iv_tradelog_back;
    /**
     * The outer scroll view; its bottom edge, not the RecyclerView's, triggers paging.
     */
    NestedScrollView nsv_tradelog;
    RecyclerView rv_tradelog;

    /**
     * Grows by appending each page; the adapter is handed this same list after every append.
     */
    List<TradeLog> TradeLogs;
    TradeLogAdapter tradelogadapter;

    FirebaseAuth mAuth;
    FirebaseUser mUser;
    /**
     * Set once by the token callback; until then Async_GetTradeLog returns at once.
     */
    String Token;

    /** false once a page returns fewer than 10 rows. */
    boolean HasData;
    /** The last page requested; 0 before the first. */
    int NowPage;
    /** true while a page request is in flight, so one scroll does not ask twice. */
    boolean Loading;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_log);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        iv_tradelog_back = findViewById(R.id.iv_tradelog_back);
        nsv_tradelog = findViewById(R.id.nsv_tradelog);
        rv_tradelog = findViewById(R.id.rv_tradelog);
        // With nested scrolling off, the NestedScrollView does the scrolling and reports the
        // positions that the bottom check uses.
        rv_tradelog.setNestedScrollingEnabled(false);

        // Starting state: more pages are assumed, none has been requested and nothing is in
        // flight.
        HasData = true;
        NowPage = 0;
        Loading = false;
        TradeLogs = new ArrayList<>();
        tradelogadapter = new TradeLogAdapter(TradeLogs, this);
        rv_tradelog.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_tradelog.setAdapter(tradelogadapter);

        iv_tradelog_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        // Bottom test: the content height minus the viewport height is the largest scrollY. With
        // content 3000 px tall in a 1000 px view, a scroll to 2000 or more asks for the next page,
        // provided more pages are expected and no request is running.
        nsv_tradelog.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 拉到底部且還有資料 -> 下一頁
                if (scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && HasData && !Loading)
                    Async_GetTradeLog();
            }
        });

        if (mUser == null || mUser.isAnonymous()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    Token = result.getToken();
                    // Loads the first page; later pages come only from the scroll listener.
                    Async_GetTradeLog();
                }
            });
        }
    }

    public void Async_GetTradeLog() {
        // Before the token arrives, or when there is no user, scroll events do nothing.
        if (Token == null) return;
        // Loading and NowPage change here, on the UI thread, before the call goes out. The first
        // call therefore asks for page 1, and a second scroll event while this request runs is
        // ignored.
        Loading = true;
        NowPage++;
        MProgressDialog.showProgress(this, "");

        HttpUrl.Builder url = HttpUrl.parse(TongliApplication.API + "/Account/TradeLog").newBuilder();
        // Pages are numbered from 1.
        url.addQueryParameter("page", Integer.toString(NowPage));

        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Token)
                .url(url.toString())
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MProgressDialog.dismissProgress();
                // The page was not loaded, so the same page is asked for next time.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both fields are changed only on the UI thread, here as in
                        // Async_GetTradeLog, so the scroll listener never sees a half-made change.
                        NowPage--;
                        Loading = false;
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MProgressDialog.dismissProgress();
                // Read once; the error branch reuses it.
                final String responseData = response.body().string();

                if (response.isSuccessful()) {
                    try {
                        // The rows sit under the "TradeLogs" key of a JSON object; if that key is
                        // missing or is not an array, getJSONArray throws and the catch treats the
                        // page as failed.
                        JSONArray jsonArray = new JSONObject(responseData).getJSONArray("TradeLogs");
                        final List<TradeLog> page = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            page.add(new TradeLog(jsonArray.getJSONObject(i)));
                        }

                        // Rows are appended on the UI thread, right before the adapter is told.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A page shorter than 10 rows ends paging. If the last page holds
                                // exactly 10 rows, one more request is made, and its empty answer
                                // ends paging.
                                if (page.size() < 10) HasData = false;
                                TradeLogs.addAll(page);
                                // The adapter gets the same list that was just extended.
                                tradelogadapter.update(TradeLogs);
                                // Cleared only after the rows are in, so a scroll event cannot
                                // request the next page before this one shows.
                                Loading = false;
                            }
                        });
                    } catch (JSONException e) {
                        // The page was not loaded, so the same page is asked for next time.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NowPage--;
                                Loading = false;
                            }
                        });
                        e.printStackTrace();
                    }
                } else {
                    // A non-success status also clears Loading but does not step NowPage back.
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No more pages are asked for after an error answer.
                            HasData = false;
                            Loading = false;
                            Utils.OkHttpErrorMsgString(TradeLogActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
