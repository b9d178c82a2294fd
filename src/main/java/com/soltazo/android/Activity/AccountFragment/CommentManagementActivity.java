/*
 * Shows the signed-in user's own comments as a list that loads more as the user scrolls, fetching
 * one page at a time from the server. Async_GetUserComments is the single loader: it gets a
 * Firebase ID token, advances NowPage, requests that page, appends the parsed items to Comments
 * (the same list the adapter was built with) and then asks the adapter to update on the UI thread.
 * Pull-to-refresh, a RESULT_OK result from another activity and reaching the bottom of the scroll
 * view all call it, and the first two reset the paging state before they do. Without a signed-in
 * user the loader opens LoginActivity instead.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.API.Account.GetUserCommentsClient;
import com.soltazo.android.Activity.AccountFragment.Adapter.CommentManagementAdapter;
import com.soltazo.android.Activity.AccountFragment.Model.CommentManagementItem;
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
import org.json.JSONObject;

public class CommentManagementActivity extends AppCompatActivity {

    ImageView iv_comment_management_back;
    SwipeRefreshLayout srl_comment_management;
    RecyclerView rv_comment_management;
    NestedScrollView nsv_comment_management;
    /**
     * Stays true until a page comes back with fewer than 10 items. The bottom-of-scroll handler
     * loads more only while it is true, and a refresh or a returned result sets it back to true.
     */
    boolean HasData;
    /**
     * Number of the last page requested, 0 before any request. It is incremented before each
     * request, so the first call asks for page 1.
     */
    int NowPage;
    CommentManagementAdapter commentmanagementadapter;
    /**
     * Owned here and handed to the adapter at construction. The loader appends to it and clears it
     * on reset, then passes this same list to update.
     */
    List<CommentManagementItem> Comments;
    /**
     * Holds the latest ID token and is overwritten by each load. It is empty until the first token
     * arrives.
     */
    String Token;
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the right-slide animation to the exit that super.onBackPressed starts.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_management);

        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        iv_comment_management_back = findViewById(R.id.iv_comment_management_back);
        srl_comment_management = findViewById(R.id.srl_comment_management);
        nsv_comment_management = findViewById(R.id.nsv_comment_management);
        rv_comment_management = findViewById(R.id.rv_comment_management);

        rv_comment_management.setHasFixedSize(true);
        // The list sits inside nsv_comment_management, whose scroll listener below drives paging,
        // so the RecyclerView does not scroll on its own.
        rv_comment_management.setNestedScrollingEnabled(false);

        HasData = true;
        NowPage = 0;

        Token = "";

        Comments = new ArrayList<>();

        commentmanagementadapter = new CommentManagementAdapter(Comments, this);

        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        rv_comment_management.setLayoutManager(linearlayoutmanager);
        rv_comment_management.setAdapter(commentmanagementadapter);

        iv_comment_management_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });

        srl_comment_management.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 0 with an empty list before loading, so the load fetches page 1
                // and replaces the list instead of appending to it. The spinner is hidden at once,
                // not when the response arrives.
                HasData = true;
                NowPage = 0;
                Comments.clear();
                Async_GetUserComments();
                srl_comment_management.setRefreshing(false);
            }
        });

        nsv_comment_management.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only when the scroll offset equals content height minus viewport height,
                // which is the very bottom. With 3000 px of content in an 1800 px viewport, this
                // fires at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (HasData)
                        Async_GetUserComments();
                }

            }
        });

        Async_GetUserComments();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload from page 1. Any other result code leaves the list as
        // it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                data.getExtras();

                HasData = true;
                NowPage = 0;
                Comments.clear();
                Async_GetUserComments();
                break;
        }
    }

    //Async Method
    private void Async_GetUserComments() {

        // mUser is the user captured in onCreate. When it is null no request is made, and
        // LoginActivity is opened with a left-slide transition.
        if (mUser != null) {
            //Start Getting User Comments
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    // getIdToken(false) lets Firebase return a cached token while it is still
                    // valid. This success listener runs on the main thread, so NowPage is
                    // incremented there.
                    Token = getTokenResult.getToken();

                    NowPage++;
                    // RequestedPage pins the page this request is for, so the failure handler can
                    // tell whether a newer load or a refresh has moved NowPage since.
                    final int RequestedPage = NowPage;
                    final GetUserCommentsClient getusercommentslcient = new GetUserCommentsClient("4", Integer.toString(NowPage), Token);

                    getusercommentslcient.newCall(getusercommentslcient.request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rolls NowPage back only if nothing advanced it meanwhile, so
                                    // the next scroll retries the same page. Example: a request
                                    // for page 3 fails with NowPage still 3, NowPage becomes 2,
                                    // and the next load asks for 3 again. If a refresh had reset
                                    // and requested page 1, NowPage is 1, not 3, and is left
                                    // alone.
                                    if (NowPage == RequestedPage) {
                                        NowPage--;
                                    }
                                    Toast.makeText(CommentManagementActivity.this, "網路連線失敗，請稍後再試", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read before the status check because the error branch
                            // also passes it to Utils.OkHttpErrorMsgString.
                            final String responseData = response.body().string();

                            if (response.isSuccessful()) {
                                try {
                                    JSONObject jsonobject = new JSONObject(responseData);
                                    JSONArray jsonarray = jsonobject.getJSONArray("Comments");

                                    //Check has any data to get
                                    if (jsonarray.length() < 10) {
                                        HasData = false;
                                    }

                                    //Save Items
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        Comments.add(new CommentManagementItem(jsonarray.getJSONObject(i)));
                                    }

                                    //Update Comments
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            commentmanagementadapter.update(Comments);
                                        }
                                    });

                                } catch (JSONException e) {
                                    // A malformed body is only logged. Items parsed before the
                                    // error stay in Comments, and the adapter is not updated.
                                    e.printStackTrace();
                                }
                            } else {
                                final int StatusCode = response.code();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.OkHttpErrorMsgString(CommentManagementActivity.this, StatusCode, responseData);
                                    }
                                });
                            }

                        }
                    });

                }
            });

        } else {
            Intent intent = new Intent();
            intent.setClass(CommentManagementActivity.this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

    }

}
