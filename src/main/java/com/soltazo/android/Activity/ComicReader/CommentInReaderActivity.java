/*
 * Shows the comments of one volume and pages them into a shared Comments list as the user scrolls.
 * ChangeSortType sets the sort, restyles the two sort buttons and calls Reload, which bumps
 * Generation and resets paging. Async_GetComments then gets a Firebase token when a user is signed
 * in and passes it to GetComments. GetComments builds the request and merges the answer on the UI
 * thread, but only if its generation is still current. A comment posted through
 * PostCommentActivity comes back through onActivityResult, which reports RESULT_OK to the reader
 * and reloads newest first.
 */
package com.soltazo.android.Activity.ComicReader;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.Activity.Book.Adapter.CommentAdapter;
import com.soltazo.android.Activity.Book.PostCommentActivity;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivityCommentInReaderBinding;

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
 * Comments from the reader: the comments of the volume being read (extra "BookID"; "BookGroupID"
 * is passed too), newest first or most liked first, 10 a page, and 留下評論, which opens the
 * post-comment screen for the volume. The reader opens it from its bottom bar and from the
 * end-of-book menu.
 */
public class CommentInReaderActivity extends AppCompatActivity {
    /**
     * Sent as pagesize. A page with fewer comments than this is treated as the last one.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Request code used to match the PostCommentActivity result in onActivityResult.
     */
    static final int REQUEST_POST_COMMENT = 1;
    /** Sort types of the comment list: 1 newest first, 2 most liked first. */
    static final int SORT_TIME = 1;
    static final int SORT_LIKE = 2;

    ActivityCommentInReaderBinding binding;
    FirebaseAuth mAuth;
    FirebaseUser mUser;

    String BookID;
    /**
     * Both IDs are never null after onCreate. Missing extras become "" and are still sent as empty
     * query values.
     */
    String BookGroupID;

    List<CommentAdapter.Comment> Comments = new ArrayList<>();
    CommentAdapter commentadapter;
    /**
     * The server's count, raised to the number already loaded if that is larger. It is also passed
     * to the adapter.
     */
    int TotalCount;
    int SortType;
    /**
     * The last page merged into Comments. 0 makes the next request ask for page 1.
     */
    int NowPage;
    boolean HasData;
    boolean Loading;
    /** Bumped on every reload, so the answer of an older request is dropped. */
    int Generation;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The header back arrow also goes through here, so both ways out slide right.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCommentInReaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        Intent intent = getIntent();
        BookID = intent.getStringExtra("BookID") != null ? intent.getStringExtra("BookID") : "";
        BookGroupID = intent.getStringExtra("BookGroupID") != null ? intent.getStringExtra("BookGroupID") : "";

        commentadapter = new CommentAdapter(Comments, this);
        binding.rvCommentInbookCommentlist.setLayoutManager(new LinearLayoutManager(this));
        binding.rvCommentInbookCommentlist.setAdapter(commentadapter);
        binding.rvCommentInbookCommentlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This only fires on a downward scroll that hits the bottom, and only when more
                // pages remain and no request is in flight. It uses the current generation, so a
                // reload in between drops the answer.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && HasData && !Loading) {
                    Async_GetComments(Generation);
                }
            }
        });

        binding.ivCommentInbookBack.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                onBackPressed();
            }
        });
        binding.tvCommentInbookSortbytime.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(SORT_TIME);
            }
        });
        binding.tvCommentInbookSortbylike.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(SORT_LIKE);
            }
        });
        binding.tvCommentInbookGetcomment.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                OpenPostComment();
            }
        });

        // This first sort selection also makes the first load.
        ChangeSortType(SORT_TIME);
    }

    /** Highlights the chosen sort button and reloads the list from page 1. */
    void ChangeSortType(int sortType) {
        // SortType is read when each request URL is built, so a change applies to the reload and
        // to every page after it.
        SortType = sortType;
        boolean byTime = sortType == SORT_TIME;
        // The selected button gets the "1" background and white text, and the other gets "2" and
        // blue.
        binding.tvCommentInbookSortbytime.setBackgroundResource(byTime ? R.drawable.style_bg_commentsort_time1 : R.drawable.style_bg_commentsort_time2);
        binding.tvCommentInbookSortbytime.setTextColor(getResources().getColor(byTime ? R.color.white : R.color.blue));
        binding.tvCommentInbookSortbylike.setBackgroundResource(byTime ? R.drawable.style_bg_commentsort_like2 : R.drawable.style_bg_commentsort_like1);
        binding.tvCommentInbookSortbylike.setTextColor(getResources().getColor(byTime ? R.color.blue : R.color.white));
        Reload();
    }

    void Reload() {
        Generation++;
        NowPage = 0;
        HasData = true;
        Loading = false;
        // Loading is cleared so that a reload can start while an older request is still running.
        // That request's answer fails the generation check.
        Async_GetComments(Generation);
    }

    /** Loads with the user's token when there is a user, else without. */
    void Async_GetComments(final int generation) {
        // Set before the token fetch, so scrolling while the token is awaited cannot start a
        // second load.
        Loading = true;
        if (mUser != null) {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    // The generation is checked only when the answer is merged, so a stale request
                    // is still sent but its result is dropped.
                    GetComments(generation, result.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // If the token fetch fails, the list is still loaded, just without an
                    // Authorization header.
                    GetComments(generation, "");
                }
            });
        } else {
            GetComments(generation, "");
        }
    }

    /**
     * GET /Comment/List?bookGroupID=&bookID=&isSerial=false&sortType=&page=&pagesize=10, the list
     * the book page's comment tab reads, with the sort added: {TotalCount, Comments:[…]}. A page
     * shorter than 10 is the last one.
     */
    private void GetComments(final int generation, String token) {
        final int page = NowPage + 1;
        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Comment/List").newBuilder();
        urlBuilder.addQueryParameter("bookGroupID", BookGroupID);
        urlBuilder.addQueryParameter("bookID", BookID);
        urlBuilder.addQueryParameter("isSerial", "false");
        urlBuilder.addQueryParameter("sortType", Integer.toString(SortType));
        urlBuilder.addQueryParameter("page", Integer.toString(page));
        urlBuilder.addQueryParameter("pagesize", Integer.toString(PAGE_SIZE));
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        // An empty token means no Authorization header is sent.
        if (token != null && !token.equals("")) {
            builder.header("Authorization", "Bearer " + token);
        }
        new OkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the matching generation clears Loading, so an old failure cannot
                        // unblock a newer request.
                        if (generation == Generation) Loading = false;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check, so the error text can be passed to
                // Utils.OkHttpErrorMsgString.
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    final List<CommentAdapter.Comment> pageComments = new ArrayList<>();
                    int total = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        total = Utils.JsonInt("TotalCount", jsonObject);
                        JSONArray jsonArray = jsonObject.optJSONArray("Comments");
                        // The null check in the loop condition turns a missing "Comments" array
                        // into an empty page, which ends paging.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            pageComments.add(new CommentAdapter.Comment(jsonArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The comments on screen and the paging state are kept.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (generation == Generation) Loading = false;
                            }
                        });
                        return;
                    }
                    // A final copy, so the Runnable below can capture it.
                    final int totalCount = total;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != Generation) {
                                return;
                            }
                            if (page == 1) Comments.clear();
                            Comments.addAll(pageComments);
                            NowPage = page;
                            // This keeps the count at least as large as what is shown. For
                            // example, a reported 25 with 30 loaded shows 30.
                            TotalCount = Math.max(totalCount, Comments.size());
                            // Either condition ends paging. With TotalCount 25, pages of 10, 10
                            // and 5 stop at the short third page. With TotalCount 20, two full
                            // pages give 20 >= 20, so no empty page 3 is requested.
                            if (pageComments.size() < PAGE_SIZE || Comments.size() >= TotalCount) HasData = false;
                            Loading = false;
                            commentadapter.update(Comments, TotalCount);
                        }
                    });
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == Generation) Loading = false;
                            // The message is shown even for a stale request. Only the Loading
                            // reset is tied to the generation.
                            Utils.OkHttpErrorMsgString(CommentInReaderActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /**
     * 留下評論: the post-comment screen for this volume (stars and text); a signed-out or
     * anonymous user is sent to sign in. A posted comment reloads the list, newest first.
     */
    void OpenPostComment() {
        // Read fresh instead of using mUser, so a sign-in made through LoginActivity applies on
        // the next tap.
        FirebaseUser user = mAuth.getCurrentUser();
        Intent intent = new Intent();
        if (user == null || user.isAnonymous()) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(this, PostCommentActivity.class);
            intent.putExtra("BookGroupID", BookGroupID);
            intent.putExtra("BookID", BookID);
            // IsSerial false matches the isSerial=false used by the list query.
            intent.putExtra("IsSerial", false);
            startActivityForResult(intent, REQUEST_POST_COMMENT);
        }
        // The slide-in animation applies to both the sign-in screen and the post screen.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POST_COMMENT && resultCode == RESULT_OK) {
            // Tells the reader that opened this screen that a comment was posted.
            setResult(RESULT_OK);
            // Switches back to newest first and reloads from page 1.
            ChangeSortType(SORT_TIME);
        }
    }
}
