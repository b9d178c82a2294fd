/*
 * Hosts the app's five tab fragments under a bottom navigation bar and, when created, sets up
 * sign-in, messaging topics, reader settings and local purchase data. onCreate either keeps the
 * current non-anonymous Firebase user or signs in anonymously; both paths then check the
 * search-list marker and build the fragments through initFragment. initFragment starts the
 * purchase sync: it fetches the user's book groups, queues a book fetch for each group, and
 * inserts rows into the local SQLite tables for ids not stored yet, handing each cover URL to
 * GetImage. The fragments, the fragment manager, DataHolder and ReaderSetting are static state
 * shared with other screens. The sync's checks and inserts use the db field that
 * Async_GetUserBookGroup opens, so that method has to run before them.
 */
package com.soltazo.android.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.maning.mndialoglibrary.MProgressDialog;
import com.soltazo.android.API.GetIndexLastUpdate;
import com.soltazo.android.API.GetSearchListClient;
import com.soltazo.android.Activity.AccountFragment.AccountFragment;
import com.soltazo.android.Activity.BookcaseFragment.BookcaseFragment;
import com.soltazo.android.Activity.ComicReader.ReaderSetting;
import com.soltazo.android.Activity.NewsFragment.NewsFragment;
import com.soltazo.android.Activity.ReleasedFragment.ReleasedFragment;
import com.soltazo.android.Activity.StoreFragment.StoreFragment;
import com.soltazo.android.DataHolder;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.BottomNavigationViewHelper;
import com.soltazo.android.Utils.CheckLoginStatus;
import com.soltazo.android.Utils.FCMTokenManager;
import com.soltazo.android.Utils.NotificationPermission;
import com.soltazo.android.Utils.SqlDataBaseHelper;
import com.soltazo.android.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static so other classes can reach the tabs. onCreate reassigns them by tag when there is
     * saved state, and initFragment creates any that are still null.
     */
    public static ReleasedFragment releasedfragment;
    public static StoreFragment storefragment;
    public static NewsFragment newsfragment;
    public static BookcaseFragment bookcasefragment;
    public static AccountFragment accountfragment;
    /**
     * Set at the start of onCreate, before super.onCreate, so the tag lookups and every later
     * Fragment_change call share one manager.
     */
    public static FragmentManager fragmentManager;

    FirebaseAuth mAuth;
    FirebaseUser mUser;

    // ==資料庫==
    private SqlDataBaseHelper sqlDataBaseHelper;
    /**
     * The database name and version go to every SqlDataBaseHelper built here. DataBaseTable names
     * the group table, and book rows go to the hard-coded purchased_books table.
     */
    private static final int DataBaseVersion = 1;
    private static final String DataBaseName = "tongli_local";
    private static String DataBaseTable = "purchased_book_groups";
    /**
     * Opened by Async_GetUserBookGroup and replaced by DeleteRemainBooks. The check and insert
     * methods use whichever handle was opened last, so one of those two must have run first.
     */
    private SQLiteDatabase db;
    // ======

    private boolean IsDeleted;
    /**
     * Holds the server's LastUpdate marker between the marker request and the search-list
     * download. Both are written from OkHttp callback threads.
     */
    private String PendingLastUpdate;
    BottomNavigationView navigation;

    /**
     * Maps each bottom-bar item to its fragment. Returning true lets the bar highlight the item,
     * and returning false keeps the previous item highlighted.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Built on each selection so the login and verification checks read the state at tap
            // time, not the state when the activity was created.
            CheckLoginStatus checkLoginStatus = new CheckLoginStatus(MainActivity.this);
            switch (item.getItemId()) {
                case R.id.item1:
                    Utils.Fragment_change(releasedfragment, fragmentManager, true , MainActivity.this);
                    return true;
                case R.id.item2:
                    Utils.Fragment_change(storefragment, fragmentManager, true , MainActivity.this);
                    return true;
                case R.id.item3:
                    Utils.Fragment_change(newsfragment, fragmentManager, true , MainActivity.this);
                    return true;
                case R.id.item4:
                    // The bookcase tab needs an account that is both logged in and verified.
                    // Anonymous or unverified users get the login prompt, and the tab stays
                    // unselected.
                    if (checkLoginStatus.isLogin() && checkLoginStatus.isVerify()){
                        Utils.Fragment_change(bookcasefragment, fragmentManager, true , MainActivity.this);
                        return true;
                    }else{
                        checkLoginStatus.AskLogin();
                        return false;
                    }
                case R.id.item5:
                    // The account tab uses the same login-and-verified rule as the bookcase tab.
                    if (checkLoginStatus.isLogin() && checkLoginStatus.isVerify()){
                        Utils.Fragment_change(accountfragment, fragmentManager, true , MainActivity.this);
                        return true;
                    }else{
                        checkLoginStatus.AskLogin();
                        return false;
                    }
            }
            // Any item id not listed above is rejected, so the selection does not change.
            return false;
        }
    };


    /**
     * Runs after onCreate and again whenever the activity returns to the foreground. On first
     * launch mUser may still be null while anonymous sign-in is pending, so the non-logged-in
     * branch runs.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Selecting item4 in code fires the navigation listener, so the login and verification
        // check still applies before the bookcase opens.
        if (DataHolder.ToBookcase_BuyHistory){
            navigation.setSelectedItemId(R.id.item4);
        }

        // 檢查用戶是否已登入
        if (mUser != null && !mUser.isAnonymous()) {
            // 已登入用戶：獲取 FCM Token 並確保訂閱正確的 topics
            Async_GetUserInfo();

            // 確保 UserBook topic 訂閱正確
            FCMTokenManager.getAndSendFCMToken();
            // Only non-anonymous users reach this branch. Anonymous and signed-out sessions only
            // make sure the topics are subscribed.
            FCMTokenManager.resubscribeToUserBooks();
        } else {
            // 未登入用戶：確保 System topic 已訂閱
            FCMTokenManager.ensureTopicsSubscribed();
        }
    }


    /**
     * Shows a progress dialog, gets the cached ID token (false means no forced refresh) and calls
     * /Account/UserInfo with it as a Bearer header. If the response has IsDeleted set, the user is
     * signed out and the activity restarts. Every failure path dismisses the dialog. mUser must be
     * non-null, which onResume checks before calling this.
     */
    public void Async_GetUserInfo() {
        MProgressDialog.showProgress(MainActivity.this, "");
        // 先獲取有效的 Firebase ID Token
        mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult getTokenResult) {
                final String idToken = getTokenResult.getToken();

                // The token goes only into the Authorization header. The URL carries no
                // parameters.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/Account/UserInfo").newBuilder();
                Request request = new Request.Builder()
                        .header("Authorization", "Bearer " + idToken)
                        .url(urlBuilder.toString())
                        .build();
                // A new client is built for each request. The callbacks below run on an OkHttp
                // background thread, not the UI thread.
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        // A network failure only closes the dialog and logs the error. The user
                        // sees no message.
                        MProgressDialog.dismissProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        final String responseData;
                        // The body is read inside try so the finally block still dismisses the
                        // dialog if reading throws. The text is kept so an error status can pass
                        // it to OkHttpErrorMsgString.
                        try {
                            responseData = response.body().string();
                        } finally {
                            MProgressDialog.dismissProgress();
                        }
                        if (response.isSuccessful()) {
                            try {
                                JSONObject resultObject = new JSONObject(responseData);

                                // Set on the OkHttp thread and read inside the Runnable below on
                                // the UI thread.
                                IsDeleted = Utils.JsonBoolean("IsDeleted", resultObject);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //前台帳號失效，必須登出
                                        if (IsDeleted) {
                                            // Signs out first, then relaunches MainActivity with
                                            // NEW_TASK and CLEAR_TASK, which empties the back
                                            // stack. The fresh onCreate finds no user and signs in
                                            // anonymously.
                                            FirebaseAuth.getInstance().signOut();
                                            Intent intent = new Intent();
                                            intent.setClass(MainActivity.this, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //重载首页
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The status code is copied into a final local so the UI-thread
                            // Runnable can pass it, with the body text, to the error display.
                            final int StatusCode = response.code();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.OkHttpErrorMsgString(MainActivity.this, StatusCode, responseData);
                                }
                            });
                        }
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // If the token cannot be obtained, no request is sent. The dialog is closed and
                // the error is only logged.
                MProgressDialog.dismissProgress();
                e.printStackTrace();
            }
        });
    }

    /**
     * Two presses within 2000 ms end the process. For example, a press at t=10000 shows the toast
     * and sets exitTime=10000. A press at 11500 gives 1500, which is at most 2000, so the app
     * exits. A press at 12500 instead gives 2500, which shows the toast again and resets exitTime.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(getApplicationContext(), "再點擊一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    /**
     * go_type 0 gives a white window background with dark status-bar icons. Any other value gives
     * a blue background and clears the UI flags, so the icons are light. The status bar is
     * transparent (set in onCreate), so the background shows behind it.
     */
    public void ChangeStatusBarColor(int go_type) {
        if (go_type == 0) {
            getWindow().setBackgroundDrawableResource(R.color.white);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setBackgroundDrawableResource(R.color.blue);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void Init_DataHolder() {
        new DataHolder();

        // Density is the pixels-per-dp factor used below to turn fixed dp margins into pixels.
        DataHolder.density = getResources().getDisplayMetrics().density;

        // getMetrics fills the existing DataHolder.displayMetrics object in place, so that object
        // has to exist before this call.
        getWindowManager().getDefaultDisplay().getMetrics(DataHolder.displayMetrics);

        // The cast applies to the whole difference, and integer division by 3 follows. With
        // widthPixels 1080 and density 3: 1080 - 30*2*3 = 900, and 900/3 = 300 px per book.
        DataHolder.BookWidth_4colspace = (int) (DataHolder.displayMetrics.widthPixels - 30 * 2 * DataHolder.density) / 3;
        // The same 1080 px, density-3 screen gives 1080 - 25*3*3 = 855, and 855/3 = 285 px.
        DataHolder.BookWidth_5colspace = (int) (DataHolder.displayMetrics.widthPixels - 25 * 3 * DataHolder.density) / 3;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //======Analytics testing========
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a fixed analytics event named test_event each time the activity is created.
        Bundle bundle = new Bundle();
        bundle.putString("name", "test_event_string");
        mFirebaseAnalytics.logEvent("test_event", bundle);

        // The manager is captured first so the tag lookups below can restore the static fields.
        // The tags match the ones initFragment passes to add.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // 重建fragment
            releasedfragment = (ReleasedFragment) fragmentManager.findFragmentByTag("releasedfragment");
            storefragment = (StoreFragment) fragmentManager.findFragmentByTag("storefragment");
            newsfragment = (NewsFragment) fragmentManager.findFragmentByTag("newsfragment");
            bookcasefragment = (BookcaseFragment) fragmentManager.findFragmentByTag("bookcasefragment");
            accountfragment = (AccountFragment) fragmentManager.findFragmentByTag("accountfragment");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A transparent status bar lets the window background chosen in ChangeStatusBarColor show
        // through.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // 啟用 FCM 自動初始化
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // The System topic is subscribed on every creation, whatever the login state.
        FirebaseMessaging.getInstance().subscribeToTopic("System");

        // 請求通知權限
        NotificationPermission.requestIfNeeded(this);

        // 確保 FCM Token 已獲取並發送到伺服器
        FCMTokenManager.getAndSendFCMToken();

        //bottomNavigationView
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // 使用 BottomNavigationViewHelper 移除 shift mode 動畫
        BottomNavigationViewHelper.removeShiftMode(navigation);
        // The listener is attached before initFragment runs, so initFragment's setSelectedItemId
        // calls pass through the same tab logic.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        mAuth = FirebaseAuth.getInstance();
        // The current user is null on first launch or after sign-out. It is anonymous if a
        // previous anonymous sign-in persisted.
        mUser = mAuth.getCurrentUser();

        //載入閱讀設定
        Load_Setting();

        if (mUser != null && !mUser.isAnonymous()) {
            // A real user skips anonymous sign-in and starts the marker check and fragment setup
            // at once.
            Async_GetIndexLastUpdate();

            initFragment();

        } else {
            // The completion listener is tied to this activity, so Play services drops it if the
            // activity stops before sign-in finishes.
            mAuth.signInAnonymously()
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, keep the signed-in user
                                mUser = mAuth.getCurrentUser();
                                // 匿名登入成功，確保訂閱正確的 topic
                                FCMTokenManager.ensureTopicsSubscribed();
                            }
                            // Runs whether or not sign-in succeeded. After a failure mUser stays
                            // null, so the purchase sync only opens the database and makes no
                            // requests.
                            Async_GetIndexLastUpdate();

                            initFragment();
                        }
                    });
        }

    }

    /**
     * Opens the writable database first, even without a user, because the check and insert methods
     * below depend on db. It then requests the user's group list and handles each group in the
     * response.
     */
    public void Async_GetUserBookGroup() {
        sqlDataBaseHelper = new SqlDataBaseHelper(getApplicationContext(), DataBaseName, null, DataBaseVersion, DataBaseTable);
        db = sqlDataBaseHelper.getWritableDatabase();

        if (mUser != null) {
            Log.e("MyApplication", "in4");
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    String idToken = getTokenResult.getToken();

                    // Requests page 1 with a page size of 9999, so a single response carries the
                    // list. bookGroupID and sortType are passed as literal values.
                    HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/UserBook/BookGroupList?bookGroupID=undefined&sortType=5&pagesize=9999&page=1").newBuilder();
                    Request request = new Request.Builder()
                            .header("Authorization", "Bearer " + idToken)
                            .url(urlBuilder.toString())
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                            // The body is read before the status check. A non-success response is
                            // dropped with no message.
                            final String responseData = response.body().string();

                            if (response.isSuccessful()) {
                                try {
                                    JSONObject resultObject = new JSONObject(responseData);

                                    // A missing or null Books field leaves local data unchanged.
                                    if(resultObject.has("Books") && !resultObject.isNull("Books")) {
                                        JSONArray jsonArray = resultObject.getJSONArray("Books");
                                        for(int j=0; j < jsonArray.length(); j++){
                                            Book book = new Book(jsonArray.getJSONObject(j));

                                            // Groups with a null or empty id are skipped. A book
                                            // fetch is queued for every valid group, including
                                            // groups already stored, so new volumes in known
                                            // groups are still added.
                                            if (book.BookGroupID!=null && !book.BookGroupID.equals("")){
                                                Async_GetUserBook(book.BookGroupID);

                                                //不在本地資料則新增
                                                if (CheckBookGroupById(book.BookGroupID) <= 0){
                                                    SqlInsertUserBookGroups(book);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
            });
        }

    }

    /**
     * Fetches only page 1 of one group's books, with sortType 0, and inserts books whose ids are
     * not stored yet. The group id is joined into the query string as given.
     */
    public void Async_GetUserBook(String bookGroupID) {
        if (mUser != null) {
            mUser.getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    String idToken = getTokenResult.getToken();

                    HttpUrl.Builder urlBuilder = HttpUrl.parse(TongliApplication.API + "/UserBook/BooksList?bookGroupID=" + bookGroupID + "&sortType=0&page=1").newBuilder();
                    Request request = new Request.Builder()
                            .header("Authorization", "Bearer " + idToken)
                            .url(urlBuilder.toString())
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                            final String responseData = response.body().string();

                            if (response.isSuccessful()) {
                                try {
                                    JSONObject resultObject = new JSONObject(responseData);

                                    if(resultObject.has("Books") && !resultObject.isNull("Books")) {
                                        JSONArray jsonArray = resultObject.getJSONArray("Books");
                                        for(int j=0; j < jsonArray.length(); j++){
                                            Book book = new Book(jsonArray.getJSONObject(j));

                                            // Books with an empty id are skipped. Ids already in
                                            // purchased_books are skipped too, so repeated syncs
                                            // add no duplicate rows.
                                            if (book.BookID!=null && !book.BookID.equals("")){
                                                //不在本地資料則新增
                                                if (CheckBookById(book.BookID) <= 0){
                                                    SqlInsertUserBooks(book);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
            });
        }
    }

    public void SqlInsertUserBookGroups(Book book){
        String[] cv_name = book.CoverURL.split("/");
        String UpdateDir = getExternalFilesDir(null).toString() + "/bg_cover";
        // GetImage gets one comma-joined string holding the target directory, the source URL and
        // the file name.
        new GetImage().execute(new String[]{UpdateDir + "," + book.CoverURL + "," + cv_name[4]});
        // The stored path is relative to the app's external files directory, not a full path.
        String FormatCoverURL = "/bg_cover/" + cv_name[4];

        Log.e("MyApplication","SqlInsertUserBookGroups");

        ContentValues cv = new ContentValues();
        cv.put("id", book.BookGroupID);
        // is_serial is stored as the String.valueOf text of the value.
        cv.put("is_serial", String.valueOf(book.IsSerial));
        cv.put("cover_url", FormatCoverURL);
        cv.put("purchased_date", book.PurchasedDate);
        cv.put("title", book.Title);
        cv.put("author", book.Author);
        cv.put("rank_star", book.Rank.RankStar);
        // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing.
        db.insert(DataBaseTable, null, cv);
    }

    /**
     * Returns the number of rows with this id. Callers treat 0 as not stored. The id is passed as
     * a bound argument, not concatenated into the SQL.
     */
    public Integer CheckBookGroupById(String bg_id) {
        String selectQuery = "SELECT * FROM " + DataBaseTable + " WHERE id = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(bg_id)});
        c.moveToFirst();
        int count = c.getCount();
        c.close();
        return count;
    }

    public void SqlInsertUserBooks(Book book){
        // Uses the same segment-4 file-name rule as the group covers, but the files go under
        // b_cover.
        String[] cv_name = book.CoverURL.split("/");
        String UpdateDir = getExternalFilesDir(null).toString() + "/b_cover/";
        new GetImage().execute(new String[]{UpdateDir + "," + book.CoverURL + "," + cv_name[4]});
        String FormatCoverURL = "/b_cover/" + cv_name[4];

        ContentValues cv = new ContentValues();
        cv.put("id", book.BookID);
        cv.put("book_group_id", book.BookGroupID);
        cv.put("title", book.Title);
        cv.put("is_free",  String.valueOf(book.IsFree));
        cv.put("is_portrait",  book.IsPortrait);
        cv.put("is_ltr",  book.IsLTR);
        cv.put("cover_url", FormatCoverURL);
        cv.put("vol", book.Vol);
        cv.put("is_upcoming", String.valueOf(book.IsUpcoming));
        cv.put("rank_star", book.Rank.RankStar);
        cv.put("purchased_date", book.PurchasedDate);
        // A new book starts as not downloaded with 0 pages. SQLite stores false as 0, so the
        // is_downloaded = 1 query in DeleteRemainBooks skips these rows until that flag changes.
        cv.put("is_downloaded", false);
        cv.put("total_pages", 0);
        db.insert("purchased_books", null, cv);
    }

    /**
     * Same count check as CheckBookGroupById, but against purchased_books. It also logs the count.
     */
    public Integer CheckBookById(String book_id) {
        String selectQuery = "SELECT * FROM purchased_books WHERE id = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(book_id)});
        c.moveToFirst();
        Log.e("MyApplication",String.valueOf(c.getCount()));
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Reopens the database through a helper built for purchased_books and replaces the db field.
     * It then removes every entry under external b_comic whose name is not the id of a downloaded
     * book.
     */
    public void DeleteRemainBooks(String book_id) {
        sqlDataBaseHelper = new SqlDataBaseHelper(getApplicationContext(), DataBaseName, null, DataBaseVersion, "purchased_books");
        db = sqlDataBaseHelper.getWritableDatabase();

        String selectQuery = "SELECT * FROM purchased_books where is_downloaded = 1";
        Cursor c = db.rawQuery(selectQuery, null);
        String[] book_id_list = new String[c.getCount()];
        c.moveToFirst();

        for (int a = 0 ;a < c.getCount();a++){
            // Column 0 of each downloaded row is taken as the book id and compared with folder
            // entry names.
            book_id_list[a] = c.getString(0);
            c.moveToNext();
        }
        c.close();
        // 移除沒用的comic
        Context context = getApplicationContext();
        String externalPath = context.getExternalFilesDir(null).toString();
        File file = new File(externalPath + "/b_comic");
        if (file.isDirectory())
        {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++)
            {
                List<String> downloadedIds = Arrays.asList(book_id_list);
                // For example, with downloaded ids [b1, b2] and entries b1 and b3, only b3 is
                // deleted.
                if (!downloadedIds.contains(files[i])){
                    File result = new File(file, files[i]);
                    result.delete();
                }

            }
            file.deleteOnExit();
        }

    }

    private void initFragment() {
        // After recreation the restored tabs stay; only the ones never added are made.
        if (fragmentManager.findFragmentById(R.id.main_fragment_content) != null) {
            if (releasedfragment == null) releasedfragment = new ReleasedFragment();
            if (storefragment == null) storefragment = new StoreFragment();
            if (newsfragment == null) newsfragment = new NewsFragment();
            if (bookcasefragment == null) bookcasefragment = new BookcaseFragment();
            if (accountfragment == null) accountfragment = new AccountFragment();
            // On this restore path no transaction is made and the attached fragments stay. The
            // purchase sync and DataHolder setup still run.
            Async_GetUserBookGroup();
            Init_DataHolder();
            return;
        }
        // Fresh start: all five fragments are created, but only the starting tab is added to the
        // container.
        releasedfragment = new ReleasedFragment();
        storefragment = new StoreFragment();
        newsfragment = new NewsFragment();
        bookcasefragment = new BookcaseFragment();
        accountfragment = new AccountFragment();

        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

        // ====逐一更新本地book list====
        Async_GetUserBookGroup();

        // A deep-link path picks the first tab. /news opens news, /comicbook opens the store, and
        // /, /serials or any other path opens the released tab.
        Uri data = getIntent().getData();
        if (data != null){
            String data_path = data.getPath();
            switch (data_path) {
                default:
                case "/":
                case "/serials" :
                    beginTransaction.add(R.id.main_fragment_content, releasedfragment, "releasedfragment");
                    beginTransaction.commit();
                    Init_DataHolder();
                    DataHolder.CurrentFragment = releasedfragment;

                    // Selecting the item after the commit runs the listener set in onCreate, which
                    // keeps the bar and the shown fragment in step.
                    navigation.setSelectedItemId(R.id.item1);
                    break;
                case "/news" :
                    beginTransaction.add(R.id.main_fragment_content, newsfragment, "newsfragment");
                    beginTransaction.commit();
                    Init_DataHolder();
                    DataHolder.CurrentFragment = newsfragment;

                    navigation.setSelectedItemId(R.id.item3);
                    break;
                case "/comicbook" :
                    beginTransaction.add(R.id.main_fragment_content, storefragment, "storefragment");
                    beginTransaction.commit();
                    Init_DataHolder();
                    DataHolder.CurrentFragment = storefragment;

                    navigation.setSelectedItemId(R.id.item2);
                    break;
            }
            //清除原有指向(For深度連結)
            getIntent().setData(null);
        } else{
            // With no deep link, the released tab is the starting tab.
            beginTransaction.add(R.id.main_fragment_content, releasedfragment, "releasedfragment");
            beginTransaction.commit();
            Init_DataHolder();
            DataHolder.CurrentFragment = releasedfragment;

            navigation.setSelectedItemId(R.id.item1);
        }
    }

    /**
     * Asks the server for its search-list LastUpdate marker. A marker different from the saved one
     * downloads a new list, and an equal marker loads the cached file. Both continuations run on
     * the OkHttp thread.
     */
    public void Async_GetIndexLastUpdate() {
        GetIndexLastUpdate getIndexLastUpdate = new GetIndexLastUpdate();
        getIndexLastUpdate.newCall(getIndexLastUpdate.request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject resultObject = new JSONObject(responseData);

                        // The server marker is compared with the saved one right below.
                        String LastUpdate = Utils.JsonString("LastUpdate", resultObject);

                        SharedPreferences pref = getSharedPreferences("Search", MODE_PRIVATE);

                        String pref_LastUpdate = pref.getString("LastUpdate","");

                        // The new marker is stored once the search list has been written.
                        PendingLastUpdate = LastUpdate;

                        // Equal markers mean the cached file already matches the server.
                        if (!LastUpdate.equals(pref_LastUpdate)) {
                            Async_GetSearchList();
                        } else {
                            SetBookList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(MainActivity.this, StatusCode, responseData);
                        }
                    });
                }

            }
        });
    }

    /**
     * Reads the cached list text. Empty text leaves DataHolder.BookList unchanged. Otherwise the
     * text is parsed before clearing, so unparsable text keeps the old list, while a bad entry
     * midway leaves a partial list.
     */
    public void SetBookList() {
        try {
            String StrBookList = Utils.readFromFile(MainActivity.this);
            if (!StrBookList.equals("")) {
                JSONArray BookListJsonArray = new JSONArray(StrBookList);
                DataHolder.BookList.clear();
                for (int i = 0; i < BookListJsonArray.length(); i++) {
                    JSONObject jsonObject = BookListJsonArray.getJSONObject(i);
                    String SearchStr = Utils.JsonString("SearchStr", jsonObject);
                    DataHolder.BookList.add(SearchStr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the search list. A non-empty array is written to the cache file, and the pending
     * marker is saved after that. BookList is rebuilt from the response in every successful case,
     * so an empty array gives an empty list.
     */
    public void Async_GetSearchList() {
        // 自動搜尋清單
        GetSearchListClient getSearchListClient = new GetSearchListClient();
        getSearchListClient.newCall(getSearchListClient.request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                final String responseData = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONArray BookGroupJsonArray = new JSONArray(responseData);
                        // The marker is saved only here. An empty or failed download keeps the old
                        // marker, so the next marker check still sees a mismatch and downloads
                        // again.
                        if (BookGroupJsonArray.length() > 0) {
                            //寫入清單
                            String StrBookList = BookGroupJsonArray.toString();
                            Utils.writeToFile(StrBookList, MainActivity.this);
                            if (PendingLastUpdate != null) {
                                getSharedPreferences("Search", MODE_PRIVATE).edit().putString("LastUpdate", PendingLastUpdate).apply();
                            }
                        }

                        // Each entry adds only its SearchStr field. Other fields stay in the
                        // cached file.
                        DataHolder.BookList.clear();
                        for (int i = 0; i < BookGroupJsonArray.length(); i++) {
                            JSONObject jsonObject = BookGroupJsonArray.getJSONObject(i);
                            String SearchStr = Utils.JsonString("SearchStr", jsonObject);
                            DataHolder.BookList.add(SearchStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final int StatusCode = response.code();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.OkHttpErrorMsgString(MainActivity.this, StatusCode, responseData);
                        }
                    });
                }

            }
        });
    }


    /**
     * Copies the saved reader preferences into the static ReaderSetting fields. The defaults are
     * horizontal, portrait and left hand. onCreate calls this before building any fragment, so
     * later screens read the loaded values.
     */
    public void Load_Setting(){
        SharedPreferences pref = getSharedPreferences("SettingSP", MODE_PRIVATE);
        // When nothing has been saved, light mode is on.
        int imode = pref.getInt("READER_ORIENTATION_MODE", ReaderSetting.HORIZONTAL);
        int smode = pref.getInt("SCREEN_MODE", ReaderSetting.PORTRAIT);
        int hmode = pref.getInt("HAND_MODE", ReaderSetting.LEFT);
        boolean lightmode = pref.getBoolean("LIGHT_MODE", true);
        Log.e("MyApplication","#Load_Setting#");

        Log.e("MyApplication","#Load_Setting#");

        // ReaderSetting's static fields are shared, so this assignment sets the values that code
        // using ReaderSetting reads afterwards.
        ReaderSetting.READER_ORIENTATION_MODE = imode;
        ReaderSetting.SCREEN_MODE = smode;
        ReaderSetting.HAND_MODE = hmode;
        ReaderSetting.LIGHT_MODE = lightmode;
        Log.e("MyApplication","#Load_Setting#");
        Log.e("MyApplication","#Load_Setting#");
    }

}
