/*
 * Shows every RankingSet of one shelf as a row of RankingAllAdapter. onCreate reads the Type
 * extra, sets up the list and calls GetData, which the pull-to-refresh gesture also calls. GetData
 * picks the token and calls Async_GetRanking. Async_GetRanking shows a progress dialog, sends Type
 * and Token through GetSellRankingClient and, on success, replaces RankingSets on the UI thread.
 * RankingSets is the very list the adapter holds, so it is only changed on the UI thread.
 */
package com.soltazo.android.Activity.Ranking;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.DisplayBook.GetSellRankingClient;
import com.soltazo.android.Activity.Ranking.Adapter.RankingAllAdapter;
import com.soltazo.android.Activity.Ranking.Model.RankingModel;
import com.soltazo.android.Activity.Ranking.Model.RankingSet;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full sales ranking of one shelf: extra "Type" "1" (serials, from the Released tab) or "2"
 * (volumes, from the Store tab). Every RankingSet is a row with a tab per Ranking.
 */
public class RankingActivity extends AppCompatActivity {

    ImageView iv_ranking_back;
    TextView tv_ranking_header;
    SwipeRefreshLayout srl_ranking;
    RecyclerView rv_ranking_all;

    String Type, Token;
    /**
     * Shared with rankingalladapter; cleared and refilled in place rather than replaced.
     */
    List<RankingSet> RankingSets = new ArrayList<>();
    RankingAllAdapter rankingalladapter;

    FirebaseAuth mAuth;
    /**
     * Read once in onCreate, so a sign-in change while this screen is open is not seen until the
     * screen is recreated.
     */
    FirebaseUser mUser;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after finishing so the screen leaves with the right_in/right_out animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // Transparent status bar with dark icons, from the light status bar flag, over the white
        // window background.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        Type = getIntent().getStringExtra("Type");
        // Without the extra, the serial ranking is shown.
        if (Type == null) {
            Type = "1";
        }

        iv_ranking_back = findViewById(R.id.iv_ranking_back);
        tv_ranking_header = findViewById(R.id.tv_ranking_header);
        srl_ranking = findViewById(R.id.srl_ranking);
        rv_ranking_all = findViewById(R.id.rv_ranking_all);

        // Only "2" picks the volume title; any other Type shows the serial title.
        tv_ranking_header.setText(Type.equals("2") ? "單行本排行榜" : "連載排行榜");

        rv_ranking_all.setHasFixedSize(true);
        rv_ranking_all.setNestedScrollingEnabled(false);
        rankingalladapter = new RankingAllAdapter(RankingSets, RankingActivity.this);
        rv_ranking_all.setLayoutManager(new LinearLayoutManager(RankingActivity.this, LinearLayoutManager.VERTICAL, false));
        rv_ranking_all.setAdapter(rankingalladapter);

        iv_ranking_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });

        srl_ranking.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the progress dialog from Async_GetRanking
                // shows the loading instead.
                srl_ranking.setRefreshing(false);
                GetData();
            }
        });

        GetData();
    }

    /**
     * Signed-in, non-anonymous users send their ID token; everyone else an empty one.
     */
    public void GetData() {
        if (mUser != null && !mUser.isAnonymous()) {
            // Passing false asks Firebase for the cached token unless it has expired. The request
            // starts from the success listener, once the token is known.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    Token = getTokenResult.getToken();
                    Async_GetRanking();
                }
            });
        } else {
            Token = "";
            Async_GetRanking();
        }
    }

    public void Async_GetRanking() {
        // Shown before the call and dismissed on both failure and response, before the body is
        // read.
        MProgressDialog.showProgress(RankingActivity.this, "");
        GetSellRankingClient client = new GetSellRankingClient(Type, true, Token);
        client.newCall(client.request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                MProgressDialog.dismissProgress();
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        // Parsed here on the OkHttp thread; only the list swap is posted to the UI
                        // thread. Bad JSON leaves the rows on screen as they were.
                        final RankingModel rankingModel = new RankingModel(new JSONObject(responseData));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RankingSets.clear();
                                // update then resets every row to its first tab.
                                RankingSets.addAll(rankingModel.RankingSet);
                                rankingalladapter.update(RankingSets);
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
                            // The status code and body go to Utils.OkHttpErrorMsgString on the UI
                            // thread.
                            Utils.OkHttpErrorMsgString(RankingActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }
}
