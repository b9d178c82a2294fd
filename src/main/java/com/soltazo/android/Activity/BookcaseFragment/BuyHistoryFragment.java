/*
 * Shows the signed-in user's purchased comics at two levels. Level 0 is a paged grid or list of
 * book groups, and level 1 is the volumes of one chosen group, where volumes can be downloaded for
 * offline reading or removed again. With an active network, rows come from the REST API using a
 * Firebase ID token. Without one, rows come from the local SQLite tables purchased_book_groups and
 * purchased_books, which the static bg_* and b_* arrays mirror after each query. Level, the page
 * counters, the HasData flags and SortLock are shared by click handlers, OkHttp callbacks and
 * UI-thread runnables, and a load that returns rows appends them to BookGroups or Books and then
 * refreshes both adapters. Downloading first asks the API for each volume's page count, then
 * DownloadPagesTask writes encrypted page files, marks the rows downloaded and reloads the volume
 * list.
 */
package com.soltazo.android.Activity.BookcaseFragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.BuyHistoryCoverAdapter;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.BuyHistoryListAdapter;
import com.soltazo.android.Activity.ComicReader.Model.ComicData;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.AzureStorageSAS;
import com.soltazo.android.Utils.IClickListener;
import com.soltazo.android.Utils.SqlDataBaseHelper;
import com.soltazo.android.Utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyHistoryFragment extends Fragment {
    /******** Firebase_auth ********/
    FirebaseAuth mAuth;
    /**
     * mUser is read once in onCreateView. Every ID-token request below sits inside a null check on
     * it, so with no signed-in user there is no online load, no removal and no download, and only
     * the offline branches still run.
     */
    FirebaseUser mUser;

    /******** View ********/
    ImageView iv_cover, iv_list;
    /**
     * ll_control_sort is the sort bar for level 0 and ll_control_sort2 is the bar for level 1.
     * ToPreLevel and ToNextLevel show exactly one of them.
     */
    LinearLayout ll_control_sort, ll_control_sort2;
    /**
     * The three tabs of each bar map to ChangeSortType indexes 0, 1 and 2 from first to third. The
     * views ending in _2 belong to the level-1 bar.
     */
    TextView tv_control_sort1, tv_control_sort2, tv_control_sort3;
    TextView tv_control_sort1_2, tv_control_sort2_2, tv_control_sort3_2;
    /**
     * The pull-to-refresh layout wraps a NestedScrollView, and the RecyclerView has its own nested
     * scrolling turned off. Paging is therefore driven by the scroll view's position, not by the
     * RecyclerView.
     */
    SwipeRefreshLayout srl_buyhistory;
    NestedScrollView nsv_buyhistory;
    RecyclerView rv_buyhistory;
    /**
     * rl_delete is the bar holding the select-all, action and show-all controls. It is shown only
     * while books are in selection mode.
     */
    RelativeLayout rl_delete;
    /**
     * The current text of tv_delete decides, in its click handler, whether the chosen books are
     * downloaded or removed. tv_selectall's text is swapped by the select-all handler.
     */
    public TextView tv_selectall, tv_delete, tv_showall;
    /**
     * download_or_delete is only ever reset to an empty string here: by the cancel handler and
     * after the action button runs.
     */
    public String download_or_delete = "";

    /******** Adapter ********/
    BuyHistoryCoverAdapter buyhistorycoveradapter;
    /**
     * Both adapters are built up front and every data change updates both. ChangeDisplayType only
     * swaps which one the RecyclerView shows, so switching views needs no reload.
     */
    BuyHistoryListAdapter buyhistorylistadapter;

    /******** Variable ********/
    int DisplayType;
    /**
     * Level picks the list, sort bar, page counter and HasData flag that every handler works on.
     * Besides the initial 0 in FindViewById, only ToNextLevel sets it to 1 and only ToPreLevel
     * sets it back to 0.
     */
    int Level;
    /**
     * Each page counter holds the last page requested. Online loads increment it before building
     * the URL, so the first request after a reset to 0 asks for page 1.
     */
    int Page_level0;
    int Page_level1;
    /**
     * A HasData flag turns false when a page brings back fewer rows than a full page: 24 for
     * groups and 10 for books. After that, the scroll listener stops asking for more at that
     * level.
     */
    boolean HasData_level0;
    boolean HasData_level1;
    /**
     * SelectAll is true only after SetBookType(2). The select-all handler reads it to decide
     * whether its tap selects all or goes back to plain selection mode.
     */
    public boolean SelectAll;
    public BookcaseFragment mBookcaseFragment;
    /**
     * ControlTab_* remembers the active tab per level. Tapping the active tab flips that tab's
     * OrderBy flag; tapping another tab only moves to it and keeps that tab's stored direction.
     * SortType_* holds the code sent as the sortType query parameter.
     */
    int ControlTab_Level0, ControlTab_Level1, SortType_Level0, SortType_Level1;
    Boolean OrderBy1_Level0, OrderBy1_Level1, OrderBy2_Level0, OrderBy2_Level1,
            OrderBy3_Level0, OrderBy3_Level1;
    /**
     * SortLock is set by ChangeSortType and cleared when the load it starts finishes, fails or
     * gets an error status. While it is set, further sort taps are ignored, so two sort reloads
     * cannot overlap.
     */
    Boolean SortLock;

    // 排序規則：1:字數：少->多, 2:字數：多->少
    //        3:日期：舊->新, 4:日期：新->舊, 5:集數：少->多,6:集數：多->少
    //        7:個人星等：少->多,8:個人星等：多->少
    String pic_array_raw, books_and_counts;
    /**
     * Async_GetComicData resets books_and_counts and this counter before each download.
     * books_and_counts collects one "id,pages@" entry per successful response, for example
     * "A,20@B,30@", and the trailing "@" is cut before it goes to DownloadPagesTask. The counter
     * counts parsed responses.
     */
    Integer get_book_success_counter;

    /******** List ********/
    List<Book> BookGroups;
    /**
     * BookGroups holds level-0 rows and Books holds level-1 rows. Loads append to them, and
     * refresh, sort changes and level changes clear them. BookGroups is not cleared by
     * ToNextLevel, so ToPreLevel can show the groups again without a new request.
     */
    List<Book> Books;
    /**
     * comicData keeps the most recently parsed /Comic response. Each download response overwrites
     * it under the fragment lock.
     */
    public ComicData comicData;
    /**
     * bookGroupID starts empty and is sent as the bookGroupID parameter and used as the local
     * query filter. It has to name the chosen group before ToNextLevel loads level 1.
     */
    public String bookGroupID;

    /******** Sql ********/
    private SqlDataBaseHelper sqlDataBaseHelper;
    /**
     * The database name and version are passed to SqlDataBaseHelper together with a table name as
     * the last argument. Each query below builds a new helper and replaces db with a fresh
     * writable handle.
     */
    private static final String DataBaseName = "tongli_local";
    private static String DataBaseTable = "purchased_book_groups";
    private static final int DataBaseVersion = 1;
    private SQLiteDatabase db;
    /**
     * These static arrays are filled by SqlGetBookGroups and SqlGetBooks with one entry per row,
     * and index i refers to the same row across all arrays of one set. Being static, they are
     * shared by every instance and replaced on each query.
     */
    public static String[] bg_id, bg_is_serial, bg_cover_url, bg_purchased_date, bg_title, bg_author, bg_rank_star;
    public static String[] b_id, b_book_group_id, b_title, b_is_free, b_cover_url, b_vol, b_is_upcoming
            , b_rank_star, b_purchased_date, b_is_downloaded;

    /******** Override ********/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When this page becomes visible, the parent's back and delete icons are shown only at
        // level 1. At level 0 both are hidden, and they are left untouched if no parent fragment
        // was set.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mBookcaseFragment != null) {
                if (Level == 1) {
                    mBookcaseFragment.iv_bookcase_back.setVisibility(View.VISIBLE);
                    mBookcaseFragment.iv_bookcase_delete.setVisibility(View.VISIBLE);
                } else {
                    mBookcaseFragment.iv_bookcase_back.setVisibility(View.INVISIBLE);
                    mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The order of calls matters here. FindViewById creates the lists and adapters that SetEvent's
     * listeners and the first load use. SetEvent only binds the parent's back, delete and cancel
     * controls if mBookcaseFragment was set before this method runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_history, parent, false);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        FindViewById(view);
        SetEvent();

        Async_GetUserBookGroup();
        return view;
    }

    /******** Init ********/
    private void FindViewById(View view) {
        // Sets the starting look: the cover icon is active and the level-0 bar is shown with its
        // third tab highlighted, which matches SortType_Level0 = 4 set below. The hidden level-1
        // bar has its first tab highlighted, which matches SortType_Level1 = 5.
        iv_cover = view.findViewById(R.id.iv_cover);
        iv_list = view.findViewById(R.id.iv_list);
        ll_control_sort = view.findViewById(R.id.ll_control_sort);
        tv_control_sort1 = view.findViewById(R.id.tv_control_sort1);
        tv_control_sort2 = view.findViewById(R.id.tv_control_sort2);
        tv_control_sort3 = view.findViewById(R.id.tv_control_sort3);
        ll_control_sort2 = view.findViewById(R.id.ll_control_sort2);
        tv_control_sort1_2 = view.findViewById(R.id.tv_control_sort1_2);
        tv_control_sort2_2 = view.findViewById(R.id.tv_control_sort2_2);
        tv_control_sort3_2 = view.findViewById(R.id.tv_control_sort3_2);
        iv_cover.setImageResource(R.drawable.ic_cover_iv_blue);
        iv_list.setImageResource(R.drawable.ic_list_iv_gray);
        ll_control_sort.setVisibility(View.VISIBLE);
        tv_control_sort1.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_control_sort1.setTextColor(getResources().getColor(R.color.blue));
        tv_control_sort2.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_control_sort2.setTextColor(getResources().getColor(R.color.blue));
        tv_control_sort3.setBackgroundResource(R.drawable.style_bg_control_right);
        tv_control_sort3.setTextColor(getResources().getColor(R.color.white));
        ll_control_sort2.setVisibility(View.GONE);
        tv_control_sort1_2.setBackgroundResource(R.drawable.style_bg_control_left);
        tv_control_sort1_2.setTextColor(getResources().getColor(R.color.white));
        tv_control_sort2_2.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_control_sort2_2.setTextColor(getResources().getColor(R.color.blue));
        tv_control_sort3_2.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_control_sort3_2.setTextColor(getResources().getColor(R.color.blue));
        srl_buyhistory = view.findViewById(R.id.srl_buyhistory);
        nsv_buyhistory = view.findViewById(R.id.nsv_buyhistory);
        rv_buyhistory = view.findViewById(R.id.rv_buyhistory);
        rv_buyhistory.setHasFixedSize(true);
        rv_buyhistory.setNestedScrollingEnabled(false);
        rl_delete = view.findViewById(R.id.rl_delete);
        tv_selectall = view.findViewById(R.id.tv_selectall);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_showall = view.findViewById(R.id.tv_showall);

        /******** Init Variable ********/
        DisplayType = 0;    // 0 = Cover, 1 = List
        Level = 0;          // 0 = BookGroup, 1 = Book
        Page_level0 = 0;
        Page_level1 = 0;
        HasData_level0 = true;
        HasData_level1 = true;
        SelectAll = false;
        // Worked start: ControlTab_Level0 is 2 and OrderBy3_Level0 is false, giving type 4. The
        // first tap on the third tab flips OrderBy3_Level0 to true and sends type 3. A first tap
        // on the first tab instead moves ControlTab_Level0 to 0 with OrderBy1_Level0 still true,
        // giving type 1.
        ControlTab_Level0 = 2;
        ControlTab_Level1 = 0;
        SortType_Level0 = 4;
        SortType_Level1 = 5;
        OrderBy1_Level0 = true;
        OrderBy2_Level0 = false;
        OrderBy3_Level0 = false;
        OrderBy1_Level1 = true;
        OrderBy2_Level1 = false;
        OrderBy3_Level1 = false;
        SortLock = false;
        bookGroupID = "";
        BookGroups = new ArrayList<>();
        Books = new ArrayList<>();
        // Both adapters start on BookGroups in mode 0. The cover adapter is attached first in a
        // three-column grid, matching DisplayType 0.
        buyhistorycoveradapter = new BuyHistoryCoverAdapter(BookGroups, getActivity(), 0, BuyHistoryFragment.this);
        rv_buyhistory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_buyhistory.setAdapter(buyhistorycoveradapter);
        buyhistorylistadapter = new BuyHistoryListAdapter(BookGroups, getActivity(), 0, BuyHistoryFragment.this);
    }

    private void SetEvent() {
        // A pull restarts paging for the current level only. At level 1 it also leaves selection
        // mode before reloading the volumes.
        srl_buyhistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Level == 0) {
                    // Removal is notified before clear() so the adapters are told the old item
                    // count. Both adapters are notified because either may be attached.
                    buyhistorylistadapter.notifyItemRangeRemoved(0, BookGroups.size());
                    buyhistorycoveradapter.notifyItemRangeRemoved(0, BookGroups.size());
                    BookGroups.clear();
                    Page_level0 = 0;
                    HasData_level0 = true;
                    Async_GetUserBookGroup();
                } else {
                    buyhistorylistadapter.notifyItemRangeRemoved(0, Books.size());
                    buyhistorycoveradapter.notifyItemRangeRemoved(0, Books.size());
                    Books.clear();
                    Page_level1 = 0;
                    HasData_level1 = true;

                    rl_delete.setVisibility(View.GONE);
                    SetBookType(0);

                    Async_GetUserBook(false);
                }
                // The spinner is stopped at once, because both loads return before their data
                // arrives and the spinner is not tied to their completion.
                srl_buyhistory.setRefreshing(false);
            }
        });
        nsv_buyhistory.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 判斷上網連線
                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ActNetInfo = cm.getActiveNetworkInfo();

                // More pages are requested only with a network, since the offline branches read a
                // whole table per call. The bottom is reached when scrollY equals the child's
                // height minus the viewport's height. For example, with a 3000 px child and a 1200
                // px viewport, a load starts at exactly 1800.
                if (ActNetInfo != null) {
                    // 判斷滾輪
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        // 判斷Level
                        if (Level == 0) {
                            // 判斷資料
                            if (HasData_level0) {
                                Async_GetUserBookGroup();
                            }
                        } else {
                            // 判斷資料
                            if (HasData_level1) {
                                Async_GetUserBook(false);
                            }
                        }
                    }
                }
            }
        });
        // The icons only switch between the cover grid (0) and the list (1). The loaded data is
        // kept.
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
        // The same index is passed from both bars, and ChangeSortType uses Level to decide which
        // bar and which sort state it changes.
        tv_control_sort1.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(0);
            }
        });
        tv_control_sort2.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(1);
            }
        });
        tv_control_sort3.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(2);
            }
        });
        tv_control_sort1_2.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(0);
            }
        });
        tv_control_sort2_2.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(1);
            }
        });
        tv_control_sort3_2.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                ChangeSortType(2);
            }
        });

        /*******
         *  BookcaseFragment
         * ******/
        if (mBookcaseFragment != null) {
            // back
            mBookcaseFragment.iv_bookcase_back.setOnClickListener(new IClickListener() {
                // Back acts only at level 1. At level 0 the tap does nothing.
                @Override
                public void onIClick(View v) {
                    if (Level == 1) {
                        ToPreLevel();
                    }
                }
            });
            // bookcase_delete
            mBookcaseFragment.iv_bookcase_delete.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View v) {
                    // Entering selection mode resets the select-all label to its starting text,
                    // swaps the delete icon for cancel, shows the action bar and marks every book
                    // with type 1.
                    tv_selectall.setText("\u5168\u9078");
                    mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
                    mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.VISIBLE);
                    rl_delete.setVisibility(View.VISIBLE);
                    SetBookType(1);
                }
            });
            // bookcase_cancel
            mBookcaseFragment.tv_bookcase_cancel.setOnClickListener(new IClickListener() {
                @Override
                public void onIClick(View v) {
                    // Cancelling also restores tv_delete to the exact text the action handler
                    // tests for download, so the next action after a cancel downloads.
                    tv_selectall.setText("\u5168\u9078");
                    mBookcaseFragment.iv_bookcase_delete.setVisibility(View.VISIBLE);
                    mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.INVISIBLE);
                    rl_delete.setVisibility(View.GONE);
                    download_or_delete = "";
                    tv_delete.setText("\u4e0b\u8f09");
                    SetBookType(0);
                }
            });
        }

        /*******
         *  Delete
         * ******/
        // selectall
        tv_selectall.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // The toggle alternates between type 2, which marks every book, and type 1. The
                // label changes along with it.
                if (SelectAll) {
                    SetBookType(1);
                    tv_selectall.setText("\u5168\u9078");
                } else {
                    SetBookType(2);
                    tv_selectall.setText("\u53d6\u6d88");
                }
            }
        });
        // delete
        tv_delete.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Collects the IDs of books whose BookCaseType is 2, the value SetBookType(2)
                // gives every book. With nothing marked, the list is empty: download then just
                // reloads, and removal changes nothing and reloads.
                List<String> downladBookIDs = new ArrayList<>();
                for (int i = 0; i < Books.size(); i++) {
                    Book book = Books.get(i);
                    if (book.BookCaseType == 2) {
                        downladBookIDs.add(book.BookID);
                    }
                }

                // If the label equals the download text set by the cancel handler, the chosen
                // books are downloaded. Any other label text removes their local copies.
                if (tv_delete.getText().toString().equals("\u4e0b\u8f09")) {
                    Async_GetComicData(downladBookIDs);
                } else {
                    Async_RemoveComicData(downladBookIDs);
                }
                // The selection UI is hidden at once. Both the download and removal paths end in
                // ToNextLevel, which reloads the volume list, but only when mUser is set.
                download_or_delete = "";

                mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
                mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.INVISIBLE);
                rl_delete.setVisibility(View.GONE);
            }
        });

        /*******
         *  ShowAll
         * ******/
        tv_showall.setOnClickListener(new IClickListener() {
            @Override
            public void onIClick(View v) {
                // Clears Books, restarts level-1 paging and reloads. The label picks the filter:
                // when it equals the first string tested, all volumes are loaded and the label is
                // switched to the other text, and the next tap loads only downloaded volumes and
                // switches it back.
                try {
                    final CountDownLatch latch = new CountDownLatch(1);
                    String controll_name = tv_showall.getText().toString();
                    Books.clear();
                    Page_level1 = 0;
                    HasData_level1 = true;
                    if (controll_name.equals("\u986f\u793a\u5168\u90e8")) {
                        Async_GetUserBook(false);
                        tv_showall.setText("\u53ea\u986f\u793a\u5df2\u4e0b\u8f09");
                    } else {
                        Async_GetUserBook(true);
                        tv_showall.setText("\u986f\u793a\u5168\u90e8");
                    }
                    latch.countDown();
                    latch.await();

                    // AllDelete
                    mBookcaseFragment.iv_bookcase_delete.setVisibility(View.VISIBLE);
                    mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.INVISIBLE);
                    rl_delete.setVisibility(View.GONE);
                    SetBookType(0);

                } catch (Exception e) {
                    // Any exception from this handler is wrapped in a RuntimeException and
                    // rethrown.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /* BookStatus */
    public void BookStatusRefresh(List<Book> delete_books) {
        // 更新勾選
        Books = delete_books;
    }

    /******** ChangeDisplayType ********/
    private void ChangeDisplayType(int displayType) {
        // A new GridLayoutManager is set each time: three columns for covers and one for the list.
        // The adapters already hold current data, so nothing is reloaded.
        DisplayType = displayType;
        if (DisplayType == 0) {
            iv_cover.setImageResource(R.drawable.ic_cover_iv_blue);
            iv_list.setImageResource(R.drawable.ic_list_iv_gray);
            rv_buyhistory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            rv_buyhistory.setAdapter(buyhistorycoveradapter);
        } else {
            iv_cover.setImageResource(R.drawable.ic_cover_iv_gray);
            iv_list.setImageResource(R.drawable.ic_list_iv_blue);
            rv_buyhistory.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            rv_buyhistory.setAdapter(buyhistorylistadapter);
        }
    }

    /******** ChangeSortType ********/
    private void ChangeSortType(int Sort) {
        // Taps are ignored while SortLock is set. Otherwise the tapped tab is highlighted, the
        // sort code is chosen, and the list of the current level is cleared and reloaded from page
        // 1.
        if (SortLock == false) {
            SortLock = true;
            if (Level == 0) {
                if (Sort == 0) {
                    tv_control_sort1.setBackgroundResource(R.drawable.style_bg_control_left);
                    tv_control_sort1.setTextColor(getResources().getColor(R.color.white));
                    tv_control_sort2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort2.setTextColor(getResources().getColor(R.color.blue));
                    tv_control_sort3.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort3.setTextColor(getResources().getColor(R.color.blue));
                    // Tapping the already active tab reverses its direction. For example, with
                    // ControlTab_Level0 at 0 and OrderBy1_Level0 true, a tap flips it to false and
                    // sends type 2; tapping again returns to type 1.
                    if (ControlTab_Level0 == 0) {
                        OrderBy1_Level0 = !OrderBy1_Level0;
                    } else {
                        ControlTab_Level0 = 0;
                    }

                    if (OrderBy1_Level0 == true) {
                        tv_control_sort1.setText("\u5b57\u6578\u5c11>\u591a");
                        SortType_Level0 = 1;
                    } else {
                        tv_control_sort1.setText("\u5b57\u6578\u591a>\u5c11");
                        SortType_Level0 = 2;
                    }
                } else if (Sort == 1) {
                    tv_control_sort1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort1.setTextColor(getResources().getColor(R.color.blue));
                    tv_control_sort2.setBackgroundColor(getResources().getColor(R.color.blue));
                    tv_control_sort2.setTextColor(getResources().getColor(R.color.white));
                    tv_control_sort3.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort3.setTextColor(getResources().getColor(R.color.blue));
                    if (ControlTab_Level0 == 1) {
                        OrderBy2_Level0 = !OrderBy2_Level0;
                    } else {
                        ControlTab_Level0 = 1;
                    }

                    if (OrderBy2_Level0 == true) {
                        tv_control_sort2.setText("\u500b\u4eba\u661f\u7b49\u5c11>\u591a");
                        SortType_Level0 = 7;
                    } else {
                        tv_control_sort2.setText("\u500b\u4eba\u661f\u7b49\u591a>\u5c11");
                        SortType_Level0 = 8;
                    }
                } else if (Sort == 2) {
                    tv_control_sort1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort1.setTextColor(getResources().getColor(R.color.blue));
                    tv_control_sort2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort2.setTextColor(getResources().getColor(R.color.blue));
                    tv_control_sort3.setBackgroundResource(R.drawable.style_bg_control_right);
                    tv_control_sort3.setTextColor(getResources().getColor(R.color.white));
                    if (ControlTab_Level0 == 2) {
                        OrderBy3_Level0 = !OrderBy3_Level0;
                    } else {
                        ControlTab_Level0 = 2;
                    }

                    if (OrderBy3_Level0 == true) {
                        tv_control_sort3.setText("\u65e5\u671f\u820a>\u65b0");
                        SortType_Level0 = 3;
                    } else {
                        tv_control_sort3.setText("\u65e5\u671f\u65b0>\u820a");
                        SortType_Level0 = 4;
                    }
                }

                // Clearing and resetting the page makes the next request page 1 under the new sort
                // type.
                BookGroups.clear();
                Page_level0 = 0;

                Async_GetUserBookGroup();
            } else {

                // The level-1 bar uses the same toggle rules: the first tab gives 5 or 6, the
                // second 7 or 8, and the third 3 or 4. Starting from ControlTab_Level1 0 and
                // OrderBy1_Level1 true, a first tap on the first tab flips it and sends 6.
                if (Sort == 0) {
                    tv_control_sort1_2.setBackgroundResource(R.drawable.style_bg_control_left);
                    tv_control_sort1_2.setTextColor(getResources().getColor(R.color.white));
                    tv_control_sort2_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort2_2.setTextColor(getResources().getColor(R.color.blue));
                    tv_control_sort3_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort3_2.setTextColor(getResources().getColor(R.color.blue));
                    if (ControlTab_Level1 == 0) {
                        OrderBy1_Level1 = !OrderBy1_Level1;
                    } else {
                        ControlTab_Level1 = 0;
                    }

                    if (OrderBy1_Level1 == true) {
                        tv_control_sort1_2.setText("\u96c6\u6578\u5c11>\u591a");
                        SortType_Level1 = 5;
                    } else {
                        tv_control_sort1_2.setText("\u96c6\u6578\u591a>\u5c11");
                        SortType_Level1 = 6;
                    }
                } else if (Sort == 1) {
                    tv_control_sort1_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort1_2.setTextColor(getResources().getColor(R.color.blue));
                    tv_control_sort2_2.setBackgroundColor(getResources().getColor(R.color.blue));
                    tv_control_sort2_2.setTextColor(getResources().getColor(R.color.white));
                    tv_control_sort3_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort3_2.setTextColor(getResources().getColor(R.color.blue));
                    if (ControlTab_Level1 == 1) {
                        OrderBy2_Level1 = !OrderBy2_Level1;
                    } else {
                        ControlTab_Level1 = 1;
                    }

                    if (OrderBy2_Level1 == true) {
                        tv_control_sort2_2.setText("\u500b\u4eba\u661f\u7b49\u5c11>\u591a");
                        SortType_Level1 = 7;
                    } else {
                        tv_control_sort2_2.setText("\u500b\u4eba\u661f\u7b49\u591a>\u5c11");
                        SortType_Level1 = 8;
                    }
                } else if (Sort == 2) {
                    tv_control_sort1_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort1_2.setTextColor(getResources().getColor(R.color.blue));
                    tv_control_sort2_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_control_sort2_2.setTextColor(getResources().getColor(R.color.blue));
                    tv_control_sort3_2.setBackgroundResource(R.drawable.style_bg_control_right);
                    tv_control_sort3_2.setTextColor(getResources().getColor(R.color.white));
                    if (ControlTab_Level1 == 2) {
                        OrderBy3_Level1 = !OrderBy3_Level1;
                    } else {
                        ControlTab_Level1 = 2;
                    }

                    if (OrderBy3_Level1 == true) {
                        tv_control_sort3_2.setText("\u65e5\u671f\u820a>\u65b0");
                        SortType_Level1 = 3;
                    } else {
                        tv_control_sort3_2.setText("\u65e5\u671f\u65b0>\u820a");
                        SortType_Level1 = 4;
                    }
                }

                // A level-1 sort change also resets HasData_level1 and leaves selection mode
                // before the reload.
                Books.clear();
                Page_level1 = 0;
                HasData_level1 = true;

                rl_delete.setVisibility(View.GONE);
                SetBookType(0);

                Async_GetUserBook(false);
            }
        }
    }

    /******** SelectAll_DeselectAll ********/
    // 0:正常，1:選取，2:全選
    public void SetBookType(int Type) {
        // Does nothing unless Books is non-null and a parent fragment is set, and that includes
        // the adapter refresh at the end. The mode is written into every loaded book, and the
        // parent's icons and the action bar follow it.
        if ((Books != null) && (mBookcaseFragment != null)) {
            for (int i = 0; i < Books.size(); i++) {
                Books.get(i).BookCaseType = Type;
            }

            // Mode 0 shows back and delete and hides cancel and the action bar. Modes 1 and 2 swap
            // delete for cancel and show the action bar, and only mode 2 sets SelectAll.
            if (Type == 0) {
                SelectAll = false;
                mBookcaseFragment.iv_bookcase_back.setVisibility(View.VISIBLE);
                mBookcaseFragment.iv_bookcase_delete.setVisibility(View.VISIBLE);
                mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.INVISIBLE);
                rl_delete.setVisibility(View.GONE);
            } else if (Type == 1) {
                SelectAll = false;
                mBookcaseFragment.iv_bookcase_back.setVisibility(View.VISIBLE);
                mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
                mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.VISIBLE);
                rl_delete.setVisibility(View.VISIBLE);
            } else if (Type == 2) {
                SelectAll = true;
                mBookcaseFragment.iv_bookcase_back.setVisibility(View.VISIBLE);
                mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
                mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.VISIBLE);
                rl_delete.setVisibility(View.VISIBLE);
            }

            // Refresh
            buyhistorylistadapter.update(Books, 1);
            buyhistorycoveradapter.update(Books, 1);
        }

    }

    /******** ToPreLevel ********/
    public void ToPreLevel() {
        // Returns to the groups without a request. BookGroups and Page_level0 are kept, so paging
        // continues where it stopped. Books is cleared and the parent's controls are hidden.
        Level = 0;

        ll_control_sort.setVisibility(View.VISIBLE);
        ll_control_sort2.setVisibility(View.GONE);

        Books.clear();
        buyhistorycoveradapter.update(BookGroups, 0);
        buyhistorylistadapter.update(BookGroups, 0);
        if (mBookcaseFragment != null) {
            mBookcaseFragment.iv_bookcase_back.setVisibility(View.INVISIBLE);
            mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
            mBookcaseFragment.tv_bookcase_cancel.setVisibility(View.INVISIBLE);
        }

        rl_delete.setVisibility(View.GONE);
    }

    /******** ToNextLevel ********/
    public void ToNextLevel() {
        // Switches to the volume level and loads its first page for bookGroupID. It is also the
        // reload step after a download or removal. It calls mBookcaseFragment directly, so the
        // parent fragment has to be set first.
        ll_control_sort.setVisibility(View.GONE);
        ll_control_sort2.setVisibility(View.VISIBLE);
        mBookcaseFragment.iv_bookcase_delete.setVisibility(View.VISIBLE);

        Level = 1;

        Books.clear();
        Page_level1 = 0;
        HasData_level1 = true;
        Async_GetUserBook(false);
    }

    /**
     * Runs once an ID token has been obtained. For each ID it sets total_pages and is_downloaded
     * to 0 in purchased_books, deletes that volume's page folder, and then reloads the volume
     * list.
     */
    public void Async_RemoveComicData(List<String> downladBookIDs) {
        sqlDataBaseHelper = new SqlDataBaseHelper(getContext(), DataBaseName, null, DataBaseVersion, "purchased_books");
        db = sqlDataBaseHelper.getWritableDatabase();
        if (mUser != null) {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    for (int d = 0; d < downladBookIDs.size(); d++) {
                        final String downladBookID = downladBookIDs.get(d);
                        /*** 執行SQL ***/
                        ContentValues values = new ContentValues();
                        values.put("total_pages", 0);
                        values.put("is_downloaded", 0);
                        db.update("purchased_books", values, "id=?", new String[]{downladBookID});
                        // The folder name is the ID with "-" removed and upper-cased. For example,
                        // "ab-12" gives ".../b_comic/AB12".
                        String fileURL = getContext().getExternalFilesDir(null).toString() + "/b_comic/" +
                                downladBookID.replace("-", "").toUpperCase();
                        File dir = new File(fileURL);
                        // Only an existing directory is touched. Its direct entries are deleted,
                        // and then the directory itself.
                        if (dir.isDirectory()) {
                            String[] children = dir.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(dir, children[i]).delete();
                            }
                            dir.delete();
                        }
                    }
                    ToNextLevel();
                }
            });
        }
    }

    /**
     * Runs once an ID token has been obtained. It asks /Comic/{id} for every chosen volume in
     * parallel, waits for all the calls, then hands the collected page counts to
     * DownloadPagesTask. If the list is empty or no call succeeds, it only reloads the volume
     * list.
     */
    public void Async_GetComicData(List<String> downladBookIDs) {
        pic_array_raw = "";
        books_and_counts = "";
        // These fields are shared across calls, so they are reset before new responses are added
        // to them.
        get_book_success_counter = 0;

        sqlDataBaseHelper = new SqlDataBaseHelper(getContext(), DataBaseName, null, DataBaseVersion, "purchased_books");
        db = sqlDataBaseHelper.getWritableDatabase();
        if (mUser != null) {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    // With no IDs chosen, no dialog is shown and the list is reloaded straight
                    // away.
                    if (downladBookIDs.size() > 0) {
                        try {
                            final ProgressDialog mProgress = new ProgressDialog(getContext());
                            mProgress.setCanceledOnTouchOutside(false);
                            mProgress.setMessage("\u4e0b\u8f09\u4e2d\uff1a");
                            mProgress.show();
                            // The latch starts at the number of requests. onFailure counts down,
                            // and onResponse counts down in its finally block, so await() returns
                            // after every request has ended either way.
                            final CountDownLatch countDownLatch = new CountDownLatch(downladBookIDs.size());
                            for (int d = 0; d < downladBookIDs.size(); d++) {
                                final String downladBookID = downladBookIDs.get(d);
                                HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Comic/" + downladBookID).newBuilder();

                                Request request = new Request.Builder()
                                        .header("Authorization", "Bearer " + result.getToken())
                                        .url(urlBuilder.toString())
                                        .build();

                                OkHttpClient client = new OkHttpClient();
                                client.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        e.printStackTrace();
                                        countDownLatch.countDown();
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        try {
                                            final String responseData = response.body().string();
                                            if (response.isSuccessful()) {
                                                // OkHttp calls the callbacks on its own threads,
                                                // possibly at the same time. The lock keeps the
                                                // counter increment and the string append from
                                                // interleaving.
                                                synchronized (BuyHistoryFragment.this) {
                                                    try {
                                                        get_book_success_counter++;
                                                        JSONObject jsonObject = new JSONObject(responseData);
                                                        comicData = new ComicData(jsonObject);
                                                        // Entry format is ID, a comma, then TotalPages. For
                                                        // example, an ID of A with 20 pages adds "A,20" and
                                                        // then "@".
                                                        String book_and_count = downladBookID + "," + String.valueOf(comicData.TotalPages);
                                                        books_and_counts += book_and_count;
                                                        books_and_counts += "@";
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } finally {
                                            countDownLatch.countDown();
                                        }
                                    }
                                });
                            }

                            countDownLatch.await();
                            // An empty string means no response was successful and parsed, so no
                            // task starts.
                            if (books_and_counts.length() == 0) {
                                mProgress.dismiss();
                                ToNextLevel();
                                return;
                            }
                            // Drop the trailing "@"
                            books_and_counts = books_and_counts.substring(0, books_and_counts.length() - 1);
                            // The task gets the same dialog so it can show percent progress and
                            // dismiss it when finished.
                            DownloadPagesTask mTask = new DownloadPagesTask(getContext(), mProgress);
                            mTask.execute(books_and_counts);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToNextLevel();
                    }
                }
            });
        }
    }

    /**
     * Reads every row of purchased_book_groups into the bg_* arrays by column position 0 to 6, so
     * the table's column order must match those indexes. An empty table gives zero-length arrays
     * and the loop is skipped.
     */
    public void SqlGetBookGroups() {
        sqlDataBaseHelper = new SqlDataBaseHelper(getContext(), DataBaseName, null, DataBaseVersion, "purchased_book_groups");
        db = sqlDataBaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM purchased_book_groups", null);

        bg_id = new String[cursor.getCount()];
        bg_is_serial = new String[cursor.getCount()];
        bg_cover_url = new String[cursor.getCount()];
        bg_purchased_date = new String[cursor.getCount()];
        bg_title = new String[cursor.getCount()];
        bg_author = new String[cursor.getCount()];
        bg_rank_star = new String[cursor.getCount()];

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            bg_id[i] = cursor.getString(0);
            bg_is_serial[i] = cursor.getString(1);
            bg_cover_url[i] = cursor.getString(2);
            bg_purchased_date[i] = cursor.getString(3);
            bg_title[i] = cursor.getString(4);
            bg_author[i] = cursor.getString(5);
            bg_rank_star[i] = cursor.getString(6);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Reads the rows of purchased_books for one group into the b_* arrays by column position 0 to
     * 9. The ID is bound as a query argument. No matching rows gives zero-length arrays.
     */
    public void SqlGetBooks(String book_group_id) {
        Log.e("MyApplication", "##SqlGetBooks##");
        Log.e("MyApplication", book_group_id);
        sqlDataBaseHelper = new SqlDataBaseHelper(getContext(), DataBaseName, null, DataBaseVersion, "purchased_books");
        db = sqlDataBaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM purchased_books where book_group_id = ?", new String[]{book_group_id});

        b_id = new String[cursor.getCount()];
        b_book_group_id = new String[cursor.getCount()];
        b_title = new String[cursor.getCount()];
        b_is_free = new String[cursor.getCount()];
        b_cover_url = new String[cursor.getCount()];
        b_vol = new String[cursor.getCount()];
        b_is_upcoming = new String[cursor.getCount()];
        b_rank_star = new String[cursor.getCount()];
        b_purchased_date = new String[cursor.getCount()];
        b_is_downloaded = new String[cursor.getCount()];

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Log.e("MyApplication", cursor.getString(2));
            b_id[i] = cursor.getString(0);
            b_book_group_id[i] = cursor.getString(1);
            b_title[i] = cursor.getString(2);
            b_is_free[i] = cursor.getString(3);
            b_cover_url[i] = cursor.getString(4);
            b_vol[i] = cursor.getString(5);
            b_is_upcoming[i] = cursor.getString(6);
            b_rank_star[i] = cursor.getString(7);
            b_purchased_date[i] = cursor.getString(8);
            b_is_downloaded[i] = cursor.getString(9);
            cursor.moveToNext();
        }
        cursor.close();

    }

    /******** Async_GetUserBookGroup ********/
    public void Async_GetUserBookGroup() {
        // With no active network the groups come from SQLite; otherwise a page is requested from
        // the API. In both cases the rows are appended to BookGroups.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ActiveNetInfo = cm.getActiveNetworkInfo();

        if (ActiveNetInfo == null) {
            SqlGetBookGroups();
            // Each offline call appends the whole table, so fewer than 24 rows also means there is
            // nothing more to page.
            if (bg_id.length < 24) {
                HasData_level0 = false;
            }

            for (int i = 0; i < bg_id.length; i++) {
                Book book = new Book();
                book.BookGroupID = bg_id[i];
                // Boolean.parseBoolean is true only for "true", ignoring case, so a stored "1"
                // reads as false.
                book.IsSerial = Boolean.parseBoolean(bg_is_serial[i]);
                book.CoverURL = bg_cover_url[i];
                book.PurchasedDate = bg_purchased_date[i];
                book.Title = bg_title[i];
                book.Author = bg_author[i];
                book.Rank.RankStar = Integer.valueOf(bg_rank_star[i]);
                BookGroups.add(book);
            }

            // SortLock is released here, and again in the runnable when there are rows, because
            // the offline load has already finished at this point.
            SortLock = false;
            if ((bg_id.length > 0) && (getActivity() != null)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buyhistorycoveradapter.update(BookGroups, 0);
                        buyhistorylistadapter.update(BookGroups, 0);
                        SortLock = false;
                    }
                });
            }
        } else {
            if (mUser != null) {
                mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        // The page is incremented inside the token callback, just before the
                        // request. With SortType_Level0 4 and a fresh counter, the query ends
                        // "?sortType=4&page=1".
                        Page_level0++;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/UserBook/BookGroupList"
                                + "?sortType=" + Integer.toString(SortType_Level0) + "&page=" + Integer.toString(Page_level0)).newBuilder();
                        Request request = new Request.Builder()
                                .header("Authorization", "Bearer " + result.getToken())
                                .url(urlBuilder.toString())
                                .build();

                        OkHttpClient client = new OkHttpClient();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                SortLock = false;
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read once, before the status is checked, so the
                                // error branch can still pass it to the message helper.
                                final String responseData = response.body().string();
                                if (response.isSuccessful()) {
                                    try {
                                        // Create Json Array
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        // A response without "Books", or with it null, adds
                                        // nothing and changes neither HasData_level0 nor SortLock.
                                        if (jsonObject.has("Books") && !jsonObject.isNull("Books")) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("Books");
                                            // A page shorter than 24 rows is taken as the last
                                            // one, so scrolling stops requesting more.
                                            if (jsonArray.length() < 24) {
                                                HasData_level0 = false;
                                            }

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                Book book = new Book(jsonArray.getJSONObject(i));
                                                BookGroups.add(book);
                                            }

                                            // Adapters are updated only on the UI thread. An empty
                                            // page releases SortLock directly, since no runnable
                                            // follows.
                                            if ((jsonArray.length() > 0) && (getActivity() != null)) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        buyhistorycoveradapter.update(BookGroups, 0);
                                                        buyhistorylistadapter.update(BookGroups, 0);
                                                        SortLock = false;
                                                    }
                                                });
                                            } else {
                                                SortLock = false;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    SortLock = false;
                                    // For a non-success status, the code and body are passed to
                                    // Utils.OkHttpErrorMsgString on the UI thread, as long as the
                                    // fragment still has an activity.
                                    final int StatusCode = response.code();
                                    // return to MainThread
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                                            }
                                        });
                                    }
                                }
                            }
                        });

                    }
                });
            }
        }
    }

    /******** Async_GetBook ********/
    public void Async_GetUserBook(Boolean OnlyDownloaded) {
        // SqlGetBooks runs before the network check, so the local b_* arrays are fresh for both
        // branches. The online branch uses them to mark volumes already on the device.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ActiveNetInfo = cm.getActiveNetworkInfo();
        SqlGetBooks(bookGroupID);

        if (ActiveNetInfo == null) {
            Log.e("MyApplication", "##Async_GetUserBook##");

            // Offline, the whole group is read at once, so fewer than 10 rows ends paging.
            if (b_id.length < 10) {
                HasData_level1 = false;
            }

            for (int i = 0; i < b_id.length; i++) {
                Log.e("MyApplication", "##for##");
                Log.e("MyApplication", b_title[i]);
                Book book = new Book();
                book.BookID = b_id[i];
                book.BookGroupID = b_book_group_id[i];
                book.Title = b_title[i];
                book.IsFree = Boolean.parseBoolean(b_is_free[i]);
                book.CoverURL = b_cover_url[i];
                book.Vol = b_vol[i];
                book.IsUpcoming = Boolean.parseBoolean(b_is_upcoming[i]);
                book.Rank.RankStar = Integer.valueOf(b_rank_star[i]);
                book.PurchasedDate = b_purchased_date[i];
                // A stored is_downloaded of "1" prefixes Vol with a marker character and sets
                // IsDownloaded, which the OnlyDownloaded filter below checks.
                if (b_is_downloaded[i].equals("1")) {
                    book.Vol = "\u2611" + book.Vol;
                    book.IsDownloaded = true;
                }

                // With OnlyDownloaded, only volumes marked downloaded are added. Without it, every
                // row is added.
                if (OnlyDownloaded == true) {
                    if (book.IsDownloaded == true) {
                        Books.add(book);
                    }
                } else {
                    Books.add(book);
                }
            }

            SortLock = false;
            if ((b_id.length > 0) && (getActivity() != null)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("MyApplication", "##runOnUiThread##");
                        buyhistorycoveradapter.update(Books, 1);
                        buyhistorylistadapter.update(Books, 1);
                        // The offline branch shows back and hides the parent's delete icon. The
                        // online branch below leaves delete as ToNextLevel set it.
                        if (mBookcaseFragment != null) {
                            mBookcaseFragment.iv_bookcase_back.setVisibility(View.VISIBLE);
                            mBookcaseFragment.iv_bookcase_delete.setVisibility(View.INVISIBLE);
                        }
                        SortLock = false;
                    }
                });
            }
        } else {
            if (mUser != null) {
                mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        // A progress overlay is shown for each page request and dismissed first
                        // thing in both callbacks.
                        MProgressDialog.showProgress(getActivity(), "");
                        Page_level1++;

                        // Example query for group G on a first page with type 5:
                        // "/UserBook/BooksList?bookGroupID=G&sortType=5&page=1".
                        HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/UserBook/BooksList"
                                + "?bookGroupID=" + bookGroupID
                                + "&sortType=" + Integer.toString(SortType_Level1)
                                + "&page=" + Integer.toString(Page_level1)).newBuilder();

                        Request request = new Request.Builder()
                                .header("Authorization", "Bearer " + result.getToken())
                                .url(urlBuilder.toString())
                                .build();

                        OkHttpClient client = new OkHttpClient();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                SortLock = false;
                                MProgressDialog.dismissProgress();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                MProgressDialog.dismissProgress();
                                final String responseData = response.body().string();
                                if (response.isSuccessful()) {
                                    try {
                                        // Create Json Array
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        if (jsonObject.has("Books") && !jsonObject.isNull("Books")) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("Books");
                                            // The page-size test uses the raw response count,
                                            // before the OnlyDownloaded filter drops any rows.
                                            if (jsonArray.length() < 10) {
                                                HasData_level1 = false;
                                            }

                                            sqlDataBaseHelper = new SqlDataBaseHelper(getContext(), DataBaseName, null, DataBaseVersion, "purchased_books");
                                            db = sqlDataBaseHelper.getWritableDatabase();
                                            // Each returned volume is checked against every local
                                            // row, and an ID match with is_downloaded "1" marks it
                                            // the same way as offline. For example, if the API
                                            // returns volume X and the local row for X has "1", X
                                            // shows the marker and passes the OnlyDownloaded
                                            // filter.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                Book book = new Book(jsonArray.getJSONObject(i));
                                                for (int k = 0; k < b_title.length; k++) {
                                                    if (book.BookID.equals(b_id[k])) {
                                                        if (b_is_downloaded[k].equals("1")) {
                                                            book.Vol = "\u2611" + book.Vol;
                                                            book.IsDownloaded = true;
                                                        }
                                                    }
                                                }

                                                if (OnlyDownloaded == true) {
                                                    if (book.IsDownloaded == true) {
                                                        Books.add(book);
                                                    }
                                                } else {
                                                    Books.add(book);
                                                }
                                            }

                                            // Rows are appended off the UI thread, while the
                                            // adapters are refreshed on it. An empty page releases
                                            // SortLock directly.
                                            if ((jsonArray.length() > 0) && (getActivity() != null)) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        buyhistorycoveradapter.update(Books, 1);
                                                        buyhistorylistadapter.update(Books, 1);
                                                        if (mBookcaseFragment != null) {
                                                            mBookcaseFragment.iv_bookcase_back.setVisibility(View.VISIBLE);
                                                        }
                                                        SortLock = false;
                                                    }
                                                });
                                            } else {
                                                SortLock = false;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    SortLock = false;
                                    final int StatusCode = response.code();
                                    // return to MainThread
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Utils.OkHttpErrorMsgString(getActivity(), StatusCode, responseData);
                                            }
                                        });
                                    }

                                }
                            }
                        });

                    }
                });
            }

        }
    }

    /**
     * Takes the "id,pages@id,pages" string built by Async_GetComicData. In the background it
     * fetches every page image of every volume and writes each one encrypted to the app's external
     * files folder, then on the UI thread marks each volume downloaded in SQLite and reloads the
     * list.
     */
    class DownloadPagesTask extends AsyncTask<String, Integer, Bitmap> {
        private Context mContext;
        /**
         * The bytes of this string form the AES key for the page files. Any code that reads the
         * files back has to use the same key and the same "AES" transformation.
         */
        private static final String AES_KEY = "AES_KEY_16_CHARS";
        /**
         * count is the total number of pages across all volumes in the input. percentage is the
         * last whole-percent value shown.
         */
        private Integer percentage = 0;
        private ProgressDialog mProgress;
        private Integer count = 0;
        private String[] books_and_counts_arr;
        private String bookIDs = "";

        public DownloadPagesTask(Context context, ProgressDialog progress) {
            mContext = context;
            mProgress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null in every case, so the Bitmap result type carries nothing. Progress is
         * reported in pages across all volumes combined.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            Log.e("MyApplication", "doInBackground");
            // For example, "A,20@B,30" splits into two entries, and the loop below sums 20 + 30
            // into count = 50.
            books_and_counts_arr = strings[0].split("@");
            for (String book_and_count : books_and_counts_arr) {
                count += Integer.valueOf(book_and_count.split(",")[1]);
            }
            int done = 0;
            for (int r = 0; r < books_and_counts_arr.length; r++) {
                final String[] book_and_count_arr = books_and_counts_arr[r].split(",");
                final String book_id = book_and_count_arr[0];
                final Integer totalpages = Integer.valueOf(book_and_count_arr[1]);

                Log.w("MyApplication", String.valueOf(comicData.TotalPages));
                // Progress is published before each page is fetched, so it counts the pages
                // finished so far. For the fifth page of B (page index 4), this is 20 + 4 = 24.
                for (int page = 0; page < totalpages; page++) {
                    publishProgress(done + page);
                    final Integer image_index = page + 1;

                    String image_Azure_url = AzureStorageSAS.getURL(book_id, image_index);
                    String[] url_array = image_Azure_url.split("/");
                    String final_book_id = url_array[4];

                    String fileURL = getContext().getExternalFilesDir(null).toString() + "/b_comic/" + final_book_id;

                    // Pages are numbered from 1, so a 20-page volume is written as 1.jpg to
                    // 20.jpg.
                    String fileName = String.valueOf(image_index) + ".jpg";

                    try {
                        File dir = new File(fileURL);
                        // mkdirs also creates the b_comic parent folder on the first download.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        URL url = new URL(image_Azure_url);
                        File file = new File(dir, fileName);
                        // try-with-resources closes the network stream and the file stream even
                        // when the copy throws.
                        try (InputStream is = url.openConnection().getInputStream();
                             FileOutputStream fos = new FileOutputStream(file)) {

                            // Pages are stored encrypted on disk
                            SecretKeySpec key = new SecretKeySpec(AES_KEY.getBytes(), "AES");
                            // "AES" without a mode or padding takes the provider's defaults, and
                            // this same key is used for every page.
                            Cipher cipher = Cipher.getInstance("AES");
                            cipher.init(Cipher.ENCRYPT_MODE, key);
                            // Bytes written to cos are encrypted before they reach the file, so
                            // the .jpg files hold ciphertext, not plain images.
                            CipherOutputStream cos = new CipherOutputStream(fos, cipher);

                            int byteread = 0;
                            byte[] buffer = new byte[1024];
                            // Copies in 1024-byte chunks until read() returns -1 at the end of the
                            // stream.
                            while ((byteread = is.read(buffer)) != -1) {
                                cos.write(buffer, 0, byteread);
                            }

                            // Closing the cipher stream finishes the cipher and writes its last
                            // block, which flush() alone does not. It also closes fos, and the
                            // later close of fos by the try-with-resources block is harmless.
                            cos.flush();
                            cos.close();
                        }
                    } catch (Exception e1) {
                        // A failed page is logged with its full stack trace and the loop moves to
                        // the next page. onPostExecute still marks the volume downloaded.
                        Log.e("MyApplication", "e1");
                        StringWriter writer = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(writer);
                        e1.printStackTrace(printWriter);
                        String s = writer.toString();
                        Log.e("MyApplication", s);
                        e1.printStackTrace();
                    }
                }
                // done moves past the finished volume, so the next volume's progress continues
                // from the running total.
                done += totalpages;
            }
            return null;
        }

        /**
         * Runs on the UI thread and uses integer arithmetic. With count 50 and a value of 24, this
         * gives 48%; the last value published is count - 1, so 49 shows 98%. count is above zero
         * whenever this runs, because progress is only published from inside a page loop.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.e("MyApplication", "##onProgressUpdate##");
            percentage = (int) Math.floor(values[0] * 100 / count);
            mProgress.setMessage("\u4e0b\u8f09\u4e2d\uff1a" + percentage + "%");

            Log.e("MyApplication", String.valueOf(count));
            Log.e("MyApplication", String.valueOf(values[0]));
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread after all pages have been attempted. Each volume's row gets its
         * page count and is_downloaded = 1, then the dialog is dismissed and ToNextLevel reloads
         * the list, which now shows the download marker.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.w("MyApplication", "#wrrrrrwrrrrrwrrrrrwrrrrrwrrrrr#");

            for (int r = 0; r < books_and_counts_arr.length; r++) {

                // A helper and a writable handle are opened for each volume and closed again after
                // its update.
                sqlDataBaseHelper = new SqlDataBaseHelper(getContext(), DataBaseName, null, DataBaseVersion, "purchased_books");
                db = sqlDataBaseHelper.getWritableDatabase();

                String[] book_and_count_arr = books_and_counts_arr[r].split(",");
                String book_id = book_and_count_arr[0];
                Integer totalpages = Integer.valueOf(book_and_count_arr[1]);

                ContentValues values = new ContentValues();
                values.put("total_pages", totalpages);
                values.put("is_downloaded", 1);
                // The row is matched on the ID from the input string, so the stored total_pages is
                // the count reported by /Comic for that volume.
                db.update("purchased_books", values, "id=?", new String[]{book_id});

                db.close();
            }
            // The dialog is dismissed only after every row has been updated, so the reload reads
            // the new download flags.
            mProgress.dismiss();
            ToNextLevel();
            super.onPostExecute(bitmap);
        }
    }
}
