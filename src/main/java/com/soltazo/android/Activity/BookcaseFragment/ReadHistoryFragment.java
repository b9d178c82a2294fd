/*
 * Loads the signed-in user's reading history page by page into one shared Books list, shown by
 * either a cover-grid adapter or a list adapter. Loads start from Reload, which bumps Generation
 * and resets paging, or from the scroll listener, which asks for the next page under the current
 * generation. Each async step (the token fetch and the HTTP answer) checks the generation it
 * started with and stops if a newer reload has begun. Loading blocks duplicate scroll requests
 * while a page is in flight, and HasData turns false after a short page. List and paging state
 * change only on the UI thread.
 */
package com.soltazo.android.Activity.BookcaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.ReadHistoryCoverAdapter;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.ReadHistoryListAdapter;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.FragmentReadHistoryBinding;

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
 * The reading-history page of the bookcase: the volumes the user read, newest first, from the
 * reading records the reader posts. A volume opens the reader, which starts at the saved page.
 * The list is reloaded each time the page is shown, since reading adds records.
 */
public class ReadHistoryFragment extends Fragment {
    /**
     * A page with fewer than 24 entries ends paging, so this number must match the server's page
     * size.
     */
    static final int PAGE_SIZE = 24;

    /**
     * Set by BookcaseFragment before onCreateView. It may still be null, and its buttons are null
     * until its own view exists, so setUserVisibleHint checks both.
     */
    public BookcaseFragment mBookcaseFragment;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    FragmentReadHistoryBinding binding;
    SwipeRefreshLayout srl_readhistory;
    RecyclerView rv_readhistory;
    ImageView iv_cover, iv_list;

    ReadHistoryCoverAdapter readhistorycoveradapter;
    ReadHistoryListAdapter readhistorylistadapter;

    /**
     * The one list instance both adapters hold. It is cleared and refilled, never replaced.
     */
    List<Book> Books = new ArrayList<>();
    int DisplayType;//[0: cover grid, 1: list]
    /**
     * The last page merged into Books. 0 means none yet, so the next request asks for page 1.
     */
    int NowPage;
    /**
     * Becomes false after a short page and stops scroll loads until the next Reload.
     */
    boolean HasData;
    /**
     * True from the start of a request until its answer, failure or token failure arrives under
     * the same generation.
     */
    boolean Loading;
    /** Bumped on every reload, so the answer of an older request is dropped. */
    int Generation;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when the page is switched to. It hides all three header buttons,
        // because this page has no series view and no select mode.
        if (isVisibleToUser) {
            if (mBookcaseFragment != null && mBookcaseFragment.iv_bookcase_back != null) {
                mBookcaseFragment.iv_bookcase_back.setVisibility(View.INVISIBLE);
                mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
                mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.INVISIBLE);
            }
            // Before onCreateView, binding is null and no request is made here. onResume then does
            // the first load if this page is the visible one.
            if (binding != null) {
                Reload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the reader the newest record has changed.
        if (getUserVisibleHint() && binding != null) {
            // This also covers the first load, since onResume runs after onCreateView.
            Reload();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is set to null in onDestroyView, so it also serves as the "view exists" flag for
        // the reload checks.
        binding = FragmentReadHistoryBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        mAuth = FirebaseAuth.getInstance();
        // Read once here. If there is no user, Async_GetReadHistory returns without a request and
        // the list stays as it is.
        mUser = mAuth.getCurrentUser();

        srl_readhistory = binding.srlReadhistory;
        rv_readhistory = binding.rvReadhistory;
        rv_readhistory.setHasFixedSize(true);

        // Paging state is reset each time the view is made, but Books is not cleared. A remade
        // view shows the earlier rows until the reload's page 1 arrives.
        DisplayType = 0;
        NowPage = 0;
        HasData = true;
        Loading = false;

        // Both adapters are given the same Books list, so a display switch needs no reload.
        readhistorycoveradapter = new ReadHistoryCoverAdapter(Books, getActivity());
        readhistorylistadapter = new ReadHistoryListAdapter(Books, getActivity());
        rv_readhistory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_readhistory.setAdapter(readhistorycoveradapter);

        // The cover/list switch of the bookcase control bar, when the layout includes it. The
        // history has one order only, so the sort tabs are hidden.
        iv_cover = view.findViewById(R.id.iv_cover);
        iv_list = view.findViewById(R.id.iv_list);
        View ll_control_sort = view.findViewById(R.id.ll_control_sort);
        View ll_control_sort2 = view.findViewById(R.id.ll_control_sort2);
        if (ll_control_sort != null) ll_control_sort.setVisibility(View.INVISIBLE);
        if (ll_control_sort2 != null) ll_control_sort2.setVisibility(View.GONE);
        // Only when both icons exist are they wired. Otherwise the page stays on the cover grid.
        if (iv_cover != null && iv_list != null) {
            iv_cover.setImageResource(R.drawable.ic_cover_iv_blue);
            iv_list.setImageResource(R.drawable.ic_list_iv_gray);
            iv_cover.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View v) {
                    ChangeDisplayType(0);
                }
            });
            iv_list.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View v) {
                    ChangeDisplayType(1);
                }
            });
        }

        srl_readhistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Reload();
                // The spinner is stopped at once rather than when the answer comes. The old rows
                // stay until page 1 replaces them.
                srl_readhistory.setRefreshing(false);
            }
        });

        // The next page is asked for when the list cannot scroll further down.
        rv_readhistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, so a layout pass with dy 0 does not
                // fire. Together with the HasData and Loading checks, at most one request per page
                // is sent.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && HasData && !Loading) {
                    Async_GetReadHistory(Generation);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view binding. The reload paths check for null before using it.
        binding = null;
    }

    /**
     * 0 selects the cover grid, anything else the list. Both adapters share Books.
     */
    public void ChangeDisplayType(int displayType) {
        DisplayType = displayType;
        if (DisplayType == 0) {
            if (iv_cover != null) iv_cover.setImageResource(R.drawable.ic_cover_iv_blue);
            if (iv_list != null) iv_list.setImageResource(R.drawable.ic_list_iv_gray);
            // Each switch builds a fresh layout manager, and setAdapter rebinds the rows from the
            // shared Books.
            rv_readhistory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            rv_readhistory.setAdapter(readhistorycoveradapter);
        } else {
            if (iv_cover != null) iv_cover.setImageResource(R.drawable.ic_cover_iv_gray);
            if (iv_list != null) iv_list.setImageResource(R.drawable.ic_list_iv_blue);
            rv_readhistory.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_readhistory.setAdapter(readhistorylistadapter);
        }
    }

    /**
     * Starts again from page 1. The old rows stay on screen until page 1 arrives.
     */
    public void Reload() {
        Generation++;
        NowPage = 0;
        HasData = true;
        // Loading is cleared so a reload can start even while an older request is in flight. That
        // older answer then fails the generation check.
        Loading = false;
        Async_GetReadHistory(Generation);
    }

    /**
     * GET /Reader/ReadingRecords?page=N with the user's token: {"Books":[Book…]}, newest first,
     * 24 a page. A shorter page is the last one.
     */
    public void Async_GetReadHistory(final int generation) {
        // This returns before Loading is set, so with no user the flag is never left stuck at
        // true.
        if (mUser == null) {
            return;
        }
        Loading = true;
        // With false, Firebase returns the cached ID token unless it has expired.
        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {
                // A reload that happened during the token fetch makes this load stale, so no HTTP
                // call is made. The newer load owns Loading.
                if (generation != Generation) {
                    return;
                }
                // The page is computed when the request is sent: for example, NowPage 2 asks for
                // page=3.
                final int page = NowPage + 1;
                HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Reader/ReadingRecords").newBuilder();
                urlBuilder.addQueryParameter("page", Integer.toString(page));
                Request request = new Request.Builder()
                        .header("Authorization", "Bearer " + result.getToken())
                        .url(urlBuilder.build())
                        .build();
                new OkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // When the fragment is detached, the answer is dropped and Loading stays
                        // true. onCreateView resets it when the view is made again.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the matching generation clears Loading. An old failure must
                                // not unblock the scroll while a newer request is still out.
                                if (generation == Generation) Loading = false;
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseData = response.body().string();
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            final List<Book> pageBooks = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                // A missing or null "Books" yields an empty page. That is shorter
                                // than 24 and so ends paging.
                                if (jsonObject.has("Books") && !jsonObject.isNull("Books")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Books");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        pageBooks.add(new Book(jsonArray.getJSONObject(i)));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The rows on screen and the paging state are kept.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (generation == Generation) Loading = false;
                                    }
                                });
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (generation != Generation) {
                                        return;
                                    }
                                    // The list is changed on the UI thread only, where the
                                    // adapters read it.
                                    if (page == 1) Books.clear();
                                    Books.addAll(pageBooks);
                                    NowPage = page;
                                    if (pageBooks.size() < PAGE_SIZE) HasData = false;
                                    Loading = false;
                                    // Both adapters are told about the change, so switching
                                    // display shows the current rows.
                                    readhistorycoveradapter.update(Books);
                                    readhistorylistadapter.update(Books);
                                }
                            });
                        } else {
                            final int StatusCode = response.code();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The error message is shown even for a stale request. Only
                                    // the Loading reset is tied to the generation.
                                    if (generation == Generation) Loading = false;
                                    if (getActivity() != null) {
                                        Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed token fetch sends no request, so the next scroll may try again.
                if (generation == Generation) Loading = false;
            }
        });
    }
}
