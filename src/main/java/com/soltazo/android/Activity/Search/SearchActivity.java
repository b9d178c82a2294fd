/*
 * Runs the search screen as three lists: history, suggestions and results. At most one is visible
 * at a time, switched by ShowHistory, ShowSuggest and Search. Text changes drive the first two.
 * Search records the keyword in the history, resets the paging state and calls Async_Search; the
 * results list's scroll listener calls Async_Search for further pages. Each request carries the
 * SearchSerial value of the search that started it, and a callback changes the shared paging state
 * only while that value is still current. Parsing happens on OkHttp's thread, and each change to
 * the lists and flags is posted to the UI thread.
 */
package com.soltazo.android.Activity.Search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.DataHolder;
import com.soltazo.android.GlideApp;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivitySearchBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Search. With an empty box the recent searches show; while typing, the titles of
 * DataHolder.BookList that contain the text; a search (keyboard action, the search icon, or a tap
 * on a suggestion or a recent search) lists the backend's results a page at a time, and a result
 * opens BookActivity. Recent searches are kept in the "Search" preferences under "History".
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Caps the stored recent searches; Search drops the oldest beyond this.
     */
    static final int MAX_HISTORY = 10;
    /**
     * Caps the suggestions; the scan stops at the twentieth match.
     */
    static final int MAX_SUGGEST = 20;

    ActivitySearchBinding binding;
    /**
     * These search-bar views come from the included layout and are looked up with findViewById.
     */
    EditText tv_search;
    ImageView iv_search, iv_search_cancel;
    TextView tv_search_back;

    /**
     * Newest first. The same list backs the history adapter and is written whole to preferences.
     */
    List<String> HistoryList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every text change.
     */
    List<String> SuggestList = new ArrayList<>();
    /**
     * Pages of the current search are appended here; it is emptied when a new search starts.
     */
    List<Book> ResultList = new ArrayList<>();
    TextAdapter historyadapter, suggestadapter;
    ResultAdapter resultadapter;

    /**
     * Empty until the first search; Async_Search refuses to run while it is empty.
     */
    String Keyword = "";
    /**
     * Last page of the current search that was loaded, 0 right after Search.
     */
    int NowPage;
    boolean HasData, IsLoading;
    /** Counts searches, so a late page of an earlier search is dropped. */
    int SearchSerial = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        // activity_search includes layout_searchbar, the search bar.
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tv_search = findViewById(R.id.tv_search);
        iv_search = findViewById(R.id.iv_search);
        iv_search_cancel = findViewById(R.id.iv_search_cancel);
        tv_search_back = findViewById(R.id.tv_search_back);

        // Filled before the adapter is built, because the adapter keeps a reference to this list.
        LoadHistory();
        historyadapter = new TextAdapter(HistoryList, true);
        binding.rvSearchhistory.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSearchhistory.setAdapter(historyadapter);

        suggestadapter = new TextAdapter(SuggestList, false);
        binding.rvSearchsuggest.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSearchsuggest.setAdapter(suggestadapter);

        resultadapter = new ResultAdapter();
        binding.rvSearchresult.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSearchresult.setAdapter(resultadapter);
        binding.rvSearchresult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the bottom of the list the next page is requested.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // Further calls while a page is loading return at the guard in Async_Search.
                    Async_Search();
                }
            }
        });

        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text picks the list, but the cancel icon follows the raw length. For
                // example, a box holding only spaces shows the cancel icon together with the
                // history.
                String text = s.toString().trim();
                iv_search_cancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (text.equals("")) {
                    ShowHistory();
                } else {
                    ShowSuggest(text);
                }
            }
        });
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard Search or Done, or a hardware Enter key-down. Returning true consumes
                // the event, so the keyboard does not act on it as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Search(tv_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        iv_search.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                Search(tv_search.getText().toString());
            }
        });
        iv_search_cancel.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Clearing the box fires afterTextChanged, which hides the cancel icon and brings
                // the history back.
                tv_search.setText("");
            }
        });
        tv_search_back.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });
        binding.tvSearchhistoryClear.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                // Clearing all history also overwrites the stored value with an empty array.
                HistoryList.clear();
                SaveHistory();
                ShowHistory();
            }
        });

        // The starting state, before any text has been typed.
        iv_search_cancel.setVisibility(View.INVISIBLE);
        ShowHistory();
    }

    /** The recent searches, or nothing when there are none. */
    void ShowHistory() {
        binding.rvSearchsuggest.setVisibility(View.GONE);
        binding.rvSearchresult.setVisibility(View.GONE);
        // Notified on every call, because a delete or a clear may have changed the list just
        // before.
        historyadapter.notifyDataSetChanged();
        binding.rlSearchhistory.setVisibility(HistoryList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The suggestion titles that contain text, ignoring case. */
    void ShowSuggest(String text) {
        // Both sides are lowercased with Locale.ROOT, so matching does not depend on the device
        // language. For example, "abc" matches "My ABC Book".
        String key = text.toLowerCase(Locale.ROOT);
        SuggestList.clear();
        // Titles are scanned in BookList order, so the first 20 matches in that order are kept.
        for (String title : DataHolder.BookList) {
            if (title.toLowerCase(Locale.ROOT).contains(key)) {
                SuggestList.add(title);
                if (SuggestList.size() >= MAX_SUGGEST) {
                    break;
                }
            }
        }
        suggestadapter.notifyDataSetChanged();
        binding.rlSearchhistory.setVisibility(View.GONE);
        binding.rvSearchresult.setVisibility(View.GONE);
        binding.rvSearchsuggest.setVisibility(View.VISIBLE);
    }

    /** Starts a new search for keyword from its first page; an empty keyword only asks for one. */
    void Search(String keyword) {
        // History and suggestion taps pass the raw text, so trimming happens here for every
        // caller.
        String key = keyword.trim();
        if (key.equals("")) {
            Toast.makeText(SearchActivity.this, "請輸入關鍵字", Toast.LENGTH_SHORT).show();
            return;
        }
        // The box is rewritten when the search came from a tap or carried extra spaces. setText
        // fires afterTextChanged, which shows suggestions; this must happen before the visibility
        // switch below, so that the results end up on top.
        if (!tv_search.getText().toString().equals(key)) {
            tv_search.setText(key);
            tv_search.setSelection(key.length());
        }
        // The keyboard is hidden so the results are not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(tv_search.getWindowToken(), 0);
        }

        // Removing first moves a repeat to the front instead of duplicating it. For example, [a,
        // b, c] searched for b becomes [b, a, c]. Matching is exact and case-sensitive.
        HistoryList.remove(key);
        HistoryList.add(0, key);
        // Trims from the end, so with 10 stored an eleventh search drops the oldest.
        while (HistoryList.size() > MAX_HISTORY) {
            HistoryList.remove(HistoryList.size() - 1);
        }
        SaveHistory();

        Keyword = key;
        // A new serial makes callbacks of any earlier request ignore their results. IsLoading is
        // reset so the new search can start even while an old request is still pending.
        SearchSerial++;
        NowPage = 0;
        HasData = true;
        IsLoading = false;
        // The old results are cleared and shown empty before the first page arrives.
        ResultList.clear();
        resultadapter.notifyDataSetChanged();
        binding.rlSearchhistory.setVisibility(View.GONE);
        binding.rvSearchsuggest.setVisibility(View.GONE);
        binding.rvSearchresult.setVisibility(View.VISIBLE);
        Async_Search();
    }

    /** Loads the next page of the current search unless one is loading or none is left. */
    void Async_Search() {
        // Stops when paging has ended, a page is in flight, or there is no search yet.
        if (!HasData || IsLoading || Keyword.equals("")) {
            return;
        }
        IsLoading = true;
        // Fixes which search this request belongs to; each callback compares it with SearchSerial.
        final int serial = SearchSerial;
        final int page = NowPage + 1;
        // Keyword and page are sent as encoded query parameters of API + "/Search".
        HttpUrl url = HttpUrl.parse(TongliApplication.API + "/Search").newBuilder()
                .addQueryParameter("keyword", Keyword)
                .addQueryParameter("page", Integer.toString(page))
                .build();
        Request request = new Request.Builder().url(url).build();

        // Shown for every request and dismissed in every callback path below.
        MProgressDialog.showProgress(SearchActivity.this, "");
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                MProgressDialog.dismissProgress();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure from an earlier search leaves the new search's flag alone.
                        // HasData is kept, so scrolling to the bottom retries the same page.
                        if (serial == SearchSerial) {
                            IsLoading = false;
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseData;
                try {
                    responseData = response.body().string();
                } catch (IOException e) {
                    // A body that cannot be read is handled like a network failure.
                    onFailure(call, e);
                    return;
                }
                MProgressDialog.dismissProgress();
                if (response.isSuccessful()) {
                    try {
                        JSONArray arr = new JSONArray(responseData);
                        final List<Book> pageBooks = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            pageBooks.add(new Book(arr.getJSONObject(i)));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A page from an earlier search is dropped entirely, so its books
                                // never mix into the current results.
                                if (serial != SearchSerial) {
                                    return;
                                }
                                IsLoading = false;
                                NowPage = page;
                                // An empty page ends paging. When the very first page is empty, a
                                // toast says nothing was found.
                                HasData = pageBooks.size() > 0;
                                ResultList.addAll(pageBooks);
                                resultadapter.notifyDataSetChanged();
                                if (page == 1 && pageBooks.size() == 0) {
                                    Toast.makeText(SearchActivity.this, "找不到相關作品", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A malformed body ends paging for the current search only; an
                                // earlier search's failure changes nothing.
                                if (serial == SearchSerial) {
                                    IsLoading = false;
                                    HasData = false;
                                }
                            }
                        });
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (serial == SearchSerial) {
                                IsLoading = false;
                                HasData = false;
                            }
                            // The error message is shown even when the response belongs to an
                            // earlier search.
                            Utils.OkHttpErrorMsgString(SearchActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the history as a JSON array string, defaulting to "[]". Malformed data leaves whatever
     * was read before the error.
     */
    void LoadHistory() {
        HistoryList.clear();
        SharedPreferences sp = getSharedPreferences("Search", MODE_PRIVATE);
        try {
            JSONArray arr = new JSONArray(sp.getString("History", "[]"));
            for (int i = 0; i < arr.length(); i++) {
                HistoryList.add(arr.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole list is written as one JSON array; apply saves it asynchronously.
     */
    void SaveHistory() {
        getSharedPreferences("Search", MODE_PRIVATE).edit()
                .putString("History", new JSONArray(HistoryList).toString())
                .apply();
    }

    /**
     * Rows of plain text: the recent searches (recyclerview_item_searchhistory, with a delete
     * icon) or the suggestions (recyclerview_item_search_suggest). A tap searches for the text.
     */
    class TextAdapter extends RecyclerView.Adapter<TextAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_text;
            ImageView iv_delete;

            MyViewHolder(View itemView) {
                super(itemView);
                // isHistory comes from the outer adapter instance. Suggestion rows have no delete
                // icon, so iv_delete stays null for them.
                if (isHistory) {
                    tv_text = itemView.findViewById(R.id.tv_searchhistory_item);
                    iv_delete = itemView.findViewById(R.id.iv_searchhistory_item_delete);
                } else {
                    tv_text = itemView.findViewById(R.id.tv_searchsuggest_item_title);
                }
            }
        }

        List<String> mData;
        boolean isHistory;

        TextAdapter(List<String> mData, boolean isHistory) {
            this.mData = mData;
            this.isHistory = isHistory;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One adapter class serves both lists; the flag picks the row layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    isHistory ? R.layout.recyclerview_item_searchhistory : R.layout.recyclerview_item_search_suggest, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final String text = mData.get(position);
            holder.tv_text.setText(text);
            // A tap searches for the exact row text, which also moves it to the front of the
            // history.
            holder.itemView.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View view) {
                    Search(text);
                }
            });
            // Only history rows have a delete icon, so this null check tells the two kinds of row
            // apart.
            if (holder.iv_delete != null) {
                holder.iv_delete.setOnClickListener(new IClickListener() {
                    @Override
                    public void onIClick(View view) {
                        // Removes by value. When the last entry goes, ShowHistory hides the whole
                        // history block.
                        HistoryList.remove(text);
                        SaveHistory();
                        ShowHistory();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * The search results (recyclerview_item_search): cover, title, author and edition. A tap
     * opens the book page.
     */
    class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_search_item_cover;
            TextView tv_search_item_title, tv_search_item_author, tv_search_item_serial;

            MyViewHolder(View itemView) {
                super(itemView);
                iv_search_item_cover = itemView.findViewById(R.id.iv_search_item_cover);
                tv_search_item_title = itemView.findViewById(R.id.tv_search_item_title);
                tv_search_item_author = itemView.findViewById(R.id.tv_search_item_author);
                tv_search_item_serial = itemView.findViewById(R.id.tv_search_item_serial);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_search, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final Book book = ResultList.get(position);
            // While the Activity is alive, an empty cover URL clears any earlier load on a
            // recycled row. Once it is destroyed, Glide is not touched.
            if (!book.CoverURL.equals("") && !isDestroyed()) {
                GlideApp.with(SearchActivity.this).load(book.CoverURL).into(holder.iv_search_item_cover);
            } else if (!isDestroyed()) {
                GlideApp.with(SearchActivity.this).clear(holder.iv_search_item_cover);
            }
            holder.tv_search_item_title.setText(book.Title);
            holder.tv_search_item_author.setText(book.Author);
            // IsSerial chooses between the two edition labels.
            holder.tv_search_item_serial.setText(book.IsSerial ? "連載" : "單行本");
            holder.itemView.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View view) {
                    Intent intent = new Intent();
                    // BookActivity receives the book's own group ID, book ID and serial flag.
                    intent.putExtra("BookGroupID", book.BookGroupID);
                    intent.putExtra("BookID", book.BookID);
                    intent.putExtra("IsSerial", book.IsSerial);
                    intent.setClass(SearchActivity.this, BookActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads ResultList directly, so the count follows each page appended to it.
            return ResultList.size();
        }
    }
}
