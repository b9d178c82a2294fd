/*
 * Lists bonus events in a vertical RecyclerView inside a NestedScrollView. onCreate sends a
 * missing or anonymous user to LoginActivity, sets up an adapter over the shared BonusEvents list
 * and triggers the first load. Async_GetTradeLogList waits for a Firebase ID token, then fetches
 * events with GetBonusEventsClient, appends them on the worker thread and hands the list to the
 * adapter on the UI thread. Scrolling to the bottom loads again only while HasData is true, and
 * the first successful parse sets it to false.
 */
package com.soltazo.android.Activity.BonusEvent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.BonusEvent.GetBonusEventsClient;
import com.soltazo.android.Activity.AccountFragment.Adapter.TradeLogAdapter;
import com.soltazo.android.Activity.BonusEvent.Adapter.BonusEventAdapter;
import com.soltazo.android.Activity.BonusEvent.Model.BonusEvent;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.R;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class BonusEventsActivity extends AppCompatActivity {

    //UI Reference
    ImageView iv_tradelog_back;
    TradeLogAdapter tradelogadapter;
    NestedScrollView nsv_tradelog;
    RecyclerView rv_tradelog;

    //Vars
    int NowPage;
    /**
     * True until a response parses; the scroll listener checks it before loading more.
     */
    boolean HasData;
    /**
     * The same list object is given to the adapter, and each load appends to it rather than
     * replacing it.
     */
    List<BonusEvent> BonusEvents;
    BonusEventAdapter bonuseventadapter;

    //firebase
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_events);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The activity still finishes its setup behind LoginActivity. For a null user
        // Async_GetTradeLogList does nothing, so the list stays empty, while an anonymous user
        // still triggers a load.
        if (mUser == null || mUser.isAnonymous()) {
            Intent intent = new Intent();
            intent.setClass(BonusEventsActivity.this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

        iv_tradelog_back = (ImageView) findViewById(R.id.iv_tradelog_back);
        nsv_tradelog = (NestedScrollView)findViewById(R.id.nsv_tradelog);
        rv_tradelog = (RecyclerView)findViewById(R.id.rv_tradelog);

        rv_tradelog.setHasFixedSize(true);
        rv_tradelog.setNestedScrollingEnabled(false);

        NowPage = 0;
        HasData = true;
        BonusEvents = new ArrayList<>();
        bonuseventadapter = new BonusEventAdapter(BonusEvents, BonusEventsActivity.this);
        rv_tradelog.setLayoutManager(new LinearLayoutManager(BonusEventsActivity.this, LinearLayoutManager.VERTICAL, false));
        rv_tradelog.setAdapter(bonuseventadapter);

        iv_tradelog_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });

        // Bottom detection: diff is the largest scroll offset (child height minus viewport
        // height), and i1 is the new vertical offset. Example: content of 2400 px in an 1800 px
        // view gives diff 600, so a load starts when the scroll reaches exactly 600.
        nsv_tradelog.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                View v = nestedScrollView.getChildAt(0);
                int diff = (v.getMeasuredHeight() - nestedScrollView.getMeasuredHeight());
                if (i1 == diff) {
                    //滑到最底
                    if (HasData) {
                        Async_GetTradeLogList();
                    }
                }
            }
        });

        // First load; later loads come only from the scroll listener.
        Async_GetTradeLogList();
    }

    public void Async_GetTradeLogList() {
        if (mUser != null) {
            // The token is requested before every load, and the progress dialog and NowPage only
            // change after it arrives. If the token task fails, nothing is shown or loaded.
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    MProgressDialog.showProgress(BonusEventsActivity.this, "");
                    NowPage++;
                    GetBonusEventsClient client = new GetBonusEventsClient();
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
                                    JSONArray arr = new JSONArray(responseData);
                                    // HasData is cleared before parsing, whatever the array's
                                    // length, so after one successful response, further scrolls to
                                    // the bottom do not load again.
                                    HasData = false;
                                    for (int i = 0; i < arr.length(); i++) {
                                        BonusEvent tempEvent = new BonusEvent(arr.getJSONObject(i));
                                        Log.e("MyApplication",tempEvent.toString());
                                        Log.e("MyApplication",tempEvent.ID);
                                        BonusEvents.add(tempEvent);
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The adapter update is posted to the UI thread
                                            // because this callback runs on an OkHttp worker
                                            // thread.
                                            bonuseventadapter.update(BonusEvents);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Non-2xx responses go to the shared error helper with their code
                                // and body. HasData stays true, so a later scroll to the bottom
                                // tries again.
                                int StatusCode = response.code();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.OkHttpErrorMsgString(BonusEventsActivity.this,StatusCode,responseData);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }
}
