/*
 * Shows one news type as a paged list with a keyword filter. onCreateView wires up the keyword
 * box, its button and the scroll view, then calls Reload; Search and FocusKeyword can also be
 * called from outside. Reload and LoadMore both go through Async_GetNewsList, which fetches page
 * NowPage + 1 on an OkHttp thread and applies the result on the UI thread. That UI-thread step is
 * where NowPage, HasData, Loading and NewsList change. Generation ties each answer to the reload
 * that asked for it, so only the newest request can change the list.
 */
package com.soltazo.android.Activity.NewsFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltazo.android.Activity.NewsFragment.Adapter.NewsListAdapter;
import com.soltazo.android.Activity.NewsFragment.Model.NewsItem;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.FragmentNewslistBinding;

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
 * One news type on the news page: the keyword box and the articles of that type, 10 a page,
 * newest first. The news page asks for the next page when its scroll view reaches the bottom, and
 * this page does the same for its own scroll view.
 */
public class NewsListFragment extends Fragment {
    /**
     * Server page length: a page with fewer rows than this ends the list by setting HasData to
     * false.
     */
    static final int PAGE_SIZE = 10;

    FragmentNewslistBinding binding;
    NewsListAdapter newslistadapter;
    /**
     * The one list the adapter was built with; it is changed in place and passed back to update
     * after each page.
     */
    List<NewsItem> NewsList = new ArrayList<>();

    String TypeID;
    String Keyword = "";
    /**
     * Last page applied to the list, 0 after Reload; it only advances when a page arrives and
     * parses, so a failed page is asked for again on the next LoadMore.
     */
    int NowPage;
    /**
     * False once a short page arrives; LoadMore then does nothing until Reload sets it back to
     * true.
     */
    boolean HasData;
    /**
     * True while a request of the current Generation is in flight, so reaching the bottom twice
     * asks for one page, not two.
     */
    boolean Loading;
    /** Bumped on every reload, so the answer of an older request is dropped. */
    int Generation;

    /**
     * The type id goes in the arguments so a fragment recreated by the system gets it again;
     * onCreateView reads it back, using "" when it is absent.
     */
    public static NewsListFragment newInstance(String typeID) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TypeID", typeID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNewslistBinding.inflate(inflater, container, false);
        TypeID = getArguments() != null ? getArguments().getString("TypeID", "") : "";

        binding.rvNewslsit.setHasFixedSize(false);
        // The list scrolls inside nsvNewslsit, whose scroll listener drives paging, so the
        // RecyclerView's own nested scrolling is turned off.
        binding.rvNewslsit.setNestedScrollingEnabled(false);
        binding.rvNewslsit.setLayoutManager(new LinearLayoutManager(getActivity()));
        newslistadapter = new NewsListAdapter(NewsList, getActivity(), false);
        binding.rvNewslsit.setAdapter(newslistadapter);

        binding.ibSearchBtn.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                Search();
            }
        });
        binding.etSearchNewsKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done and a hardware Enter key all run the search; any other action
                // returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Search();
                    return true;
                }
                return false;
            }
        });
        binding.nsvNewslsit.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The view is at the bottom when scrollY equals content height minus viewport
                // height, e.g. 2400 - 1600 = 800. The scrollY > 0 test keeps a list that fits on
                // screen (equal heights, scrollY 0) from paging on its own.
                if (scrollY > 0 && scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    LoadMore();
                }
            }
        });

        Reload();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Network callbacks can outlive the view, so they check binding for null before touching
        // it.
        binding = null;
    }

    /** The keyword box and its button: the list of this type narrowed to titles with the words. */
    public void Search() {
        // The parent may call this while this page has no view.
        if (binding == null) return;
        // The keyword is trimmed, so a box holding only spaces counts as empty and lists the whole
        // type.
        Keyword = binding.etSearchNewsKeyword.getText().toString().trim();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(binding.etSearchNewsKeyword.getWindowToken(), 0);
        Reload();
    }

    /** Puts the cursor in the keyword box (the search button of the news page). */
    public void FocusKeyword() {
        if (binding == null) return;
        binding.etSearchNewsKeyword.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(binding.etSearchNewsKeyword, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Starts again from page 1. The old rows stay until page 1 arrives. */
    public void Reload() {
        // Any answer still in flight now carries an older generation and is ignored.
        Generation++;
        NowPage = 0;
        HasData = true;
        // Cleared so the new request starts even while an older one is still running.
        Loading = false;
        Async_GetNewsList(Generation);
    }

    public void LoadMore() {
        // Skipped after a short page or while a page is being fetched.
        if (HasData && !Loading) {
            Async_GetNewsList(Generation);
        }
    }

    /**
     * GET /News/List?type=&page=&keyword=: {"News":[NewsItem…]}, newest first. A page shorter than
     * 10 is the last one.
     */
    private void Async_GetNewsList(final int generation) {
        Loading = true;
        // Next page after the last one applied: NowPage 0 after Reload asks for page 1, and
        // NowPage 3 asks for page 4.
        final int page = NowPage + 1;
        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/News/List").newBuilder();
        urlBuilder.addQueryParameter("type", TypeID);
        urlBuilder.addQueryParameter("page", Integer.toString(page));
        // Sent even when empty, as keyword=.
        urlBuilder.addQueryParameter("keyword", Keyword);
        Request request = new Request.Builder().url(urlBuilder.build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // The fragment may be detached by the time the answer comes; without an activity
                // there is no UI thread to post to, so nothing is done.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == Generation) Loading = false;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp thread, before the activity check, so it can
                // also be passed to the error message.
                final String responseData = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    final List<NewsItem> pageNews = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // A missing or null News field counts as an empty page, which ends the
                        // list.
                        if (jsonObject.has("News") && !jsonObject.isNull("News")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("News");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                pageNews.add(new NewsItem(jsonArray.getJSONObject(i)));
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
                            // Dropped if a Reload happened since the request, or if the view is
                            // gone.
                            if (generation != Generation || binding == null) {
                                return;
                            }
                            // Page 1 replaces the rows kept from before the Reload; later pages
                            // append.
                            if (page == 1) NewsList.clear();
                            NewsList.addAll(pageNews);
                            NowPage = page;
                            // A page of 10 rows keeps HasData true; 7 or 0 rows make this the last
                            // page.
                            if (pageNews.size() < PAGE_SIZE) HasData = false;
                            Loading = false;
                            newslistadapter.update(NewsList);
                            // When this page is hosted in a NewsFragment, that parent's
                            // ResizeListPager is called after the rows change.
                            if (getParentFragment() instanceof NewsFragment) {
                                ((NewsFragment) getParentFragment()).ResizeListPager();
                            }
                        }
                    });
                } else {
                    final int StatusCode = response.code();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Loading reset follows the generation rule, while the message is
                            // shown for any failed status.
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
}
