/*
 * Loads the books of one set page by page from the backend's BookSet endpoint and shows them in a
 * GridView. Async_GetBooks is the only request path: onCreate calls it once, and the grid's scroll
 * listener calls it whenever the last tile is in view. NowPage, HasData and IsLoading are the
 * shared paging state, and the guard at the top of Async_GetBooks uses them to drop calls while a
 * page is in flight or after paging has ended. Each response is parsed on OkHttp's thread, and the
 * new books are added to Books on the UI thread before the adapter is notified.
 */
package com.soltazo.android.Activity.ReleasedFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Adapter.GroupItemAdapter;
import com.soltazo.android.DataHolder;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.Utils;
import com.soltazo.android.databinding.ActivityBookGroupListBinding;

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

/**
 * Every book of one book set (extras "BookSetID" and "Name") in a 3-column grid, one page at a
 * time: the next page loads when the grid is scrolled to its end, until a page comes back empty.
 */
public class BookGroupListActivity extends AppCompatActivity {

    ActivityBookGroupListBinding binding;
    /**
     * BookSetID becomes a URL path segment; Name is only shown as the title.
     */
    String BookSetID, Name;

    /**
     * The one list both the grid adapter and the response handler use. It only grows, one page at
     * a time.
     */
    List<Book> Books = new ArrayList<>();
    BookGridAdapter bookgridadapter;
    /**
     * Last page successfully loaded, 0 before any; each request asks for NowPage + 1.
     */
    int NowPage;
    /**
     * HasData turns false after an empty page or an HTTP error and stops all further loading.
     * IsLoading is true while a request is in flight.
     */
    boolean HasData, IsLoading;

    @Override
    public void onBackPressed() {
        // The right-slide animation runs after the finish that super starts.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookGroupListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Transparent status bar with dark icons over the white window background.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        BookSetID = getIntent().getStringExtra("BookSetID");
        Name = getIntent().getStringExtra("Name");
        // OkHttp's addPathSegment needs a non-null string, so a missing extra becomes "".
        if (BookSetID == null) {
            BookSetID = "";
        }
        binding.tvBookgrouplistName.setText(Name == null ? "" : Name);

        binding.ivBookgrouplistBack.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View view) {
                onBackPressed();
            }
        });

        // The layout gives the grid its 3 columns and spacing.
        GridView grid = binding.gvBookgrouplistBooklist;
        bookgridadapter = new BookGridAdapter();
        grid.setAdapter(bookgridadapter);
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires often, including after layout. With 12 tiles, 9 of them visible
                // starting at index 3, 3 + 9 >= 12 and a load is asked for. An empty grid never
                // asks, since the first page comes from onCreate. Repeated calls stop at the guard
                // in Async_GetBooks.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    Async_GetBooks();
                }
            }
        });

        // Paging starts from nothing before the first request.
        NowPage = 0;
        HasData = true;
        IsLoading = false;
        Async_GetBooks();
    }

    /**
     * Loads the next page unless one is loading or the last page was empty.
     */
    public void Async_GetBooks() {
        if (!HasData || IsLoading) {
            return;
        }
        // Set before the request goes out, so scroll callbacks arriving meanwhile return at the
        // guard.
        IsLoading = true;
        // The page is fixed here so the callback commits the page it asked for. For example,
        // NowPage 2 requests page 3, and NowPage becomes 3 only on success.
        final int page = NowPage + 1;
        // Builds API + "/BookSet/" + the encoded set ID, with the page as a query parameter.
        HttpUrl url = HttpUrl.parse(TongliApplication.API + "/BookSet").newBuilder()
                .addPathSegment(BookSetID)
                .addQueryParameter("page", Integer.toString(page))
                .build();
        Request request = new Request.Builder().url(url).build();

        // Shown for every request. Each path below (failure, unreadable body, success, bad JSON,
        // HTTP error) dismisses it.
        MProgressDialog.showProgress(BookGroupListActivity.this, "");
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // NowPage and HasData stay unchanged, so the next scroll to the end retries the
                // same page.
                IsLoading = false;
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseData;
                try {
                    responseData = response.body().string();
                } catch (IOException e) {
                    // A body that cannot be read goes through the same failure path, which resets
                    // the flag and the dialog.
                    onFailure(call, e);
                    return;
                }
                MProgressDialog.dismissProgress();
                if (response.isSuccessful()) {
                    try {
                        // The body must be a JSON array of book objects; they are parsed here, off
                        // the UI thread.
                        JSONArray arr = new JSONArray(responseData);
                        final List<Book> pageBooks = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            pageBooks.add(new Book(arr.getJSONObject(i)));
                        }
                        // Books and the adapter belong to the UI thread, so the page is committed
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NowPage = page;
                                // An empty page means the set is exhausted, and no further loads
                                // are made.
                                HasData = pageBooks.size() > 0;
                                Books.addAll(pageBooks);
                                bookgridadapter.notifyDataSetChanged();
                                // Cleared only after the new tiles are in, so a scroll callback
                                // during the update cannot start another request.
                                IsLoading = false;
                            }
                        });
                    } catch (JSONException e) {
                        // A malformed body leaves HasData true, so a later scroll retries the same
                        // page.
                        IsLoading = false;
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IsLoading = false;
                            // An HTTP error ends paging for this screen; Utils shows a message
                            // built from the status code and the body.
                            HasData = false;
                            Utils.OkHttpErrorMsgString(BookGroupListActivity.this, StatusCode, responseData);
                        }
                    });
                }
            }
        });
    }

    /**
     * The grid's tiles, drawn like the home pages' book rows.
     */
    class BookGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Books.size();
        }

        @Override
        public Object getItem(int position) {
            return Books.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the ID; the adapter declares no stable IDs.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // The grid hands back a recycled tile when it can; otherwise one is inflated from the
            // update-row layout.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_update, parent, false);
            }
            // Every tile is bound with the width stored in DataHolder.BookWidth_4colspace, and
            // this Activity is passed as the context.
            GroupItemAdapter.BindBook(view, Books.get(position), DataHolder.BookWidth_4colspace, BookGroupListActivity.this);
            return view;
        }
    }
}
